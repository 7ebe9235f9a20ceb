/*
 * Lists items with their remain, paging through the item endpoint with an empty group code and
 * search word. onCreate loads page 0. EndlessRecyclerViewScrollListener asks for later pages as
 * the list nears its end, and each reply is appended to the rows. PageIndex carries the page
 * number from the listener into LoadItems. IsSyncing keeps two requests from running at once.
 */
package com.valnovan.eshopapp.Factor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.EndlessRecyclerViewScrollListener;
import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.Item.ClassViewItems;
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
 * Cardex: every item with its remain and unit, appended page by page as the user scrolls.
 */
public class ItemRemainActivity extends AppCompatActivity {
    private List<String[]> CurrentListRows = new ArrayList<>();
    private ReportAdapter _ReportAdapter;
    /**
     * The page the next LoadItems asks for. It is 0 for the first load, and onLoadMore sets it
     * before each later call.
     */
    private int PageIndex = 0;
    /**
     * True from the start of a request until either callback runs. While it is true, LoadItems
     * returns at once and sends nothing.
     */
    private boolean IsSyncing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Tools.ForceRTLIfSupported(this);
        setTitle(R.string.cardex_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.Report_RecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        _ReportAdapter = new ReportAdapter(CurrentListRows);
        recyclerView.setAdapter(_ReportAdapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // As in ItemFragment: a first page shorter than 20 items means there is no next page.
                if (CurrentListRows.size() >= 20) {
                    // The listener counts pages 1, 2, ... after the page 0 that onCreate loads.
                    PageIndex = page;
                    LoadItems();
                }
            }
        });

        // First page. PageIndex is still 0 here.
        LoadItems();
    }

    private void LoadItems() {
        if (IsSyncing) return;
        IsSyncing = true;
        findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.VISIBLE);

        Parameter parameter = new Parameter();
        parameter.UserID = MainActivity.UserID;
        parameter.PageIndex = PageIndex;
        // Group code and search word are sent as empty strings rather than left null.
        parameter.ItemGroupCode = "";
        parameter.SearchWord = "";

        new BaseWebService().iClassViewItems.GetViewItem_CALL(parameter).enqueue(new Callback<ClassViewItems>() {
            @Override
            public void onResponse(Call<ClassViewItems> call, Response<ClassViewItems> response) {
                // Cleared first in both callbacks, so a refused or failed page doesn't block later
                // loads.
                IsSyncing = false;
                findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE);
                ClassViewItems body = response.body();
                if (!body.Result) {
                    Tools.ShowToast(body.Message, ItemRemainActivity.this);
                } else {
                    for (ClassViewItem item : body.ListItems) {
                        // Each row has two texts: the name and the remain with its unit. Lines
                        // three and four are hidden.
                        CurrentListRows.add(new String[]{item.ItemName,
                                getString(R.string.report_remain, Tools.NumberToString(item.Remain), item.UnitName)});
                    }
                    _ReportAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ClassViewItems> call, Throwable t) {
                IsSyncing = false;
                findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE);
                Tools.ShowToast(getString(R.string.disconnected), ItemRemainActivity.this);
            }
        });
    }
}
