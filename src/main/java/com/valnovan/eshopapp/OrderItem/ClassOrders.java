package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of the user's orders, which come from "Data".
 */
public class ClassOrders {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * Starts empty; OrderActivity treats an empty list as having no orders.
     */
    @SerializedName("Data")
    @Expose
    public ArrayList<ClassLastOrder> ListOrders = new ArrayList<>();
}
