/*
 * Binds a list of String arrays, owned by the caller, to rows of four TextViews. The list is kept
 * by reference, so callers append rows and then call notifyDataSetChanged. The first text uses the
 * bold face and the other three the regular face.
 */
package com.valnovan.eshopapp.Factor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;

import java.util.List;

/**
 * Plain report list (factors, cardex, vouchers): each row is up to four ready-made texts shown in
 * item_row_report; an empty or missing text hides its line.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    /**
     * Not copied: the report screens change this very list after the adapter is made.
     */
    private List<String[]> data;

    public ReportAdapter(List<String[]> myDataset) {
        data = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_report, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView[] TextView_Report = new TextView[4];

        public ViewHolder(View itemView) {
            super(itemView);

            TextView_Report[0] = itemView.findViewById(R.id.TextView_Report1);
            TextView_Report[1] = itemView.findViewById(R.id.TextView_Report2);
            TextView_Report[2] = itemView.findViewById(R.id.TextView_Report3);
            TextView_Report[3] = itemView.findViewById(R.id.TextView_Report4);

            TextView_Report[0].setTypeface(MainActivity.IranYekanWebBold);
            for (int i = 1; i < 4; i++)
                TextView_Report[i].setTypeface(MainActivity.IRANSansMobile);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] row = data.get(position);
        for (int i = 0; i < 4; i++) {
            // Missing slots count as empty. For a two-text row such as {name, remain}, indexes 2
            // and 3 become "" and their lines are hidden.
            String text = i < row.length && row[i] != null ? row[i] : "";
            holder.TextView_Report[i].setText(text);
            // Visibility is set in both directions because holders are reused. A recycled holder
            // would otherwise keep a line hidden for a row that has text there.
            holder.TextView_Report[i].setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() { return data.size(); }
}
