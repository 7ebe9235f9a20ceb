/*
 * Declares a Retrofit POST to api/SyncSaveOtherUserAddress that sends a ClassOtherUserAddress as
 * the request body and returns a ClassResult.
 */
package com.valnovan.eshopapp.OrderItem;

import com.valnovan.eshopapp.WebService.ClassResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClassSaveOtherUserAddress {
    @POST("api/SyncSaveOtherUserAddress")
    Call<ClassResult> SaveOtherUserAddress_CALL(@Body ClassOtherUserAddress OtherUserAddress);

}
