/*
 * Binds a caller-owned list of ClassViewItemGroup to grid cards; the caller keeps the list
 * reference and notifies the adapter after changing it. The cell width is set once per created
 * view, before any binding. Each bind chooses the image source and wires the tap to the listener
 * given in the constructor.
 */
package com.valnovan.eshopapp.ItemGroup;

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

import java.util.List;

/**
 * Grid of item groups: one card per group with its image and name. The image is the drawable in
 * Image when set (the restaurant menu), otherwise the server image at ImagePathName.
 */
public class MainItemGroupAdapter extends RecyclerView.Adapter<MainItemGroupAdapter.ViewHolder> {

    private List<ClassViewItemGroup> data;
    private final OnItemClickListener listener;
    /**
     * When false the layout's own width is kept and InRow has no effect.
     */
    private boolean SizeByScreen;
    private int InRow;

    /**
     * With SizeByScreen each cell is MainActivity.ScreenWidth / InRow wide.
     */
    public MainItemGroupAdapter(List<ClassViewItemGroup> data, OnItemClickListener listener, boolean SizeByScreen, int InRow) {
        this.data = data;
        this.listener = listener;
        this.SizeByScreen = SizeByScreen;
        this.InRow = InRow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_main_item_group, parent, false);
        if (SizeByScreen) {
            // Integer division: 1080 / 3 gives 360, while 1000 / 3 gives 333 and leaves the
            // remainder of 1 unused; an InRow of 0 would throw.
            view.getLayoutParams().width = MainActivity.ScreenWidth / InRow;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(data.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ImageView_ItemGroup;
        private TextView TextView_ItemGroupName;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageView_ItemGroup = itemView.findViewById(R.id.ImageView_ItemGroup);
            TextView_ItemGroupName = itemView.findViewById(R.id.TextView_ItemGroupName);
            TextView_ItemGroupName.setTypeface(MainActivity.IRANSansMobile);
        }

        public void bind(final ClassViewItemGroup item, final OnItemClickListener listener) {
            TextView_ItemGroupName.setText(item.ItemGroupName);

            // A resource ID of 0 marks an unset drawable, because Android never assigns 0 to a
            // resource; any other value skips the network load.
            if (item.Image != 0) {
                ImageView_ItemGroup.setImageResource(item.Image);
            } else {
                Glide.with(itemView.getContext()).load(MainActivity.BaseURL + item.ImagePathName).into(ImageView_ItemGroup);
            }

            // Set again on every bind so a recycled card reports the group it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ClassViewItemGroup obj);
    }
}
