/*
 * Wraps the server's reply to the item-group request: "Data" fills ListItemGroups and "Message"
 * fills Message, and both start non-null.
 */
package com.valnovan.eshopapp.ItemGroup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassViewItemGroups {
    @SerializedName("Data")
    public ArrayList<ClassViewItemGroup> ListItemGroups = new ArrayList<ClassViewItemGroup>();
    @SerializedName("Message")
    public String Message = "";

    public ClassViewItemGroups() {
        this.ListItemGroups = new ArrayList<ClassViewItemGroup>();
    }
}
