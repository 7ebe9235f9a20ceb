/*
 * Gson turns each public field into the JSON key named in its @SerializedName, with @Expose for a
 * Gson that serializes only exposed fields; a caller sets the fields its call needs, leaving ints
 * at 0 and IsFavorite false.
 */
package com.valnovan.eshopapp.WebService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of most calls; each endpoint reads only the fields it needs.
 */
public class Parameter {
    @SerializedName("UserID")
    @Expose
    public int UserID;

    @SerializedName("PageIndex")
    @Expose
    public int PageIndex;

    @SerializedName("OrderID")
    @Expose
    public String OrderID;

    @SerializedName("SearchWord")
    @Expose
    public String SearchWord;

    @SerializedName("ItemGroupCode")
    @Expose
    public String ItemGroupCode;

    @SerializedName("IsFavorite")
    @Expose
    public boolean IsFavorite;

    @SerializedName("ItemCode")
    @Expose
    public String ItemCode;
}
