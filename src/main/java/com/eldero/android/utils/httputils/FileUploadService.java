package com.eldero.android.utils.httputils;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** File upload of web apps to the open platform, signed like the key check (udid, uniquecode, tokenuuid). */
public interface FileUploadService {

    @Multipart
    @POST
    Call<String> upload(@Url String url, @Query("udid") String udid, @Query("uniquecode") String uniquecode,
                        @Query("tokenuuid") String tokenuuid, @PartMap Map<String, RequestBody> files);
}
