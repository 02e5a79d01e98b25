package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.PriceListJson;
import com.bridatix.MPSC.Library.utils.Constants;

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
    @POST(Constants.URL_GET_PRICE_LIST)
    Call<PriceListJson> fetchPriceList(@Field(Constants.NAME_VALUE_PAIR_NULL) String value);
}
