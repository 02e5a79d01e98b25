package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.DeleteTempOTPDto;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IDeleteTempOTP {

    /**
     * Request Delete Temporary OTP Url
     *
     * @param mobile The service param mobile {@link String}
     * @return The Model {@link DeleteTempOTPDto} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_DELETE_OTP)
    Call<DeleteTempOTPDto> deleteTempOTP(@Field(Constants.API_DELETE_OTP_PARAM_MOBILE) String mobile);
}
