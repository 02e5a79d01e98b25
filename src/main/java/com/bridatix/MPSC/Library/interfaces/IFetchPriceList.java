package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.PriceListJson;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IFetchPriceList {

    /**
     * Request Price List Url
     *
     * @return The Model {@link PriceListJson} used as response body
     */
    @FormUrlEncoded
    @POST("/services/theMpscLibrary/index.php/priceServices/getPrice")
    Call<PriceListJson> fetchPriceList(@Field("null") String value);
}
