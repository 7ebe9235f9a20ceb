/*
 * Gson fills one of these for each element of the Data array in a ClassViewItems reply.
 * ItemRemainActivity reads ItemName, Remain and UnitName from it. Fields without an initializer
 * are left at Java's defaults when the reply omits their key: null for strings, 0 for numbers and
 * false for flags. The fields that have initializers keep those values when the key is missing.
 */
package com.valnovan.eshopapp.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One item as sent by the server. CodeFani and the lists start non-null because callers read them
 * without a null check.
 */
public class ClassViewItem {
    @SerializedName("ItemCode")
    @Expose
    public String ItemCode;

    @SerializedName("ItemName")
    @Expose
    public String ItemName;

    @SerializedName("ImagePathName")
    @Expose
    public String ImagePathName;

    /**
     * Starts as an empty list, so a reply without this key still yields a list that callers can
     * loop over.
     */
    @SerializedName("ImageTumbPathNames")
    @Expose
    public ArrayList<String> ImageTumbPathNames = new ArrayList<>();

    @SerializedName("ImagePathNames")
    @Expose
    public ArrayList<String> ImagePathNames = new ArrayList<>();

    @SerializedName("CodeFani")
    @Expose
    public String CodeFani = "";

    @SerializedName("UnitName")
    @Expose
    public String UnitName;

    @SerializedName("Description")
    @Expose
    public String Description;

    @SerializedName("DecriptionFull")
    @Expose
    public String DecriptionFull;

    @SerializedName("DecriptionSmall")
    @Expose
    public String DecriptionSmall;

    @SerializedName("TypePrice")
    @Expose
    public int TypePrice;

    @SerializedName("Price1")
    @Expose
    public double Price1;

    @SerializedName("Price2")
    @Expose
    public double Price2;

    @SerializedName("Price3")
    @Expose
    public double Price3;

    @SerializedName("Price4")
    @Expose
    public double Price4;

    @SerializedName("ConsumerPrice")
    @Expose
    public double ConsumerPrice;

    @SerializedName("ConsumerPrice1")
    @Expose
    public double ConsumerPrice1;

    @SerializedName("ConsumerPrice2")
    @Expose
    public double ConsumerPrice2;

    @SerializedName("PriceDiscount")
    @Expose
    public double PriceDiscount;

    @SerializedName("HasDiscount")
    @Expose
    public boolean HasDiscount;

    @SerializedName("Discount")
    @Expose
    public double Discount;

    @SerializedName("DiscountPercent")
    @Expose
    public double DiscountPercent;

    @SerializedName("TaxPercent")
    @Expose
    public double TaxPercent;

    @SerializedName("DuesPercent")
    @Expose
    public double DuesPercent;

    /**
     * Kept as a double. The cardex formats it with Tools.NumberToString before placing it beside
     * UnitName.
     */
    @SerializedName("Remain")
    @Expose
    public double Remain;

    @SerializedName("ShowItemRemain")
    @Expose
    public int ShowItemRemain;

    @SerializedName("TotalInBox")
    @Expose
    public double TotalInBox;

    @SerializedName("MaxSale")
    @Expose
    public double MaxSale;

    @SerializedName("MinSale")
    @Expose
    public double MinSale;

    /**
     * A boxed Double, unlike the other numbers. The 0.0 initializer makes an absent key read as
     * zero rather than null.
     */
    @SerializedName("Rate")
    @Expose
    public Double Rate = 0.0;

    @SerializedName("TotalRate")
    @Expose
    public int TotalRate;

    @SerializedName("IsFavorite")
    @Expose
    public boolean IsFavorite;

    @SerializedName("AllowBuy")
    @Expose
    public boolean AllowBuy;

    @SerializedName("AllowBuyItemByZero")
    @Expose
    public boolean AllowBuyItemByZero;

    @SerializedName("AllowMultiPrice")
    @Expose
    public boolean AllowMultiPrice;

    @SerializedName("NotSaleAlone")
    @Expose
    public boolean NotSaleAlone;
}
