/*
 * Lists the ClassItemFloat entries of one parent item as RecyclerView rows. Each row shows a name,
 * a count, and either a Buy button or minus and plus controls. The adapter changes the Total of
 * the items it was given in place, so the caller's list holds the new counts. It reports each
 * change through optional plus and minus listeners, together with the parent's ItemCode. Buy and
 * plus both go to the plus listener, and only minus goes to the minus listener; a count of zero is
 * the one state that shows Buy.
 */
package com.valnovan.eshopapp.OrderItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.Item.ClassItemFloat;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

import java.util.List;

public class ItemFloatAdapter extends RecyclerView.Adapter<ItemFloatAdapter.ViewHolder> {
    /**
     * The list is held by reference and not copied. getItemCount and onBindViewHolder read it on
     * each call, so a change to the list shows only after the owner calls a notify method.
     */
    private List<ClassItemFloat> data;
    /**
     * Code of the parent item, passed unchanged as the first argument of each listener call.
     */
    private String ItemCode;
    private OnPlusClickListener listenerPlus;
    private OnMinusClickListener listenerMinus;

    /**
     * Optional. While it is null, Buy and plus still change the count and the row but report
     * nothing.
     */
    public void SetOnPlusClick(OnPlusClickListener listenerPlus)
    {
        this.listenerPlus = listenerPlus;
    }

    public void SetOnMinusClick(OnMinusClickListener listenerMinus)
    {
        this.listenerMinus = listenerMinus;
    }

    public ItemFloatAdapter(List<ClassItemFloat> data, String ItemCode) {
        this.data = data;
        this.ItemCode = ItemCode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_itemfloat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row views once and sets their typefaces, so bind only fills in text, visibility
     * and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_ItemFloatName;
        private LinearLayout LinearLayout_PlusMines;
        private Button Button_Buy;
        private TextView TextView_Minus_Total;
        private TextView TextView_Total;
        private TextView TextView_Plus_Total;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView_ItemFloatName = itemView.findViewById(R.id.TextView_ItemFloatName);
            TextView_ItemFloatName.setTypeface(MainActivity.IRANSansMobile);
            LinearLayout_PlusMines = itemView.findViewById(R.id.LinearLayout_PlusMines);
            Button_Buy = itemView.findViewById(R.id.Button_Buy);
            Button_Buy.setTypeface(MainActivity.IRANSansMobile);
            TextView_Minus_Total = itemView.findViewById(R.id.TextView_Minus_Total);
            TextView_Minus_Total.setTypeface(MainActivity.IRANSansMobile);
            TextView_Total = itemView.findViewById(R.id.TextView_Total);
            TextView_Total.setTypeface(MainActivity.IranYekanWebBold);
            TextView_Plus_Total = itemView.findViewById(R.id.TextView_Plus_Total);
            TextView_Plus_Total.setTypeface(MainActivity.IRANSansMobile);

        }

        /**
         * Listeners are set again on every bind and capture this item, so a recycled row acts on
         * the item it now shows, not on one it showed before.
         */
        public void bind(ClassItemFloat item) {
            TextView_ItemFloatName.setText(item.Name);
            TextView_Total.setText(Tools.DoubleToString(item.Total));

            // Example: Total 0 shows only Buy; Total 2 hides Buy and shows the minus/plus group
            // with 2.
            if (item.Total == 0) {
                LinearLayout_PlusMines.setVisibility(View.GONE);
                Button_Buy.setVisibility(View.VISIBLE);
            } else {
                LinearLayout_PlusMines.setVisibility(View.VISIBLE);
                Button_Buy.setVisibility(View.GONE);
            }

            //Button Buy
            Button_Buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buy is visible only while the count is 0, and the count is set to 1 outright
                    // rather than incremented; the plus listener then receives 1.
                    item.Total = 1;
                    LinearLayout_PlusMines.setVisibility(View.VISIBLE);
                    Button_Buy.setVisibility(View.GONE);
                    TextView_Total.setText(Tools.DoubleToString(item.Total));

                    if (listenerPlus != null) {
                        listenerPlus.onPlusClick(ItemCode, item.Code, item.Name, item.Total);
                    }
                }
            });

            //Minus
            TextView_Minus_Total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard keeps the count from going below 0. Example: 2 becomes 1 and the
                    // controls stay; 1 becomes 0, the row switches back to Buy and the listener
                    // receives 0.
                    if (item.Total > 0)
                        item.Total--;

                    if (item.Total == 0) {
                        LinearLayout_PlusMines.setVisibility(View.GONE);
                        Button_Buy.setVisibility(View.VISIBLE);
                    }

                    TextView_Total.setText(Tools.DoubleToString(item.Total));

                    // Called after every minus click, including one that left the count unchanged
                    // at 0.
                    if (listenerMinus != null) {
                        listenerMinus.onMinusClick(ItemCode, item.Code, item.Name, item.Total);
                    }
                }
            });

            //Plus
            TextView_Plus_Total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper limit is applied here, and the new count goes to the plus listener.
                    item.Total++;
                    TextView_Total.setText(Tools.DoubleToString(item.Total));

                    if (listenerPlus != null) {
                        listenerPlus.onPlusClick(ItemCode, item.Code, item.Name, item.Total);
                    }
                }
            });
        }
    }

    /**
     * Receives the parent item code, the clicked entry's Code and Name, and its Total after the
     * change.
     */
    public interface OnPlusClickListener {
        void onPlusClick(String ItemCodeParent, String ItemFloatCode, String Name, double total);
    }

    public interface OnMinusClickListener {
        void onMinusClick(String ItemCodeParent, String ItemFloatCode, String Name, double total);
    }
}
