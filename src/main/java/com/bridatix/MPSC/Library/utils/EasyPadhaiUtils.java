package com.bridatix.MPSC.Library.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.bridatix.MPSC.Library.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Pattern;

/*
 * This is the utility class to get Utilities conveniently.
 * */

public class EasyPadhaiUtils {
    private static final String TAG = EasyPadhaiUtils.class.getSimpleName();

    /* To get the network info and check availability */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    /* To get screen Width */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /* To get the advertising id of the device, used as device id */
    public static String generateDeviceId(Context context) {
        AdvertisingIdClient.Info adInfo =  null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services.
            e.printStackTrace();

        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        String id = adInfo != null ? adInfo.getId() : null;
        Log.d(TAG, "==================>Ads Id"+id);
        return id;
    }

    /**
     * * This method get the google email id accociated with the phone.
     *
     * @param context
     * @return google email. this can even get called before the user is
     *         singned in so it doesnt connect with google play servie to get
     *         its info
     */
    public static String getEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        String possibleEmail = "Not Available";
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        Log.d(TAG, "inside getEmail : email " + possibleEmail);
        return possibleEmail;
    }

    /** Does nothing. */
    public static void shareAppWithUrl(Context context) {

    }

    /** To copy the app apk to a storage folder so it can be transferred to other devices.
     * */
    public static void extractApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        for(ResolveInfo resInfo : list) {
            File APKPATH =  new File(resInfo.activityInfo.applicationInfo.publicSourceDir);
            Log.d(TAG, APKPATH.getName().toString() + "----" + resInfo.loadLabel(context.getPackageManager()));
            try {
                String label = resInfo.loadLabel(context.getPackageManager()).toString();
                if(label.equals(context.getResources().getString(R.string.app_name))) {
                    Log.d(TAG, label.toString());
                    File path = new File(Environment.getExternalStorageDirectory().toString() + "/SHARE_STUDY_MPSC");

                    path.mkdirs();
                    File target = new File(path.getPath() + "/" + label + ".apk");
                    target.createNewFile();
                    InputStream inputStream = new FileInputStream(APKPATH);
                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(target);
                        byte[] buffer = new byte[1024];
                        int      read;
                        while((read = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, read);
                        }
                    } finally {
                        inputStream.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    Log.d(TAG, "File copied.");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To convert the stream into a String.
     */
    public static String convertStreamToString(InputStream is) {
        /*
            * To convert the InputStream to String we use the
            * BufferedReader.readLine() method. We iterate until the
            *BufferedReader return null which means there's no more data to
            * read. Each line will appended to a StringBuilder and returned as
            * String.
            */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
