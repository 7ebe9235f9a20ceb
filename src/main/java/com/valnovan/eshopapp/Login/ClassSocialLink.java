/*
 * Gson model of one entry in the configuration's "SocialLinks" array.
 */
package com.valnovan.eshopapp.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassSocialLink  {
    @SerializedName("Link")
    @Expose
    public String Link;

    @SerializedName("SocialName")
    @Expose
    public String SocialName;
}
