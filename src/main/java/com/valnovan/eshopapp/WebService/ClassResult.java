package com.valnovan.eshopapp.WebService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain reply envelope: Result tells success, Message carries the server's text.
 */
public class ClassResult {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";
}
