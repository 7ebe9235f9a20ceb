/*
 * Shows a dialog with one button per bank in MainActivity.Configiguration.OnlinePay. Tapping a
 * bank closes the dialog and hands the shop's Pay page URL to whatever app handles ACTION_VIEW;
 * the URL carries the order ID and the bank name in its query. The constructor builds and fills
 * the dialog, so Show can be called right away, and Cancel only closes it.
 */
package com.valnovan.eshopapp.OrderItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;

/**
 * Dialog listing the configuration's online-pay banks; a tap opens the shop's pay page for the
 * order and that bank in the browser.
 */
public class PopupChooseBank {

    private Activity activity;
    private View view;
    private Dialog alert;
    /**
     * The order the pay page is opened for, fixed for the dialog's lifetime.
     */
    private String OrderID;

    public PopupChooseBank(Activity activity, String OrderID) {
        this.activity = activity;
        this.OrderID = OrderID;
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_choose_bank, null);
        Tools.ForceRTLIfSupported(view);

        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        Init();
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

        LinearLayout LinearLayout_Banks = view.findViewById(R.id.LinearLayout_Banks);
        // Bank buttons are added in the configuration's order; with an empty list the dialog holds
        // only the title and Cancel. Bank is final so each listener keeps its own bank name.
        for (final String Bank : MainActivity.Configiguration.OnlinePay) {
            Button button = new Button(activity);
            button.setText(Bank);
            button.setTypeface(MainActivity.IRANSansMobile);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    OpenPayPage(Bank);
                }
            });
            LinearLayout_Banks.addView(button);
        }
    }

    private void OpenPayPage(String Bank) {
        // Both values go through Uri.encode so spaces or & in them stay inside their own
        // parameter. The path is appended straight after BaseURL, so BaseURL must supply the
        // separating slash. Example: order 15 and bank A B give BaseURL +
        // Pay?OrderID=15&Bank=A%20B.
        String url = MainActivity.BaseURL + "Pay?OrderID=" + Uri.encode(OrderID) + "&Bank=" + Uri.encode(Bank);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    public void Show() {
        alert.show();
    }
}
