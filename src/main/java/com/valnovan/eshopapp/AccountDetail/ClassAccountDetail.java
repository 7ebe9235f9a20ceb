package com.valnovan.eshopapp.AccountDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's account as sent by the server, and the body of the login, confirm, control and save
 * account calls.
 */
public class ClassAccountDetail {
    /**
     * The JSON keys match the field names exactly. The profile form sends UserID and RecordID back
     * unchanged.
     */
    @SerializedName("UserID")
    @Expose
    public int UserID;

    @SerializedName("RecordID")
    @Expose
    public int RecordID;

    @SerializedName("Mobile")
    @Expose
    public String Mobile;

    @SerializedName("FullName")
    @Expose
    public String FullName;

    @SerializedName("Address")
    @Expose
    public String Address;
}
