/*
 * Retrofit interface whose single call posts a Parameter and returns the sliders in a ClassSliders
 * envelope.
 */
package com.valnovan.eshopapp.Main;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The sliders of the main screen.
 */
public interface IClassSlider {
    @POST("api/SyncGetSliders")
    Call<ClassSliders> GetSliders_CALL(@Body Parameter parameter);
}
