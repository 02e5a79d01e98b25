package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.UserPremium;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface ICheckPremiumStatus {

    /**
     * Request Premium Status Url
     *
     * @param userId The service param userId {@link String}
     * @param mobile The service param mobile {@link String}
     * @return The Model {@link UserPremium} used as response body
     */
    @FormUrlEncoded
    @POST("/services/theMpscLibrary/index.php/getPremiumServices/checkPremium")
    Call<UserPremium> checkPremiumStatus(@Field("userId") String userId, @Field("mobile") String mobile);
}
