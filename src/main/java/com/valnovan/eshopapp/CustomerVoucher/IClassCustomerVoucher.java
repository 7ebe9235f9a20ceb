package com.valnovan.eshopapp.CustomerVoucher;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's vouchers (payments received).
 */
public interface IClassCustomerVoucher {
    /**
     * CustomerVoucherActivity fills only UserID of the parameter.
     */
    @POST("api/SyncGetCustomerVouchers")
    Call<ClassCustomerVouchers> GetCustomerVouchers_CALL(@Body Parameter parameter);
}
