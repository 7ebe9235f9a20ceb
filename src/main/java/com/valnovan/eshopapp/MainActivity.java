/*
 * Runs the shop's home screen. It builds the drawer, the grids and the horizontal lists, then
 * fills them from the web service in a fixed chain of requests. onCreate wires up the views and
 * adapters first and then calls GetLastRemainPrestige. Its response starts LoadSliders, which
 * starts LoadItemGroup, then LoadItemDiscount, LoadNewItem and LoadSubCategoryItem. The shared
 * IsSyncing flag lets only one of these requests run at a time, and each handler clears it before
 * starting the next; scrolling a horizontal list to its end asks for further pages. Static fields
 * hold settings, typefaces and the basket that other screens read and write, and a background
 * check of a version file can offer update links.
 */
package com.valnovan.eshopapp;

import android.Manifest;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.AccountDetail.AccountDetailForm;
import com.valnovan.eshopapp.CustomerVoucher.CustomerVoucherActivity;
import com.valnovan.eshopapp.Factor.FactorActivity;
import com.valnovan.eshopapp.Factor.ItemRemainActivity;
import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.Item.ClassViewItems;
import com.valnovan.eshopapp.Item.MainItemAdapter;
import com.valnovan.eshopapp.ItemForm.ItemActivity;
import com.valnovan.eshopapp.ItemForm.ItemDetailActivity;
import com.valnovan.eshopapp.ItemGroup.ClassViewItemGroup;
import com.valnovan.eshopapp.ItemGroup.ClassViewItemGroups;
import com.valnovan.eshopapp.ItemGroup.ItemGroupsActivity;
import com.valnovan.eshopapp.ItemGroup.MainItemGroupAdapter;
import com.valnovan.eshopapp.Login.ClassConfigiguration;
import com.valnovan.eshopapp.Main.ClassSlider;
import com.valnovan.eshopapp.Main.ClassSliders;
import com.valnovan.eshopapp.OrderItem.ClassClubCustomerRemainPrestige;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.OrderItem.LastOrderActivity;
import com.valnovan.eshopapp.OrderItem.OrderActivity;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.Service.ShopNotificationService;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static String CHID = "eshop_valnovan_channel_01";

    public static String DomainName = "shop.example";

    /**
     * BaseURL is built once, when the class is initialised, from DomainName. Assigning DomainName
     * later changes neither BaseURL nor UrlFileVersion, which is derived from BaseURL in the same
     * way. Slide images, the About page and the version file all resolve against BaseURL.
     */
    public static String BaseURL = "https://" + DomainName + "/";

    /**
     * Filled from the assets folder in onCreate and shared with the drawer, labels and menu
     * titles; they stay null until that has run.
     */
    public static Typeface BYekan,DroidKufi,DroidNaskh,IRANSansMobile,IranYekanWebBold ;
    /**
     * Set outside this class. InitForm, LoadDrawer and ShowListUpdate read its address list,
     * visibility switches and update links without a null check, so it has to be set before
     * onCreate runs; CheckShopClosed alone checks it for null.
     */
    public static ClassConfigiguration Configiguration;
    /**
     * While this is false, as initialised here, onCreate builds the service intent but starts
     * nothing.
     */
    public static boolean AllowServiceAutoStart = false;
    public static String WhatsApp = "http://wa.me/989120000000";

    /**
     * Text file read by AllowUpdateVersion: its first line is compared with the installed version
     * code, and its second names the package file under BaseURL's apk folder.
     */
    private static String UrlFileVersion = BaseURL + "apk/version.txt";

    /**
     * Read through Tools.GetConfigSetting in onCreate; it supplies UserID, the full name for the
     * welcome message and the chat id checked by ShowChat.
     */
    public static ClassConfigSetting _ClassConfigSetting;
    private FloatingActionButton fab_Search , fab_Basket;
    private CarouselView carouselView;
    private AlertDialog SearchDialog;

    private RecyclerView ItemDiscount_RecyclerView, NewItem_RecyclerView, SubCategoryItem_RecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            // Get Screen Size
            MainActivity.ScreenWidth = Tools.GetWidth(this);
            Tools.ForceRTLIfSupported(this);
            // Prestige values shared with the order screen are zeroed first, so a balance left
            // from an earlier run isn't offered before GetLastRemainPrestige returns the current
            // one.
            OrderItemActivity.UsePrestige = 0;
            OrderItemActivity.RemainPrestige = 0;

            // UserID is copied from the stored settings and sent as the user id with each request
            // in this class.
            _ClassConfigSetting = Tools.GetConfigSetting(this);
            UserID = _ClassConfigSetting.UserID;
            BYekan = Typeface.createFromAsset(getAssets(), "BYEKAN.ttf");
            DroidNaskh = Typeface.createFromAsset(getAssets(), "DroidNaskh.ttf");
            DroidKufi = Typeface.createFromAsset(getAssets(), "DroidKufi.ttf");
            IRANSansMobile = Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf");
            IranYekanWebBold = Typeface.createFromAsset(getAssets(), "IranYekanWebBold.ttf");
            // The lists are created before the adapters that wrap them. The Load methods then fill
            // these same instances, so an adapter sees new data after notifyDataSetChanged without
            // being rebuilt.
            CurrentListSliders = new ArrayList<>();
            CurrentListItems = new ArrayList<>();
            CurrentListItemGroups = new ArrayList<>();
            CurrentListItemDiscount = new ArrayList<>();
            CurrentListSubCategoryItems = new ArrayList<>();

            // Relaxes the main thread's StrictMode policy before any view or request work starts.
            Permission();

            // Order matters here. LoadDrawer finds the drawer's prestige label, InitForm finds the
            // carousel, and the three list setups create the adapters. All of this happens before
            // the first request is sent, because the response handlers use those views and
            // adapters directly.
            LoadDrawer();
            InitForm();
            LoadMenuList();
            LoadItemGroupList();
            LoadItemHorizontalDiscount();
            LoadItemHorizontalNewItem();
            LoadSubCategoryItemHorizontal();

            // Starts the request chain; Update and CheckShopClosed run right after it without
            // waiting for any response.
            GetLastRemainPrestige();
            Update();
            CheckShopClosed();
        } catch (Exception ex) {
            // Any exception in setup, such as a null Configiguration reaching InitForm, shows a
            // toast and returns, so the badge reset and service start below are skipped.
            ShowToast("Error: " + ex.getMessage());
            return;
        }

        // Clears the count badge on the launcher icon; on launchers without badge support the call
        // throws, and that is ignored.
        try
        {
            // Remove Notification Count
            ShortcutBadger.applyCount(getApplicationContext(), 0);
        }
        catch (Exception ignored)
        {
        }

        // The notification service gets a "times" extra of 5 and starts only when
        // AllowServiceAutoStart is true. From Android O on it goes through startForegroundService,
        // since an app may not start a plain background service there; older versions use
        // startService.
        try {
            final int Times = 5;
            Intent service = new Intent(this, ShopNotificationService.class);
            service.putExtra("times", Times);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AllowServiceAutoStart)
                    ContextCompat.startForegroundService(this, service);
            } else {
                if (AllowServiceAutoStart)
                    startService(service);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches the user's remaining prestige and, on any response from the server, hands over to
     * LoadSliders. A transport failure shows a toast and ends the chain there, so no sliders,
     * groups or items load. If another request holds IsSyncing, nothing is sent at all.
     */
    private void GetLastRemainPrestige() {
        try {
            if (IsSyncing == false) {
                ShowLoading();
                IsSyncing = true;

                Parameter par = new Parameter();
                par.UserID = UserID;

                BaseWebService _BaseWebService = new BaseWebService();
                Call<ClassClubCustomerRemainPrestige> Call = _BaseWebService.iClassClubCustomerRemainPrestige.GetRemain_CALL(par);
                Call.enqueue(new Callback<ClassClubCustomerRemainPrestige>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassClubCustomerRemainPrestige> call, @NonNull final Response<ClassClubCustomerRemainPrestige> response) {
                        // IsSyncing is cleared before anything else so that the LoadSliders call
                        // at the end finds the guard open; reversing that order would skip every
                        // later load.
                        IsSyncing = false;
                        HideLoading();

                        if (response.body() == null) {
                            ShowToast(getString(R.string.disconnected));
                        } else if (response.body().Result) {
                            // A successful result is stored for the order screen and shown in the
                            // drawer-header label that LoadDrawer found.
                            final double Remain = response.body().RemainPrestige;
                            OrderItemActivity.RemainPrestige = Remain;
                            txt_RemainPrestige.setText(Tools.DoubleToString(Remain));
                        } else {
                            ShowToast(response.body().Message);
                        }

                        // Sliders load whether the body was null, a success or an error message.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadSliders();
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassClubCustomerRemainPrestige> call, @NonNull Throwable t) {
                        IsSyncing = false;
                        HideLoading();
                        ShowToast("Throwable : " + t.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            ShowToast("Error: " + ex.getMessage());
        }
    }

    /**
     * Builds one HTML message from up to two parts and shows it only when it isn't empty. With a
     * full name and a closed shop, the text is the welcome line, then "<br><br>", then
     * ShopTimeWork. With only a closed shop it is ShopTimeWork alone, since the separator is added
     * only after a non-empty welcome.
     */
    private void CheckShopClosed() {
        String Message = "";

        if (_ClassConfigSetting != null && _ClassConfigSetting.FullName.length() > 0) {
            Message = String.format("آقای/خانم %s عزیز خوش آمدید", _ClassConfigSetting.FullName);
        }

        if (MainActivity.Configiguration != null && MainActivity.Configiguration.ShopClosed) {
            Message = Message.length() == 0 ? Message : Message + "<br><br>";
            Message = Message + Configiguration.ShopTimeWork;
        }

        if (Message.length() != 0) {
            ShowMessage _ShowMessage = new ShowMessage(this, getString(R.string.app_name), Message, false);
            _ShowMessage.Show();
        }
    }

    /**
     * Inflates the toolbar search view and routes a submitted query to ShowSearchForm. Returning
     * true from onQueryTextSubmit marks the query as handled, so SearchView doesn't also launch
     * its own search intent; text changes are consumed with no action. The searchable info is
     * attached only when the SearchManager service is available.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_searchable_activity, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search_view);

        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (null != manager)
        {
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        }
        // Keeps the field expanded in the toolbar instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchWord)
            {
                ShowSearchForm(searchWord);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String  newText) {
                return true;
            }
        });



        return true;
    }

    /**
     * Binds the static parts of the home screen: the basket total and address labels, section
     * titles, category description and carousel. Section titles start hidden, and the load
     * callbacks reveal them once their data arrive.
     */
    private void InitForm() {
        TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(IranYekanWebBold);

        TextView_Address = findViewById(R.id.TextView_Address);
        TextView_Address.setTypeface(IranYekanWebBold);
        TextView_Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToLinkAddress();
            }
        });

        String strAddress = "";
        // Joins address titles with a blank line between them: titles A and B become "A<br><br>B",
        // and an empty list leaves the label empty.
        for (ClassAddress item: Configiguration.ListFullAddress
        ) {
            strAddress = strAddress + (strAddress.length() == 0 ? item.Title : "<br><br>" + item.Title);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Newline characters inside a title are turned into <br> too, because Html.fromHtml
            // collapses raw line breaks; the two-argument form exists only from Android N.
            TextView_Address.setText(Html.fromHtml(strAddress.replaceAll("\\n", "<br>"), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            TextView_Address.setText(Html.fromHtml(strAddress.replaceAll("\\n", "<br>")));
        }

        TextView tmp = findViewById(R.id.TextView_TitleItemGroup);
        tmp.setVisibility(View.GONE);

        tmp = findViewById(R.id.TextView_TitleDiscount);
        tmp.setVisibility(View.GONE);

        tmp = findViewById(R.id.TextView_TitleBestSale);
        tmp.setVisibility(View.GONE);

        TextView txtCategoryIndexDescription = findViewById(R.id.TextView_CategoryIndexDescription);
        txtCategoryIndexDescription.setTypeface(IRANSansMobile);
        // The description label is made visible only when the configuration carries text;
        // otherwise it keeps the layout's own visibility.
        if(Configiguration.CategoryIndexDescription != null)
        {
            txtCategoryIndexDescription.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtCategoryIndexDescription.setText(Html.fromHtml(Configiguration.CategoryIndexDescription, Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtCategoryIndexDescription.setText(Html.fromHtml(Configiguration.CategoryIndexDescription));
            }
        }

        ((TextView) findViewById(R.id.TextView_TitleBestSale)).setTypeface(IRANSansMobile);
        ((TextView) findViewById(R.id.TextView_TitleDiscount)).setTypeface(IRANSansMobile);
        ((TextView) findViewById(R.id.textView_basket_title)).setTypeface(IRANSansMobile);
        ((TextView) findViewById(R.id.TextView_TitleItemGroup)).setTypeface(IRANSansMobile);

        // Tapping the basket strip opens the basket form, which answers with a toast instead while
        // the basket is empty.
        LinearLayout LinearLayout_BasketForm = findViewById(R.id.LinearLayout_BasketForm);
        LinearLayout_BasketForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBasketForm();
            }
        });

        carouselView = findViewById(R.id.carouselView);
        // SliderImages is empty on a fresh screen, so the carousel starts with zero pages;
        // ShowSliders refills the list and resets the count.
        carouselView.setPageCount(SliderImages.size());
        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                try {
                    // Each page loads the URL at its position in SliderImages through Glide; a
                    // failure shows its message as a toast instead of breaking the carousel.
                    Glide.with(imageView.getContext()).load(SliderImages.get(position)).into(imageView);
                } catch (Exception ex) {
                    ShowToast(ex.getMessage());
                }
            }
        });
    }

    /**
     * Lists the address titles in a dialog; choosing one opens its Href in a viewer app. Dialog
     * positions equal list indexes because both come from ListFullAddress in order. An address
     * with an empty Href just closes the dialog.
     */
    private void GoToLinkAddress()
    {
        List<String> lstAddress = new ArrayList<>();
        for (ClassAddress item: Configiguration.ListFullAddress
        ) {
            lstAddress.add(item.Title);
        }

        final CharSequence[] items = lstAddress.toArray(new CharSequence[lstAddress.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("مسیریابی و تماس");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (Configiguration.ListFullAddress.get(item).Href.length() != 0) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Configiguration.ListFullAddress.get(item).Href));
                    startActivity(browserIntent);
                }
            }
        });

        builder.setPositiveButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rebuilds the carousel from CurrentListSliders, and makes it visible only when there is at
     * least one slide. With no slides, reading the first one throws, the outer catch swallows it,
     * and the page count stays as it was.
     */
    private void ShowSliders() {
        try {
            if (CurrentListSliders.size() > 0) {
                carouselView.setVisibility(View.VISIBLE);
            }

            // [Start] Get First SliderImage For Get Image Width ,Height
            final String FirstSliderImage;
            // Only the first slide is measured; the carousel then takes the height that this
            // slide's aspect ratio gives.
            FirstSliderImage = BaseURL + "Images/slide/" + CurrentListSliders.get(0).SliderImage;
            // The image is read off the main thread, and the height is set on it once known; a
            // failed read keeps the layout's height and still shows the slides below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream ImageStream = new URL(FirstSliderImage).openStream()) {
                        Bitmap bmp = BitmapFactory.decodeStream(ImageStream);
                        // [End] Get First SliderImage For Get Image Width ,Height

                        // [Start] Calc ImageHeight By Image Ratio and ScreenWidth
                        float IW = bmp.getWidth();
                        float IH = bmp.getHeight();
                        // Height follows the first image's aspect ratio at full screen width: a
                        // 1600 by 600 image on a 1080-pixel-wide screen gives a ratio of 0.375 and
                        // a height of 405.
                        float Ratio = IH / IW;
                        int ImageHeight = (int) (ScreenWidth * Ratio);
                        final LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ScreenWidth, ImageHeight);
                        // View layout may only be changed on the main thread, hence the post from
                        // this worker thread.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                carouselView.setLayoutParams(LP);
                            }
                        });
                        // [End] Calc ImageHeight By Image Ratio and ScreenWidth
                    } catch (Exception ignored) {
                    }
                }
            }).start();

            // Clearing before refilling keeps a second call from appending duplicate URLs.
            SliderImages.clear();
            for (ClassSlider item: CurrentListSliders
            ) {
                // [Start] Set Slider in ImageSlider
                try
                {
                    final String url = BaseURL + "Images/slide/" + item.SliderImage;
                    SliderImages.add(url);
                } catch (Exception ignored) {
                }
                // [End] Set Slider in ImageSlider
            }
            // Setting the count after the list is full makes the carousel ask the listener set in
            // InitForm for the new URLs.
            carouselView.setPageCount(SliderImages.size());
        } catch (Exception ignored) {

        }
    }

    /**
     * Sets up the toolbar, the drawer toggle and the navigation header, then restyles and filters
     * the menu; syncState makes the toggle icon match whether the drawer is open.
     */
    private void LoadDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView txt_Drawer_Title = headerView.findViewById(R.id.txt_Drawer_Title);
        TextView txt_Drawer_SubTitle = headerView.findViewById(R.id.txt_Drawer_SubTitle);
        TextView txt_Drawer_Version = headerView.findViewById(R.id.txt_Drawer_Version);
        try {
            // The version name comes from the installed package; if the lookup fails, the label
            // keeps its layout text.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            txt_Drawer_Version.setText(String.format("نسخه %s", versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Kept as a field because the prestige response writes into it later.
        txt_RemainPrestige = headerView.findViewById(R.id.txt_RemainPrestige);
        TextView lbl_RemainPrestige = headerView.findViewById(R.id.lbl_RemainPrestige);

        txt_Drawer_Title.setTypeface(IRANSansMobile);
        txt_Drawer_SubTitle.setTypeface(IRANSansMobile);
        lbl_RemainPrestige.setTypeface(IRANSansMobile);
        txt_RemainPrestige.setTypeface(IranYekanWebBold);

        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();

            // Submenu entries are reached only through their parent item, so their titles get the
            // font in this inner loop.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    SpannableString mNewTitle1 = new SpannableString(subMenuItem.getTitle());

                    mNewTitle1.setSpan(new CustomTypefaceSpan("", IRANSansMobile), 0, mNewTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subMenuItem.setTitle(mNewTitle1);
                }
            }

            // The factors, cardex and voucher entries are only ever switched to visible here,
            // never hidden, so their starting visibility comes from the menu resource; factors and
            // cardex share the ViewFactors switch.
            if (mi.getItemId() == R.id.nav_factors) {
                if (Configiguration.ViewFactors) {
                    mi.setVisible(true);
                }
            }

            if (mi.getItemId() == R.id.nav_cardex) {
                if (Configiguration.ViewFactors) {
                    mi.setVisible(true);
                }
            }

            if (mi.getItemId() == R.id.nav_customer_voucher) {
                if (Configiguration.ViewVouchers) {
                    mi.setVisible(true);
                }
            }

            // Each top-level title is wrapped in a span that applies IRANSansMobile across its
            // full length.
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", IRANSansMobile), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(mNewTitle);
        }
    }

    /**
     * Refreshes the new-item and offer lists and the basket total each time the screen comes back
     * to the front, since another screen may have changed the basket. The flags keep the refresh
     * away from an adapter that wasn't built, and any other exception is ignored so that CalcRow
     * still runs.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            if (AllowLoadItem)
            {
                _MainItemAdapter.notifyDataSetChanged();
            }

            if (AllowLoadItemOffer)
            {
                _MainItemDiscountAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored)
        {
        }

        CalcRow();
    }

    /**
     * Shows the basket sum from Tools.GetSumPrice, formatted by Tools.DoubleToString; an exception
     * leaves the previous total on screen.
     */
    private void CalcRow() {
        try {
            TextView_SumOrder.setText(Tools.DoubleToString(Tools.GetSumPrice()));
        } catch (Exception ignored) {

        }
    }

    /**
     * Asks for no permission. It installs a StrictMode thread policy that permits every operation,
     * so disk or network access on the calling thread, here the main thread, raises no violation.
     */
    public void Permission() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Back first closes an open drawer. Otherwise it asks for confirmation and finishes the
     * activity only on OK; cancel leaves the screen as it is.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            final ShowMessage _ShowMessage = new ShowMessage(MainActivity.this, getString(R.string.app_name), "آیا تمایل دارید از نرم افزار خارج شوید؟", ShowMessage.TypeMessage.OkCancel, false);
            _ShowMessage.Show();
            _ShowMessage.setOnOkClickListener(new ShowMessage.OnOkClickListener() {
                @Override
                public void OkClick() {
                    finish();
                }
            });
        }
    }
    
    /**
     * Columns per row for both home-screen grids, the item groups and the fixed menu.
     */
    public static int MainGridItemGroupInRow = 3;
    public static int GridItemGroupInRow = 2;

    public static int ScreenWidth = 0;
    /**
     * Chooses which of two blocks the home screen shows: true shows the fixed menu grid and hides
     * the item-group card, and false does the reverse.
     */
    public static boolean AllowShowResurantMenu = false;
    public static boolean AllowAddTimeOrder = false;
    /**
     * Copied from the stored settings in onCreate and sent with each request.
     */
    public static int UserID = 0;

    private List<ClassViewItem> CurrentListItems;
    private List<ClassViewItem> CurrentListSubCategoryItems;
    /**
     * Public and static, so other screens see the groups loaded here; LoadItemGroup clears and
     * refills this same list instance.
     */
    public static List<ClassViewItemGroup> CurrentListItemGroups;
    private List<ClassViewItem> CurrentListItemDiscount;
    private List<ClassSlider> CurrentListSliders;

    /**
     * Three MainItemAdapter instances wrap the three horizontal lists; the boolean passed on
     * construction is true only for the offers list.
     */
    private MainItemGroupAdapter _MainItemGroupAdapter;
    private MainItemAdapter _MainItemAdapter;
    private MainItemAdapter _MainItemDiscountAdapter;
    private MainItemAdapter _SubCategoryItemAdapter;

    private TextView txt_RemainPrestige;
    private TextView TextView_Address;
    private TextView TextView_SumOrder;

    /**
     * Each horizontal list has its own layout manager and endless-scroll listener, and each
     * listener is built on its list's manager.
     */
    private LinearLayoutManager NewItem_LayoutManager,Discount_LayoutManager, SubCategoryItem_LayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener,scrollListenerDiscount, scrollListenerSubCategory;

    /**
     * True from the start, so onResume refreshes _MainItemAdapter even when setup failed before
     * building it; the exception that follows is caught there.
     */
    private boolean AllowLoadItem = true;
    /**
     * One flag shared by every request in this class: a Load method sends nothing while it is
     * true, and each response or failure handler clears it. This serialises the startup chain, and
     * it means a page request made during another load is dropped, not queued.
     */
    private boolean IsSyncing = false;

    /**
     * URLs the carousel shows, rebuilt by ShowSliders from CurrentListSliders.
     */
    private List<String> SliderImages = new ArrayList<>();
    /**
     * Page numbers for the three paged lists. Each starts at 0, which the response handlers treat
     * as the startup load, and the scroll listeners overwrite them with the page they report.
     */
    private int NewItem_PageIndexItem = 0;
    private boolean AllowLoadItemOffer = false;
    private int PageIndexItemDiscount = 0;
    private int SubCategoryItem_PageIndexItem = 0;
    private boolean AllowSubCategoryItem = false;
    public static String CrispChatID;

    public static boolean AllowAddRateInPopup = false;
    public static boolean AllowAddDateOrder = true;
    public static boolean AllowAddFullAddress = true;
    public static boolean AllowOrderDeliveryType = true;

    /**
     * Builds the horizontal new-item list around CurrentListItems and attaches its paging
     * listener; no data are requested here.
     */
    private void LoadItemHorizontalNewItem() {
        try {
            AllowLoadItem = true;

            NewItem_LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            NewItem_RecyclerView = findViewById(R.id.NewItem_RecyclerView);
            NewItem_RecyclerView.setLayoutManager(NewItem_LayoutManager);

            _MainItemAdapter = new MainItemAdapter(CurrentListItems, false);
            NewItem_RecyclerView.setAdapter(_MainItemAdapter);
            LoadListinerNewItemPaging();
            
            _MainItemAdapter.SetOnItemClick(new MainItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClassViewItem obj) {
                    // The tapped item is handed over through the static
                    // ItemActivity.SelectedClassViewItem, since the detail screen is started with
                    // no extras.
                    ItemActivity.SelectedClassViewItem = obj;
                    Intent act = new Intent(getApplicationContext(), ItemDetailActivity.class);
                    startActivity(act);
                }
            });

            if (scrollListener != null) {
                scrollListener.resetState();
            }
        } catch (Exception ex) {
            ShowToast("LoadItemHorizontalGalary: \n\n" + ex.getMessage());
        }
    }

    /**
     * Same setup for the offers list, whose adapter gets true as its second argument. Setting
     * AllowLoadItemOffer here lets LoadItemGroup go on to LoadItemDiscount.
     */
    private void LoadItemHorizontalDiscount() {
        try {
            AllowLoadItemOffer = true;

            Discount_LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            ItemDiscount_RecyclerView = findViewById(R.id.ItemDiscount_RecyclerView);
            ItemDiscount_RecyclerView.setLayoutManager(Discount_LayoutManager);

            _MainItemDiscountAdapter = new MainItemAdapter(CurrentListItemDiscount,true);
            ItemDiscount_RecyclerView.setAdapter(_MainItemDiscountAdapter);
            LoadListinerItemDiscountPaging();
            
            _MainItemDiscountAdapter.SetOnItemClick(new MainItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClassViewItem obj) {
                    ItemActivity.SelectedClassViewItem = obj;
                    Intent act = new Intent(getApplicationContext(), ItemDetailActivity.class);
                    startActivity(act);
                }
            });

            if (scrollListenerDiscount != null) {
                scrollListenerDiscount.resetState();
            }
        } catch (Exception ex) {
            ShowToast("LoadItemHorizontalGalary: \n\n" + ex.getMessage());
        }
    }

    /**
     * Same setup for the sub-category list; setting AllowSubCategoryItem here lets the first
     * new-item response go on to LoadSubCategoryItem.
     */
    private void LoadSubCategoryItemHorizontal() {
        try {
            AllowSubCategoryItem = true;

            SubCategoryItem_LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            SubCategoryItem_RecyclerView = findViewById(R.id.SubCategoryItem_RecyclerView);
            SubCategoryItem_RecyclerView.setLayoutManager(SubCategoryItem_LayoutManager);

            _SubCategoryItemAdapter = new MainItemAdapter(CurrentListSubCategoryItems,false);
            SubCategoryItem_RecyclerView.setAdapter(_SubCategoryItemAdapter);
            LoadListinerSubCategoryItemPaging();
            
            _SubCategoryItemAdapter.SetOnItemClick(new MainItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClassViewItem obj) {
                    ItemActivity.SelectedClassViewItem = obj;
                    Intent act = new Intent(getApplicationContext(), ItemDetailActivity.class);
                    startActivity(act);
                }
            });

            if (scrollListener != null) {
                scrollListener.resetState();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A further page is asked for only once the offers list holds at least 20 items; with 12
     * offers, scrolling to the end loads nothing. The page the listener reports becomes
     * PageIndexItemDiscount before the request is sent.
     */
    private void LoadListinerItemDiscountPaging() {
        scrollListenerDiscount = new EndlessRecyclerViewScrollListener(Discount_LayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (CurrentListItemDiscount.size() >= 20) {
                    PageIndexItemDiscount = page;
                    LoadItemDiscount();
                }
            }
        };

        ItemDiscount_RecyclerView.addOnScrollListener(scrollListenerDiscount);
    }

    /**
     * Same rule for new items: no further page until CurrentListItems holds 20 or more.
     */
    private void LoadListinerNewItemPaging() {
        scrollListener = new EndlessRecyclerViewScrollListener(NewItem_LayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (CurrentListItems.size() >= 20) {
                    NewItem_PageIndexItem = page;
                    LoadNewItem();
                }
            }
        };

        NewItem_RecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Same rule for the sub-category list, counted on CurrentListSubCategoryItems.
     */
    private void LoadListinerSubCategoryItemPaging() {
        scrollListenerSubCategory = new EndlessRecyclerViewScrollListener(SubCategoryItem_LayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (CurrentListSubCategoryItems.size() >= 20) {
                    SubCategoryItem_PageIndexItem = page;
                    LoadSubCategoryItem();
                }
            }
        };

        SubCategoryItem_RecyclerView.addOnScrollListener(scrollListenerSubCategory);
    }

    /**
     * Builds the item-group grid over the shared CurrentListItemGroups. A group with children
     * opens the group screen for its code; any other group opens the item list for it through
     * ShowDetail.
     */
    private void LoadItemGroupList()
    {
        try {
            RecyclerView lstItemGroup = findViewById(R.id.ItemGroup_RecyclerView);
            lstItemGroup.setLayoutManager(new GridLayoutManager(this, MainGridItemGroupInRow));
            _MainItemGroupAdapter = new MainItemGroupAdapter(CurrentListItemGroups, new MainItemGroupAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClassViewItemGroup obj)
                {
                    if (obj.HasChild)
                        ShowItemGroupsForm(obj.ItemGroupCode);
                    else
                        ShowDetail(obj);
                }
            }, true,MainGridItemGroupInRow);
            lstItemGroup.setAdapter(_MainItemGroupAdapter);

            CardView CardView_ItemGroup = findViewById(R.id.CardView_ItemGroup);
            CardView_ItemGroup.setVisibility(AllowShowResurantMenu ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ShowToast("LoadItemGroupHorizontalGalary: \n\n" + ex.getMessage());
        }
    }

    /**
     * Builds a fixed menu of six entries and shows it as a grid. Each entry's code string is what
     * FunctionMenu switches on, so a code changed here must change there too.
     */
    private void LoadMenuList()
    {
        try {
            List<ClassViewItemGroup> ListMenu = new ArrayList<>();

            ListMenu.add(new ClassViewItemGroup("comment", "نظرات کاربران", R.drawable.comment));
            ListMenu.add(new ClassViewItemGroup("menufood", "منوی غذا", R.drawable.menufood));
            ListMenu.add(new ClassViewItemGroup("favorite", "غذای برگزیده", R.drawable.favorite));
            ListMenu.add(new ClassViewItemGroup("followers", "هواداران", R.drawable.followers));
            ListMenu.add(new ClassViewItemGroup("callmanager", "تماس با مدیریت", R.drawable.callmanager));
            ListMenu.add(new ClassViewItemGroup("lastorder", "امتیاز به غذا", R.drawable.lastorder));

            RecyclerView Menu_RecyclerView = findViewById(R.id.Menu_RecyclerView);
            Menu_RecyclerView.setVisibility(View.VISIBLE);
            Menu_RecyclerView.setLayoutManager(new GridLayoutManager(this, MainGridItemGroupInRow));
            Menu_RecyclerView.setAdapter(new MainItemGroupAdapter(ListMenu, new MainItemGroupAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClassViewItemGroup ItemGroupCode) {
                    FunctionMenu(ItemGroupCode.ItemGroupCode);
                }
            }, true, MainGridItemGroupInRow));

            // Visibility here is the opposite of the item-group card's, so exactly one of the two
            // grids shows.
            Menu_RecyclerView.setVisibility(AllowShowResurantMenu ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            ShowToast("LoadItemGroupHorizontalGalary: \n\n" + ex.getMessage());
        }
    }

    /**
     * Maps a menu code from LoadMenuList to its action; an unknown code does nothing.
     */
    private void FunctionMenu(String menu) {
        switch (menu) {
            case "comment":
                SendIdia();
                break;
            case "menufood":
                ShowItemGroupsForm(null);
                break;
            case "favorite":
                ShowFavoriteItemForm();
                break;
            case "followers":
                String url = "https://www.instagram.com/example_restaurant";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case "callmanager":
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in but doesn't
                // place the call, so no call permission is involved.
                Uri number = Uri.parse("tel:09120000001");
                Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
                startActivity(callIntent);
                break;
            case "lastorder":
                ShowLastOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Public static basket shared with the other screens; it lives as long as the process, not
     * just this activity.
     */
    public static List<ClassOrderItem> BasketClassOrderItem = new ArrayList<>();
    /**
     * Sets the quantity of an item already in the basket, or adds a new line. The loop doesn't
     * stop at the first match, so every line with that item code takes the new total, while
     * keeping its price, tax and dues. A new line takes its price from Price1 and works out tax
     * and dues on the discounted price. For example, Price1 100000, Discount 10000 and TaxPercent
     * 9 give Tax 0.09 × 90000 = 8100, and DuesPercent 3 gives Dues 2700.
     */
    private void AddItemToBasket(ClassViewItem Obj, double Total)
    {
        boolean IsExists = false;

        for (ClassOrderItem item : BasketClassOrderItem)
        {
            if (item.ItemCode.equals(Obj.ItemCode))
            {
                IsExists = true;
                item.Total = Total;
            }
        }

        if (!IsExists)
        {
            ClassOrderItem I = new ClassOrderItem();
            I.ItemCode = Obj.ItemCode;
            I.ItemName = Obj.ItemName;
            I.Total = Total;

            I.Price = Obj.Price1;

            I.Discount = Obj.Discount;
            I.DiscountPercent = Obj.DiscountPercent;

            I.Tax = Obj.TaxPercent * 0.01 * (I.Price - I.Discount);
            I.TaxPercent = Obj.TaxPercent;

            I.Dues = Obj.DuesPercent * 0.01 * (I.Price - I.Discount);
            I.DuesPercent = Obj.DuesPercent;

            I.ImagePathName = Obj.ImagePathName;
            BasketClassOrderItem.add(I);
        }
    }

    /**
     * Removes the first line with the item's code. The break right after remove matters, because
     * advancing a for-each iterator over an ArrayList, as created here, after the list changed
     * under it throws ConcurrentModificationException.
     */
    private void RemoveItemOfBasket(ClassViewItem Obj)
    {
        for (ClassOrderItem item : BasketClassOrderItem)
        {
            if (item.ItemCode.equals(Obj.ItemCode))
            {
                BasketClassOrderItem.remove(item);
                break;
            }
        }
    }

    /**
     * Opens the quantity popup for an item. A new total above zero adds or updates the basket
     * line, and zero or less removes it. Both item lists and the total are then redrawn so the new
     * quantity shows.
     */
    private void ShowPopup(ClassViewItem Obj)
    {
        PopupAddItem mPopupAddItem = new PopupAddItem(MainActivity.this,Obj);

        mPopupAddItem.Show();

        mPopupAddItem.setOnOnTotalChangeListener(new PopupAddItem.OnTotalChangeListener() {
            @Override
            public void onChangeTotal(double NewTotal) {
                if(NewTotal > 0)
                    AddItemToBasket(Obj,NewTotal);
                else
                    RemoveItemOfBasket(Obj);

                _MainItemAdapter.notifyDataSetChanged();
                _MainItemDiscountAdapter.notifyDataSetChanged();
                CalcRow();
            }
        });
    }

    /**
     * Opens the item list for a group in "ViewItem" mode, passing the group's code and name as
     * extras.
     */
    private void ShowDetail(ClassViewItemGroup Obj) {
        Intent act = new Intent(getApplicationContext(), ItemActivity.class);
        act.putExtra("Mode", "ViewItem");
        act.putExtra("ItemGroupCode", Obj.ItemGroupCode);
        act.putExtra("ItemGroupName", Obj.ItemGroupName);
        startActivity(act);
    }

    /**
     * Asks for a search word in a dialog that only its buttons can close; Search hands the typed
     * text to ShowSearchForm.
     */
    private void SearchDialog() {
        final EditText edittext = new EditText(this);
        SearchDialog = new AlertDialog.Builder(this).create();
        SearchDialog.setCancelable(false);
        SearchDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SearchDialog.dismiss();
            }
        });
        SearchDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.search), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SearchDialog.dismiss();
                ShowSearchForm(edittext.getText().toString());
            }
        });
        SearchDialog.setTitle(getString(R.string.search_product));
        SearchDialog.setMessage(getString(R.string.search_product_desc));
        SearchDialog.setView(edittext);
        SearchDialog.show();
    }

    private void ShowSearchForm(String SearchWord) {
        Intent act = new Intent(getApplicationContext(), ItemActivity.class);
        act.putExtra("Mode", "Search");
        act.putExtra("ItemGroupCode", "");
        act.putExtra("ItemGroupName", "");
        act.putExtra("SearchWord", SearchWord);
        startActivity(act);
    }

    /**
     * Dispatches a drawer entry by id and then closes the drawer for every id, matched or not;
     * returning true marks the entry as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_item_groups) {
            ShowItemGroupsForm(null);
        } else if (id == R.id.nav_items) {
            ShowItemForm();
        } else if (id == R.id.nav_favorite_items) {
            ShowFavoriteItemForm();
        } else if (id == R.id.nav_search) {
            SearchDialog();
        } else if (id == R.id.nav_basket) {
            ShowBasketForm();
        } else if (id == R.id.nav_orders) {
            ShowOrderForm();
        } else if (id == R.id.nav_factors) {
            ShowFactorForm();
        } else if (id == R.id.nav_cardex) {
            ShowCardexForm();
        } else if (id == R.id.nav_share) {
            Tools.ShareApp(this);
        } else if (id == R.id.nav_send) {
            SendIdia();
        } else if (id == R.id.nav_profile) {
            ShowAccountDetailForm();
        } else if (id == R.id.nav_company_amin) {
            ShowWebSite();
        } else if (id == R.id.nav_customer_voucher) {
            ShowCustomerVoucher();
        } else if (id == R.id.nav_about) {
            ShowAbout();
        } else if (id == R.id.nav_chat) {
            ShowChat();
        } else if (id == R.id.nav_whatsapp) {
            // An empty WhatsApp value leaves the tap with no effect besides closing the drawer.
            if(WhatsApp.length() != 0)
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WhatsApp));
                startActivity(browserIntent);
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void ShowItemForm() {
        Intent act = new Intent(getApplicationContext(), ItemActivity.class);
        act.putExtra("Mode", "ViewItem");
        act.putExtra("ItemGroupCode", "");
        act.putExtra("ItemGroupName", "");
        startActivity(act);
    }

    private void ShowFavoriteItemForm() {
        Intent act = new Intent(getApplicationContext(), ItemActivity.class);
        act.putExtra("Mode", "ViewFavoriteItem");
        act.putExtra("ItemGroupCode", "");
        act.putExtra("ItemGroupName", "");
        startActivity(act);
    }

    private void ShowCustomerVoucher() {
        Intent act = new Intent(getApplicationContext(), CustomerVoucherActivity.class);
        startActivity(act);
    }

    /**
     * Opens the chat screen only when the stored settings hold a chat id; this reads
     * _ClassConfigSetting, not the static CrispChatID field.
     */
    private void ShowChat() {
        if (_ClassConfigSetting.CrispChatID.length() != 0) {
            Intent act = new Intent(getApplicationContext(), CrispChatActivity.class);
            startActivity(act);
        }
    }

    private void ShowAbout() {
        String url = BaseURL + "About";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void ShowItemGroupsForm(String ItemGroupCode) {
        Intent act = new Intent(getApplicationContext(), ItemGroupsActivity.class);
        act.putExtra("ItemGroupCode", ItemGroupCode);
        startActivity(act);
    }

    private void ShowAccountDetailForm() {
        Intent act = new Intent(getApplicationContext(), AccountDetailForm.class);
        startActivity(act);
    }

    private void ShowWebSite() {
        String url = "http://company.example";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Starts the last-order screen through a TaskStackBuilder, which places the parent activities
     * declared for it in the manifest beneath it; setFlags replaces any other flags on the intent
     * with FLAG_ACTIVITY_CLEAR_TASK.
     */
    private void ShowLastOrder() {
        Intent intent = new Intent(this, LastOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);
        stackBuilder.startActivities();
    }

    private void SendIdia() {
        if (WhatsApp.length() != 0) {
            String url = WhatsApp;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * The basket screen opens only when the shared basket has at least one line; otherwise a toast
     * says it is empty.
     */
    private void ShowBasketForm() {
        if (BasketClassOrderItem.size() > 0) {
            Intent act = new Intent(getApplicationContext(), OrderItemActivity.class);
            act.putExtra("ItemGroupCode", "");
            act.putExtra("ItemGroupName", "");
            startActivity(act);
        } else {
            ShowToast(getString(R.string.basket_is_null));
        }
    }

    private void ShowOrderForm() {
        Intent act = new Intent(getApplicationContext(), OrderActivity.class);
        startActivity(act);
    }

    private void ShowFactorForm() {
        Intent act = new Intent(getApplicationContext(), FactorActivity.class);
        startActivity(act);
    }

    private void ShowCardexForm() {
        Intent act = new Intent(getApplicationContext(), ItemRemainActivity.class);
        startActivity(act);
    }

    /**
     * Second link of the startup chain. It replaces CurrentListSliders with the server's list,
     * then rebuilds the carousel on the main thread and calls LoadItemGroup. A null body or list,
     * or a failure, shows a toast and stops the chain, so groups and items stay unloaded.
     */
    private void LoadSliders() {
        try {
            if (!IsSyncing) {
                ShowLoading();
                IsSyncing = true;

                Parameter par = new Parameter();
                par.UserID = UserID;

                BaseWebService _BaseWebService = new BaseWebService();
                Call<ClassSliders> Call = _BaseWebService.iClassSlider.GetSliders_CALL(par);
                Call.enqueue(new Callback<ClassSliders>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassSliders> call, @NonNull final Response<ClassSliders> response) {
                        // Cleared first so that the LoadItemGroup call below passes the guard.
                        IsSyncing = false;
                        HideLoading();
                        if (response.body() != null && response.body().ListSliders != null) {
                            CurrentListSliders.clear();
                            CurrentListSliders.addAll(response.body().ListSliders);
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShowSliders();
                                    LoadItemGroup();
                                }
                            });
                        } else {
                            ShowToast(getString(R.string.items_is_null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassSliders> call, @NonNull Throwable t) {
                        IsSyncing = false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }
        } catch (Exception ex) {
            ShowToast(getString(R.string.disconnected));
        }
    }

    /**
     * Requests page NewItem_PageIndexItem of new items and appends it, so pages accumulate in
     * CurrentListItems and nothing is cleared. The main-thread block runs even when the body is
     * null. The section appears only once the list holds an item, and on page 0 the block goes on
     * to LoadSubCategoryItem either way.
     */
    private void LoadNewItem() {
        try {
            if (!IsSyncing) {
                ShowLoading();
                IsSyncing = true;

                Parameter par = new Parameter();
                par.PageIndex = NewItem_PageIndexItem;
                par.UserID = UserID;

                BaseWebService _BaseWebService = new BaseWebService();
                Call<ClassViewItems> Call = _BaseWebService.iClassViewItems.GetViewNewItem_CALL(par);
                Call.enqueue(new Callback<ClassViewItems>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassViewItems> call, @NonNull final Response<ClassViewItems> response) {
                        IsSyncing = false;
                        HideLoading();
                        if (response.body() != null && response.body().ListItems != null) {
                            CurrentListItems.addAll(response.body().ListItems);
                        } else {
                            ShowToast(getString(R.string.items_is_null));
                        }

                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentListItems.size() > 0) {
                                    _MainItemAdapter.notifyDataSetChanged();

                                    TextView TitleBestSale = findViewById(R.id.TextView_TitleBestSale);
                                    TitleBestSale.setVisibility(View.VISIBLE);

                                    CardView CardView_NewItem = findViewById(R.id.CardView_NewItem);
                                    CardView_NewItem.setVisibility(View.VISIBLE);
                                }

                                // Page 0 means the startup chain; a page asked for by scrolling
                                // stops here.
                                if (AllowSubCategoryItem && NewItem_PageIndexItem == 0) {
                                    LoadSubCategoryItem();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassViewItems> call, @NonNull Throwable t) {
                        IsSyncing = false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }
        } catch (Exception ex) {
            ShowToast(getString(R.string.disconnected));
        }
    }

    /**
     * Requests page PageIndexItemDiscount of offers and appends it to CurrentListItemDiscount.
     * Unlike LoadNewItem, a null body stops here with a toast, so new items and the sub-category
     * list are not loaded at startup.
     */
    private void LoadItemDiscount() {
        try {
            if (!IsSyncing) {
                ShowLoading();
                IsSyncing = true;

                Parameter par = new Parameter();
                par.PageIndex = PageIndexItemDiscount;
                par.UserID = UserID;

                BaseWebService _BaseWebService = new BaseWebService();
                Call<ClassViewItems> Call = _BaseWebService.iClassViewItemOffers.GetViewItemOffer_CALL(par);
                Call.enqueue(new Callback<ClassViewItems>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassViewItems> call, @NonNull final Response<ClassViewItems> response) {
                        IsSyncing = false;
                        HideLoading();
                        if (response.body() != null && response.body().ListItems != null) {
                            CurrentListItemDiscount.addAll(response.body().ListItems);
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextView TitleDiscount = findViewById(R.id.TextView_TitleDiscount);
                                    // The title hides only when the first page came back empty;
                                    // once any offers have loaded, it stays visible.
                                    if (PageIndexItemDiscount == 0 && CurrentListItemDiscount.size() == 0) {
                                        TitleDiscount.setVisibility(View.GONE);
                                    } else {
                                        TitleDiscount.setVisibility(View.VISIBLE);
                                    }
                                    _MainItemDiscountAdapter.notifyDataSetChanged();

                                    // Only the first page chains on to the next list; a later
                                    // page of offers loads nothing else.
                                    if (AllowLoadItem && PageIndexItemDiscount == 0) {
                                        LoadNewItem();
                                    }
                                }
                            });
                        } else {
                            ShowToast(getString(R.string.items_is_null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassViewItems> call, @NonNull Throwable t) {
                        IsSyncing = false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }
        } catch (Exception ex) {
            ShowToast(getString(R.string.disconnected));
        }
    }

    /**
     * Third link of the chain. It replaces the shared group list with the server's groups, shows
     * the grid's title and, when the offers list was built, goes on to LoadItemDiscount. It always
     * asks for page 0, and no scroll listener pages this list.
     */
    private void LoadItemGroup() {
        try {
            if (!IsSyncing)
            {
                IsSyncing = true;
                ShowLoading();

                Parameter par = new Parameter();
                par.PageIndex = 0;
                par.UserID = UserID;

                BaseWebService _BaseWebService = new BaseWebService();
                Call<ClassViewItemGroups> Call = _BaseWebService.iClassViewItemGroups.GetViewItemGroup_CALL(par);
                Call.enqueue(new Callback<ClassViewItemGroups>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassViewItemGroups> call, @NonNull final Response<ClassViewItemGroups> response) {
                        IsSyncing = false;
                        HideLoading();
                        if (response.body() != null && response.body().ListItemGroups != null)
                        {
                            CurrentListItemGroups.clear();
                            CurrentListItemGroups.addAll(response.body().ListItemGroups);

                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _MainItemGroupAdapter.notifyDataSetChanged();
                                    TextView TitleItemGroup = findViewById(R.id.TextView_TitleItemGroup);
                                    TitleItemGroup.setVisibility(View.VISIBLE);

                                    if(AllowLoadItemOffer)
                                        LoadItemDiscount();
                                }
                            });
                        } else {
                            ShowToast(getString(R.string.item_groups_is_null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassViewItemGroups> call, @NonNull Throwable t) {
                        IsSyncing = false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }
        } catch (Exception ex) {
            ShowToast(getString(R.string.disconnected));
        }
    }

    /**
     * Last link of the chain. It requests page SubCategoryItem_PageIndexItem of category items and
     * appends them. The list and its title appear only once it holds an item, and the title text
     * comes from the response's CategoryTitle. A null body passes without any toast, unlike the
     * other loads.
     */
    private void LoadSubCategoryItem() {
        try {
            if (!IsSyncing) {
                ShowLoading();
                IsSyncing = true;

                Parameter par = new Parameter();
                par.PageIndex = SubCategoryItem_PageIndexItem;
                par.UserID = UserID;

                BaseWebService _BaseWebService = new BaseWebService();
                Call<ClassViewItems> Call = _BaseWebService.iClassViewItems.GetCategoryItems_CALL(par);
                Call.enqueue(new Callback<ClassViewItems>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassViewItems> call, @NonNull final Response<ClassViewItems> response) {
                        IsSyncing = false;
                        HideLoading();
                        if (response.body() != null && response.body().ListItems != null) {
                            // The body is kept in a final local so the posted block can read
                            // CategoryTitle after this handler returns.
                            final ClassViewItems _ClassViewItems = response.body();
                            CurrentListSubCategoryItems.addAll(response.body().ListItems);

                            if (CurrentListSubCategoryItems.size() > 0) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        _SubCategoryItemAdapter.notifyDataSetChanged();

                                        TextView TitleSubCategory = findViewById(R.id.TextView_TitleSubCategory);
                                        TitleSubCategory.setVisibility(View.VISIBLE);
                                        TitleSubCategory.setTypeface(IRANSansMobile);
                                        TitleSubCategory.setText(_ClassViewItems.CategoryTitle);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassViewItems> call, @NonNull Throwable t) {
                        IsSyncing = false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }
        } catch (Exception ex) {
            ShowToast(getString(R.string.disconnected));
        }
    }

    /**
     * Posts the toast to the main thread, so the worker threads and callbacks in this class can
     * call it directly.
     */
    private void ShowToast(final String message) {
        MainActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks the overlay up on each call. Because IsSyncing admits one request at a time, each show
     * is paired with the hide in that request's response or failure handler.
     */
    private void ShowLoading()
    {
        RelativeLayout ProgressBar_RelativeLayout = findViewById(R.id.ProgressBar_RelativeLayout);
        ProgressBar_RelativeLayout.setVisibility(View.VISIBLE);
    }

    private void HideLoading()
    {
        RelativeLayout ProgressBar_RelativeLayout = findViewById(R.id.ProgressBar_RelativeLayout);
        ProgressBar_RelativeLayout.setVisibility(View.GONE);
    }

    /**
     * AllowUpdateVersion sets the download URL and the package file name; DownloadUpdateVersion
     * sets the local path and its File, which the download-complete receiver then reads.
     */
    private String UrlFile = "", FileDownloadedNewVersion = "", FileDownloaded = "";
    private File file = null;
    /**
     * Reads the version file and reports whether the server's version code differs from the
     * installed one; any difference counts, not only a higher number. With a file holding "57"
     * then "shop-57.apk" and version code 56 installed, it returns true and sets UrlFile to
     * BaseURL + "apk/shop-57.apk". A network error, a non-numeric first line or fewer than two
     * lines each return false. It does network I/O, so it runs off the main thread, as Update
     * calls it.
     */
    private boolean AllowUpdateVersion()
    {
        try {
            URL url = new URL(UrlFileVersion);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // Caching is turned off so that a stale copy of the version file isn't read as
            // current.
            if (c.getUseCaches()) {
                c.setUseCaches(false);
            }
            c.connect();
            List<String> lines = new ArrayList<String>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(new BufferedInputStream(c.getInputStream())))) {
                String line;
                while ((line = r.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                c.disconnect();
            }

            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int Version = Integer.parseInt(lines.get(0).trim());
            FileDownloadedNewVersion =  lines.get(1).trim();

            UrlFile =  BaseURL + "apk/" + FileDownloadedNewVersion;

            return Version != pinfo.versionCode;
        } catch (Exception ignored) {
        }
        return false;
    }

    private void Update()
    {
        // The version file is read off the main thread; the prompt is shown on it while this
        // screen is still open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the server check fails, no version file is read and no prompt appears.
                if (Tools.isConnectedToServer(UrlFileVersion))
                {
                    if (AllowUpdateVersion())
                    {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A dialog can't be shown on a finishing activity, so the check
                                // comes before the prompt is built.
                                if (isFinishing())
                                    return;
                                String Message = String.format("آیا تمایل دارید نسخه جدید نرم افزار فروشگاه %s دانلود کنید.", getResources().getString(R.string.app_name));

                                final ShowMessage _ShowMessage = new ShowMessage(MainActivity.this, "نسخه جدید نرم افزار", Message, ShowMessage.TypeMessage.OkCancel, true);
                                _ShowMessage.Show();
                                _ShowMessage.setOnOkClickListener(new ShowMessage.OnOkClickListener() {
                                    @Override
                                    public void OkClick() {
                                        // OK opens the list of update sources; nothing is
                                        // downloaded from this prompt.
                                        ShowListUpdate();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Offers the configured update sources by title; picking one opens its Link in a viewer app,
     * and the positive button just dismisses. Dialog positions match ListAppUpdate indexes because
     * the titles are taken in list order.
     */
    private void ShowListUpdate()
    {
        List<String> lstMenu = new ArrayList<>();
        for (ClassAppUpdate item : Configiguration.ListAppUpdate
        ) {
            lstMenu.add(item.Title);
        }

        final CharSequence[] items = lstMenu.toArray(new CharSequence[lstMenu.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب مسیر به روز رسانی اپلیکیشن");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Configiguration.ListAppUpdate.get(item).Link));
                startActivity(browserIntent);
            }
        });

        builder.setPositiveButton("بعدا به روز رسانی می کنم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Downloads the package named by AllowUpdateVersion into the public Downloads folder and opens
     * the installer when the download finishes, so UrlFile and FileDownloadedNewVersion must
     * already be set. Any earlier file at that path is deleted first, so the installer opens the
     * new download rather than an older file.
     */
    private void DownloadUpdateVersion() {
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        FileDownloaded = destination + FileDownloadedNewVersion;
        final Uri uri = Uri.parse("file://" + FileDownloaded);

        file = new File(FileDownloaded);
        if (file.exists()) file.delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(MainActivity.this.UrlFile));
        request.setDescription(getString(R.string.notification_description_download));
        request.setTitle(getString(R.string.app_name));

        // set destination
        request.setDestinationUri(uri);

        // get download service and enqueue file
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // set BroadcastReceiver to install app when .apk is downloaded
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), MainActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    startActivity(installIntent);
                    unregisterReceiver(this);
                } else {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(installIntent);
                    unregisterReceiver(this);
                }

            }
        };
        // register receiver for when .apk download is complete
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Check if version is at least 6.0 to check run time permission
     *
     * @return Returns true if granted or already had permission
     */
    public boolean isReadStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MainActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 3 has no branch in onRequestPermissionsResult, so granting read
                // access starts nothing here.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Check if version is at least 6.0 to check run time permission
     *
     * @return Returns true if granted or already had permission
     */
    public boolean isWriteStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MainActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 2 ties this request to onRequestPermissionsResult, which starts
                // DownloadUpdateVersion when it is granted. When the permission is already held,
                // true is returned and the caller has to start the download itself.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 2 acts. A denial, code 3, or the empty result arrays
        // delivered when a request is interrupted all do nothing.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DownloadUpdateVersion();
        }
    }

    private void onItemChanged(ClassViewItem Obj) {
    }
}
