package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.BookListsDto;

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
    @POST("/services/theMpscLibrary/index.php/getBookDetailsServices/getBookDetails")
    Call<BookListsDto> fetchBookLists(@Field("bookEditionId") String bookEditionId);
}
