/*
 * Shows the lines of an order or basket in a RecyclerView using the item_row layout, with name,
 * unit price, quantity, line total and the discount and tax-plus-dues amounts for each row. Each
 * amount is divided by 10 when MainActivity.Configiguration.CurrencyToman is set. State is shared
 * through static fields: OrderItemActivity.OrderID, RemainPrestige and UsePrestige, and
 * MainActivity.BasketClassOrderItem, fonts and BaseURL. Only the last row also shows the order
 * total and the club-credit card, and its button toggles UsePrestige. Row taps go to the
 * constructor listener, while plus, minus and delete taps go to listeners set through the three
 * setter methods.
 */
package com.valnovan.eshopapp.OrderItem;

import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The adapter reads the caller's list directly, so any change to that list must be followed by a
 * notify call before the rows reflect it.
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ClassOrderItem item);
    }

    public interface OnPlusClickListener {
        void onPlusClick(ClassOrderItem item);
    }

    /**
     * Called without a null check when the plus control is tapped, so SetOnPlusClick must run
     * before rows can be tapped.
     */
    private OnPlusClickListener listenerPlus;
    public void SetOnPlusClick(OnPlusClickListener onPlusClicklistener)
    {
        listenerPlus = onPlusClicklistener;
    }

    public interface OnMinusClickListener {
        void onMinusClick(ClassOrderItem item);
    }
    /**
     * Like the plus listener, this is called unguarded from the minus control, so it must be set
     * before use.
     */
    private OnMinusClickListener listenerMinus;
    public void SetOnMinusClick(OnMinusClickListener onMinusClicklistener)
    {
        listenerMinus = onMinusClicklistener;
    }

    public interface OnDeleteRowClickListener {
        void onClick(ClassOrderItem item);
    }
    /**
     * Called unguarded from the delete-row control, so it must be set before use.
     */
    private OnDeleteRowClickListener listenerDeleteRow;
    public void SetOnDeleteRowClick(OnDeleteRowClickListener onDeleteRowClicklistener)
    {
        listenerDeleteRow = onDeleteRowClicklistener;
    }

    /**
     * Inner, not static, so that the prestige methods can read the adapter's data list when
     * summing the whole order.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout LinearLayout_DetailStyle, LinearLayout_CardStyle, LinearLayout_Factor;
        private TextView BasketTotal,TextView_delete_row_basket,itemName, price, DetailStyle_itemName, DetailStyle_price, DetailStyle_multi, DetailStyle_total, DetailStyle_sum_price, Factor_Title, Factor_price,
                Label_OrderPrice,TextView_OrderPrice,
                DetailStyle_TextView_Plus_Total,DetailStyle_TextView_Minus_Total,
                DetailStyle_lblDiscount,DetailStyle_Discount,DetailStyle_lblTaxDues,DetailStyle_TaxDues,
                TextView_RemainPrestige,Label_RemainPrestige,
                TextView_RemainPrestigeOrderPrice,Label_RemainPrestigeOrderPrice;
        private CardView CardView_SumOrder,CardView_Prestige;
        private RelativeLayout RelativeLayout_Basket,RelativeLayout_RemainPrestigeOrderPrice;
        private ImageView DetailStyle_image;
        private Button operation_UsePrestige;
        /**
         * Quantity of this item already in MainActivity.BasketClassOrderItem, found during bind,
         * and compared against Remain by the plus control.
         */
        private Double Total = 0.0;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout_DetailStyle = itemView.findViewById(R.id.LinearLayout_DetailStyle);
            LinearLayout_CardStyle = itemView.findViewById(R.id.LinearLayout_CardStyle);
            LinearLayout_Factor = itemView.findViewById(R.id.LinearLayout_Factor);
            CardView_SumOrder = itemView.findViewById(R.id.CardView_SumOrder);
            CardView_Prestige = itemView.findViewById(R.id.CardView_Prestige);
            DetailStyle_TextView_Plus_Total= itemView.findViewById(R.id.DetailStyle_TextView_Plus_Total);
            DetailStyle_TextView_Minus_Total= itemView.findViewById(R.id.DetailStyle_TextView_Minus_Total);
            DetailStyle_lblDiscount= itemView.findViewById(R.id.DetailStyle_lblDiscount);
            DetailStyle_Discount= itemView.findViewById(R.id.DetailStyle_Discount);
            DetailStyle_lblTaxDues= itemView.findViewById(R.id.DetailStyle_lblTaxDues);
            DetailStyle_TaxDues= itemView.findViewById(R.id.DetailStyle_TaxDues);
            TextView_RemainPrestige= itemView.findViewById(R.id.TextView_RemainPrestige);
            Label_RemainPrestige= itemView.findViewById(R.id.Label_RemainPrestige);
            TextView_RemainPrestigeOrderPrice= itemView.findViewById(R.id.TextView_RemainPrestigeOrderPrice);
            Label_RemainPrestigeOrderPrice= itemView.findViewById(R.id.Label_RemainPrestigeOrderPrice);
            operation_UsePrestige= itemView.findViewById(R.id.operation_UsePrestige);
            RelativeLayout_RemainPrestigeOrderPrice= itemView.findViewById(R.id.RelativeLayout_RemainPrestigeOrderPrice);

            // The credit button only acts on the holder of the last row, because the card that
            // holds it is shown only there.
            operation_UsePrestige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalcUsePrestige();
                }
            });

            TextView_RemainPrestige.setTypeface(MainActivity.IranYekanWebBold);
            Label_RemainPrestige.setTypeface(MainActivity.IRANSansMobile);
            operation_UsePrestige.setTypeface(MainActivity.IRANSansMobile);
            TextView_RemainPrestigeOrderPrice.setTypeface(MainActivity.IranYekanWebBold);
            Label_RemainPrestigeOrderPrice.setTypeface(MainActivity.IRANSansMobile);

            // The card layout is always hidden and the detail layout always shown, so only the
            // DetailStyle views carry visible data.
            LinearLayout_CardStyle.setVisibility(View.GONE);
            LinearLayout_DetailStyle.setVisibility(View.VISIBLE);
            TextView_delete_row_basket = itemView.findViewById(R.id.TextView_delete_row_basket);
            TextView_delete_row_basket.setTypeface(MainActivity.IRANSansMobile);
            itemName = itemView.findViewById(R.id.itemName);
            price = itemView.findViewById(R.id.price);
            DetailStyle_image = itemView.findViewById(R.id.DetailStyle_image);
            DetailStyle_itemName = itemView.findViewById(R.id.DetailStyle_itemName);
            DetailStyle_price = itemView.findViewById(R.id.DetailStyle_price);
            DetailStyle_multi = itemView.findViewById(R.id.DetailStyle_multi);
            DetailStyle_total = itemView.findViewById(R.id.DetailStyle_total);
            DetailStyle_sum_price = itemView.findViewById(R.id.DetailStyle_sum_price);
            Factor_Title = itemView.findViewById(R.id.Factor_Title);
            Factor_price = itemView.findViewById(R.id.Factor_price);
            TextView_RemainPrestigeOrderPrice.setTypeface(MainActivity.IranYekanWebBold);
            Label_RemainPrestigeOrderPrice.setTypeface(MainActivity.IRANSansMobile);
            Label_OrderPrice = itemView.findViewById(R.id.Label_OrderPrice);
            Label_OrderPrice.setTypeface(MainActivity.IRANSansMobile);
            TextView_OrderPrice = itemView.findViewById(R.id.TextView_OrderPrice);
            TextView_OrderPrice.setTypeface(MainActivity.IranYekanWebBold);
            DetailStyle_lblDiscount.setTypeface(MainActivity.IRANSansMobile);
            DetailStyle_Discount.setTypeface(MainActivity.IranYekanWebBold);
            DetailStyle_lblTaxDues.setTypeface(MainActivity.IRANSansMobile);
            DetailStyle_TaxDues.setTypeface(MainActivity.IranYekanWebBold);
            itemName.setTypeface(MainActivity.IRANSansMobile);
            price.setTypeface(MainActivity.IranYekanWebBold);
            DetailStyle_itemName.setTypeface(MainActivity.IRANSansMobile);
            DetailStyle_price.setTypeface(MainActivity.IranYekanWebBold);
            DetailStyle_multi.setTypeface(MainActivity.IranYekanWebBold);
            DetailStyle_total.setTypeface(MainActivity.IranYekanWebBold);
            DetailStyle_sum_price.setTypeface(MainActivity.IranYekanWebBold);
            Factor_Title.setTypeface(MainActivity.IRANSansMobile);
            Factor_price.setTypeface(MainActivity.IranYekanWebBold);
            RelativeLayout_Basket = itemView.findViewById(R.id.RelativeLayout_Basket);
            BasketTotal = itemView.findViewById(R.id.BasketTotal);
            BasketTotal.setTypeface(MainActivity.IranYekanWebBold);

            // When an OrderID is set, the delete, plus and minus controls are hidden, so
            // quantities cannot be edited from these rows.
            if (OrderItemActivity.OrderID != null) {
                TextView_delete_row_basket. setVisibility(View.GONE);
                DetailStyle_TextView_Plus_Total. setVisibility(View.GONE);
                DetailStyle_TextView_Minus_Total. setVisibility(View.GONE);
            }
        }

        /**
         * Toggles credit use. If UsePrestige is non-zero it is cleared. Otherwise it is set to the
         * smaller of RemainPrestige and the sum of Price times Total; for example, credit 50000
         * and sum 30000 gives 30000. When either value is 0 the result stays 0, so the toggle
         * stays off. CheckStatusPrestige then recomputes the amount from the full net prices.
         */
        private void CalcUsePrestige()
        {
            if(OrderItemActivity.UsePrestige != 0)
            {
                OrderItemActivity.UsePrestige = 0.0;
            }
            else
            {
                double sumPrice = 0.0;
                for (ClassOrderItem model :
                        data) {
                    sumPrice += (model.Price * model.Total);
                }
                if(OrderItemActivity.RemainPrestige > sumPrice)
                {
                    OrderItemActivity.UsePrestige = sumPrice;
                }
                else
                {
                    OrderItemActivity.UsePrestige = OrderItemActivity.RemainPrestige;
                }
            }
            CheckStatusPrestige();
        }

        /**
         * Refreshes the credit views from UsePrestige. When it is non-zero, the remaining-price
         * row is shown and the button text and background change. The net order sum, (Price -
         * Discount + Dues + Tax) times Total, then caps UsePrestige, and the shown remainder is
         * that sum minus the credit. Any exception is caught and dropped.
         */
        private void CheckStatusPrestige()
        {
            try {
                if(OrderItemActivity.UsePrestige != 0)
                {
                    RelativeLayout_RemainPrestigeOrderPrice.setVisibility(View.VISIBLE);
                    operation_UsePrestige.setBackgroundResource(R.drawable.back_btn_red_light);
                    operation_UsePrestige.setText("اعتبار باشگاه را استفاده نمی کنم");
                    double sumPrice = 0.0;
                    for (ClassOrderItem model :
                            data) {
                        // This net formula is the same one onBindViewHolder uses for the order
                        // total, so the remainder is measured against the figure shown on the
                        // card.
                        sumPrice += ((model.Price - model.Discount + model.Dues + model.Tax) * model.Total);
                    }
                    // Caps the credit at the order's net sum. Example: sum 120000 and
                    // RemainPrestige 50000 keep 50000, while RemainPrestige 200000 is cut to
                    // 120000.
                    if(OrderItemActivity.RemainPrestige >= sumPrice)
                    {
                        OrderItemActivity.UsePrestige = sumPrice;
                    }
                    else
                    {
                        OrderItemActivity.UsePrestige = OrderItemActivity.RemainPrestige;
                    }
                    Double s = 0.0;
                    double usePrestige = 0.0;
                    if(OrderItemActivity.UsePrestige != 0) {
                        // In Toman mode both values are divided by 10 before subtracting. Example:
                        // sum 120000 and credit 50000 show 12000 - 5000 = 7000.
                        usePrestige = (MainActivity.Configiguration.CurrencyToman) ? OrderItemActivity.UsePrestige / 10.0 : OrderItemActivity.UsePrestige;
                    }
                    s = (sumPrice != 0 && MainActivity.Configiguration.CurrencyToman ) ? sumPrice / 10 : sumPrice;
                    s -= usePrestige;
                    TextView_RemainPrestigeOrderPrice.setText(Tools.DoubleToString(s));
                }
                else
                {
                    // Off state: the remainder is reset to 0 and its row hidden, and the button
                    // returns to the blue background and its initial text.
                    TextView_RemainPrestigeOrderPrice.setText(Tools.DoubleToString(0.0));
                    RelativeLayout_RemainPrestigeOrderPrice.setVisibility(View.GONE);
                    operation_UsePrestige.setBackgroundResource(R.drawable.back_btn_blue_light);
                    operation_UsePrestige.setText("استفاده از اعتبار باشگاه");
                }
            } catch (Exception e) {
            }
        }

        /**
         * Fills one row. Total is cleared first because holders are reused, so a row for an item
         * not in the basket must not keep a previous item's basket quantity.
         */
        public void bind(final ClassOrderItem item, final OnItemClickListener listener) {
            Total = 0.0;
            String ImageLink ;
            ImageLink = item.ImagePathName;
            String ItemName = item.ItemName;
            itemName.setText(ItemName);
            price.setText(Tools.DoubleToString(item.Price));

            RelativeLayout_Basket.setVisibility(View.GONE);
            DetailStyle_itemName.setText(ItemName);
            Double s= 0.0;
            // Unit price in display currency, where Toman mode divides by 10. Example: Price 25000
            // and quantity 3 show 2500 and a line total of 7500.
            s  = (item.Price != 0) ? (item.Price / ((MainActivity.Configiguration.CurrencyToman)? 10 : 1)) : 0;
            DetailStyle_price.setText(Tools.DoubleToString(s));
            DetailStyle_total.setText(Tools.NumberToString(item.Total));
            DetailStyle_sum_price.setText(Tools.DoubleToString(s * (item.Total)));

            // The discount and tax fields start invisible on every bind, so a reused row does not
            // show the previous item's values. INVISIBLE keeps their layout space.
            DetailStyle_Discount.setVisibility(View.INVISIBLE);
            DetailStyle_lblDiscount.setVisibility(View.INVISIBLE);
            DetailStyle_TaxDues.setVisibility(View.INVISIBLE);
            DetailStyle_lblTaxDues.setVisibility(View.INVISIBLE);
            if (item.Discount != 0)
            {
                DetailStyle_Discount.setVisibility(View.VISIBLE);
                DetailStyle_lblDiscount.setVisibility(View.VISIBLE);
                // The discount shown is the per-unit Discount times the quantity, converted the
                // same way as the price.
                s= item.Discount;
                s  = s / ((MainActivity.Configiguration.CurrencyToman)? 10 : 1);
                DetailStyle_Discount.setText(Tools.DoubleToString(s * (item.Total)));
            }
            if (item.Tax != 0)
            {
                DetailStyle_TaxDues.setVisibility(View.VISIBLE);
                DetailStyle_lblTaxDues.setVisibility(View.VISIBLE);
                // Tax and dues are shown together and only when Tax is non-zero, so a non-zero
                // Dues with zero Tax is not displayed here.
                s= item.Tax + item.Dues;
                s  = s / ((MainActivity.Configiguration.CurrencyToman)? 10 : 1);
                DetailStyle_TaxDues.setText(Tools.DoubleToString(s * (item.Total)));
            }

            // Looks up this item in the shared basket by ItemCode, and the first match supplies
            // the basket quantity and shows the basket badge.
            for(ClassOrderItem itemBasket: MainActivity.BasketClassOrderItem)
            {
                if(itemBasket.ItemCode.equals(item.ItemCode))
                {
                    RelativeLayout_Basket.setVisibility(View.VISIBLE);
                    Total = itemBasket.Total;
                    BasketTotal.setText(Tools.DoubleToString(itemBasket.Total));
                    break;
                }
            }

            if (ImageLink != null) {
                try {
                    // The image URL is BaseURL followed by the item's relative path, and Glide
                    // loads it into the row's image view.
                    String url = MainActivity.BaseURL + ImageLink;
                    Glide.with(itemView.getContext())
                            .load(url)
                            .into(DetailStyle_image);
                } catch (Exception e) {
                }
            }

//رویداد برای کل ردیف
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onItemClick(item);
                }
            });

//رویداد برای +
            DetailStyle_TextView_Plus_Total. setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AllowBuy is false, plus is forwarded only while Remain exceeds the
                    // basket quantity; otherwise a toast is shown. Example: Remain 5 with 5
                    // already in the basket shows the toast. When AllowBuy is true, plus is always
                    // forwarded.
                    if(!item.AllowBuy && item.Remain > Total)
                        listenerPlus.onPlusClick(item);
                    else if(item.AllowBuy)
                        listenerPlus.onPlusClick(item);
                    else
                        Tools.ShowToast(itemView.getContext().getString(R.string.not_allow_more_than_remain_item),itemView.getContext());
                }
            });

//رویداد برای -
            DetailStyle_TextView_Minus_Total. setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus control forwards without any check, so limits on decreasing are
                    // left to the listener.
                    listenerMinus.onMinusClick(item);
                }
            });

//رویداد برای حذف ردیف
            TextView_delete_row_basket. setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerDeleteRow.onClick(item);
                }
            });
        }
    }

    /**
     * The same list object the caller passed in, read both for binding and for the order sums
     * computed inside holders.
     */
    private List<ClassOrderItem> data;
    /**
     * Receives whole-row taps, and is passed into bind for every row.
     */
    private final OrderItemAdapter.OnItemClickListener listener;

    public OrderItemAdapter(List<ClassOrderItem> data, OrderItemAdapter.OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public OrderItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_row, parent, false);
        // Runs on each holder creation and applies the permit-all thread policy to the calling
        // thread, which is the thread creating the views.
        Permission();
        return new ViewHolder(view);
    }

    // allows every operation on the current thread
    public void Permission() {
        StrictMode.ThreadPolicy LoadImagePolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(LoadImagePolicy);
    }

    @Override
    public void onBindViewHolder(OrderItemAdapter.ViewHolder holder, int position) {
        holder.bind(data.get(position), listener);
        if (data.size() - 1 == position) {
            holder.CardView_SumOrder.setVisibility(View.VISIBLE);
            double SumPrice = 0;
            for (ClassOrderItem item :
                    data) {
                // The order total sums (Price - Discount + Dues + Tax) times Total over every
                // item, then converts to Toman when configured.
                SumPrice += ((item.Price - item.Discount + item.Dues + item.Tax) * item.Total);
            }
            double s = (SumPrice != 0) ? (SumPrice / ((MainActivity.Configiguration.CurrencyToman) ? 10 : 1)) : 0;
            holder.TextView_OrderPrice.setText(Tools.DoubleToString(s));

            // The credit card is shown only when there is credit left and no OrderID is set; its
            // amount is converted to Toman the same way as prices.
            if(OrderItemActivity.RemainPrestige > 0.0 &&
                    OrderItemActivity.OrderID == null)
            {
                holder.CardView_Prestige.setVisibility(View.VISIBLE);
                double q = 0;
                if(OrderItemActivity.RemainPrestige != 0)
                {
                    q = OrderItemActivity.RemainPrestige;
                    q = (MainActivity.Configiguration.CurrencyToman) ? (q/10) : q;
                }
                holder.TextView_RemainPrestige.setText(Tools.DoubleToString(q));
            }
            // Syncs the credit button and remainder with the current UsePrestige, so a rebind
            // after toggling or a quantity change keeps them consistent.
            holder.CheckStatusPrestige();
        } else {
            holder.CardView_SumOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
