package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.OTPDto;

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
    @POST("/services/theMpscLibrary/index.php/getOtpServices/generateOtp")
    Call<OTPDto> requestOTP(@Field("mobile") String mobile, @Field("isResendOtp") int resendType);
}
