package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.SaveDeviceInfoDto;
import com.bridatix.MPSC.Library.utils.Constants;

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
    @POST(Constants.API_SAVE_DEVICE_INFO)
    Call<SaveDeviceInfoDto> saveDeviceInfo(@Field(Constants.API_DEVICE_INFO_PARAM_USER_ID) String userId, @Field(Constants.API_DEVICE_INFO_PARAM_DEVICE_ID) String deviceId);
}
