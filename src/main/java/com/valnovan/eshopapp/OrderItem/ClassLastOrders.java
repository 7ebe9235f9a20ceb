package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of one order (last order, or the order just saved), which comes from "Data".
 */
public class ClassLastOrders {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * Starts as an empty order, so it is not null when "Data" is absent.
     */
    @SerializedName("Data")
    @Expose
    public ClassLastOrder LastOrder = new ClassLastOrder();
}
