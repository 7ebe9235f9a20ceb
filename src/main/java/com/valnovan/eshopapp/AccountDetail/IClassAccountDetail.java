/*
 * Retrofit interface that BaseWebService exposes as iClassAccountDetail; AccountDetailForm posts
 * the edited account through it.
 */
package com.valnovan.eshopapp.AccountDetail;

import com.valnovan.eshopapp.WebService.ClassResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Saves the user's name and address.
 */
public interface IClassAccountDetail {
    @POST("api/SyncSaveAccountDetail")
    Call<ClassResult> SaveAccountDetail_CALL(@Body ClassAccountDetail classAccountDetail);
}
