/*
 * Shows one order as a list in which each row is one ordered item, with the order header folded
 * into the first row and the order totals into the last. The adapter holds the item list and an
 * Activity. onCreateViewHolder inflates a row whose ViewHolder looks up its views once and sets
 * their typefaces, and onBindViewHolder passes each item and its position to bind. Order-wide
 * values come from the static LastOrderActivity.CurrentLastOrder and MainActivity.Configiguration
 * rather than from the list, so both must be set before rows bind; otherwise bind throws and stops
 * in its catch.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

import java.util.List;

public class LastOrderAdapter extends RecyclerView.Adapter<LastOrderAdapter.ViewHolder> {

    /**
     * Ordered items, one row each; its size is the row count reported to the RecyclerView.
     */
    private List<ClassOrderItem> data;
    /**
     * Passed to each PopupRateOrder created by the rating button.
     */
    private Activity activity;

    public LastOrderAdapter(Activity activity, List<ClassOrderItem> data) {
        this.data = data;
        this.activity = activity;
    }

    /**
     * Only swaps the list reference; the RecyclerView keeps showing the old rows until the caller
     * notifies the adapter of the change.
     */
    public void SetData(List<ClassOrderItem> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent is still given so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_last_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is passed along because bind decides from it whether this row also carries
        // the header or the footer.
        holder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Declared as an inner, non-static class so its click listener can reach the adapter's
     * activity field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private Button Button_SaveRateOrder;
        private TextView Label_OrderNo;
        private TextView Label_OrderTime;
        private TextView Label_OrderDate;
        private TextView Label_PayTypeName;
        private TextView Label_FullName;
        private TextView Label_Mobile;

        private TextView TextView_Status;
        private TextView TextView_OrderNo;
        private TextView TextView_OrderTime;
        private TextView TextView_OrderDate;
        private TextView TextView_PayTypeName;
        private TextView TextView_FullName;
        private TextView TextView_Mobile;
        private TextView TextView_Address;

        private TextView TextView_Header_Index;
        private TextView TextView_Header_ItemName;
        private TextView TextView_Header_Price;
        private TextView TextView_Header_Total;

        private TextView TextView_Index;
        private TextView TextView_ItemName;
        private TextView TextView_Price;
        private TextView TextView_Total;

        private TextView Label_SumOrderItem;
        private TextView Label_SumTaxDues;
        private TextView Label_SumCost;
        private TextView Label_SumPrestige;
        private TextView Label_SumDiscount;
        private TextView Label_SumOrder;
        private TextView TextView_SumOrderItem;
        private TextView TextView_SumTaxDues;
        private TextView TextView_SumCost;
        private TextView TextView_SumPrestige;
        private TextView TextView_SumDiscount;
        private TextView TextView_SumOrder;

        private RelativeLayout RelativeLayout_IsPay;
        private LinearLayout LinearLayout_HeaderOrder;
        private LinearLayout LinearLayout_HeaderOrderItem;
        private LinearLayout LinearLayout_OrderItem;
        private LinearLayout LinearLayout_FooterOrder;
        private RelativeLayout RelativeLayout_SumPrestige;
        private RelativeLayout RelativeLayout_SumCost;


        /**
         * Runs once per created holder, not once per bind, so view lookups, typefaces, the click
         * listener and the currency header text are fixed for the holder's life and reused across
         * every item it later shows.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Button_SaveRateOrder = itemView.findViewById(R.id.Button_SaveRateOrder);
            // The listener is attached here once, so it stays the same whichever item the holder
            // is bound to.
            Button_SaveRateOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on every click, given the adapter's activity and this
                    // holder's button.
                    final PopupRateOrder popupRateOrder = new PopupRateOrder(activity, Button_SaveRateOrder);
                    popupRateOrder.Show();
                }
            });

            Label_OrderNo = itemView.findViewById(R.id.Label_OrderNo);
            Label_OrderTime = itemView.findViewById(R.id.Label_OrderTime);
            Label_OrderDate = itemView.findViewById(R.id.Label_OrderDate);
            Label_PayTypeName = itemView.findViewById(R.id.Label_PayTypeName);
            Label_FullName = itemView.findViewById(R.id.Label_FullName);
            Label_Mobile = itemView.findViewById(R.id.Label_Mobile);

            // Caption labels share one typeface from MainActivity; the value views below share a
            // second one.
            Label_OrderNo.setTypeface(MainActivity.IRANSansMobile);
            Label_OrderTime.setTypeface(MainActivity.IRANSansMobile);
            Label_OrderDate.setTypeface(MainActivity.IRANSansMobile);
            Label_PayTypeName.setTypeface(MainActivity.IRANSansMobile);
            Label_FullName.setTypeface(MainActivity.IRANSansMobile);
            Label_Mobile.setTypeface(MainActivity.IRANSansMobile);

            TextView_Status = itemView.findViewById(R.id.TextView_Status);
            TextView_OrderNo = itemView.findViewById(R.id.TextView_OrderNo);
            TextView_OrderTime = itemView.findViewById(R.id.TextView_OrderTime);
            TextView_OrderDate = itemView.findViewById(R.id.TextView_OrderDate);
            TextView_PayTypeName = itemView.findViewById(R.id.TextView_PayTypeName);
            TextView_FullName = itemView.findViewById(R.id.TextView_FullName);
            TextView_Mobile = itemView.findViewById(R.id.TextView_Mobile);
            TextView_Address = itemView.findViewById(R.id.TextView_Address);

            TextView_Status.setTypeface(MainActivity.IranYekanWebBold);
            TextView_OrderNo.setTypeface(MainActivity.IranYekanWebBold);
            TextView_OrderTime.setTypeface(MainActivity.IranYekanWebBold);
            TextView_OrderDate.setTypeface(MainActivity.IranYekanWebBold);
            TextView_PayTypeName.setTypeface(MainActivity.IranYekanWebBold);
            TextView_FullName.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Mobile.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Address.setTypeface(MainActivity.IranYekanWebBold);

            TextView_Header_Index = itemView.findViewById(R.id.TextView_Header_Index);
            TextView_Header_ItemName = itemView.findViewById(R.id.TextView_Header_ItemName);
            TextView_Header_Price = itemView.findViewById(R.id.TextView_Header_Price);
            TextView_Header_Total = itemView.findViewById(R.id.TextView_Header_Total);

            TextView_Header_Index.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Header_ItemName.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Header_Price.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Header_Total.setTypeface(MainActivity.IranYekanWebBold);

            // The configured currency is read only when the holder is built, so a later change to
            // Configiguration.Currency shows only in holders created after that change.
            TextView_Header_Price.setText(String.format("قیمت (%s)", MainActivity.Configiguration.Currency));

            TextView_Index = itemView.findViewById(R.id.TextView_Index);
            TextView_ItemName = itemView.findViewById(R.id.TextView_ItemName);
            TextView_Price = itemView.findViewById(R.id.TextView_Price);
            TextView_Total = itemView.findViewById(R.id.TextView_Total);

            TextView_Index.setTypeface(MainActivity.IranYekanWebBold);
            TextView_ItemName.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Price.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Total.setTypeface(MainActivity.IranYekanWebBold);


            Label_SumOrderItem = itemView.findViewById(R.id.Label_SumOrderItem);
            Label_SumTaxDues = itemView.findViewById(R.id.Label_SumTaxDues);
            Label_SumCost = itemView.findViewById(R.id.Label_SumCost);
            Label_SumPrestige = itemView.findViewById(R.id.Label_SumPrestige);
            Label_SumDiscount = itemView.findViewById(R.id.Label_SumDiscount);
            Label_SumOrder = itemView.findViewById(R.id.Label_SumOrder);

            Label_SumOrderItem.setTypeface(MainActivity.IranYekanWebBold);
            Label_SumTaxDues.setTypeface(MainActivity.IranYekanWebBold);
            Label_SumCost.setTypeface(MainActivity.IranYekanWebBold);
            Label_SumPrestige.setTypeface(MainActivity.IranYekanWebBold);
            Label_SumDiscount.setTypeface(MainActivity.IranYekanWebBold);
            Label_SumOrder.setTypeface(MainActivity.IranYekanWebBold);

            TextView_SumOrderItem = itemView.findViewById(R.id.TextView_SumOrderItem);
            TextView_SumTaxDues = itemView.findViewById(R.id.TextView_SumTaxDues);
            TextView_SumCost = itemView.findViewById(R.id.TextView_SumCost);
            TextView_SumPrestige = itemView.findViewById(R.id.TextView_SumPrestige);
            TextView_SumDiscount = itemView.findViewById(R.id.TextView_SumDiscount);
            TextView_SumOrder = itemView.findViewById(R.id.TextView_SumOrder);

            TextView_SumOrderItem.setTypeface(MainActivity.IranYekanWebBold);
            TextView_SumTaxDues.setTypeface(MainActivity.IranYekanWebBold);
            TextView_SumCost.setTypeface(MainActivity.IranYekanWebBold);
            TextView_SumPrestige.setTypeface(MainActivity.IranYekanWebBold);
            TextView_SumDiscount.setTypeface(MainActivity.IranYekanWebBold);
            TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);

            RelativeLayout_IsPay = itemView.findViewById(R.id.RelativeLayout_IsPay);

            LinearLayout_HeaderOrder = itemView.findViewById(R.id.LinearLayout_HeaderOrder);
            LinearLayout_HeaderOrderItem = itemView.findViewById(R.id.LinearLayout_HeaderOrderItem);
            LinearLayout_OrderItem = itemView.findViewById(R.id.LinearLayout_OrderItem);
            LinearLayout_FooterOrder = itemView.findViewById(R.id.LinearLayout_FooterOrder);


            RelativeLayout_SumPrestige = itemView.findViewById(R.id.RelativeLayout_SumPrestige);
            RelativeLayout_SumCost = itemView.findViewById(R.id.RelativeLayout_SumCost);
        }

        /**
         * Fills the shared per-item cells on every row. Then, by position, it fills the order
         * header (position 0) and the totals footer (last position). With a single item, position
         * 0 is also the last, so that row shows both.
         */
        public void bind(ClassOrderItem Item, int Position) {
            try {
                // Holders are recycled, so the three sections are hidden first; otherwise a holder
                // that once showed position 0 or the last position would carry its header or
                // footer into a middle row.
                LinearLayout_HeaderOrder.setVisibility(View.GONE);
                LinearLayout_FooterOrder.setVisibility(View.GONE);
                LinearLayout_HeaderOrderItem.setVisibility(View.GONE);

                // The paid marker is turned on here for every row when the order is paid; nothing
                // in bind turns it off again.
                if (LastOrderActivity.CurrentLastOrder.IsPay) {
                    RelativeLayout_IsPay.setVisibility(View.VISIBLE);
                }
                // Only the first row carries the order details and the item column headers, so
                // they appear once above the items.
                if (Position == 0) {
                    TextView_Status.setText(LastOrderActivity.CurrentLastOrder.Status);
                    // OrderNo is converted with String.valueOf because passing a number to setText
                    // would be read as a string resource id.
                    TextView_OrderNo.setText(String.valueOf(LastOrderActivity.CurrentLastOrder.OrderNo));
                    TextView_OrderTime.setText(LastOrderActivity.CurrentLastOrder.OrderTime);
                    TextView_OrderDate.setText(LastOrderActivity.CurrentLastOrder.OrderDate);
                    TextView_PayTypeName.setText(LastOrderActivity.CurrentLastOrder.PayType);
                    TextView_FullName.setText(LastOrderActivity.CurrentLastOrder.FullName);
                    TextView_Mobile.setText(LastOrderActivity.CurrentLastOrder.Mobile);
                    TextView_Address.setText(LastOrderActivity.CurrentLastOrder.Address);

                    LinearLayout_HeaderOrder.setVisibility(View.VISIBLE);
                    LinearLayout_HeaderOrderItem.setVisibility(View.VISIBLE);

                    // The rating button is shown only if rating is allowed and the user has not
                    // rated yet. When rating is not allowed, its visibility is left as the layout
                    // or an earlier bind set it.
                    if (LastOrderActivity.CurrentLastOrder.AllowShowSaveRateOrder) {
                        if (!LastOrderActivity.CurrentLastOrder.HasRateByUser)
                            Button_SaveRateOrder.setVisibility(View.VISIBLE);
                        else
                            Button_SaveRateOrder.setVisibility(View.GONE);
                    }
                }

                // Positions are zero-based, so the first row shows 1.
                TextView_Index.setText(String.valueOf(Position + 1));
                TextView_ItemName.setText(Item.ItemName);
                // The total is formatted as stored, without the currency divisor applied to the
                // price below.
                TextView_Total.setText(Tools.NumberToString(Item.Total));
                // The price is divided by 10.0 when Configiguration.CurrencyToman is set, else by
                // 1.0. For example, a Price of 25000 shows DoubleToString(2500.0) with the flag on
                // and DoubleToString(25000.0) with it off. A zero price passes through as 0.
                TextView_Price.setText(Tools.DoubleToString(Item.Price == 0 ? 0 : (Item.Price / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));

                // Order totals are shown only under the last item
                if (Position != (LastOrderActivity.CurrentLastOrder.ListOrderItem.size() - 1)) {
                    // The last index is taken from CurrentLastOrder.ListOrderItem, not from the
                    // adapter's data. If the two lists differ in length, the footer may land on
                    // another row or on none.
                    return;
                }

                LinearLayout_FooterOrder.setVisibility(View.VISIBLE);

                // Each total uses the same divisor rule as the item price. For example, a SumOrder
                // of 120000 shows DoubleToString(12000.0) when CurrencyToman is set.
                TextView_SumOrderItem.setText(Tools.DoubleToString(LastOrderActivity.CurrentLastOrder.SumOrderItem == 0 ? 0 : (LastOrderActivity.CurrentLastOrder.SumOrderItem / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));
                TextView_SumTaxDues.setText(Tools.DoubleToString(LastOrderActivity.CurrentLastOrder.SumTaxDues == 0 ? 0 : (LastOrderActivity.CurrentLastOrder.SumTaxDues / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));
                TextView_SumCost.setText(Tools.DoubleToString(LastOrderActivity.CurrentLastOrder.SumCost == 0 ? 0 : (LastOrderActivity.CurrentLastOrder.SumCost / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));
                TextView_SumDiscount.setText(Tools.DoubleToString(LastOrderActivity.CurrentLastOrder.SumDiscount == 0 ? 0 : (LastOrderActivity.CurrentLastOrder.SumDiscount / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));
                TextView_SumOrder.setText(Tools.DoubleToString(LastOrderActivity.CurrentLastOrder.SumOrder == 0 ? 0 : (LastOrderActivity.CurrentLastOrder.SumOrder / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));

                // The prestige row appears only for a nonzero value, so the inner zero check in
                // the formatting never takes its 0 branch here.
                if (LastOrderActivity.CurrentLastOrder.SumPrestige != 0) {
                    RelativeLayout_SumPrestige.setVisibility(View.VISIBLE);
                    TextView_SumPrestige.setText(Tools.DoubleToString(LastOrderActivity.CurrentLastOrder.SumPrestige == 0 ? 0 : (LastOrderActivity.CurrentLastOrder.SumPrestige / (MainActivity.Configiguration.CurrencyToman ? 10.0 : 1.0))));
                }

                // The cost row is hidden first and shown again only for a nonzero SumCost, so a
                // recycled holder does not keep a cost row left over from an earlier bind.
                RelativeLayout_SumCost.setVisibility(View.GONE);
                if (LastOrderActivity.CurrentLastOrder.SumCost != 0)
                    RelativeLayout_SumCost.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // Binding errors are ignored
            }
        }
    }
}
