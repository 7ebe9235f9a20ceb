package com.valnovan.eshopapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One shop address of the configuration's ListFullAddress; Href (a map link) starts empty.
 */
public class ClassAddress {
    @SerializedName("Title")
    @Expose
    public String Title;

    /**
     * If the reply has no "Href", the field stays empty rather than null.
     */
    @SerializedName("Href")
    @Expose
    public String Href = "";
}
