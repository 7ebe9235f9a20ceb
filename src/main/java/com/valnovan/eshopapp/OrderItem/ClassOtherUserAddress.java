package com.valnovan.eshopapp.OrderItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the save-other-user-address call: the recipient's name, mobile and address.
 */
public class ClassOtherUserAddress {
    /**
     * No field has a default; UserID stays 0 and the strings stay null until set.
     */
    @SerializedName("UserID")
    @Expose
    public int UserID;

    @SerializedName("FullName")
    @Expose
    public String FullName;

    @SerializedName("Mobile")
    @Expose
    public String Mobile;

    @SerializedName("Address")
    @Expose
    public String Address;
}
