package com.valnovan.eshopapp.Item;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The items on offer (with a discount), in the same envelope as the other item lists.
 */
public interface IClassViewItemOffers {
    /**
     * Returns ClassViewItems, the same type as IClassViewItems, so both replies are parsed alike.
     */
    @POST("api/SyncGetItemOffers")
    Call<ClassViewItems> GetViewItemOffer_CALL(@Body Parameter parameter);
}
