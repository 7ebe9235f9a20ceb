/*
 * Gson maps each factor object of the reply's Data array onto these fields. FactorActivity turns
 * each one into a three-line row.
 */
package com.valnovan.eshopapp.Factor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One factor (invoice) of the user.
 */
public class ClassFactor {
    @SerializedName("FactorNo")
    @Expose
    public int FactorNo;

    @SerializedName("FactorDate")
    @Expose
    public String FactorDate;

    @SerializedName("SumPrice")
    @Expose
    public double SumPrice;
}
