package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.EPAnalyticsResponse;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface ISendAnalyticsData {

    /**
     * Request Analytics URL
     *
     * @param data The service param data
     * @return The Model {@link EPAnalyticsResponse} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_ANALYTICS)
    Call<EPAnalyticsResponse> sendAnalyticsData(@Field(Constants.API_ANALYTICS_PARAM_DATA) String data);

}
