/*
 * Gson model of a confirm reply: result flag, message, and configuration parsed from "Data".
 */
package com.valnovan.eshopapp.Login;

import com.google.gson.annotations.SerializedName;

public class ClassConfirmAccount {
    @SerializedName("Result")
    public boolean Result = false;

    @SerializedName("Message")
    public String Message = "";

    @SerializedName("Data")
    public ClassConfigiguration Configiguration = new ClassConfigiguration();
}
