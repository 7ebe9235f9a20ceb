/*
 * Retrofit endpoint posting account details to api/SyncConfirmMobile; ConfirmMobileForm uses it to
 * check the code.
 */
package com.valnovan.eshopapp.Login;

import com.valnovan.eshopapp.AccountDetail.ClassAccountDetail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClassConfirmMobile {
    @POST("api/SyncConfirmMobile")
    Call<ClassConfirmAccount> GetConfirmMobile_CALL(@Body ClassAccountDetail classAccountDetail);
}
