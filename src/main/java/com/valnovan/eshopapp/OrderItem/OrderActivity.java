/*
 * Screen listing the current user's orders. onCreate sets the layout, forces right-to-left, builds
 * the list and its adapter in Init, and then calls LoadOrders. LoadOrders shows a progress overlay
 * and asks the server for the first page of orders. The reply fills the same list object the
 * adapter holds and then notifies it. OrderAdapter is a static nested adapter that binds each
 * ClassLastOrder to a row and sends taps back to the activity, which opens LastOrderActivity with
 * that order's OrderID.
 */
package com.valnovan.eshopapp.OrderItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * The user's orders (number, date, status, sum); a tap opens the order in LastOrderActivity.
 */
public class OrderActivity extends AppCompatActivity {
    /**
     * Shared with OrderAdapter by reference, so replies must clear and refill this list, never
     * replace it; a new list would not reach the adapter.
     */
    private List<ClassLastOrder> CurrentListOrder = new ArrayList<>();
    private OrderAdapter _OrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_order_activity);
        Tools.ForceRTLIfSupported(this);
        // Runs first because LoadOrders and its reply use the overlay view and _OrderAdapter that
        // Init and setContentView prepare.
        Init();
        LoadOrders();
    }

    private void Init() {
        TextView TextView_Title = findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        ImageView ImageView_back = findViewById(R.id.ImageView_back);
        ImageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.Order_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        _OrderAdapter = new OrderAdapter(CurrentListOrder, new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClassLastOrder obj) {
                Intent intent = new Intent(getApplicationContext(), LastOrderActivity.class);
                // The key must match the one LastOrderActivity reads; the value is the string
                // OrderID, not the displayed OrderNo.
                intent.putExtra("OrderRecordID", obj.OrderID);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(_OrderAdapter);
    }

    private void LoadOrders() {
        ShowLoading();
        Parameter SendParameter = new Parameter();
        // Only page 0 is requested; this screen asks for no further pages.
        SendParameter.PageIndex = 0;
        SendParameter.UserID = MainActivity.UserID;

        // enqueue runs the request in the background, and on Android Retrofit delivers the
        // callbacks on the main thread, so views can be touched directly.
        new BaseWebService().iClassLastOrder.GetOrders_CALL(SendParameter).enqueue(new Callback<ClassOrders>() {
            @Override
            public void onResponse(Call<ClassOrders> call, Response<ClassOrders> response) {
                // The overlay is hidden first, so it goes away on every outcome, including a null
                // body.
                HideLoading();
                // Retrofit returns a null body for unsuccessful HTTP replies; that case gets the
                // same toast as a lost connection.
                if (response.body() == null) {
                    Tools.ShowToast(getString(R.string.disconnected), OrderActivity.this);
                } else if (response.body().ListOrders.size() > 0) {
                    CurrentListOrder.clear();
                    CurrentListOrder.addAll(response.body().ListOrders);
                    _OrderAdapter.notifyDataSetChanged();
                } else {
                    Tools.ShowToast(getString(R.string.orders_is_null), OrderActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ClassOrders> call, Throwable t) {
                // Reached on network errors or when the reply cannot be converted; the user sees
                // the same disconnected toast as for a null body.
                HideLoading();
                Tools.ShowToast(getString(R.string.disconnected), OrderActivity.this);
            }
        });
    }

    /**
     * Both methods look up the overlay on each call; it belongs to content_order_activity, so they
     * only work after setContentView.
     */
    private void ShowLoading() { findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.VISIBLE); }
    private void HideLoading() { findViewById(R.id.ProgressBar_RelativeLayout).setVisibility(View.GONE); }

    /**
     * Static, so it holds no reference to the activity; it reaches the data and the click handling
     * only through its constructor.
     */
    static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

        public interface OnItemClickListener {
            void onItemClick(ClassLastOrder obj);
        }

        private final List<ClassLastOrder> data;
        private final OnItemClickListener listener;

        OrderAdapter(List<ClassLastOrder> data, OnItemClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView TextView_OrderNo, TextView_OrderDate, TextView_Status, TextView_SumOrder;

            ViewHolder(View itemView) {
                super(itemView);
                int[] labels = {R.id.Label_OrderNo, R.id.Label_OrderDate, R.id.Label_Status, R.id.Label_SumOrder};
                // The four fixed captions get the regular font; the value fields below get the
                // bold font, except Status.
                for (int id : labels) ((TextView) itemView.findViewById(id)).setTypeface(MainActivity.IRANSansMobile);
                TextView_OrderNo = itemView.findViewById(R.id.TextView_OrderNo);
                TextView_OrderDate = itemView.findViewById(R.id.TextView_OrderDate);
                TextView_Status = itemView.findViewById(R.id.TextView_Status);
                TextView_SumOrder = itemView.findViewById(R.id.TextView_SumOrder);
                TextView_OrderNo.setTypeface(MainActivity.IranYekanWebBold);
                TextView_OrderDate.setTypeface(MainActivity.IranYekanWebBold);
                TextView_Status.setTypeface(MainActivity.IRANSansMobile);
                TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);
            }

            void bind(final ClassLastOrder item) {
                // String.valueOf is needed because setText with an int would be treated as a
                // resource id.
                TextView_OrderNo.setText(String.valueOf(item.OrderNo));
                TextView_OrderDate.setText(item.OrderDate);
                TextView_Status.setText(item.Status);
                // Same scaling as LastOrderAdapter: divided by 10 under CurrencyToman.
                TextView_SumOrder.setText(Tools.DoubleToString(item.SumOrder / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0)));
                // Set on each bind so that a recycled row opens the order it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
