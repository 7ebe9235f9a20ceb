/*
 * Fetches the current user's vouchers once, when the screen is created, and shows each voucher as
 * one row of the shared ReportAdapter. The activity owns the rows list and hands it to the adapter
 * by reference. New rows therefore appear by adding to that list and then calling
 * notifyDataSetChanged. A progress overlay stays visible while the request runs, and both
 * callbacks hide it.
 */
package com.valnovan.eshopapp.CustomerVoucher;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.Factor.ReportAdapter;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's vouchers (payments received) from the server: number, date, price and description.
 */
public class CustomerVoucherActivity extends AppCompatActivity {
    /**
     * The adapter reads this same list object. Rows must be added to it, not put in a new list, or
     * the adapter keeps showing the old one.
     */
    private List<String[]> CurrentListRows = new ArrayList<>();
    private ReportAdapter _ReportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Tools.ForceRTLIfSupported(this);
        setTitle(R.string.customer_vouchers_title);

        RecyclerView recyclerView = findViewById(R.id.Report_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _ReportAdapter = new ReportAdapter(CurrentListRows);
        recyclerView.setAdapter(_ReportAdapter);

        LoadVouchers();
    }

    private void LoadVouchers() {
        findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.VISIBLE);

        Parameter parameter = new Parameter();
        // Only the user ID is filled; all vouchers are expected in one reply, with no paging.
        parameter.UserID = MainActivity.UserID;

        new BaseWebService().iClassCustomerVoucher.GetCustomerVouchers_CALL(parameter).enqueue(new Callback<ClassCustomerVouchers>() {
            @Override
            public void onResponse(Call<ClassCustomerVouchers> call, Response<ClassCustomerVouchers> response) {
                findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE);
                ClassCustomerVouchers body = response.body();
                // On Result false the server's Message is shown and the list stays empty.
                if (!body.Result) {
                    Tools.ShowToast(body.Message, CustomerVoucherActivity.this);
                } else {
                    for (ClassCustomerVoucher voucher : body.ListVouchers) {
                        // The row holds number, date, price and description. The price is divided
                        // by 10 when CurrencyToman is set, for example 125000 becomes 12500. A
                        // null or empty description hides the fourth line.
                        CurrentListRows.add(new String[]{
                                getString(R.string.report_voucher_no, String.valueOf(voucher.VoucherNo)),
                                getString(R.string.report_date, voucher.VoucherDate),
                                getString(R.string.report_price, Tools.DoubleToString(voucher.Price / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))),
                                voucher.Description});
                    }
                    // A single refresh after the loop covers every row added.
                    _ReportAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ClassCustomerVouchers> call, Throwable t) {
                findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE);
                Tools.ShowToast(getString(R.string.disconnected), CustomerVoucherActivity.this);
            }
        });
    }
}
