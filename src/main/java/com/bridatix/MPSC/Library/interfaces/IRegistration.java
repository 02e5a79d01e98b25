package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.RegisterDto;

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
    @POST("/services/theMpscLibrary/index.php/registrationServices/registration")
    Call<RegisterDto> registration(@Field("mobile") String mobile,
                                   @Field("firstName") String firstName,
                                   @Field("lastName") String lastName,
                                   @Field("gender") int gender,
                                   @Field("location") int location,
                                   @Field("email") String email,
                                   @Field("isEmployed") int isEmployed,
                                   @Field("isMarried") int isMarried);
}
