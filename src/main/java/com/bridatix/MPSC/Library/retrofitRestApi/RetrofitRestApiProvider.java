package com.bridatix.MPSC.Library.retrofitRestApi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.ICheckDeviceInfo;
import com.bridatix.MPSC.Library.interfaces.ICheckPremiumStatus;
import com.bridatix.MPSC.Library.interfaces.IDeleteTempOTP;
import com.bridatix.MPSC.Library.interfaces.IDownloadDb;
import com.bridatix.MPSC.Library.interfaces.IFetchBookLists;
import com.bridatix.MPSC.Library.interfaces.IFetchDashboardAds;
import com.bridatix.MPSC.Library.interfaces.IFetchPriceList;
import com.bridatix.MPSC.Library.interfaces.IMaxBookEditorialId;
import com.bridatix.MPSC.Library.interfaces.IRegistration;
import com.bridatix.MPSC.Library.interfaces.IRequestOTP;
import com.bridatix.MPSC.Library.interfaces.ISaveDeviceInfo;
import com.bridatix.MPSC.Library.interfaces.ISendAnalyticsData;
import com.bridatix.MPSC.Library.interfaces.IUpdateDeviceInfo;
import com.bridatix.MPSC.Library.utils.EasyPadhaiUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A class to manage all Rest API calls and all network calls are established through this class
 * using Retrofit via a given interface.
 */
public class RetrofitRestApiProvider {

    /**
     * The tag indicating the current callee
     */
    private static final String TAG = RetrofitRestApiProvider.class.getSimpleName();

    /**
     * An instance of Retrofit
     */
    private final Retrofit mRetrofit;


    /**
     * An instance of Context
     */
    private Context mContext;

    /**
     * Class Constructor specifying
     * Writes a log message: "inside RetrofitRestApiProvider"
     * And initialise Retrofit instance
     * adding converter Factory and base URL
     *
     * @param context An instance of the {@link Context}
     * @param baseUrl The base URL of the web services
     */
    public RetrofitRestApiProvider(Context context, String baseUrl) {

        // Each provider builds its own OkHttp client and Retrofit instance. It keeps the given
        // Context for the connectivity checks and toasts below.
        Log.d(TAG, "inside RetrofitRestApiProvider");

        // OkHttp Logging Interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC level logs only the method, URL, status and sizes: no headers or bodies, so form
        // fields such as mobile, userId and deviceId stay out of Logcat.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        // Initialise instance of Retrofit adding converter Factory and base URL
        mContext = context;
        // Retrofit throws IllegalArgumentException unless baseUrl ends with "/". The endpoint
        // paths start with "/", so they resolve from the host root and drop any path in baseUrl.
        // For example, with a base path of /api/, registration still goes to
        // /services/theMpscLibrary/index.php/registrationServices/registration.
        // A set system property mpsc.baseUrl replaces the caller's URL (e.g. the stubs/ backend).
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mpsc.baseUrl", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Request RequestOTP Url
     *
     * @param callback   The Retrofit Callback parameter{@link Callback}
     * @param mobile     The service param mobile
     * @param resendType The service param resend type
     */
    public void requestOTP(Callback callback, String mobile, int resendType) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // The request is sent only when connected. Offline, a toast is shown and the callback
            // is never invoked, so callers must not wait on it. enqueue is asynchronous and
            // returns at once. The same holds for the methods below.
            Log.d(TAG, "inside requestOTP");

            // Make a call to web service
            mRetrofit.create(IRequestOTP.class).requestOTP(mobile, resendType).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Request Dashboard Ads Url
     *
     * @param callback The Retrofit Callback parameter {@link Callback}
     */
    public void fetchDashboardAds(Callback callback) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // Gson parses this response as DashboardAdsDto, so the file served at that path must
            // be JSON of that shape.
            Log.d(TAG, "inside fetchDashboardAds");

            // Make a call to web service
            mRetrofit.create(IFetchDashboardAds.class).fetchDashboardAds().enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Request Delete Temporary OTP Url
     *
     * @param callback The Retrofit Callback parameter{@link Callback}
     * @param mobile   The service param mobile
     */
    public void deleteTempOTP(Callback callback, String mobile) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // Toast.makeText needs a Looper thread, so these methods must be called from the main
            // thread or another Looper thread.
            Log.d(TAG, "inside deleteTempOTP");

            // Make a call to web service
            mRetrofit.create(IDeleteTempOTP.class).deleteTempOTP(mobile).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Request Price List Url
     *
     * @param callback The Retrofit Callback parameter {@link Callback}
     */
    public void fetchPriceList(Callback callback) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // Retrofit skips @Field values that are null, so this POST goes out with an empty form
            // body.
            Log.d(TAG, "inside fetchPriceList");

            // Make a call to web service
            mRetrofit.create(IFetchPriceList.class).fetchPriceList(null).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();


    }

    /**
     * Request Check Premium Url
     *
     * @param callback The Retrofit Callback parameter {@link Callback}
     * @param userId   The service param userId
     * @param mobile   The service param mobile
     */
    public void checkPremiumStatus(Callback callback, String userId, String mobile) {

        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {
            Log.d(TAG, "inside checkPremiumStatus");
            // userId is sent before mobile, matching the interface's parameter order.
            mRetrofit.create(ICheckPremiumStatus.class).checkPremiumStatus(userId, mobile).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();


    }


    /**
     * Request Registration Url
     *
     * @param callback      The Retrofit Callback parameter{@link Callback}
     * @param firstName     The service param firstName
     * @param lastName      The service param lastName
     * @param mobile        The service param mobile
     * @param gender        The service param gender
     * @param location      The service param location
     */
    public void registration(Callback callback, String mobile, String firstName, String lastName,
                             int gender, int location, String email, int isEmployed, int isMarried) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // Arguments are positional and must follow IRegistration's order: mobile comes first,
            // unlike the parameter list in the doc comment above.
            Log.d(TAG, "inside registration");

            // Make a call to web service
            mRetrofit.create(IRegistration.class).registration(mobile, firstName, lastName, gender, location, email, isEmployed, isMarried).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Request Check Device Info Url
     *
     * @param callback The Retrofit Callback parameter {@link Callback}
     * @param deviceId The service param deviceId
     * @param userId   The service param userId
     */
    public void checkDeviceInfo
    (Callback callback, String userId, String deviceId) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // The order is userId, then deviceId; both are plain Strings, so swapping them still
            // compiles.
            Log.d(TAG, "inside checkDeviceInfo");

            // Make a call to web service
            mRetrofit.create(ICheckDeviceInfo.class).checkDeviceInfo(userId, deviceId).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Request Analytics URL
     *
     * @param callback The Retrofit Callback parameter{@link Callback}
     * @param data     The service param data
     */
    public void sendAnalyticsData(Callback callback, String data) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // This method has no offline branch. Without a connection the data is dropped with no
            // toast, and the callback is never called.
            Log.d(TAG, "inside sendAnalyticsData");

            // Make a call to web service
            mRetrofit.create(ISendAnalyticsData.class).sendAnalyticsData(data).enqueue(callback);
        }
    }


    /**
     * Request Save Device Info Url
     *
     * @param callback The Retrofit Callback parameter {@link Callback}
     * @param userId   The service param userId
     * @param deviceId The service param deviceId
     */
    public void saveDeviceInfo(Callback callback, String userId, String deviceId) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            Log.d(TAG, "inside saveDeviceInfo");

            // Make a call to web service
            mRetrofit.create(ISaveDeviceInfo.class).saveDeviceInfo(userId, deviceId).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Request Update Device Info Url
     *
     * @param callback The Retrofit Callback parameter{@link Callback}
     * @param userId   The service param userId
     * @param deviceId The service param deviceId
     */
    public void updateDeviceInfo
    (Callback callback, String userId, String deviceId) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            Log.d(TAG, "inside updateDeviceInfo");

            // Make a call to web service
            mRetrofit.create(IUpdateDeviceInfo.class).updateDeviceInfo(userId, deviceId).enqueue(callback);

        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();


    }


    /**
     * Request Max Book Edition Id Url
     *
     * @param callback The Retrofit Callback parameter {@link Callback}
     */
    public void getMaxEditorialId(Callback callback) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // The null bookEditionId is skipped by Retrofit, so no bookEditionId field is sent.
            Log.d(TAG, "inside getMaxEditorialId");

            // Make a call to web service
            mRetrofit.create(IMaxBookEditorialId.class).getMaxId(null).enqueue(callback);
        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }


    /**
     * Request Book Lists Url
     *
     * @param callback      The Retrofit Callback parameter {@link Callback}
     * @param bookEditionId The service param bookEditionId
     */
    public void getBooksLists(Callback callback, String bookEditionId) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // Callback is a raw type, so its response type is not checked at compile time. The
            // caller's callback must expect the DTO that the interface method declares, here
            // BookListsDto.
            Log.d(TAG, "inside getBooksLists");

            // Make a call to web service
            mRetrofit.create(IFetchBookLists.class).fetchBookLists(bookEditionId).enqueue(callback);

        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Download a file from the given url
     *
     * @param url      The url of the file
     * @param callback The Retrofit Callback parameter {@link Callback}
     */
    public void fetchDb(String url,Callback callback) {

        // Check Internet Availability
        if (EasyPadhaiUtils.checkInternetConnection(mContext)) {

            // @Url uses a full URL as given, while a relative one is resolved against the base
            // URL. The body arrives as a raw ResponseBody without Gson parsing.
            Log.d(TAG, "inside fetchDb");

            // Make a call to web service
            mRetrofit.create(IDownloadDb.class).downloadFileWithFixedUrl(url).enqueue(callback);

        } else
            Toast.makeText(mContext, R.string.no_internet_msg, Toast.LENGTH_LONG).show();

    }
}
