/*
 * Shows a cancelable dialog where the user picks a one-to-five smiley score for the order and
 * another for its delivery, optionally types a comment, and submits with OK. Init gives every
 * label the shared typeface, wires five clickable cards per row, and finally clears both rows.
 * Each card click clears its row's highlights through SetRateOrder or SetRateDelivery, highlights
 * the clicked card and stores its score in RateOrder or RateDelivery. OK closes the dialog and
 * passes the order id, comment, both scores and the caller's buttonSaveRate view to
 * Transaction.SaveRateOrderDialog.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.Transaction;


public class PopupRateOrder {

    private Activity activity;
    private View view;
    private Dialog alert;
    private LinearLayout CardView_Order_smile5;
    private LinearLayout CardView_Order_smile4;
    private LinearLayout CardView_Order_smile3;
    private LinearLayout CardView_Order_smile2;
    private LinearLayout CardView_Order_smile1;
    private LinearLayout CardView_Delivery_smile5;
    private LinearLayout CardView_Delivery_smile4;
    private LinearLayout CardView_Delivery_smile3;
    private LinearLayout CardView_Delivery_smile2;
    private LinearLayout CardView_Delivery_smile1;
    /**
     * Both scores start at 0 and stay 0 if the user never taps a card in that row, so OK can
     * submit 0 as well as 1 to 5.
     */
    private int RateOrder = 0;
    private int RateDelivery = 0;
    private EditText EditText_RateOrderComment;
    /**
     * Kept only to be handed on to SaveRateOrderDialog when OK is pressed; this class does nothing
     * else with it.
     */
    private View buttonSaveRate = null;


    public PopupRateOrder(Activity activity, View buttonSaveRate) {
        this.activity = activity;
        alert = new Dialog(activity);
        this.buttonSaveRate = buttonSaveRate;
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the dialog's setContentView supplies the container.
        view = activity.getLayoutInflater().inflate(R.layout.popup_rate_order, null);
        Tools.ForceRTLIfSupported(view);

        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        Init();
    }

    private void Init() {

        final TextView TextView_TitleRateOrder = view.findViewById(R.id.TextView_TitleRateOrder);
        TextView_TitleRateOrder.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_TitleRateDelivery = view.findViewById(R.id.TextView_TitleRateDelivery);
        TextView_TitleRateDelivery.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_RateOrderComment = view.findViewById(R.id.TextView_RateOrderComment);
        TextView_RateOrderComment.setTypeface(MainActivity.IRANSansMobile);

        // These caption views only receive the typeface; clicks are handled on the CardView_
        // layouts further down.
        final TextView TextView_Order_smile1 = view.findViewById(R.id.TextView_Order_smile1);
        TextView_Order_smile1.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Order_smile2 = view.findViewById(R.id.TextView_Order_smile2);
        TextView_Order_smile2.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Order_smile3 = view.findViewById(R.id.TextView_Order_smile3);
        TextView_Order_smile3.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Order_smile4 = view.findViewById(R.id.TextView_Order_smile4);
        TextView_Order_smile4.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Order_smile5 = view.findViewById(R.id.TextView_Order_smile5);
        TextView_Order_smile5.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Delivery_smile1 = view.findViewById(R.id.TextView_Delivery_smile1);
        TextView_Delivery_smile1.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Delivery_smile2 = view.findViewById(R.id.TextView_Delivery_smile2);
        TextView_Delivery_smile2.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Delivery_smile3 = view.findViewById(R.id.TextView_Delivery_smile3);
        TextView_Delivery_smile3.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Delivery_smile4 = view.findViewById(R.id.TextView_Delivery_smile4);
        TextView_Delivery_smile4.setTypeface(MainActivity.IRANSansMobile);

        final TextView TextView_Delivery_smile5 = view.findViewById(R.id.TextView_Delivery_smile5);
        TextView_Delivery_smile5.setTypeface(MainActivity.IRANSansMobile);


        EditText_RateOrderComment = view.findViewById(R.id.EditText_RateOrderComment);
        EditText_RateOrderComment.setTypeface(MainActivity.IRANSansMobile);

        // Each delivery card clears the row and highlights itself before recording its fixed
        // score; tapping card 4 after card 2 leaves only card 4 green and RateDelivery at 4.
        CardView_Delivery_smile1 = view.findViewById(R.id.CardView_Delivery_smile1);
        CardView_Delivery_smile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateDelivery(v);
                RateDelivery = 1;
            }
        });

        CardView_Delivery_smile2 = view.findViewById(R.id.CardView_Delivery_smile2);
        CardView_Delivery_smile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateDelivery(v);
                RateDelivery = 2;
            }
        });

        CardView_Delivery_smile3 = view.findViewById(R.id.CardView_Delivery_smile3);
        CardView_Delivery_smile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateDelivery(v);
                RateDelivery = 3;
            }
        });

        CardView_Delivery_smile4 = view.findViewById(R.id.CardView_Delivery_smile4);
        CardView_Delivery_smile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateDelivery(v);
                RateDelivery = 4;
            }
        });

        CardView_Delivery_smile5 = view.findViewById(R.id.CardView_Delivery_smile5);
        CardView_Delivery_smile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateDelivery(v);
                RateDelivery = 5;
            }
        });

        // The order row repeats the delivery row's pattern but writes RateOrder, so the two scores
        // are independent of each other.
        CardView_Order_smile1 = view.findViewById(R.id.CardView_Order_smile1);
        CardView_Order_smile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateOrder(v);
                RateOrder = 1;
            }
        });

        CardView_Order_smile2 = view.findViewById(R.id.CardView_Order_smile2);
        CardView_Order_smile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateOrder(v);
                RateOrder = 2;
            }
        });

        CardView_Order_smile3 = view.findViewById(R.id.CardView_Order_smile3);
        CardView_Order_smile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateOrder(v);
                RateOrder = 3;
            }
        });

        CardView_Order_smile4 = view.findViewById(R.id.CardView_Order_smile4);
        CardView_Order_smile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateOrder(v);
                RateOrder = 4;
            }
        });

        CardView_Order_smile5 = view.findViewById(R.id.CardView_Order_smile5);
        CardView_Order_smile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRateOrder(v);
                RateOrder = 5;
            }
        });

        Button Button_OK = view.findViewById(R.id.Button_OK);
        Button_OK.setTypeface(MainActivity.IRANSansMobile);
        Button_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the save call, so the submission runs with the popup
                // already gone.
                alert.dismiss();
                // The order id is read from the static LastOrderActivity.CurrentLastOrder at click
                // time, so that field must be set before OK is pressed; the comment may be an
                // empty string.
                new Transaction().SaveRateOrderDialog(activity, LastOrderActivity.CurrentLastOrder.OrderID, EditText_RateOrderComment.getText().toString(), RateOrder, RateDelivery, buttonSaveRate);
            }
        });


        // These calls must come after all ten card fields are assigned, because both methods
        // dereference every card in their row; passing null clears all highlights without
        // selecting any card.
        SetRateOrder(null);
        SetRateDelivery(null);

    }

    /**
     * Resets all five order cards to no background (resource 0), then gives v the green background
     * if v is not null, so at most one card in the row is highlighted at a time.
     */
    private void SetRateOrder(View v) {
        CardView_Order_smile1.setBackgroundResource(0);
        CardView_Order_smile2.setBackgroundResource(0);
        CardView_Order_smile3.setBackgroundResource(0);
        CardView_Order_smile4.setBackgroundResource(0);
        CardView_Order_smile5.setBackgroundResource(0);
        if (v != null) v.setBackgroundResource(R.drawable.back_green);
    }

    /**
     * Same reset-then-highlight rule as SetRateOrder, applied to the five delivery cards.
     */
    private void SetRateDelivery(View v) {
        CardView_Delivery_smile1.setBackgroundResource(0);
        CardView_Delivery_smile2.setBackgroundResource(0);
        CardView_Delivery_smile3.setBackgroundResource(0);
        CardView_Delivery_smile4.setBackgroundResource(0);
        CardView_Delivery_smile5.setBackgroundResource(0);
        if (v != null) v.setBackgroundResource(R.drawable.back_green);
    }


    /**
     * Init already ran in the constructor, so the dialog is fully wired by the time it is shown.
     */
    public void Show() {
        alert.show();
    }

}
