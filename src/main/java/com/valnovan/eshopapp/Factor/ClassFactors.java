package com.valnovan.eshopapp.Factor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of the user's factors, which come from "Data".
 */
public class ClassFactors {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * Starts as an empty list, so a reply without "Data" gives no rows.
     */
    @SerializedName("Data")
    @Expose
    public ArrayList<ClassFactor> ListFactors = new ArrayList<>();
}
