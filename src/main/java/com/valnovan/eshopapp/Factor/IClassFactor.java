/*
 * Retrofit interface that BaseWebService exposes as iClassFactor; FactorActivity posts the user ID
 * through it.
 */
package com.valnovan.eshopapp.Factor;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's factors (invoices).
 */
public interface IClassFactor {
    @POST("api/SyncGetFactors")
    Call<ClassFactors> GetFactors_CALL(@Body Parameter parameter);
}
