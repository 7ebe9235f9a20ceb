/*
 * Reads an optional ItemGroupCode from the intent, asks the server for that group's children and
 * shows them in a grid whose column count and cell width both come from
 * MainActivity.GridItemGroupInRow. A tap on a group with children starts another instance of this
 * screen for that code, so drilling down stacks one activity per level. A tap on a leaf starts
 * ItemActivity in ViewItem mode with the leaf's code and name, plus this screen's own code as the
 * parent. A progress overlay stays visible until either callback runs.
 */
package com.valnovan.eshopapp.ItemGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.ItemForm.ItemActivity;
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
 * The children of the group in the "ItemGroupCode" extra (null for the top level) as a grid. A
 * group with children opens another ItemGroupsActivity; a leaf opens its items in ItemActivity.
 */
public class ItemGroupsActivity extends AppCompatActivity {

    /**
     * Stays null when the extra is missing, and is then sent unchanged to request the top level.
     */
    private String ItemGroupCode = null;
    private List<ClassViewItemGroup> CurrentListItemGroups = new ArrayList<>();
    private MainItemGroupAdapter _MainItemGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_groups);
        Tools.ForceRTLIfSupported(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ItemGroupCode")) {
            ItemGroupCode = bundle.getString("ItemGroupCode");
        }

        RecyclerView ItemGroup_RecyclerView = findViewById(R.id.ItemGroup_RecyclerView);
        ItemGroup_RecyclerView.setLayoutManager(new GridLayoutManager(this, MainActivity.GridItemGroupInRow));
        // Passing true makes each cell MainActivity.ScreenWidth divided by the same column count
        // the grid uses, so the cells fill one row.
        _MainItemGroupAdapter = new MainItemGroupAdapter(CurrentListItemGroups, new MainItemGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClassViewItemGroup obj) {
                if (obj.HasChild)
                    ShowItemGroupsForm(obj.ItemGroupCode);
                else
                    ShowItemForm(obj);
            }
        }, true, MainActivity.GridItemGroupInRow);
        ItemGroup_RecyclerView.setAdapter(_MainItemGroupAdapter);

        LoadItemGroup();
    }

    private void ShowItemGroupsForm(String Code) {
        Intent act = new Intent(getApplicationContext(), ItemGroupsActivity.class);
        act.putExtra("ItemGroupCode", Code);
        startActivity(act);
    }

    private void ShowItemForm(ClassViewItemGroup Obj) {
        Intent act = new Intent(getApplicationContext(), ItemActivity.class);
        act.putExtra("Mode", "ViewItem");
        act.putExtra("ItemGroupCode", Obj.ItemGroupCode);
        act.putExtra("ItemGroupName", Obj.ItemGroupName);
        // Null when this screen shows the top level.
        act.putExtra("ParentItemGroupCode", ItemGroupCode);
        startActivity(act);
    }

    private void LoadItemGroup() {
        ShowLoading();

        Parameter par = new Parameter();
        // Page 0 is requested and no later page is ever fetched, so the grid holds only what the
        // first reply contains.
        par.PageIndex = 0;
        par.UserID = MainActivity.UserID;
        par.ItemGroupCode = ItemGroupCode;

        new BaseWebService().iClassViewItemGroups.GetViewItemGroup_CALL(par).enqueue(new Callback<ClassViewItemGroups>() {
            @Override
            public void onResponse(Call<ClassViewItemGroups> call, Response<ClassViewItemGroups> response) {
                HideLoading();
                // Only the body and its list are checked, not Result; a present but empty list
                // clears the grid without a toast.
                if (response.body() != null && response.body().ListItemGroups != null) {
                    CurrentListItemGroups.clear();
                    CurrentListItemGroups.addAll(response.body().ListItemGroups);
                    _MainItemGroupAdapter.notifyDataSetChanged();
                } else {
                    Tools.ShowToast(getString(R.string.item_groups_is_null), ItemGroupsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ClassViewItemGroups> call, Throwable t) {
                HideLoading();
                Tools.ShowToast(getString(R.string.disconnected), ItemGroupsActivity.this);
            }
        });
    }

    private void ShowLoading() {
        RelativeLayout ProgressBar_RelativeLayout = findViewById(R.id.ProgressBar_RelativeLayout);
        ProgressBar_RelativeLayout.setVisibility(View.VISIBLE);
    }

    private void HideLoading() {
        RelativeLayout ProgressBar_RelativeLayout = findViewById(R.id.ProgressBar_RelativeLayout);
        ProgressBar_RelativeLayout.setVisibility(View.GONE);
    }
}
