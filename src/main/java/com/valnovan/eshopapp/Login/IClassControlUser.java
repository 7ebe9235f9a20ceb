/*
 * Retrofit endpoint posting account details to api/SyncControlUser, answered in the
 * ClassConfirmAccount shape.
 */
package com.valnovan.eshopapp.Login;

import com.valnovan.eshopapp.AccountDetail.ClassAccountDetail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClassControlUser {
    @POST("api/SyncControlUser")
    Call<ClassConfirmAccount> ControlUser_CALL(@Body ClassAccountDetail classAccountDetail);
}
