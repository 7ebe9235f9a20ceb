package com.valnovan.eshopapp.Item;

import com.valnovan.eshopapp.WebService.ClassResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Adds an item to the user's favourites.
 */
public interface IClassUserFavorite {
    /**
     * The reply is a ClassResult, whose Result says whether the add was accepted.
     */
    @POST("api/SyncAddUserFavorite")
    Call<ClassResult> AddUserFavorite_CALL(@Body ClassUserFavorite classUserFavorite);
}
