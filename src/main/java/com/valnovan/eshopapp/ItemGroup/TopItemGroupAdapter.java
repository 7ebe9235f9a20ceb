/*
 * Feeds a RecyclerView with item groups, drawing each as a titled card and highlighting the group
 * whose code equals the selected code. The caller stores that code with SetItemGroupCode, and rows
 * pick it up when they are bound again. GetPositionSelected gives the index of the highlighted
 * group. Clicks go unchanged to the OnItemClickListener given at construction, so any change of
 * selection after a click is up to that listener.
 */
package com.valnovan.eshopapp.ItemGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;

import java.util.List;

public class TopItemGroupAdapter extends RecyclerView.Adapter<TopItemGroupAdapter.ViewHolder> {

    /**
     * While this is null no row is highlighted, because equals(null) is false for every non-null
     * group code.
     */
    private String SelectedItemGroupCode;
    /**
     * Index of the last row found matching the selected code, updated by binding and by
     * GetPositionSelected; it starts at 0.
     */
    private int CurrentPosition = 0;

    /**
     * Only stores the code; rows already drawn keep their old look until they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void SetItemGroupCode(String itemGroupCode) {
        this.SelectedItemGroupCode = itemGroupCode;
    }

    public TopItemGroupAdapter(List<ClassViewItemGroup> myDataset, OnItemClickListener listener) {
        data = myDataset;
        this.listener = listener;
    }

    @Override
    public TopItemGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_title, parent, false);
        return new TopItemGroupAdapter.ViewHolder(view);

    }

    private List<ClassViewItemGroup> data;
    private final OnItemClickListener listener;

    /**
     * Not static, so bind can read the adapter's SelectedItemGroupCode directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView TextView_ItemGroup;
        private CardView CardView_ItemGroup;

        public ViewHolder(View itemView) {
            super(itemView);

            CardView_ItemGroup = itemView.findViewById(R.id.CardView_ItemGroup);
            TextView_ItemGroup = itemView.findViewById(R.id.TextView_ItemGroup);
            TextView_ItemGroup.setTypeface(MainActivity.IRANSansMobile);

        }

        public void bind(final ClassViewItemGroup item, final OnItemClickListener listener) {
            // Any exception here is swallowed, so the row is left showing whatever the recycled
            // view last held. A group without a code is drawn as not selected.
            try {
                // Both branches set the selection state, background and text colour, because a
                // recycled view may still be styled for another group.
                if (item.ItemGroupCode != null && item.ItemGroupCode.equals(SelectedItemGroupCode)) {
                    itemView.setSelected(true);
                    this.CardView_ItemGroup.setBackgroundResource(R.drawable.item_group_background_press);
                    this.TextView_ItemGroup.setTextColor(itemView.getResources().getColor(R.color.color_selected_itemgroup_text));
                } else {
                    itemView.setSelected(false);
                    this.TextView_ItemGroup.setTextColor(itemView.getResources().getColor(R.color.color_unselected_itemgroup_text));
                    this.CardView_ItemGroup.setBackgroundResource(R.drawable.item_group_background);
                }

                this.TextView_ItemGroup.setTag(item.ItemGroupCode);
                this.TextView_ItemGroup.setText(item.ItemGroupName);

                // The listener is replaced on every bind, so a recycled row reports its current
                // item and not the one it showed before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            } catch (Exception e){

            }
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ClassViewItemGroup Item = data.get(position);

        // Only rows that are actually bound update the position, so a selected row that has not
        // been bound is not seen here.
        if (Item.ItemGroupCode != null && Item.ItemGroupCode.equals(SelectedItemGroupCode))
            this.CurrentPosition = position;

        holder.bind(Item, listener);
    }

    /**
     * Scans every group against SelectedItemGroupCode and keeps the last match; with no match it
     * returns the previous CurrentPosition, 0 at first. For codes A, B, C with B selected it
     * returns 1.
     */
    public int GetPositionSelected(String Code){

        for (int i=0; i<getItemCount();i++){
            if (data.get(i).ItemGroupCode != null && data.get(i).ItemGroupCode.equals(SelectedItemGroupCode)){
                CurrentPosition = i;
            }
        }

        return this.CurrentPosition;
    }

    @Override
    public int getItemCount() { return data.size(); }


    public interface OnItemClickListener {
        void onItemClick(ClassViewItemGroup item);
    }

}
