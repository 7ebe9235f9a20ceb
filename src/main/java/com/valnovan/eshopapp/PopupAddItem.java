/*
 * Lets the user set how many of one item to order, starting from that item's current basket
 * quantity. The constructor finds the basket line with the same ItemCode and copies its Total, or
 * keeps 0 when none matches. Init then wires the plus and minus taps to change the local Total and
 * redraw it. Nothing in the basket changes here: OK closes the dialog and passes the final Total
 * to the listener set through setOnOnTotalChangeListener, while Cancel or a back press just closes
 * it.
 */
package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valnovan.eshopapp.Item.ClassViewItem;
import com.valnovan.eshopapp.OrderItem.ClassOrderItem;

/**
 * Dialog with the item's name and a minus / total / plus counter that starts from the item's
 * quantity in the basket. OK reports the new total.
 */
public class PopupAddItem {

    private View view;
    private Dialog alert;
    private TextView TextView_Total;
    /**
     * Working quantity shown in TextView_Total; only the OK listener ever receives it.
     */
    private double Total = 0;
    private OnTotalChangeListener listener = null;

    public PopupAddItem(Activity activity, ClassViewItem Item) {
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_add_item, null);
        Tools.ForceRTLIfSupported(view);
        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);

        // The first basket line with the same ItemCode gives the starting quantity, e.g. a line
        // with Total 3 opens the counter on 3; with no match it starts at 0.
        for (ClassOrderItem line : MainActivity.BasketClassOrderItem) {
            if (line.ItemCode.equals(Item.ItemCode)) {
                Total = line.Total;
                break;
            }
        }
        Init(Item);
    }

    private void Init(ClassViewItem Item) {
        TextView TextView_ItemName = view.findViewById(R.id.TextView_ItemName);
        TextView_ItemName.setTypeface(MainActivity.IRANSansMobile);
        TextView_ItemName.setText(Item.ItemName);

        TextView_Total = view.findViewById(R.id.TextView_Total);
        TextView_Total.setTypeface(MainActivity.IranYekanWebBold);
        TextView_Total.setText(Tools.NumberToString(Total));

        TextView TextView_Plus_Total = view.findViewById(R.id.TextView_Plus_Total);
        TextView_Plus_Total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Total++;
                TextView_Total.setText(Tools.NumberToString(Total));
            }
        });

        TextView TextView_Minus_Total = view.findViewById(R.id.TextView_Minus_Total);
        TextView_Minus_Total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at 0 leaves the total at 0 and only redraws it.
                if (Total > 0)
                    Total--;
                TextView_Total.setText(Tools.NumberToString(Total));
            }
        });

        Button Button_Ok = view.findViewById(R.id.Button_Ok);
        Button_Ok.setTypeface(MainActivity.IRANSansMobile);
        Button_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener set, OK just closes
                // it.
                alert.dismiss();
                if (listener != null)
                    listener.onChangeTotal(Total);
            }
        });

        Button Button_Cancel = view.findViewById(R.id.Button_Cancel);
        Button_Cancel.setTypeface(MainActivity.IRANSansMobile);
        Button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public void Show() {
        alert.show();
    }

    /**
     * The listener is read when OK is tapped, so it must be set before that tap to receive the
     * total.
     */
    public void setOnOnTotalChangeListener(OnTotalChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTotalChangeListener {
        void onChangeTotal(double NewTotal);
    }
}
