/*
 * RecyclerView adapter over a caller-owned list of ClassDelivery. onCreateViewHolder inflates
 * item_row_delivery. onBindViewHolder passes the item at that position to ViewHolder.bind, which
 * fills in the title and cost, colors the row background, and sends taps to the listener with that
 * item.
 */
package com.valnovan.eshopapp.OrderItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

import java.util.List;

/**
 * Lists the delivery types with their cost. The row whose DeliveryID equals
 * OrderDeliveryTypeActivity.DeliveryID is drawn as selected.
 */
public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied; when the caller changes the list it must call a notify method
     * so the rows follow.
     */
    private List<ClassDelivery> data;
    private OnItemClickListener listener;

    public DeliveryAdapter(List<ClassDelivery> data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_delivery, parent, false);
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout LinearLayout_Delivery;
        private TextView TextView_DeliveryTitle;
        private TextView TextView_DeliveryCost;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout_Delivery = itemView.findViewById(R.id.LinearLayout_Delivery);
            TextView_DeliveryTitle = itemView.findViewById(R.id.TextView_DeliveryTitle);
            // Typefaces are set once per holder rather than on every bind, because they do not
            // depend on the item.
            TextView_DeliveryTitle.setTypeface(MainActivity.IRANSansMobile);
            TextView_DeliveryCost = itemView.findViewById(R.id.TextView_DeliveryCost);
            TextView_DeliveryCost.setTypeface(MainActivity.IranYekanWebBold);
        }

        public void bind(final ClassDelivery item) {
            TextView_DeliveryTitle.setText(item.DeliveryTitle);
            // Shown as stored; unlike the order sums in OrderActivity, it is not divided when
            // CurrencyToman is set.
            TextView_DeliveryCost.setText(Tools.DoubleToString(item.Cost));

            // Reads a static field at bind time, so when the selection changes the owning screen
            // must rebind the rows (for example with notifyDataSetChanged) for the highlight to
            // move.
            boolean selected = item.DeliveryID == OrderDeliveryTypeActivity.DeliveryID;
            // Both branches set a color, so a recycled holder never keeps the previous row's
            // selected background.
            LinearLayout_Delivery.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                    selected ? R.color.color_delivery_selected : R.color.color_delivery_unselected));

            // A new listener is set on every bind, so a recycled view reports the item it shows
            // now, not the one it showed earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ClassDelivery obj);
    }
}
