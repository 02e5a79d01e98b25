package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.DashboardAdsDto;
import com.bridatix.MPSC.Library.utils.Constants;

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
    @GET(Constants.API_DASHBOARD_ADS)
    Call<DashboardAdsDto> fetchDashboardAds();

}
