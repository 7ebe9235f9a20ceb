/*
 * Declares a Retrofit POST to api/SyncSaveRateOrder that sends a ClassLastOrder as the request
 * body and returns a ClassResult.
 */
package com.valnovan.eshopapp.OrderItem;

import com.valnovan.eshopapp.WebService.ClassResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClassSaveRateOrder {
    @POST("api/SyncSaveRateOrder")
    Call<ClassResult> SaveRateOrder_CALL(@Body ClassLastOrder LastOrder);

}
