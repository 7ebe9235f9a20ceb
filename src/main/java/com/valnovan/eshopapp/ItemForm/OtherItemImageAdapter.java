/*
 * Binds a list of image paths, joining each one to MainActivity.BaseURL at bind time so that Glide
 * and the click listener both receive the same full URL. The listener is fixed in the constructor
 * and handed to the holder on every bind.
 */
package com.valnovan.eshopapp.ItemForm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;

import java.util.List;

/**
 * Thumbnails of an item's other images (paths relative to BaseURL). A tap hands over the image's
 * full URL.
 */
public class OtherItemImageAdapter extends RecyclerView.Adapter<OtherItemImageAdapter.ViewHolder> {

    private List<String> data;
    private final OnItemClickListener listener;

    public OtherItemImageAdapter(List<String> data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_other_item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The path is appended as given with no separator added here, so each entry must be
        // relative to BaseURL and not repeat it.
        holder.bind(MainActivity.BaseURL + data.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ImageView_OtherItemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView_OtherItemImage = itemView.findViewById(R.id.ImageView_OtherItemImage);
        }

        public void bind(final String ItemImageUrl, final OnItemClickListener listener) {
            Glide.with(itemView.getContext()).load(ItemImageUrl).into(ImageView_OtherItemImage);

            // A new click listener is set on each bind so a recycled row reports the image it
            // shows now, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ItemImageUrl);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String ItemImageUrl);
    }
}
