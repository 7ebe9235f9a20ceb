/*
 * Holds the shop and account settings that arrive under the "Data" key of a confirm-account reply,
 * mapped field by field by Gson through the SerializedName keys. ConfirmMobileForm keeps the
 * parsed object in MainActivity.Configiguration and copies the account's IDs, full name and
 * CrispChatID into the saved config settings. Fields with initializers keep those values when the
 * JSON leaves their key out.
 */
package com.valnovan.eshopapp.Login;

import com.valnovan.eshopapp.AccountDetail.ClassAccountDetail;
import com.valnovan.eshopapp.ClassAddress;
import com.valnovan.eshopapp.ClassAppUpdate;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassConfigiguration {
    /**
     * Read for UserID, RecordID and FullName right after a successful confirmation, so a reply
     * with Result true is expected to carry it.
     */
    @SerializedName("AccountDetail")
    @Expose
    public ClassAccountDetail AccountDetail;

    /**
     * Numeric fields default to 0 when the key is missing, as Java primitives do.
     */
    @SerializedName("LimitBuy")
    @Expose
    public double LimitBuy;

    @SerializedName("ShopPlaceLat")
    @Expose
    public double ShopPlaceLat;

    @SerializedName("ShopPlaceLng")
    @Expose
    public double ShopPlaceLng;

    @SerializedName("Address")
    @Expose
    public String Address;

    @SerializedName("CradNumber")
    @Expose
    public String CradNumber;

    @SerializedName("AccountNumber")
    @Expose
    public String AccountNumber;

    @SerializedName("DeliveryMessage")
    @Expose
    public String DeliveryMessage;

    @SerializedName("RequiredFiledRegister")
    @Expose
    public String RequiredFiledRegister;

    @SerializedName("Currency")
    @Expose
    public String Currency;

    @SerializedName("ShopTimeWork")
    @Expose
    public String ShopTimeWork;

    @SerializedName("TimeWork")
    @Expose
    public String TimeWork;

    @SerializedName("ViewFactors")
    @Expose
    public boolean ViewFactors;

    @SerializedName("ViewVouchers")
    @Expose
    public boolean ViewVouchers;

    @SerializedName("SettingPostDelivery")
    @Expose
    public String SettingPostDelivery;

    @SerializedName("ShopClosed")
    @Expose
    public boolean ShopClosed;

    @SerializedName("CategoryIndexDescription")
    @Expose
    public String CategoryIndexDescription;

    /**
     * Starts as an empty string, unlike the other text fields, which stay null when their key is
     * absent.
     */
    @SerializedName("WarningNotSaleAllow")
    @Expose
    public String WarningNotSaleAllow = "";

    @SerializedName("Email")
    @Expose
    public String Email;

    /**
     * These flags stay false unless the reply sets them.
     */
    @SerializedName("SettingPayOrderOnline")
    @Expose
    public boolean SettingPayOrderOnline = false;

    @SerializedName("SettingPayOrderCradNumber")
    @Expose
    public boolean SettingPayOrderCradNumber = false;

    @SerializedName("SettingPayOrderAccountNumber")
    @Expose
    public boolean SettingPayOrderAccountNumber = false;

    @SerializedName("AllowPayInPlace")
    @Expose
    public boolean AllowPayInPlace = false;

    @SerializedName("CurrencyToman")
    @Expose
    public boolean CurrencyToman = false;

    @SerializedName("HasDiscountCoupon")
    @Expose
    public boolean HasDiscountCoupon = false;

    @SerializedName("Phone")
    @Expose
    public String Phone;

    @SerializedName("CrispChatID")
    @Expose
    public String CrispChatID;

    /**
     * Lists start empty, so a reply without the key still leaves a list that can be iterated
     * without a null check.
     */
    @SerializedName("SocialLinks")
    @Expose
    public ArrayList<ClassSocialLink> SocialLinks = new ArrayList<>();

    @SerializedName("OnlinePay")
    @Expose
    public ArrayList<String> OnlinePay = new ArrayList<>();

    @SerializedName("ListAddress")
    @Expose
    public ArrayList<String> ListAddress = new ArrayList<>();

    @SerializedName("ListAppUpdate")
    @Expose
    public ArrayList<ClassAppUpdate> ListAppUpdate = new ArrayList<>();

    @SerializedName("ListFullAddress")
    @Expose
    public ArrayList<ClassAddress> ListFullAddress = new ArrayList<>();
}
