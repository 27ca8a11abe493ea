package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Requests of web apps to any URL: a plain one is a GET with the data as query, one with headers posts the data as a form. */
public interface RequestService {

    @FormUrlEncoded
    @POST
    Call<String> request(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> body);

    @GET
    Call<String> request(@Url String url, @QueryMap Map<String, String> params);
}
