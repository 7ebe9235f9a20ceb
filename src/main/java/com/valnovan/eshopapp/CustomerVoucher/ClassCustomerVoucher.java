/*
 * Gson maps each voucher object of the reply's Data array onto these fields.
 * CustomerVoucherActivity turns each instance into one four-line report row.
 */
package com.valnovan.eshopapp.CustomerVoucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One voucher (payment received) of the user.
 */
public class ClassCustomerVoucher {
    @SerializedName("VoucherNo")
    @Expose
    public int VoucherNo;

    @SerializedName("VoucherDate")
    @Expose
    public String VoucherDate;

    @SerializedName("Price")
    @Expose
    public double Price;

    @SerializedName("Description")
    @Expose
    public String Description;
}
