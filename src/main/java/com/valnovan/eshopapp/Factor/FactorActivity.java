/*
 * Fetches the current user's factors once, from onCreate, and shows each factor as a row of the
 * shared ReportAdapter. The rows list belongs to this activity and is passed to the adapter by
 * reference. Appending to it and then calling notifyDataSetChanged is what fills the screen. The
 * progress overlay is shown before the request and hidden in whichever callback runs.
 */
package com.valnovan.eshopapp.Factor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * The user's factors (invoices) from the server: number, date and sum of each.
 */
public class FactorActivity extends AppCompatActivity {
    /**
     * The adapter reads this same list object. It is only appended to, never replaced.
     */
    private List<String[]> CurrentListRows = new ArrayList<>();
    private ReportAdapter _ReportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Tools.ForceRTLIfSupported(this);
        setTitle(R.string.factors_title);

        RecyclerView recyclerView = findViewById(R.id.Report_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _ReportAdapter = new ReportAdapter(CurrentListRows);
        recyclerView.setAdapter(_ReportAdapter);

        LoadFactors();
    }

    private void LoadFactors() {
        findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.VISIBLE);

        Parameter parameter = new Parameter();
        // Only the user ID is sent, and the full list comes back in one reply.
        parameter.UserID = MainActivity.UserID;

        new BaseWebService().iClassFactor.GetFactors_CALL(parameter).enqueue(new Callback<ClassFactors>() {
            @Override
            public void onResponse(Call<ClassFactors> call, Response<ClassFactors> response) {
                findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE);
                ClassFactors body = response.body();
                // A refused request shows the server's Message and leaves the list empty.
                if (!body.Result) {
                    Tools.ShowToast(body.Message, FactorActivity.this);
                } else {
                    for (ClassFactor factor : body.ListFactors) {
                        // Only three texts are given, so ReportAdapter hides the fourth line. When
                        // CurrencyToman is set, SumPrice is divided by 10, for example 250000
                        // becomes 25000.
                        CurrentListRows.add(new String[]{
                                getString(R.string.report_factor_no, String.valueOf(factor.FactorNo)),
                                getString(R.string.report_date, factor.FactorDate),
                                getString(R.string.report_sum_price, Tools.DoubleToString(factor.SumPrice / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0)))});
                    }
                    _ReportAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ClassFactors> call, Throwable t) {
                findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE);
                Tools.ShowToast(getString(R.string.disconnected), FactorActivity.this);
            }
        });
    }
}
