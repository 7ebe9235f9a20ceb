package com.valnovan.eshopapp.OrderItem;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * One order (Parameter.OrderID, or the user's last order), the user's orders, and saving a new
 * order, whose reply carries the saved order.
 */
public interface IClassLastOrder {
    @POST("api/SyncGetLastOrder")
    Call<ClassLastOrders> GetLastOrder_CALL(@Body Parameter parameter);

    @POST("api/SyncGetOrders")
    Call<ClassOrders> GetOrders_CALL(@Body Parameter parameter);

    /**
     * Posts the whole order with its items; the reply has the same envelope as GetLastOrder,
     * carrying the saved order.
     */
    @POST("api/SyncSaveOrder")
    Call<ClassLastOrders> SaveOrder_CALL(@Body ClassLastOrder LastOrder);
}
