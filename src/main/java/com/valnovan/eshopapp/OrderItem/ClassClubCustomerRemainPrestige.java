package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of the club credit: the user's remaining prestige comes from "Data".
 */
public class ClassClubCustomerRemainPrestige {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * A single number, not a list; stays 0 when "Data" is absent.
     */
    @SerializedName("Data")
    @Expose
    public double RemainPrestige = 0;
}
