package com.valnovan.eshopapp.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One float option (code, name) with the chosen total.
 */
public class ClassItemFloat {
    @SerializedName("Code")
    @Expose
    public String Code;

    @SerializedName("Name")
    @Expose
    public String Name;

    /**
     * Total is 0 when the reply leaves it out.
     */
    @SerializedName("Total")
    @Expose
    public double Total;
}
