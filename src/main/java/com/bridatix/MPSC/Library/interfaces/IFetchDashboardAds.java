package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.DashboardAdsDto;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IFetchDashboardAds {

    /**
     * Request Dashboard Ads Url
     *
     * @return The Model {@link DashboardAdsDto} used as response body
     */
    @GET("/hostingFiles/book1.db")
    Call<DashboardAdsDto> fetchDashboardAds();

}
