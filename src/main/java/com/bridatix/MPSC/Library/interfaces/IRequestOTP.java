package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.OTPDto;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IRequestOTP {

    /**
     * Request OTP Url
     *
     * @param mobile     The service param mobile {@link String}
     * @param resendType The service param resend type
     * @return The Model {@link OTPDto} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_REQUEST_OTP)
    Call<OTPDto> requestOTP(@Field(Constants.API_REQUEST_OTP_PARAM_MOBILE) String mobile, @Field(Constants.API_REQUEST_OTP_PARAM_IS_RESEND) int resendType);
}
