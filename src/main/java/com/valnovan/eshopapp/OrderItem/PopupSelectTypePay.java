/*
 * Shows a cancelable dialog of payment-method radio buttons, making visible only those whose flag
 * the caller passes to the constructor. Tapping a method sends its fixed name string to
 * OnChangeTypePayListener and closes the dialog, while Cancel just closes it. The listener is read
 * at click time, so SetOnChangeTypePay must be called before the user taps an option.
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

public class PopupSelectTypePay {

    private Activity activity;
    private View view;
    private Dialog alert;
    private RadioButton RadioButton_PayOrderOnline;
    private RadioButton RadioButton_PayInPlace;
    private RadioButton RadioButton_PayOrderCradNumber;
    private RadioButton RadioButton_PayOrderAccountNumber;
    private OnChangeTypePayListener listener = null;

    /**
     * Copied from the constructor arguments before Init runs, because Init reads them to decide
     * which buttons to show.
     */
    private boolean PayOrderOnline = false;
    private boolean PayInPlace = false;
    private boolean PayOrderCradNumber = false;
    private boolean PayOrderAccountNumber = false;

    public PopupSelectTypePay(Activity activity, boolean PayOrderOnline, boolean PayInPlace, boolean PayOrderCradNumber, boolean PayOrderAccountNumber) {

        // These assignments must stay ahead of the Init call at the end of the constructor;
        // otherwise Init would see the false defaults.
        this.PayOrderOnline = PayOrderOnline;
        this.PayInPlace = PayInPlace;
        this.PayOrderCradNumber = PayOrderCradNumber;
        this.PayOrderAccountNumber = PayOrderAccountNumber;

        this.activity = activity;
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_select_type_pay, null);
        Tools.ForceRTLIfSupported(view);

        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        Init();
    }

    /**
     * Replaces any previous listener; only the one set last before a tap receives it.
     */
    public void SetOnChangeTypePay(OnChangeTypePayListener listener) {
        this.listener = listener;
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

        RadioButton_PayOrderOnline = view.findViewById(R.id.RadioButton_PayOrderOnline);
        RadioButton_PayInPlace = view.findViewById(R.id.RadioButton_PayInPlace);
        RadioButton_PayOrderCradNumber = view.findViewById(R.id.RadioButton_PayOrderCradNumber);
        RadioButton_PayOrderAccountNumber = view.findViewById(R.id.RadioButton_PayOrderAccountNumber);

        RadioButton_PayOrderOnline.setTypeface(MainActivity.IRANSansMobile);
        RadioButton_PayInPlace.setTypeface(MainActivity.IRANSansMobile);
        RadioButton_PayOrderCradNumber.setTypeface(MainActivity.IRANSansMobile);
        RadioButton_PayOrderAccountNumber.setTypeface(MainActivity.IRANSansMobile);


        // A false flag does not hide its button; it only skips the VISIBLE call, so that button
        // keeps whatever visibility the layout gives it.
        if (PayOrderOnline) RadioButton_PayOrderOnline.setVisibility(View.VISIBLE);
        if (PayInPlace) RadioButton_PayInPlace.setVisibility(View.VISIBLE);
        if (PayOrderCradNumber) RadioButton_PayOrderCradNumber.setVisibility(View.VISIBLE);
        if (PayOrderAccountNumber) RadioButton_PayOrderAccountNumber.setVisibility(View.VISIBLE);

        // The string passed matches the button's field name, e.g. tapping RadioButton_PayInPlace
        // sends "PayInPlace", so a listener must match these exact spellings, including
        // "PayOrderCradNumber".
        RadioButton_PayOrderOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap only checks the radio button; the dialog stays open
                // and nothing is reported.
                if (listener != null) {
                    listener.OnChangeTypePay("PayOrderOnline");
                    alert.dismiss();
                }
            }
        });

        RadioButton_PayInPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangeTypePay("PayInPlace");
                    alert.dismiss();
                }
            }
        });

        RadioButton_PayOrderCradNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangeTypePay("PayOrderCradNumber");
                    alert.dismiss();
                }
            }
        });

        RadioButton_PayOrderAccountNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnChangeTypePay("PayOrderAccountNumber");
                    alert.dismiss();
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

    public interface OnChangeTypePayListener {
        public void OnChangeTypePay(String TypePay);
    }

}
