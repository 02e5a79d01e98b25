package com.bridatix.MPSC.Library.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface IDownloadDb {

    /**
     * Download a file from the given Url
     *
     * @param fileUrl The service fileUrl
     * @return The Model {@link ResponseBody} used as response body
     */
    @GET
    Call<ResponseBody> downloadFileWithFixedUrl(@Url String fileUrl);
}
