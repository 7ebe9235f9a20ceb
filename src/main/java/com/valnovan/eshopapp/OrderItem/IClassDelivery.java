/*
 * Retrofit declarations of two POST calls that take the same Parameter body: one returns
 * ClassDeliveries, the other returns ClassDeliveryTimes holding the slot strings.
 */
package com.valnovan.eshopapp.OrderItem;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The delivery types and the delivery time slots.
 */
public interface IClassDelivery {
    @POST("api/SyncGetDelivery")
    Call<ClassDeliveries> GetDelivery_CALL(@Body Parameter parameter);

    @POST("api/SyncGetDeliveryTime")
    Call<ClassDeliveryTimes> GetDeliveryTime_CALL(@Body Parameter parameter);
}
