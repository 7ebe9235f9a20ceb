package com.valnovan.eshopapp.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user's rate (1 to 5) and comment on an item; also the body of the add-rate call.
 */
public class ClassUserRate {
    @SerializedName("UserID")
    @Expose
    public int UserID;

    @SerializedName("ItemCode")
    @Expose
    public String ItemCode;

    /**
     * Comment has no default, so it is null when the JSON has none.
     */
    @SerializedName("Comment")
    @Expose
    public String Comment;

    @SerializedName("Rate")
    @Expose
    public int Rate;
}
