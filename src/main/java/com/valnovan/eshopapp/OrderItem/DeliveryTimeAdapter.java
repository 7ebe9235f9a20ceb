/*
 * RecyclerView adapter over a caller-owned list of ClassDeliveryTime. Each row inflates
 * item_row_delivery_time and shows the entry's DeliveryTime text. A tap hands the entry to the
 * listener. No row is marked as selected.
 */
package com.valnovan.eshopapp.OrderItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.ClassDeliveryTime;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;

import java.util.List;

/**
 * Lists the delivery durations, one row per label; a tap reports the entry.
 */
public class DeliveryTimeAdapter extends RecyclerView.Adapter<DeliveryTimeAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; changes to it show only after the caller notifies the
     * adapter.
     */
    private List<ClassDeliveryTime> data;
    private OnItemClickListener listener;

    public DeliveryTimeAdapter(List<ClassDeliveryTime> data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_delivery_time, parent, false);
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
        private TextView TextView_DeliveryTime;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView_DeliveryTime = itemView.findViewById(R.id.TextView_DeliveryTime);
            // The font is set once when the holder is created, since it is the same for every row.
            TextView_DeliveryTime.setTypeface(MainActivity.IRANSansMobile);
        }

        public void bind(final ClassDeliveryTime item) {
            // Only the label is bound; the whole entry still reaches the listener on a tap.
            TextView_DeliveryTime.setText(item.DeliveryTime);

            // Replaced on each bind so that a recycled row reports its current entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ClassDeliveryTime item);
    }
}
