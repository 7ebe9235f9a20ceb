/*
 * Shows the item groups under one parent group as swipeable tabs, with one ItemFragment per page,
 * plus a search field and a running basket total. onCreate calls Init, which reads the intent
 * extras into fields and calls LoadItemGroup; that posts the parent code to the web service. When
 * the reply arrives, setupViewPager builds one tab and one page per returned group and opens the
 * page whose code matches the requested ItemGroupCode. Typing in the search view feeds a
 * one-second timer that pushes the word to every ItemFragment the manager holds. onResume
 * recomputes the total from MainActivity's shared basket, and tapping the basket bar opens
 * OrderItemActivity.
 */
package com.valnovan.eshopapp.ItemForm;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.ItemGroup.ClassViewItemGroup;
import com.valnovan.eshopapp.ItemGroup.ClassViewItemGroups;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.OrderItem.OrderItemActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemActivity extends AppCompatActivity {

    private CountDownTimer cntr;
    private boolean FormLoaded = false;
    private int waitingTime = 1000;
    private SearchView searchView;
    public static ClassViewItem SelectedClassViewItem;
    private TextView TextView_SumOrder;

    // Declaring Your View and Variables
    private ViewPager viewPager;
    private TabLayout tabLayout;

    //Permission
    public void Permission() {
        // permitAll lifts every StrictMode check for the calling thread, so disk or network work
        // on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in layout, RTL setup or Init skips the remaining steps and shows an error
        // toast instead of crashing.
        try {
            setContentView(R.layout.tab_content_item_activity);
            Tools.ForceRTLIfSupported(this);
            Permission();
            Init();
        } catch (Exception ex) {
            ShowToast("Error: " + ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_searchable_activity, menu);

        MenuItem backItem = menu.findItem(R.id.menu_back);
        backItem.setVisible(true);
        backItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Closes this screen and returns to the one that started it.
                finish();
                return false;
            }
        });

        MenuItem searchMenuItem = menu.findItem(R.id.menu_search_view);
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // Keeps the query field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // Returning true marks the submit as handled, so SearchView does not run its default
            // search action; results come only from the text-change timer.
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            // Each keystroke stores the text and restarts a waitingTime (1000 ms) timer. A
            // previous timer is cancelled first, so only the last change within a second lets the
            // timer run out. onFinish then reloads every tab's items with the stored word.
            public boolean onQueryTextChange(String newText) {
                SearchWord = newText;
                if (cntr != null)
                    cntr.cancel();
                // The 100 ms ticks do nothing; only onFinish matters.
                cntr = new CountDownTimer(waitingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Only fragments the manager currently holds receive the word; pages built
                        // later get SearchWord through newInstance.
                        for (Fragment fragment : getSupportFragmentManager().getFragments())
                            if (fragment instanceof ItemFragment)
                                ((ItemFragment) fragment).SearchStart(SearchWord);
                    }
                };
                cntr.start();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        // Init runs in onCreate before this menu exists, so its setQuery finds searchView null;
        // the word from the intent is put into the field here instead.
        if (SearchWord.length() != 0) {
            searchView.setQuery(SearchWord, false);
        }
        return true;
    }

    /**
     * Current search text: empty at first, then replaced by the "SearchWord" extra and by every
     * keystroke; it is read when pages are built and when the timer fires.
     */
    private String SearchWord = "";
    private void setupViewPager() {
        try {
            // One tab per group, in the order the server returned them; tab i matches page i
            // because the adapter reads the same list.
            for (int i = 0; i < CurrentListItemGroups.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(CurrentListItemGroups.get(i).ItemGroupName));
            }
            //Viepager Adapter
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), CurrentListItemGroups);
            //Add Adapter to ViewPager
            viewPager.setAdapter(adapter);
            // Swiping, or the page chosen below, moves the selected tab along with the page.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // For example, with groups coded "10", "20" and "30" and ItemGroupCode "20", index is
            // 1 and the pager opens on the second page; a null ItemGroupCode never matches, so the
            // first page stays selected.
            for (int i = 0; i < CurrentListItemGroups.size(); i++) {
                if (CurrentListItemGroups.get(i).ItemGroupCode.equals(ItemActivity.ItemGroupCode)) {
                    final int index = i;
                    // setCurrentItem is posted, so it runs on a later pass of the main loop
                    // instead of during setup.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    break;
                }
            }

            // Tapping a tab moves the pager to that page, which completes the two-way link with
            // the page listener above.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception ex) {
            ShowToast(ex.getMessage());
        }
    }

    private List<ClassViewItemGroup> CurrentListItemGroups;

    /**
     * Public static fields, so their values are shared beyond this instance; ItemGroupCode picks
     * the first page to open and ParentItemGroupCode chooses which groups are loaded.
     */
    public static String ItemGroupCode, ItemGroupName, ParentItemGroupCode;

    private void Init() {
        CurrentListItemGroups = new ArrayList<>();

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // These two are cleared before the extras are read, so values left by an earlier launch do
        // not carry over when the extras omit them; ItemGroupName is not cleared.
        ItemGroupCode = null;
        ParentItemGroupCode = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.size() > 0) {
                if (bundle.containsKey("Mode")) {
                    Mode = bundle.getString("Mode");
                }
                if (bundle.containsKey("SearchWord")) {
                    SearchWord = bundle.getString("SearchWord");
                    if (searchView != null) {
                        searchView.setQuery(SearchWord, false);
                        searchView.clearFocus();
                    }
                }
                if (bundle.containsKey("ItemGroupCode")) {
                    ItemGroupCode = bundle.getString("ItemGroupCode");
                    ItemGroupName = bundle.getString("ItemGroupName");
                }
                if (bundle.containsKey("ParentItemGroupCode")) {
                    ParentItemGroupCode = bundle.getString("ParentItemGroupCode");
                }
            }
        }

        if (Mode.equals("Search")) {

        }

        TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);
        TextView textView_basket_title = findViewById(R.id.textView_basket_title);
        textView_basket_title.setTypeface(MainActivity.IRANSansMobile);
        LinearLayout LinearLayout_BasketForm = findViewById(R.id.LinearLayout_BasketForm);
        LinearLayout_BasketForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowBasketForm();
            }
        });
        // Called last, after viewPager and tabLayout are assigned, because the reply's
        // setupViewPager uses both.
        LoadItemGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example from
        // OrderItemActivity, so the total reflects basket changes made there.
        InitBasket();
    }

    private void ShowBasketForm() {
        Intent intent = new Intent(getApplicationContext(), OrderItemActivity.class);
        // Empty group code and name are sent as extras to the basket screen.
        intent.putExtra("ItemGroupCode", "");
        intent.putExtra("ItemGroupName", "");
        startActivity(intent);
    }

    public void InitBasket() {
        try {
            // Total is the sum of Price times Total for each basket line; for example, lines
            // (2500, 2) and (1000, 3) give 5000 + 3000 = 8000. Any exception leaves the displayed
            // text unchanged.
            double SumOfBasket = 0;
            for (ClassOrderItem c : MainActivity.BasketClassOrderItem) {
                SumOfBasket += (c.Price * c.Total);
            }
            TextView_SumOrder.setText(Tools.DoubleToString(SumOfBasket));
        } catch (Exception ex) {

        }
    }

    private void ShowLoading() {
        RelativeLayout rel = findViewById(R.id.ProgressBar_RelativeLayout);
        rel.setVisibility(View.VISIBLE);
    }

    private void HideLoading() {
        RelativeLayout rel = findViewById(R.id.ProgressBar_RelativeLayout);
        // GONE also removes the overlay from layout, not just from view.
        rel.setVisibility(View.GONE);
    }

    private boolean IsSyncing = false;
    private String Mode = "ViewItem";

    private void LoadItemGroup() {
        try {
            // IsSyncing stops a second request while one is in flight. Both callbacks reset it.
            if (!IsSyncing) {
                ShowLoading();
                IsSyncing = true;

                Parameter parameter = new Parameter();
                parameter.PageIndex = 0;
                // Asks for the first page of groups whose parent is ParentItemGroupCode; those
                // groups become the tabs.
                parameter.ItemGroupCode = ParentItemGroupCode;
                new BaseWebService().iClassViewItemGroups.GetViewItemGroup_CALL(parameter).enqueue(new Callback<ClassViewItemGroups>() {
                    @Override
                    public void onResponse(Call<ClassViewItemGroups> call, Response<ClassViewItemGroups> response) {
                        IsSyncing = false;
                        HideLoading();
                        // An empty but non-null list still reaches setupViewPager and gives zero
                        // tabs. An error response without a body shows "Null".
                        if (response.body() != null && response.body().ListItemGroups != null) {
                            // Groups are appended to the existing list, which Init creates empty.
                            CurrentListItemGroups.addAll(response.body().ListItemGroups);

                            // setupViewPager touches views, so it runs on the UI thread.
                            ItemActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupViewPager();
                                }
                            });
                        } else {
                            ShowToast("Null");
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassViewItemGroups> call, Throwable t) {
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

    private void ShowToast(final String msg) {
        // Callbacks from web requests may call this, so the toast is posted to the UI thread.
        ItemActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ItemActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * ViewPager Adapter
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the last fragment getItem built; a position outside 0 to mNumOfTabs - 1 returns
         * that fragment, or null if none was built.
         */
        Fragment fragment = null;
        int mNumOfTabs;
        private List<ClassViewItemGroup> ListItemGroups;

        public ViewPagerAdapter(FragmentManager fm, int NoofTabs, List<ClassViewItemGroup> ListClassViewItemGroup) {
            super(fm);
            ListItemGroups = ListClassViewItemGroup;
            this.mNumOfTabs = NoofTabs;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
         * each page is built once per manager.
         */
        @Override
        public Fragment getItem(int position) {
            for (int i = 0; i < mNumOfTabs; i++) {
                if (i == position) {
                    // Each page gets its group's code together with the activity's current Mode
                    // and SearchWord.
                    fragment = ItemFragment.newInstance(ListItemGroups.get(position).ItemGroupCode, Mode, SearchWord);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the tabs added in setupViewPager, not from this method.
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
