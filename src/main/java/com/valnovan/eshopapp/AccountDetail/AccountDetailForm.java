/*
 * Shows the signed-in account from MainActivity.Configiguration.AccountDetail and lets the user
 * edit the name and address. It posts a separate copy of the account to the server through
 * BaseWebService. The shared account object and the stored settings change only after the server
 * answers with Result true, so a refused or failed save leaves both as they were. A waiting popup
 * covers the screen from the moment the call is sent until one of the two callbacks closes it.
 */
package com.valnovan.eshopapp.AccountDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovan.eshopapp.ClassConfigSetting;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.ClassResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile: the user's name and address, saved through the server; the name also goes into the
 * saved settings, where the welcome message reads it.
 */
public class AccountDetailForm extends AppCompatActivity {
    /**
     * Set in onCreate and read by Save, which runs only from the Save button after the views
     * exist.
     */
    private EditText EditText_FullName, EditText_Address;
    /**
     * Null until the first save. Each Save creates a new popup, and the callback that runs for
     * that call closes it.
     */
    private PopupWaiting popupWaiting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        Tools.ForceRTLIfSupported(this);
        setTitle(R.string.account_detail_title);

        // The mobile is shown but can't be edited. Save copies it over unchanged, together with
        // the two IDs.
        ClassAccountDetail account = MainActivity.Configiguration.AccountDetail;

        TextView TextView_Mobile = findViewById(R.id.TextView_Mobile);
        TextView_Mobile.setTypeface(MainActivity.IranYekanWebBold);
        TextView_Mobile.setText(getString(R.string.account_mobile, account.Mobile));

        EditText_FullName = findViewById(R.id.EditText_FullName);
        EditText_FullName.setTypeface(MainActivity.IRANSansMobile);
        EditText_FullName.setText(account.FullName);

        EditText_Address = findViewById(R.id.EditText_Address);
        EditText_Address.setTypeface(MainActivity.IRANSansMobile);
        EditText_Address.setText(account.Address);

        Button Button_Save = findViewById(R.id.Button_Save);
        Button_Save.setTypeface(MainActivity.IRANSansMobile);
        Button_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
    }

    /**
     * Both fields are trimmed first, so a name of only spaces counts as empty. An empty name stops
     * with a toast and sends no request; an empty address is allowed.
     */
    private void Save() {
        final String FullName = EditText_FullName.getText().toString().trim();
        final String Address = EditText_Address.getText().toString().trim();
        if (FullName.length() == 0) {
            Tools.ShowToast(getString(R.string.full_name_is_null), this);
            return;
        }

        final ClassAccountDetail account = MainActivity.Configiguration.AccountDetail;
        // A fresh object is posted instead of the shared one, so the shared account keeps its old
        // values if the server refuses. The IDs are copied so the server can match the existing
        // record.
        ClassAccountDetail detail = new ClassAccountDetail();
        detail.UserID = account.UserID;
        detail.RecordID = account.RecordID;
        detail.Mobile = account.Mobile;
        detail.FullName = FullName;
        detail.Address = Address;

        popupWaiting = new PopupWaiting(this, getString(R.string.saving_account_detail));
        popupWaiting.Show();

        new BaseWebService().iClassAccountDetail.SaveAccountDetail_CALL(detail).enqueue(new Callback<ClassResult>() {
            @Override
            public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {
                popupWaiting.Close();
                // On Result false, the server's Message is shown and the screen stays open with
                // the user's edits for another try.
                if (!response.body().Result) {
                    Tools.ShowToast(response.body().Message, AccountDetailForm.this);
                } else {
                    // account is the same object MainActivity.Configiguration holds, so other
                    // screens reading it see the new values without a reload.
                    account.FullName = FullName;
                    account.Address = Address;

                    // Read, change, write back: only FullName is replaced, and the other stored
                    // settings keep their values.
                    ClassConfigSetting setting = Tools.GetConfigSetting(AccountDetailForm.this);
                    setting.FullName = FullName;
                    Tools.SetConfigSetting(AccountDetailForm.this, setting);

                    Tools.ShowToast(getString(R.string.account_detail_saved), AccountDetailForm.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ClassResult> call, Throwable t) {
                // On a network failure nothing local is changed, and the edits stay in the fields.
                popupWaiting.Close();
                Tools.ShowToast(getString(R.string.disconnected), AccountDetailForm.this);
            }
        });
    }
}
