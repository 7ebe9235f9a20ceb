/*
 * Displays a title and an HTML message in a dialog, adding a Cancel button only for
 * TypeMessage.OkCancel. The constructors build the whole dialog, so the caller sets the OK
 * listener and then calls Show. Cancel closes the dialog without calling the listener, and so do a
 * back press or an outside tap when Cancelable is true. With Cancelable false, the buttons are the
 * only way to close it.
 */
package com.valnovan.eshopapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message dialog with a title, an HTML message and an OK button (and a Cancel button for
 * TypeMessage.OkCancel). OK closes the dialog and then calls the OK listener.
 */
public class ShowMessage {

    private View view;
    private Dialog alert;
    private OnOkClickListener listener = null;

    public ShowMessage(Activity activity, String Title, String Message, boolean Cancelable) {
        // Shorthand for a dialog with only the OK button.
        this(activity, Title, Message, TypeMessage.Ok, Cancelable);
    }

    public ShowMessage(Activity activity, String Title, String Message, TypeMessage Type, boolean Cancelable) {
        alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = activity.getLayoutInflater().inflate(R.layout.popup_show_message, null);
        Tools.ForceRTLIfSupported(view);
        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(Cancelable);
        Init(Title, Message, Type);
    }

    private void Init(String Title, String Message, TypeMessage Type) {
        TextView TextView_Title = view.findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IranYekanWebBold);
        TextView_Title.setText(Title);

        TextView TextView_Message = view.findViewById(R.id.TextView_Message);
        TextView_Message.setTypeface(MainActivity.IRANSansMobile);
        // From Android N fromHtml takes a mode flag; FROM_HTML_MODE_LEGACY keeps the behaviour of
        // the older one-argument form used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextView_Message.setText(Html.fromHtml(Message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            TextView_Message.setText(Html.fromHtml(Message));
        }

        Button Button_Ok = view.findViewById(R.id.Button_Ok);
        Button_Ok.setTypeface(MainActivity.IRANSansMobile);
        Button_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (listener != null) {
                    listener.OkClick();
                }
            }
        });

        Button Button_Cancel = view.findViewById(R.id.Button_Cancel);
        Button_Cancel.setTypeface(MainActivity.IRANSansMobile);
        // For TypeMessage.Ok the Cancel button is taken out of the layout (GONE), not just made
        // invisible.
        Button_Cancel.setVisibility(Type == TypeMessage.OkCancel ? View.VISIBLE : View.GONE);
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
     * The listener is read when OK is tapped, so it can be set after construction but must be set
     * before that tap to be called.
     */
    public void setOnOkClickListener(OnOkClickListener listener) {
        this.listener = listener;
    }

    public enum TypeMessage {
        Ok, OkCancel
    }

    public interface OnOkClickListener {
        void OkClick();
    }
}
