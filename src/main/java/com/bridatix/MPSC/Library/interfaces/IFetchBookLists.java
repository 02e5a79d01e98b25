package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.BookListsDto;
import com.bridatix.MPSC.Library.utils.Constants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IFetchBookLists {

    /**
     * Request Book Lists Url
     *
     * @param bookEditionId The service param book edition id {@link String}
     * @return The Model {@link BookListsDto} used as response body
     */
    @FormUrlEncoded
    @POST(Constants.API_GET_BOOK_LISTS)
    Call<BookListsDto> fetchBookLists(@Field(Constants.API_BOOK_SERVICE_PARAM_EDITION_ID) String bookEditionId);
}
