/*
 * Plain Gson data holder for one order, used both to read order replies and as a request body.
 * Every field maps to a JSON key of the same name. Only ListOrderItem has an initial value, so any
 * key missing from a reply leaves the Java default: null for strings, 0 for numbers and false for
 * booleans. OrderActivity reads OrderNo, OrderDate, Status, SumOrder and OrderID from it.
 */
package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One order: the order shown by LastOrderActivity and listed by OrderActivity, and the body of the
 * save-order and rate-order calls. ListOrderItem starts empty so a new instance can be listed.
 */
public class ClassLastOrder {
    /**
     * A string, not a number; OrderActivity passes it as the "OrderRecordID" extra when opening
     * LastOrderActivity.
     */
    @SerializedName("OrderID")
    @Expose
    public String OrderID;

    /**
     * OrderActivity shows it through String.valueOf, so a missing key shows as 0.
     */
    @SerializedName("OrderNo")
    @Expose
    public int OrderNo;

    @SerializedName("UserID")
    @Expose
    public int UserID;

    @SerializedName("Status")
    @Expose
    public String Status;

    @SerializedName("OrderTime")
    @Expose
    public String OrderTime;

    @SerializedName("OrderDate")
    @Expose
    public String OrderDate;

    @SerializedName("PayType")
    @Expose
    public String PayType;

    @SerializedName("FullName")
    @Expose
    public String FullName;

    @SerializedName("Mobile")
    @Expose
    public String Mobile;

    @SerializedName("Address")
    @Expose
    public String Address;

    @SerializedName("IsPay")
    @Expose
    public boolean IsPay;

    @SerializedName("AllowShowSaveRateOrder")
    @Expose
    public boolean AllowShowSaveRateOrder;

    @SerializedName("HasRateByUser")
    @Expose
    public boolean HasRateByUser;

    @SerializedName("SumOrderItem")
    @Expose
    public double SumOrderItem;

    @SerializedName("SumTaxDues")
    @Expose
    public double SumTaxDues;

    @SerializedName("SumCost")
    @Expose
    public double SumCost;

    @SerializedName("SumDiscount")
    @Expose
    public double SumDiscount;

    /**
     * OrderActivity divides this by 10 before showing it when Configiguration.CurrencyToman is
     * set; for example, 125000 is shown as 12500.
     */
    @SerializedName("SumOrder")
    @Expose
    public double SumOrder;

    @SerializedName("SumPrestige")
    @Expose
    public double SumPrestige;

    @SerializedName("DeliveryID")
    @Expose
    public int DeliveryID;

    @SerializedName("DeliveryDate")
    @Expose
    public String DeliveryDate;

    @SerializedName("DeliveryTime")
    @Expose
    public String DeliveryTime;

    @SerializedName("TypePay")
    @Expose
    public int TypePay;

    @SerializedName("UsePrestige")
    @Expose
    public double UsePrestige;

    @SerializedName("RateOrder")
    @Expose
    public int RateOrder;

    @SerializedName("RateDelivery")
    @Expose
    public int RateDelivery;

    @SerializedName("RateComment")
    @Expose
    public String RateComment;

    @SerializedName("ListOrderItem")
    @Expose
    public ArrayList<ClassOrderItem> ListOrderItem = new ArrayList<>();
}
