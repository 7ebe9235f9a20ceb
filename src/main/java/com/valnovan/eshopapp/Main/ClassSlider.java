package com.valnovan.eshopapp.Main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slider of the main screen; SliderImage is a path under BaseURL + "Images/slide/".
 */
public class ClassSlider {
    /**
     * No default, so it is null when the key is absent.
     */
    @SerializedName("SliderImage")
    @Expose
    public String SliderImage;
}
