/*
 * Retrofit endpoint that posts the user's Parameter as the JSON body to api/SyncGetNotifications
 * and parses the reply into ClassNotifications.
 */
package com.valnovan.eshopapp.Service;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's notification messages.
 */
public interface IClassNotification {
    @POST("api/SyncGetNotifications")
    Call<ClassNotifications> GetNotifications_CALL(@Body Parameter parameter);
}
