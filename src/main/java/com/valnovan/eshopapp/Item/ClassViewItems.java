package com.valnovan.eshopapp.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of the item lists: the items come from "Data", and CategoryTitle names the
 * category of the category list.
 */
public class ClassViewItems {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * Starts as an empty list, so a reply without "Data" gives no items.
     */
    @SerializedName("Data")
    @Expose
    public ArrayList<ClassViewItem> ListItems = new ArrayList<>();

    /**
     * Starts empty, so it stays empty rather than null when the reply has no "CategoryTitle".
     */
    @SerializedName("CategoryTitle")
    @Expose
    public String CategoryTitle = "";
}
