package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A waiting dialog: a progress circle with a message. It cannot be cancelled by the user;
 * the caller closes it when its request answers.
 */
public class PopupWaiting {

    private Dialog alert;
    private TextView TextView_Message;

    public PopupWaiting(Activity activity, String Message) {
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.popup_waiting, null);
        Tools.ForceRTLIfSupported(view);
        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor a tap outside closes it; only Close does.
        alert.setCancelable(false);

        TextView_Message = view.findViewById(R.id.TextView_Message);
        TextView_Message.setTypeface(MainActivity.IRANSansMobile);
        TextView_Message.setText(Message);
    }

    /**
     * Does nothing when the dialog is already showing.
     */
    public void Show() {
        if (!alert.isShowing())
            alert.show();
    }

    public void SetMessage(String Message) {
        TextView_Message.setText(Message);
    }

    /**
     * Dismissing a dialog that is not showing does nothing.
     */
    public void Close() {
        alert.dismiss();
    }
}
