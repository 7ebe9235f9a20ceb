/*
 * Holds one item group as Gson fills it from the server: code, name, image path and whether it has
 * child groups. Image holds an int that only the three-argument constructor sets; it defaults to
 * 0.
 */
package com.valnovan.eshopapp.ItemGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassViewItemGroup {
    @SerializedName("ItemGroupCode")
    @Expose
    public String ItemGroupCode;
    @SerializedName("ItemGroupName")
    @Expose
    public String ItemGroupName;
    @SerializedName("ImagePathName")
    @Expose
    public String ImagePathName;
    @SerializedName("HasChild")
    @Expose
    public Boolean HasChild;
    public int Image = 0;

    public ClassViewItemGroup() {
    }

    public ClassViewItemGroup(String ItemGroupName) {
        this.ItemGroupName = ItemGroupName;
    }

    public ClassViewItemGroup(String ItemGroupCode, String ItemGroupName, int Image) {
        this.ItemGroupCode = ItemGroupCode;
        this.ItemGroupName = ItemGroupName;
        this.Image = Image;
    }
}
