/*
 * Retrofit endpoints: account details go to api/SyncLogin and a Parameter body goes to
 * api/SyncRuleSite; both answer with a ClassResult.
 */
package com.valnovan.eshopapp.Login;

import com.valnovan.eshopapp.AccountDetail.ClassAccountDetail;
import com.valnovan.eshopapp.WebService.ClassResult;
import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClassLogin {
    @POST("api/SyncLogin")
    Call<ClassResult> GetLogin_CALL(@Body ClassAccountDetail classAccountDetail);

    @POST("api/SyncRuleSite")
    Call<ClassResult> GetRuleSite_CALL(@Body Parameter Parameter);
}
