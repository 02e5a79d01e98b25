package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.RegisterDto;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IRegistration {

    /**
     * Request Registration Url
     *
     * @param firstName         The service param firstName
     * @param lastName          The service param lastName
     * @param mobile            The service param mobile
     * @param gender            The service param gender
     * @param location          The service param location
     * @param email to be sent
     * @return The Model {@link RegisterDto} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_REGISTRATION)
    Call<RegisterDto> registration(@Field(Constants.API_REGISTRATION_PARAM_MOBILE) String mobile,
                                   @Field(Constants.API_REGISTRATION_PARAM_FNAME) String firstName,
                                   @Field(Constants.API_REGISTRATION_PARAM_LNAME) String lastName,
                                   @Field(Constants.API_REGISTRATION_PARAM_GENDER) int gender,
                                   @Field(Constants.API_REGISTRATION_PARAM_LOCATION) int location,
                                   @Field(Constants.API_REGISTRATION_PARAM_EMAIL) String email,
                                   @Field(Constants.API_REGISTRATION_PARAM_IS_EMPLOYED) int isEmployed,
                                   @Field(Constants.API_REGISTRATION_PARAM_IS_MARRIED) int isMarried);
}
