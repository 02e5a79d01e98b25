package com.bridatix.MPSC.Library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferance {
    private static final String TAG = AppSharedPreferance.class.getSimpleName();
    private Context mContext;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    public AppSharedPreferance(Context mContext) {
        this.mContext = mContext;
        mSharedPref = mContext.getSharedPreferences(Constants.APP_SHAREDPREF, Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
    }

    //To add key values paris to shared preferances file
    public void addString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    //To get shared preferances key as String
    public String getString(String key) {
        return mSharedPref.getString(key, null);
    }

    //To add key values paris to shared preferances file
    public void addInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    //To get shared preferances key as Integer
    public int getInt(String key) {
        int sp = mSharedPref.getInt(key, 0);
        // Default text size when no font size has been stored yet
        if (sp == 0 && key.equals(Constants.SP_SETTINGS_FONT_SIZE)) {
            sp = Constants.DEFAULT_APP_START_FONT_SIZE;
        }
        return sp;
    }

    //To clear all the values from the shared preferances file
    public void clearSSharedPref() {
        mEditor.clear();
        mEditor.commit();
    }

}
