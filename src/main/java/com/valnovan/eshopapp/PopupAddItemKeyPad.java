/*
 * Collects a typed quantity for an item and, when the item is sold in packs, lets the user enter
 * it as a number of packs. Show must be used on every opening rather than a plain dialog show,
 * because it stores the Remain cap and pack size that OkClick later reads and sets up the switch
 * and the field. OkClick parses the entry, converts packs to units and checks the cap. Only then
 * does it close the dialog and call the listener; any failed step leaves the dialog open.
 */
package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Dialog for typing a quantity. When the item comes in boxes (TotalInBox > 1) a switch makes the
 * typed number count boxes. A Remain of 0 or more caps the quantity; -1 means no cap.
 * OK reports the new total and the pack size (TotalInBox when bought by box, else 0).
 */
public class PopupAddItemKeyPad {

    private Activity activity;
    private View view;
    private Dialog alert;
    private EditText EditText_Total;
    private Switch Switch_ByBox;
    /**
     * -1 until Show sets it; OkClick treats any negative value as no cap.
     */
    private double Remain = -1;
    private double TotalInBox = 0;
    private OnOkClickListener listener = null;

    public PopupAddItemKeyPad(Activity activity) {
        this.activity = activity;
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_add_item_keypad, null);
        Tools.ForceRTLIfSupported(view);
        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        Init();
    }

    private void Init() {
        TextView TextView_Title = view.findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        EditText_Total = view.findViewById(R.id.EditText_Total);
        EditText_Total.setTypeface(MainActivity.IranYekanWebBold);

        Switch_ByBox = view.findViewById(R.id.Switch_ByBox);
        Switch_ByBox.setTypeface(MainActivity.IRANSansMobile);

        Button Button_Ok = view.findViewById(R.id.Button_Ok);
        Button_Ok.setTypeface(MainActivity.IRANSansMobile);
        Button_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkClick();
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

    private void OkClick() {
        double entry;
        try {
            // Empty or non-numeric text makes the tap do nothing, leaving the dialog open.
            entry = Double.parseDouble(EditText_Total.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }

        // The visibility test ignores the switch for items that Show set up without packs, even if
        // the switch were checked.
        boolean byBox = Switch_ByBox.getVisibility() == View.VISIBLE && Switch_ByBox.isChecked();
        // Example: TotalInBox 12 and entry 3 with the switch on gives total 36 and baste 12; with
        // the switch off it gives total 3 and baste 0.
        double total = byBox ? entry * TotalInBox : entry;
        double baste = byBox ? TotalInBox : 0;

        // The cap applies to the unit total after conversion. With Remain 30 the 36 above is
        // refused with a toast and the dialog stays open; Remain 36 accepts it.
        if (Remain >= 0 && total > Remain) {
            Tools.ShowToast(activity.getString(R.string.not_allow_more_than_remain_item), activity);
            return;
        }

        alert.dismiss();
        if (listener != null)
            listener.OkClick(total, baste);
    }

    /**
     * Opens the dialog on the current quantity. A line bought by box (Baste > 1) opens with the
     * switch on and its box count.
     */
    public void Show(double Total, double Remain, double TotalInBox, double Baste) {
        this.Remain = Remain;
        this.TotalInBox = TotalInBox;

        if (TotalInBox > 1) {
            Switch_ByBox.setVisibility(View.VISIBLE);
            Switch_ByBox.setText(activity.getString(R.string.keypad_by_box, Tools.NumberToString(TotalInBox)));
            Switch_ByBox.setChecked(Baste > 1);
            // A line bought by pack shows packs, not units: Total 36 with TotalInBox 12 shows 3.
            EditText_Total.setText(Tools.NumberToString(Baste > 1 ? Total / TotalInBox : Total));
        } else {
            Switch_ByBox.setVisibility(View.GONE);
            Switch_ByBox.setChecked(false);
            EditText_Total.setText(Tools.NumberToString(Total));
        }
        // Selecting the text lets the first keystroke replace the old quantity.
        EditText_Total.selectAll();
        alert.show();
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.listener = listener;
    }

    public interface OnOkClickListener {
        void OkClick(double total, double baste);
    }
}
