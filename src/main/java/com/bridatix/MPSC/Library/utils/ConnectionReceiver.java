package com.bridatix.MPSC.Library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridatix.MPSC.Library.activity.MpscLibraryApplication;

/**
 * Network state of the application, and the listener that screens implement to follow it.
 */
public class ConnectionReceiver {

    /* To check the network availability through the application's ConnectivityManager */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MpscLibraryApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectionReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
