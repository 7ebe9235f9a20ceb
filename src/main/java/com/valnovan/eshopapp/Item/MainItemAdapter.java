/*
 * Binds a caller-owned list of ClassViewItem to cards, with one discount flag fixed at
 * construction for every card. Each bind loads the image through Glide from MainActivity.BaseURL
 * plus the item's path, converts prices using MainActivity.Configiguration.CurrencyToman, and
 * passes taps to the listener given through SetOnItemClick. The adapter keeps the caller's list
 * reference, so the caller changes that list and notifies the adapter rather than handing over a
 * new one.
 */
package com.valnovan.eshopapp.Item;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

import java.util.List;

/**
 * Cards of the main screen's horizontal item lists: image, name and price. In the discount style
 * the regular price is shown struck through above the discounted one.
 */
public class MainItemAdapter extends RecyclerView.Adapter<MainItemAdapter.ViewHolder> {

    private List<ClassViewItem> data;
    /**
     * Chosen once per adapter: true shows both prices on every card, false hides the
     * struck-through field on every card.
     */
    private boolean IsDiscount;
    /**
     * Read when a card is tapped rather than when it is bound, so setting it after the adapter is
     * attached still takes effect.
     */
    private OnItemClickListener listener;

    public MainItemAdapter(List<ClassViewItem> data, boolean IsDiscount) {
        this.data = data;
        this.IsDiscount = IsDiscount;
    }

    public void SetOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_main_item, parent, false);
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
        private ImageView ImageView_Item;
        private TextView TextView_ItemName;
        private TextView TextView_Price;
        private TextView TextView_PriceDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView_Item = itemView.findViewById(R.id.ImageView_Item);
            TextView_ItemName = itemView.findViewById(R.id.TextView_ItemName);
            TextView_Price = itemView.findViewById(R.id.TextView_Price);
            TextView_PriceDiscount = itemView.findViewById(R.id.TextView_PriceDiscount);
            // The old price is drawn struck through.
            TextView_PriceDiscount.setPaintFlags(TextView_PriceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Static typefaces that LoginForm.Init loads from assets; a holder created earlier
            // gets whatever those fields hold at that moment.
            TextView_ItemName.setTypeface(MainActivity.IRANSansMobile);
            TextView_Price.setTypeface(MainActivity.IranYekanWebBold);
            TextView_PriceDiscount.setTypeface(MainActivity.IranYekanWebBold);
        }

        public void bind(final ClassViewItem item) {
            TextView_ItemName.setText(item.ItemName);
            Glide.with(itemView.getContext()).load(MainActivity.BaseURL + item.ImagePathName).into(ImageView_Item);

            // Prices are divided by 10 when the currency is shown in Toman
            double Price = item.Price1;
            // With CurrencyToman set, a Price1 of 250000 shows as 25000; without it the value
            // stays 250000.
            Price = (Price == 0) ? 0 : ((MainActivity.Configiguration.CurrencyToman) ? (Price / 10) : (Price / 1));
            if (IsDiscount) {
                TextView_PriceDiscount.setVisibility(View.VISIBLE);
                // The regular price goes to the struck-through field first, then Price is reused
                // for PriceDiscount under the same conversion, so TextView_Price ends up with the
                // discounted value: 250000 and 200000 in Toman show as 25000 struck through and
                // 20000.
                TextView_PriceDiscount.setText(Tools.DoubleToString(Price));

                Price = item.PriceDiscount;
                Price = (Price == 0) ? 0 : ((MainActivity.Configiguration.CurrencyToman) ? (Price / 10) : (Price / 1));
            } else {
                // GONE rather than INVISIBLE, so a card without a discount keeps no empty space
                // where the old price would be.
                TextView_PriceDiscount.setVisibility(View.GONE);
            }
            TextView_Price.setText(Tools.DoubleToString(Price));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ClassViewItem obj);
    }
}
