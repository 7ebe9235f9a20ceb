/*
 * Gson writes it as the body of AddUserFavorite_CALL; the caller fills in the user's id and the
 * item's code.
 */
package com.valnovan.eshopapp.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add-favourite call.
 */
public class ClassUserFavorite {
    @SerializedName("UserID")
    @Expose
    public int UserID;

    @SerializedName("ItemCode")
    @Expose
    public String ItemCode;
}
