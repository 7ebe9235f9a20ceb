package com.valnovan.eshopapp;

/**
 * Settings kept on the device as Gson JSON (Tools.GetConfigSetting/SetConfigSetting). FullName and
 * CrispChatID start empty, since callers read their length without a null check.
 */
public class ClassConfigSetting {
    /**
     * UserID and UserRecordID are 0 until a stored setting fills them.
     */
    public int UserID;

    public int UserRecordID;

    public int RegisterStep;

    public String FullName = "";

    public String CrispChatID = "";
}
