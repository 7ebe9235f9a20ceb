/*
 * Retrofit declaration of one POST call to api/SyncGetRemainPrestige, taking a Parameter body and
 * returning a ClassClubCustomerRemainPrestige reply.
 */
package com.valnovan.eshopapp.OrderItem;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's remaining club credit (prestige).
 */
public interface IClassClubCustomerRemainPrestige {
    @POST("api/SyncGetRemainPrestige")
    Call<ClassClubCustomerRemainPrestige> GetRemain_CALL(@Body Parameter parameter);
}
