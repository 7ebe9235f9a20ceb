package com.valnovan.eshopapp.Item;

import com.valnovan.eshopapp.WebService.ClassResult;
import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Adds the user's rate and comment on an item, and lists the users' rates of an item
 * (Parameter.ItemCode).
 */
public interface IClassUserRate {
    @POST("api/SyncAddUserRate")
    Call<ClassResult> AddUserRate_CALL(@Body ClassUserRate classUserRate);

    /**
     * UserRateActivity sets only ItemCode on the Parameter. The reply carries Result, Message and
     * ListUserRates.
     */
    @POST("api/SyncGetUserRates")
    Call<ClassUserRates> GetUserRates_CALL(@Body Parameter parameter);
}
