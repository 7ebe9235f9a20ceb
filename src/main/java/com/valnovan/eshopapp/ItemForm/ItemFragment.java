/*
 * Shows a two-column grid of items fetched page by page from the web service and lets the user
 * change basket quantities from each cell. onCreateView builds the grid and adapter, then attaches
 * a scroll listener and requests the first page. Later pages and SearchStart go through LoadItem,
 * which appends each response to CurrentListItems, the list the adapter draws from. Plus, minus
 * and add callbacks edit the shared MainActivity.BasketClassOrderItem list and ask the hosting
 * ItemActivity to refresh its basket. IsSyncing keeps at most one page request in flight.
 */
package com.valnovan.eshopapp.ItemForm;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.EndlessRecyclerViewScrollListener;
import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.Item.ClassViewItems;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemFragment extends Fragment {

    /**
     * Root view kept so ShowLoading and HideLoading can find the progress overlay; it is null
     * until onCreateView runs.
     */
    View myFragmentView = null;
    private RecyclerView mRecyclerView;
    private ItemAdapter _ItemAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    private String ItemGroupCode="";
    private String SearchWord="";
    /**
     * Only the value "ViewFavoriteItem" changes the request, by asking for favorite items; any
     * other mode loads the normal list.
     */
    private String Mode="ViewItem";
    private GridLayoutManager _GridLayoutManager;

    /**
     * Page number sent with the next request; SearchStart resets it to 0 and the scroll listener
     * sets it from its page count.
     */
    private int PageIndex=0;
    /**
     * True from the moment a request is sent until its callback runs. While it is set, LoadItem
     * sends nothing, so a scroll or search during a pending request is not queued; a changed
     * search is caught later by the response's SearchWord check.
     */
    private boolean IsSyncing=false;

    /**
     * This same list instance is handed to the adapter, so items added here appear once
     * notifyDataSetChanged runs; it is cleared, never replaced.
     */
    private List<ClassViewItem> CurrentListItems=new ArrayList<>();

    /**
     * Restarts the list for a new search word: first page, cleared scroll state and items, then a
     * fetch. If a page for the old word is still pending, LoadItem returns at once, and that
     * response later sees the changed word and requests again.
     */
    public void SearchStart(String _SearchWord)
    {
        SearchWord=_SearchWord;
        PageIndex=0;
        if(scrollListener!=null)
            scrollListener.resetState();
        CurrentListItems.clear();
        LoadItem();
    }

    public ItemFragment() {
        PageIndex=0;
        if(scrollListener!=null)
            scrollListener.resetState();
        CurrentListItems.clear();
    }

    /**
     * Stores the group, mode and search word that every later request of the new fragment uses.
     */
    public static ItemFragment newInstance(String _ItemGroupCode, String _Mode, String _SearchWord) {
        ItemFragment fragment = new ItemFragment();
        fragment.ItemGroupCode=_ItemGroupCode;
        fragment.Mode=_Mode;
        fragment.SearchWord=_SearchWord;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebinds every row when the fragment comes back to the foreground, after basket changes
        // made while another screen was showing; the adapter exists because onCreateView runs
        // before onResume.
        _ItemAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myFragmentView = inflater.inflate(R.layout.fragment_item, container, false);

        LoadItemRecyclerView(myFragmentView);

        return myFragmentView;
    }

    private void LoadItemRecyclerView(View _View)
    {
        try
        {
            mRecyclerView = _View.findViewById(R.id.item_RecyclerView);
            // Two items per row; the same manager is passed to the endless scroll listener below.
            _GridLayoutManager=new GridLayoutManager(getActivity(),2);
            mRecyclerView.setLayoutManager(_GridLayoutManager);

            // Plain item clicks do nothing; taps on the image open the detail screen instead.
            _ItemAdapter=new ItemAdapter(getActivity(), CurrentListItems, new ItemAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(ClassViewItem item) {

                }

            });

            _ItemAdapter.SetOnPlusClick(new ItemAdapter.OnPlusClickListener() {

                @Override
                public void onPlusClick(ClassViewItem item) {
                    AddItemToBasket(item);
                }

            });

            _ItemAdapter.SetOnAddClick(new ItemAdapter.OnAddClickListener() {

                @Override
                public void onAddClick(ClassViewItem item, double total, double baste) {
                    // The add path makes sure the line exists; it is set one above the keypad's
                    // total, and the minus path takes that one off (a total of 0 removes the
                    // line) and refreshes.
                    AddItemToBasket(item);
                    // Lines are matched by ItemCode, so every basket line with that code gets the
                    // new total and baste.
                    for(ClassOrderItem basketItem:MainActivity.BasketClassOrderItem)
                        if(basketItem.ItemCode.equals(item.ItemCode)) { basketItem.Total=total+1d; basketItem.Baste=baste; }
                    RemoveItemOfBasket(item);
                }

            });

            _ItemAdapter.SetOnMinusClick(new ItemAdapter.OnMinusClickListener() {

                @Override
                public void onMinusClick(ClassViewItem item) {
                    RemoveItemOfBasket(item);
                }

            });

            _ItemAdapter.SetOnImageClick(new ItemAdapter.OnImageClickListener() {

                @Override
                public void onImageClick(ClassViewItem item) {

                    // The detail screen reads the item from this static field, so it must be set
                    // before the activity starts.
                    ItemActivity.SelectedClassViewItem=item;
                    ShowItemDetailForm();
                }

            });

            mRecyclerView.setAdapter(_ItemAdapter);

            // Runs last because it triggers the first LoadItem, which notifies the adapter and so
            // needs it already attached.
            LoadListinerItemPaging();
        }
        catch (Exception ex)
        {
            ShowToast("LoadItemRecyclerView: \n\n" + ex.getMessage());
        }
    }

    private void LoadListinerItemPaging()
    {
        scrollListener = new EndlessRecyclerViewScrollListener(_GridLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                int CurrentCount = CurrentListItems.size();
                if(CurrentCount>=20)// only page further once at least 20 items are loaded
                {
                    // The listener's page number becomes the request's PageIndex. With fewer than
                    // 20 items loaded, scrolling to the end asks for nothing more.
                    PageIndex = page;
                    LoadItem();
                }

            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);
        LoadItem();
    }

    private void ShowItemDetailForm()
    {
        startActivity(new Intent(getActivity(), ItemDetailActivity.class));
    }

    /**
     * Adds one of the item to the basket: an existing line with the same ItemCode grows by 1,
     * otherwise a new line with total 1 is built from the item's code, name, first price, image,
     * stock and buy flags. Afterwards the grid and the host ItemActivity's basket are refreshed;
     * the cast throws if the fragment sits in another activity.
     */
    private void AddItemToBasket(ClassViewItem item)
    {
        boolean isExist=false;
        for(ClassOrderItem basketItem:MainActivity.BasketClassOrderItem)
        {
            if(basketItem.ItemCode.equals(item.ItemCode))
            {
                isExist=true;
                basketItem.Total=basketItem.Total+1d;
            }
        }

        if(isExist==false)
        {
            ClassOrderItem basketItem=new ClassOrderItem();
            basketItem.ItemCode=item.ItemCode;
            basketItem.ItemName=item.ItemName;
            basketItem.Total=1d;
            basketItem.Price=item.Price1;
            basketItem.ImagePathName=item.ImagePathName;
            basketItem.AllowBuyItemByZero=item.AllowBuyItemByZero;
            basketItem.AllowBuy=item.AllowBuy;
            basketItem.Remain=item.Remain;

            MainActivity.BasketClassOrderItem.add(basketItem);
        }

        _ItemAdapter.notifyDataSetChanged();

        ((ItemActivity)getActivity()).InitBasket();
    }

    /**
     * Takes one off the first basket line with the item's ItemCode and deletes the line once its
     * total reaches 0 or below. An item not in the basket changes nothing, but the views are still
     * refreshed.
     */
    private void RemoveItemOfBasket(ClassViewItem item)
    {
        for(ClassOrderItem basketItem:MainActivity.BasketClassOrderItem)
        {
            if(basketItem.ItemCode.equals(item.ItemCode))
            {
                basketItem.Total=basketItem.Total-1d;
                if(basketItem.Total<=0)
                {
                    // The removal inside the for-each is followed at once by break, so the
                    // iterator is never advanced after the list has changed.
                    MainActivity.BasketClassOrderItem.remove(basketItem);
                }
                break;
            }
        }

        _ItemAdapter.notifyDataSetChanged();
        ((ItemActivity)getActivity()).InitBasket();
    }

    /**
     * Sends one page request built from the current PageIndex, SearchWord, ItemGroupCode and user.
     * The response is appended to earlier pages and never replaces them.
     */
    private void LoadItem()
    {
        try
        {
            if(!IsSyncing)
            {
                ShowLoading();
                IsSyncing=true;

                Parameter parameter=new Parameter();
                parameter.PageIndex=PageIndex;
                parameter.SearchWord=SearchWord;
                parameter.ItemGroupCode=ItemGroupCode;
                parameter.UserID=MainActivity.UserID;
                if(Mode.equals("ViewFavoriteItem"))
                    parameter.IsFavorite=true;

                new BaseWebService().iClassViewItems.GetViewItem_CALL(parameter).enqueue(new Callback<ClassViewItems>() {
                    @Override
                    public void onResponse(Call<ClassViewItems> call, Response<ClassViewItems> response) {
                        // Cleared before any early return below, so the next scroll or search can
                        // send again.
                        IsSyncing=false;
                        HideLoading();
                        // A fragment that left its screen meanwhile has nothing to show.
                        if(!isAdded())
                            return;
                        // A search started while this page was on its way asks again with the
                        // new word, instead of adding the old word's items to the cleared list.
                        if(!SearchWord.equals(parameter.SearchWord))
                        {
                            // SearchStart has already reset PageIndex to 0, so this asks for the
                            // first page of the new word.
                            LoadItem();
                            return;
                        }

                        // An error response leaves the body null and is reported like an empty
                        // list.
                        if(response.body()!=null && response.body().ListItems!=null)
                        {
                            CurrentListItems.addAll(response.body().ListItems);

                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    _ItemAdapter.notifyDataSetChanged();

                                }
                            });

                        }
                        else
                        {
                            ShowToast(getString(R.string.items_is_null));
                        }

                    }

                    @Override
                    public void onFailure(Call<ClassViewItems> call, Throwable t) {
                        IsSyncing=false;
                        HideLoading();
                        if(!isAdded())
                            return;
                        ShowToast(getString(R.string.disconnected));
                    }
                });

            }
        }
        catch (Exception ex)
        {
            // Exceptions thrown while building or sending the request are shown together with
            // their message.
            ShowToast(getString(R.string.disconnected)+"\n\n"+ex.getMessage());
        }
    }

    private void ShowLoading() {

        RelativeLayout _RelativeLayout=myFragmentView.findViewById(R.id.ProgressBar_RelativeLayout);
        _RelativeLayout.setVisibility(View.VISIBLE);
    }

    private void HideLoading() {

        RelativeLayout _RelativeLayout=myFragmentView.findViewById(R.id.ProgressBar_RelativeLayout);
        _RelativeLayout.setVisibility(View.GONE);
    }

    public void Permission() {

        // Lets the current thread do any work StrictMode would flag, such as network or disk
        // access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void ShowToast(final String msg) {

        // Posted to the UI thread so it works from any thread; getActivity() must still be
        // non-null when this is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
