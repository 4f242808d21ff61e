package com.bradatia.gita365.service;

import com.bradatia.gita365.model.news.NewsData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app server's calls.
 */
public interface UserService {

    /**
     * Registers the user, or finds it by its auth token, with the push token of the request body,
     * and answers the user's data as JSON text. The body is JSON text, sent as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("initializeUser")
    Observable<String> getUserData(@Header("authToken") String authToken,
                                   @Header("userType") String userType,
                                   @Header("deviceType") String deviceType,
                                   @Header("appVersion") String appVersion,
                                   @Header("latitudeAndlongitude") String latitudeAndLongitude,
                                   @Body String request);

    @GET("news")
    Observable<NewsData> getNews();
}
