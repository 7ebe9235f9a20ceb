/*
 * Basket screen. OrderItemAdapter is built over MainActivity.BasketClassOrderItem itself, and
 * every button edits those ClassOrderItem objects or that list in place. Refresh then notifies the
 * adapter and rewrites the total from Tools.GetSumPrice. onResume calls Refresh, so changes made
 * to the static basket while this screen was hidden show on return. Continue checks the basket is
 * not empty and opens either the delivery type step or the address step.
 */
package com.valnovan.eshopapp.OrderItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

/**
 * The basket: the lines of MainActivity.BasketClassOrderItem with plus, minus and delete, a price
 * choice for multi-price lines and the club credit card under the last row (OrderItemAdapter).
 */
public class OrderItemActivity extends AppCompatActivity {
    /**
     * Non-null only while an existing order is shown; OrderItemAdapter then hides the row controls.
     */
    public static String OrderID = null;
    /**
     * Club credit applied to the order being placed; Transaction sends it with the order.
     */
    public static double UsePrestige = 0;
    /**
     * The user's club credit, stored by MainActivity.GetLastRemainPrestige.
     */
    public static double RemainPrestige = 0;

    private OrderItemAdapter _OrderItemAdapter;
    private TextView TextView_SumOrder;
    /**
     * Holds the popup's current choice between OnChangePrice and OkClick; -1 means none, and
     * OkClick ignores any value outside 0 to 3.
     */
    private int IndexPriceSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_order_item_activity);
        Tools.ForceRTLIfSupported(this);
        Init();
        App.AddForm(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Init never fills the total, so this call is also what shows it the first time the screen
        // appears.
        Refresh();
    }

    private void Init() {
        TextView TextView_Title = findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView TextView_SumOrder_Title = findViewById(R.id.TextView_SumOrder_Title);
        TextView_SumOrder_Title.setTypeface(MainActivity.IRANSansMobile);
        TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);

        ImageView ImageView_back = findViewById(R.id.ImageView_back);
        ImageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button Button_Continue = findViewById(R.id.Button_Continue);
        Button_Continue.setTypeface(MainActivity.IRANSansMobile);
        Button_Continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Continue();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.OrderItem_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The static basket list itself is passed, so removals below show up after
        // notifyDataSetChanged without any copying.
        _OrderItemAdapter = new OrderItemAdapter(MainActivity.BasketClassOrderItem, new OrderItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClassOrderItem item) {
                // A tap on a single-price line does nothing.
                if (item.AllowMultiPrice) ShowSelectPrice(item);
            }
        });
        _OrderItemAdapter.SetOnPlusClick(new OrderItemAdapter.OnPlusClickListener() {
            @Override
            public void onPlusClick(ClassOrderItem item) {
                // Steps by the pack size when it is above 1, otherwise by one: with Baste 12,
                // Total goes from 12 to 24; with Baste 0 or 1, it goes from 3 to 4.
                item.Total += (item.Baste > 1 ? item.Baste : 1);
                Refresh();
            }
        });
        _OrderItemAdapter.SetOnMinusClick(new OrderItemAdapter.OnMinusClickListener() {
            @Override
            public void onMinusClick(ClassOrderItem item) {
                item.Total -= (item.Baste > 1 ? item.Baste : 1);
                // A line at or below zero is dropped; for example, Total 5 with Baste 6 gives -1.
                // ClassOrderItem does not override equals, so remove matches this exact object.
                if (item.Total <= 0) MainActivity.BasketClassOrderItem.remove(item);
                Refresh();
            }
        });
        _OrderItemAdapter.SetOnDeleteRowClick(new OrderItemAdapter.OnDeleteRowClickListener() {
            @Override
            public void onClick(ClassOrderItem item) {
                MainActivity.BasketClassOrderItem.remove(item);
                Refresh();
            }
        });
        recyclerView.setAdapter(_OrderItemAdapter);
    }

    /**
     * Offers Price1 to Price4; the choice sets the line's TypePrice (1 to 4) and Price on OK, and
     * works out the per-unit Discount (from DiscountPercent), Tax and Dues from the new Price.
     */
    private void ShowSelectPrice(final ClassOrderItem item) {
        // Used for display only; the stored Price is taken undivided from prices.
        double d = MainActivity.Configiguration.CurrencyToman ? 10 : 1;
        final double[] prices = {item.Price1, item.Price2, item.Price3, item.Price4};
        String[] items = new String[prices.length];
        for (int i = 0; i < prices.length; i++)
            items[i] = getString(R.string.select_price_label, i + 1, Tools.DoubleToString(prices[i] / d));

        // TypePrice 1 to 4 becomes index 0 to 3; a TypePrice of 0 gives -1, so OK does nothing
        // unless the popup reports a choice.
        IndexPriceSelected = item.TypePrice - 1;
        PopupSelectPrice popupSelectPrice = new PopupSelectPrice(this, IndexPriceSelected, items);
        popupSelectPrice.SetOnChangePrice(new PopupSelectPrice.OnChangePriceListener() {
            @Override
            public void OnChangePrice(int IndexPrice) {
                IndexPriceSelected = IndexPrice;
            }
        });
        popupSelectPrice.SetOnOkClick(new PopupSelectPrice.OnOkClickListener() {
            @Override
            public void OkClick() {
                if (IndexPriceSelected < 0 || IndexPriceSelected > 3) return;
                item.TypePrice = IndexPriceSelected + 1;
                item.Price = prices[IndexPriceSelected];
                // Tax and Dues use the discounted price. Example: Price 200000, DiscountPercent 10
                // and TaxPercent 9 give Discount 20000 and Tax 0.09 × 180000 = 16200.
                item.Discount = (0.01 * item.DiscountPercent) * item.Price;
                item.Tax = (0.01 * item.TaxPercent) * (item.Price - item.Discount);
                item.Dues = (0.01 * item.DuesPercent) * (item.Price - item.Discount);
                Refresh();
            }
        });
        popupSelectPrice.Show();
    }

    private void Continue() {
        if (MainActivity.BasketClassOrderItem.size() == 0) {
            Tools.ShowToast(getString(R.string.basket_is_null), this);
            return;
        }
        // AllowOrderDeliveryType decides whether the delivery type step comes next or checkout
        // goes straight to the address screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.AllowOrderDeliveryType ? OrderDeliveryTypeActivity.class : OrderDeliveryAddressActivity.class);
        startActivity(intent);
    }

    private void Refresh() {
        _OrderItemAdapter.notifyDataSetChanged();
        CalcSumOrder();
    }

    private void CalcSumOrder() {
        // The total comes from Tools.GetSumPrice rather than this adapter, so it reflects whatever
        // that helper computes from the basket.
        TextView_SumOrder.setText(Tools.DoubleToString(Tools.GetSumPrice()));
    }
}
