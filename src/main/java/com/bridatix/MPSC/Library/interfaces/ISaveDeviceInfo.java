package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.SaveDeviceInfoDto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface ISaveDeviceInfo {

    /**
     * Request Save Device Info Url
     *
     * @param userId   The service param userId
     * @param deviceId The service param deviceId
     * @return The Model {@link SaveDeviceInfoDto} used as response body
     */
    @FormUrlEncoded
    @POST("/services/theMpscLibrary/index.php/saveDeviceDetailsServices/saveDeviceDetails")
    Call<SaveDeviceInfoDto> saveDeviceInfo(@Field("userId") String userId, @Field("deviceId") String deviceId);
}
