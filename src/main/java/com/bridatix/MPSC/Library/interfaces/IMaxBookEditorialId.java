package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.MaxBookEditorialDto;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IMaxBookEditorialId {

    /**
     * Request Max Editorial Edition Id URL
     *
     * @param bookEditionId The service param bookEditionId
     * @return The Model {@link MaxBookEditorialDto} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_GET_MAX_BOOK_EDITORIAL_ID)
    Call<MaxBookEditorialDto> getMaxId(@Field(Constants.API_BOOK_SERVICE_PARAM_EDITION_ID) String bookEditionId);
}
