/*
 * Shows a cancelable dialog offering up to four price options as radio buttons, labelled from the
 * items array, with the option at IndexTypePriceSelected pre-checked. Tapping an option reports
 * its zero-based index through OnChangePriceListener without closing the dialog; OK closes it and
 * calls OnOkClickListener, while Cancel only closes it. Callers register listeners with
 * SetOnChangePrice and SetOnOkClick before the user taps, since the click handlers read those
 * fields at click time.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

public class PopupSelectPrice {

    private Activity activity;
    private View view;
    private Dialog alert;
    private RadioButton RadioButton_Price1;
    private RadioButton RadioButton_Price2;
    private RadioButton RadioButton_Price3;
    private RadioButton RadioButton_Price4;
    private Button Button_Ok;
    private OnChangePriceListener listener = null;
    private OnOkClickListener listenerOk = null;
    /**
     * Zero-based index of the option to pre-check; -1, or any value not below items.length, leaves
     * every button unchecked.
     */
    private int IndexTypePriceSelected = -1;
    /**
     * Only the first four entries are used; the loop passes over any further entries without
     * effect.
     */
    private String[] items;

    public PopupSelectPrice(Activity activity, int IndexTypePriceSelected, String[] items) {
        this.activity = activity;
        this.IndexTypePriceSelected = IndexTypePriceSelected;
        alert = new Dialog(activity);
        this.items = items;
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_select_price, null);
        Tools.ForceRTLIfSupported(view);

        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        Init();
    }

    /**
     * Replaces any earlier listener; passing null stops index reports.
     */
    public void SetOnChangePrice(OnChangePriceListener listener) {
        this.listener = listener;
    }

    public void SetOnOkClick(OnOkClickListener listenerOk) {
        this.listenerOk = listenerOk;
    }

    private void Init() {
        TextView TextView_Title = view.findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        Button Button_Cancel = view.findViewById(R.id.Button_Cancel);
        Button_Cancel.setTypeface(MainActivity.IRANSansMobile);
        Button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        RadioButton_Price1 = view.findViewById(R.id.RadioButton_Price1);
        RadioButton_Price2 = view.findViewById(R.id.RadioButton_Price2);
        RadioButton_Price3 = view.findViewById(R.id.RadioButton_Price3);
        RadioButton_Price4 = view.findViewById(R.id.RadioButton_Price4);

        RadioButton_Price1.setTypeface(MainActivity.IRANSansMobile);
        RadioButton_Price2.setTypeface(MainActivity.IRANSansMobile);
        RadioButton_Price3.setTypeface(MainActivity.IRANSansMobile);
        RadioButton_Price4.setTypeface(MainActivity.IRANSansMobile);

        // i tracks the position in items so each entry reaches the matching button; with items
        // {"A","B"}, button 1 gets A, button 2 gets B and is made visible, and buttons 3 and 4
        // keep the state the layout gives them.
        int i = 0;
        for (String item : items) {
            // Button 1 is labelled but never set VISIBLE here, unlike buttons 2 to 4, so its
            // visibility comes from the layout alone.
            if (i == 0) {
                RadioButton_Price1.setText(item);
                if (IndexTypePriceSelected == 0) RadioButton_Price1.setChecked(true);
            }
            if (i == 1) {
                RadioButton_Price2.setText(item);
                if (IndexTypePriceSelected == 1) RadioButton_Price2.setChecked(true);
                RadioButton_Price2.setVisibility(View.VISIBLE);
            }
            if (i == 2) {
                RadioButton_Price3.setText(item);
                if (IndexTypePriceSelected == 2) RadioButton_Price3.setChecked(true);
                RadioButton_Price3.setVisibility(View.VISIBLE);
            }
            if (i == 3) {
                RadioButton_Price4.setText(item);
                if (IndexTypePriceSelected == 3) RadioButton_Price4.setChecked(true);
                RadioButton_Price4.setVisibility(View.VISIBLE);
            }

            i++;
        }


        // Each option reports its fixed index 0 to 3 rather than the item text, and the dialog
        // stays open so the user can still change the choice or cancel.
        RadioButton_Price1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangePrice(0);
                }
            }
        });

        RadioButton_Price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangePrice(1);
                }
            }
        });

        RadioButton_Price3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangePrice(2);
                }
            }
        });

        RadioButton_Price4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangePrice(3);
                }
            }
        });
        Button_Ok = view.findViewById(R.id.Button_Ok);
        Button_Ok.setTypeface(MainActivity.IRANSansMobile);

        Button_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no OK listener set, pressing OK neither closes the dialog nor does anything
                // else; Cancel or the back key then closes it.
                if (listenerOk != null) {
                    alert.dismiss();
                    listenerOk.OkClick();
                }
            }
        });


    }


    public void Show() {
        alert.show();
    }

    private void ShowToast(String txt) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface OnChangePriceListener {
        public void OnChangePrice(int IndexPriceSelected);
    }

    public interface OnOkClickListener {
        public void OkClick();
    }

}
