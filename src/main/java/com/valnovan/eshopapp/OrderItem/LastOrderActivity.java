/*
 * Shows one order and lets the user pay for it online. The order is the one named by the
 * OrderRecordID extra, or an empty id is sent when that extra is absent. Init sets up the buttons,
 * resets the shared CurrentLastOrder, creates the list adapter and then requests the order;
 * onResume requests it again, and IsSyncing drops any request made while one is pending. A
 * successful response replaces CurrentLastOrder, feeds its items to LastOrderAdapter and hides the
 * pay button once the order is paid. The pay button opens PopupChooseBank with the loaded OrderID,
 * while Home and Back both close this screen and start MainActivity.
 */
package com.valnovan.eshopapp.OrderItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LastOrderActivity extends AppCompatActivity {
    /**
     * Stays empty unless the starting intent carries OrderRecordID, and is sent as the request's
     * OrderID.
     */
    private String OrderRecordID = "";
    private LinearLayout LinearLayout_Home;
    /**
     * Not changed in this class, so every request sends page 0.
     */
    private int PageIndex = 0;
    /**
     * True from sending a request until its response or failure arrives; LoadLastOrder skips any
     * call made in between.
     */
    private boolean IsSyncing = false;
    /**
     * Created by the first ShowLoading and reused after that.
     */
    private PopupWaiting popupWaiting = null;
    /**
     * Static, so the popups and Transaction reach the shown order. Each screen starts with an empty
     * order, PopupChooseBank reads its OrderID, and a successful load replaces the whole object.
     */
    public static ClassLastOrder CurrentLastOrder = new ClassLastOrder();

    private LinearLayout LinearLayout_SaveOrder;
    private LastOrderAdapter _LastOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.content_item_activity);
            Tools.ForceRTLIfSupported(this);

            Permission();
            Init();
            App.AddForm(this);

        } catch (Exception ex) {
            // Any exception during setup becomes a toast instead of ending the activity, and the
            // screen may then be only partly set up.
            ShowToast("Error: " + ex.getMessage());
        }
    }

    private void ShowMainForm() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    private void Init() {
        Bundle b = getIntent().getExtras();
        // Without the extra, OrderRecordID stays empty and the request goes out with an empty
        // OrderID.
        if (b != null && b.size() > 0) {
            if (b.containsKey("OrderRecordID")) {
                OrderRecordID = b.getString("OrderRecordID");
            }
        }

        LinearLayout LinearLayout_BasketForm = findViewById(R.id.LinearLayout_BasketForm);
        // The basket section of the shared layout is hidden on this screen.
        LinearLayout_BasketForm.setVisibility(View.GONE);

        LinearLayout_Home = findViewById(R.id.LinearLayout_Home);


        TextView TextView_SaveOrder_title = findViewById(R.id.TextView_SaveOrder_title);
        TextView_SaveOrder_title.setText("پرداخت سفارش");
        TextView_SaveOrder_title.setTypeface(MainActivity.IRANSansMobile);

        LinearLayout_SaveOrder = findViewById(R.id.LinearLayout_SaveOrder);
        LinearLayout_SaveOrder.setVisibility(View.VISIBLE);
        LinearLayout_SaveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPayOnline();
            }
        });

        LinearLayout_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before MainActivity starts, so this screen does not stay on the back
                // stack.
                finish();
                ShowMainForm();
            }
        });

        //اگر پرداخت آنلاین فعال نباشد دکمه ثبت پنهان می شود
        if (MainActivity.Configiguration.OnlinePay.size()==0) {
            // With no online payment options, Home takes the place of the pay button.
            LinearLayout_Home.setVisibility(View.VISIBLE);
            LinearLayout_SaveOrder.setVisibility(View.GONE);
        }

        // The order of an earlier screen is dropped, so neither its rows nor its id stand in for
        // this one's until it loads. The adapter must exist before LoadLastOrder runs, because
        // the response callback calls SetData on it.
        CurrentLastOrder = new ClassLastOrder();
        LoadOrderRecyclerView();
        LoadLastOrder();
    }

    private void DialogPayOnline() {
        // Only an order this screen has loaded can be paid.
        if (CurrentLastOrder.OrderID != null)
            new PopupChooseBank(LastOrderActivity.this, CurrentLastOrder.OrderID).Show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate; if Init's request is still pending, IsSyncing makes this
        // call do nothing. On later returns it reloads, so a changed IsPay or item list is shown.
        LoadLastOrder();
    }

    private void LoadOrderRecyclerView() {
        try {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = findViewById(R.id.item_RecyclerView);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is first given the empty order's list. The real list replaces it once
            // the response arrives.
            _LastOrderAdapter = new LastOrderAdapter(this, CurrentLastOrder.ListOrderItem);
            recyclerView.setAdapter(_LastOrderAdapter);

        } catch (Exception ex) {
            ShowToast("LoadOrderRecyclerView: \n\n" + ex.getMessage());
        }
    }

    /**
     * Sends UserID, OrderID and PageIndex and handles the answer asynchronously, with only one
     * request in flight at a time.
     */
    private void LoadLastOrder() {
        try {
            if (!IsSyncing) {
                ShowLoading("در حال دریافت اطلاعات آخرین سفارش ...");
                IsSyncing = true;


                Parameter parameter = new Parameter();
                parameter.PageIndex = PageIndex;
                parameter.UserID = MainActivity.UserID;
                parameter.OrderID = OrderRecordID;

                BaseWebService webservice = new BaseWebService();
                webservice.iClassLastOrder.GetLastOrder_CALL(parameter).enqueue(new Callback<ClassLastOrders>() {
                    @Override
                    public void onResponse(Call<ClassLastOrders> call, Response<ClassLastOrders> response) {
                        // The flag is cleared first on both paths so that a later call can load
                        // again.
                        IsSyncing = false;

                        HideLoading();
                        // A null body shows "Null". A body whose Result is false is ignored with
                        // no message, and the screen keeps no order to pay.
                        if (response.body() != null) {
                            if (response.body().Result) {
                                // The whole object is replaced, so DialogPayOnline has this
                                // order's OrderID even when its item list is null.
                                CurrentLastOrder = response.body().LastOrder;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the order has no item list, the previous rows stay
                                        // and IsPay is not checked, so the pay button keeps its
                                        // state.
                                        if (CurrentLastOrder.ListOrderItem != null) {
                                            _LastOrderAdapter.SetData(CurrentLastOrder.ListOrderItem);
                                            _LastOrderAdapter.notifyDataSetChanged();

                                            // Once hidden for a paid order, the pay button is not
                                            // shown again by this class.
                                            if (CurrentLastOrder.IsPay)
                                                LinearLayout_SaveOrder.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            }
                        } else {
                            ShowToast("Null");
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassLastOrders> call, Throwable t) {
                        // The flag and popup are reset as on success, so the next onResume tries
                        // again.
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

    public void Permission() {
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so StrictMode flags nothing run on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onBackPressed() {
        // Takes the same path as the Home button: this screen closes and MainActivity starts
        // instead of the previous screen coming back.
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    private void ShowToast(final String msg) {
        // Posted to the UI thread so it can be called from the web service callbacks as well as
        // from catch blocks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LastOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ShowLoading(final String msg) {
        // One popup is kept per screen; a repeat call updates its message and shows it again
        // rather than creating another.
        if (popupWaiting == null) {
            popupWaiting = new PopupWaiting(this, msg);
            popupWaiting.Show();
        } else {
            popupWaiting.SetMessage(msg);
            popupWaiting.Show();
        }
    }

    private void HideLoading() {
        // The popup is closed but kept, so the next ShowLoading reuses it.
        if (popupWaiting != null) {
            popupWaiting.Close();
        }
    }
}
