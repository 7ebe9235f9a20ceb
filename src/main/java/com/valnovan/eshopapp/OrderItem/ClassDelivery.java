package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery type; ISAddress tells whether it needs an address, Cost is its price.
 */
public class ClassDelivery {
    /**
     * DeliveryAdapter compares this with OrderDeliveryTypeActivity.DeliveryID to draw the selected
     * row.
     */
    @SerializedName("DeliveryID")
    @Expose
    public int DeliveryID;

    @SerializedName("DeliveryTitle")
    @Expose
    public String DeliveryTitle;

    @SerializedName("ISAddress")
    @Expose
    public boolean ISAddress;

    @SerializedName("Cost")
    @Expose
    public double Cost;
}
