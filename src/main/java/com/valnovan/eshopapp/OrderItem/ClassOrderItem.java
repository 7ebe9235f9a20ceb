/*
 * One order line as plain Gson fields. OrderItemActivity changes its quantity, price and per-unit
 * amounts in place while it sits in the basket list.
 */
package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One basket line, and one row of a saved order.
 */
public class ClassOrderItem {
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
     * The line's quantity; the basket's plus and minus buttons move it by Baste when Baste is
     * above 1, otherwise by 1.
     */
    @SerializedName("Total")
    @Expose
    public double Total;

    /**
     * For multi-price lines, it is overwritten with one of Price1 to Price4 when a price is
     * chosen.
     */
    @SerializedName("Price")
    @Expose
    public double Price;

    /**
     * A per-unit amount, recomputed as DiscountPercent / 100 times Price after a price choice.
     */
    @SerializedName("Discount")
    @Expose
    public double Discount;

    @SerializedName("DiscountPercent")
    @Expose
    public double DiscountPercent;

    @SerializedName("Tax")
    @Expose
    public double Tax;

    @SerializedName("TaxPercent")
    @Expose
    public double TaxPercent;

    @SerializedName("Dues")
    @Expose
    public double Dues;

    @SerializedName("DuesPercent")
    @Expose
    public double DuesPercent;

    @SerializedName("Remain")
    @Expose
    public double Remain;

    @SerializedName("Baste")
    @Expose
    public double Baste;

    @SerializedName("TotalInBox")
    @Expose
    public double TotalInBox;

    /**
     * Holds 1 to 4, matching Price1 to Price4; the price popup works with it as TypePrice - 1.
     */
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

    @SerializedName("AllowBuy")
    @Expose
    public boolean AllowBuy;

    @SerializedName("AllowBuyItemByZero")
    @Expose
    public boolean AllowBuyItemByZero;

    /**
     * Only when true does a tap on the basket row open the price choice.
     */
    @SerializedName("AllowMultiPrice")
    @Expose
    public boolean AllowMultiPrice;

    @SerializedName("NotSaleAlone")
    @Expose
    public boolean NotSaleAlone;
}
