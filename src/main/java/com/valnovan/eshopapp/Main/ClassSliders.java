/*
 * Gson reply envelope for the slider request: Result and Message report the outcome, and the
 * server's Data array is read into ListSliders.
 */
package com.valnovan.eshopapp.Main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of the sliders, which come from "Data".
 */
public class ClassSliders {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    @SerializedName("Data")
    @Expose
    public ArrayList<ClassSlider> ListSliders = new ArrayList<>();
}
