package com.valnovan.eshopapp.Item;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Item lists: the items of a group or search (paged), the new items, and the category items.
 */
public interface IClassViewItems {
    /**
     * All three calls share one request type, Parameter, and one reply type, ClassViewItems. Only
     * the endpoint differs.
     */
    @POST("api/SyncGetItems")
    Call<ClassViewItems> GetViewItem_CALL(@Body Parameter parameter);

    @POST("api/SyncGetNewItems")
    Call<ClassViewItems> GetViewNewItem_CALL(@Body Parameter parameter);

    @POST("api/SyncGetCategoryItems")
    Call<ClassViewItems> GetCategoryItems_CALL(@Body Parameter parameter);
}
