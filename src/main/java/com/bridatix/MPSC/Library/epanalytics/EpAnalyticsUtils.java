/*
 * Queues analytics events in the local database and uploads them in one batch. insertAnalytics
 * stores an event through DatabaseHelper, and syncAnalytics reads the stored events and sends them
 * as one JSON array through RetrofitRestApiProvider. sendAnalyticsCallback then asks
 * DatabaseHelper to clear as many rows as were sent, and mSentCount carries that number from the
 * sync call to its callback. getCurrentTimeStamp is a separate static helper.
 */
package com.bridatix.MPSC.Library.epanalytics;

import android.content.Context;

import com.google.gson.Gson;
import com.bridatix.MPSC.Library.db.DatabaseHelper;
import com.bridatix.MPSC.Library.dto.EPAnalytics;
import com.bridatix.MPSC.Library.dto.EPAnalyticsResponse;
import com.bridatix.MPSC.Library.retrofitRestApi.RetrofitRestApiProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpAnalyticsUtils {

    private DatabaseHelper mDatabaseHelper;
    private Context mContext;
    // The number of events in the upload in flight.
    private int mSentCount;


    public EpAnalyticsUtils(Context context){
        this.mContext = context;
        mDatabaseHelper = new DatabaseHelper(context);
    }


    public void insertAnalytics(EPAnalytics epAnalytics){
        mDatabaseHelper.insertAnalytics(epAnalytics);
    }

    public void syncAnalytics(){
        ArrayList<EPAnalytics> epAnalyticsList = mDatabaseHelper.getAnalyticsData();
        // The list is serialized before the size check, so an empty list is also turned into JSON,
        // but nothing is sent.
        String epAnalyticsData = new Gson().toJson(epAnalyticsList);
        if(epAnalyticsList.size()>0){
            // Set before the request starts, so the callback clears this count rather than however
            // many rows exist when the response arrives.
            mSentCount = epAnalyticsList.size();
            RetrofitRestApiProvider retrofitRestApiProvider = new RetrofitRestApiProvider(mContext,"https://library-api.example");
            retrofitRestApiProvider.sendAnalyticsData(sendAnalyticsCallback,epAnalyticsData);


        }

    }

    public static String getCurrentTimeStamp(){
        try {

            // A new SimpleDateFormat is made on each call because the class is not thread-safe.
            // The pattern gives a 19-character local-time string on a 24-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        }catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * A successful response removes the events that were sent. An error status or a failure
     * leaves the rows in place for the next sync.
     */
    Callback sendAnalyticsCallback = new Callback<EPAnalyticsResponse>() {
        @Override
        public void onResponse(Call<EPAnalyticsResponse> call, Response<EPAnalyticsResponse> response) {
            if (response.isSuccessful()) {
                mDatabaseHelper.clearAnalytics(mSentCount);
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
        }
    };

}
