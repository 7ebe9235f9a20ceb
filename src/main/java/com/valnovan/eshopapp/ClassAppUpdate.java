package com.valnovan.eshopapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One update link of the configuration's ListAppUpdate.
 */
public class ClassAppUpdate {
    /**
     * Neither field has a default, so a missing key leaves it null.
     */
    @SerializedName("Title")
    @Expose
    public String Title;

    @SerializedName("Link")
    @Expose
    public String Link;
}
