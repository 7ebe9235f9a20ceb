/*
 * Gson fills it from the vouchers reply. Because of the defaults, a reply without Data gives an
 * empty list rather than null, and a missing Result reads as failure.
 */
package com.valnovan.eshopapp.CustomerVoucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of the user's vouchers, which come from "Data".
 */
public class ClassCustomerVouchers {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    @SerializedName("Data")
    @Expose
    public ArrayList<ClassCustomerVoucher> ListVouchers = new ArrayList<>();
}
