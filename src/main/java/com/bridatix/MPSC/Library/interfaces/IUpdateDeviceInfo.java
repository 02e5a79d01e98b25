package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.UpdateDeviceInfoDto;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IUpdateDeviceInfo {

    /**
     * Request Update Device Info Url
     *
     * @param deviceId The service param deviceId
     * @param userId   The service param userId
     * @return The Model {@link UpdateDeviceInfoDto} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_UPDATE_DEVICE_INFO)
    Call<UpdateDeviceInfoDto> updateDeviceInfo(@Field(Constants.API_DEVICE_INFO_PARAM_USER_ID) String userId, @Field(Constants.API_DEVICE_INFO_PARAM_DEVICE_ID) String deviceId);
}
