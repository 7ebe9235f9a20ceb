package com.valnovan.eshopapp.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of an item's user rates, which come from "Data".
 */
public class ClassUserRates {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * Starts as an empty list, so a reply without "Data" gives no rates.
     */
    @SerializedName("Data")
    @Expose
    public ArrayList<ClassUserRate> ListUserRates = new ArrayList<>();
}
