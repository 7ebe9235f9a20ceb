/*
 * Each instance creates an OkHttp client and a Retrofit instance that turns JSON replies into the
 * envelope classes through Gson. It then builds one typed proxy for each server interface. Callers
 * create a BaseWebService and use the public field for the call they need, as the notification
 * service does on every poll. Each instance therefore builds its own client and proxies.
 */
package com.valnovan.eshopapp.WebService;

import com.valnovan.eshopapp.AccountDetail.IClassAccountDetail;
import com.valnovan.eshopapp.CustomerVoucher.IClassCustomerVoucher;
import com.valnovan.eshopapp.Factor.IClassFactor;
import com.valnovan.eshopapp.Item.IClassUserFavorite;
import com.valnovan.eshopapp.Item.IClassUserRate;
import com.valnovan.eshopapp.Item.IClassViewItemOffers;
import com.valnovan.eshopapp.Item.IClassViewItems;
import com.valnovan.eshopapp.ItemGroup.IClassViewItemGroups;
import com.valnovan.eshopapp.Login.IClassConfirmMobile;
import com.valnovan.eshopapp.Login.IClassControlUser;
import com.valnovan.eshopapp.Login.IClassLogin;
import com.valnovan.eshopapp.Main.IClassSlider;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.IClassClubCustomerRemainPrestige;
import com.valnovan.eshopapp.OrderItem.IClassDelivery;
import com.valnovan.eshopapp.OrderItem.IClassLastOrder;
import com.valnovan.eshopapp.OrderItem.IClassSaveOtherUserAddress;
import com.valnovan.eshopapp.OrderItem.IClassSaveRateOrder;
import com.valnovan.eshopapp.Service.IClassNotification;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit on MainActivity.BaseURL (read when the instance is created) and holds one
 * service per server interface. Gson maps every field, not only the @Expose ones, because some
 * envelopes (ClassConfirmAccount, ClassViewItemGroups) carry no @Expose.
 */
public class BaseWebService {
    /**
     * Assigned once in the constructor; callers reach each endpoint only through these fields.
     */
    public IClassConfirmMobile iClassConfirmMobile;
    public IClassLogin iClassLogin;
    public IClassControlUser iClassControlUser;
    public IClassViewItemGroups iClassViewItemGroups;
    public IClassViewItems iClassViewItems;
    public IClassViewItemOffers iClassViewItemOffers;
    public IClassUserRate iClassUserRate;
    public IClassUserFavorite iClassUserFavorite;
    public IClassSlider iClassSlider;
    public IClassClubCustomerRemainPrestige iClassClubCustomerRemainPrestige;
    public IClassLastOrder iClassLastOrder;
    public IClassDelivery iClassDelivery;
    public IClassSaveRateOrder iClassSaveRateOrder;
    public IClassSaveOtherUserAddress iClassSaveOtherUserAddress;
    public IClassFactor iClassFactor;
    public IClassCustomerVoucher iClassCustomerVoucher;
    public IClassAccountDetail iClassAccountDetail;
    public IClassNotification iClassNotification;

    public BaseWebService() {
        // These timeouts bound each call, so a server slower than 10 seconds ends an enqueued call
        // in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // Retrofit throws IllegalArgumentException when the base URL does not end in a slash, so
        // construction fails for such a BaseURL. Each interface's relative path, such as
        // api/SyncGetNotifications, resolves against this base.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MainActivity.BaseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // retrofit.create only builds a proxy; nothing is sent until a returned Call is executed
        // or enqueued. A new server interface needs a field above and a create line here before
        // callers can reach it.
        iClassConfirmMobile = retrofit.create(IClassConfirmMobile.class);
        iClassLogin = retrofit.create(IClassLogin.class);
        iClassControlUser = retrofit.create(IClassControlUser.class);
        iClassViewItemGroups = retrofit.create(IClassViewItemGroups.class);
        iClassViewItems = retrofit.create(IClassViewItems.class);
        iClassViewItemOffers = retrofit.create(IClassViewItemOffers.class);
        iClassUserRate = retrofit.create(IClassUserRate.class);
        iClassUserFavorite = retrofit.create(IClassUserFavorite.class);
        iClassSlider = retrofit.create(IClassSlider.class);
        iClassClubCustomerRemainPrestige = retrofit.create(IClassClubCustomerRemainPrestige.class);
        iClassLastOrder = retrofit.create(IClassLastOrder.class);
        iClassDelivery = retrofit.create(IClassDelivery.class);
        iClassSaveRateOrder = retrofit.create(IClassSaveRateOrder.class);
        iClassSaveOtherUserAddress = retrofit.create(IClassSaveOtherUserAddress.class);
        iClassFactor = retrofit.create(IClassFactor.class);
        iClassCustomerVoucher = retrofit.create(IClassCustomerVoucher.class);
        iClassAccountDetail = retrofit.create(IClassAccountDetail.class);
        iClassNotification = retrofit.create(IClassNotification.class);
    }
}
