package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Play services' advertising id client (play-services-ads-identifier), whose device
 * service is not on this host. It plays the device: every call answers the same id for this
 * device, and the id survives the app clearing its own data, as the device's does. The id is
 * derived from the device's Settings.Secure.ANDROID_ID. Where the device has none, a random id is
 * made once and kept in a file in the device's shared storage, outside the app's data folder.
 * Only the members the app calls are here. The checked exceptions are the ones the real call
 * declares; they come from the served play-services-basement.
 */
public class AdvertisingIdClient {

    private static final String ID_FILE_NAME = ".advertising_id";

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            // Same text in, same id out: advertising ids have the UUID form.
            return new Info(UUID.nameUUIDFromBytes(
                    ("advertising-id:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
        }
        return new Info(readOrCreateStoredId());
    }

    // Only one caller at a time may create the file, so two threads never store two ids.
    private static synchronized String readOrCreateStoredId() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), ID_FILE_NAME);
        if (file.isFile()) {
            String stored = readFile(file).trim();
            if (!stored.isEmpty()) {
                return stored;
            }
        }
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        String id = UUID.randomUUID().toString();
        OutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(id.getBytes(StandardCharsets.UTF_8));
        } finally {
            outputStream.close();
        }
        return id;
    }

    private static String readFile(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        try {
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            while (offset < buffer.length) {
                int read = inputStream.read(buffer, offset, buffer.length - offset);
                if (read == -1) {
                    break;
                }
                offset += read;
            }
            return new String(buffer, 0, offset, StandardCharsets.UTF_8);
        } finally {
            inputStream.close();
        }
    }

    public static final class Info {

        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
