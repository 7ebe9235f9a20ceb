/*
 * Retrofit declaration of the item-group request, which POSTs a Parameter as the body to
 * api/SyncGetItemGroups and returns ClassViewItemGroups.
 */
package com.valnovan.eshopapp.ItemGroup;

import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IClassViewItemGroups {

    @POST("api/SyncGetItemGroups")
    Call<ClassViewItemGroups> GetViewItemGroup_CALL(@Body Parameter parameter);
}
