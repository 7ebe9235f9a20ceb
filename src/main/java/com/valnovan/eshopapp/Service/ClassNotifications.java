package com.valnovan.eshopapp.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply envelope of the user's notification messages (plain texts), which come from "Data".
 */
public class ClassNotifications {
    @SerializedName("Result")
    @Expose
    public boolean Result = false;

    @SerializedName("Message")
    @Expose
    public String Message = "";

    /**
     * The JSON key "Data" must stay as it is, even though the field has another name. A reply with
     * no Data key leaves the list empty.
     */
    @SerializedName("Data")
    @Expose
    public ArrayList<String> ListMessages = new ArrayList<>();
}
