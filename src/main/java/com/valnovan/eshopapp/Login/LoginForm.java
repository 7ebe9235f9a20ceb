/*
 * Chooses between two paths at start-up from the RegisterStep stored through
 * Tools.GetConfigSetting. At step 2, ControlUser sends the stored user and record IDs. A true
 * Result stores the returned configuration in MainActivity.Configiguration, copies its name and
 * chat ID into the saved settings and replaces this screen with MainActivity, while any other
 * outcome loads the site rules and leaves the form in view. The login button sends the trimmed
 * mobile number, and on success RegisterStep becomes 1 and ConfirmMobileForm replaces this screen.
 * One PopupWaiting is reused for both calls.
 */
package com.valnovan.eshopapp.Login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovan.eshopapp.AccountDetail.ClassAccountDetail;
import com.valnovan.eshopapp.ClassConfigSetting;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.ClassResult;
import com.valnovan.eshopapp.WebService.Parameter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A registered user (RegisterStep 2) is checked with the server and goes straight to the
 * main screen; anyone else gets the form: site rules, mobile number and login, which sends a code
 * and opens ConfirmMobileForm.
 */
public class LoginForm extends AppCompatActivity {
    /**
     * Blocks a second Login request while one is in flight; each callback clears it.
     */
    private boolean IsSyncing = false;
    private EditText editText_mobile;
    private TextView txt_rule_site;
    private PopupWaiting popupWaiting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_form);
        Tools.ForceRTLIfSupported(this);
        // Init runs before either path because it loads the typefaces into MainActivity's static
        // fields, which the list adapters read later.
        Init();

        ClassConfigSetting configSetting = Tools.GetConfigSetting(this);
        if (configSetting.RegisterStep == 2) {
            ControlUser(configSetting);
        } else {
            LoadRuleSite();
        }
    }

    private void Init() {
        MainActivity.IRANSansMobile = Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf");
        MainActivity.IranYekanWebBold = Typeface.createFromAsset(getAssets(), "IranYekanWebBold.ttf");

        TextView txt_message_login = findViewById(R.id.txt_message_login);
        txt_message_login.setTypeface(MainActivity.IRANSansMobile);

        txt_rule_site = findViewById(R.id.txt_rule_site);
        txt_rule_site.setTypeface(MainActivity.IRANSansMobile);

        editText_mobile = findViewById(R.id.editText_mobile);
        editText_mobile.setTypeface(MainActivity.IranYekanWebBold);

        Button button_login = findViewById(R.id.button_login);
        button_login.setTypeface(MainActivity.IRANSansMobile);
        button_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank or spaces-only entry never reaches Login; any other text is sent, only
                // trimmed, with no format check here.
                if (editText_mobile.getText().toString().trim().length() == 0) {
                    Tools.ShowToast(getString(R.string.login_form_mobile_is_null), LoginForm.this);
                } else {
                    Login();
                }
            }
        });
    }

    private void ControlUser(final ClassConfigSetting configSetting) {
        ShowLoading(getString(R.string.login_form_control_user));

        ClassAccountDetail classAccountDetail = new ClassAccountDetail();
        classAccountDetail.UserID = configSetting.UserID;
        classAccountDetail.RecordID = configSetting.UserRecordID;

        new BaseWebService().iClassControlUser.ControlUser_CALL(classAccountDetail).enqueue(new Callback<ClassConfirmAccount>() {
            @Override
            public void onResponse(Call<ClassConfirmAccount> call, Response<ClassConfirmAccount> response) {
                HideLoading();
                if (response.body() != null && response.body().Result) {
                    // Replaces the static configuration that other screens read, such as the Toman
                    // flag used by MainItemAdapter.
                    MainActivity.Configiguration = response.body().Configiguration;

                    configSetting.FullName = MainActivity.Configiguration.AccountDetail.FullName;
                    configSetting.CrispChatID = MainActivity.Configiguration.CrispChatID;
                    // Saved before switching screens so the stored FullName and CrispChatID match
                    // the latest server reply.
                    Tools.SetConfigSetting(LoginForm.this, configSetting);

                    // finish removes this launcher from the back stack, so Back from the main
                    // screen does not return here.
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    // The saved settings are left as they are; the form is shown so the user can
                    // log in again.
                    LoadRuleSite();
                }
            }

            @Override
            public void onFailure(Call<ClassConfirmAccount> call, Throwable t) {
                HideLoading();
                Tools.ShowToast(getString(R.string.disconnected), LoginForm.this);
                LoadRuleSite();
            }
        });
    }

    private void LoadRuleSite() {
        // Result is not checked; whatever Message holds is rendered as HTML.
        new BaseWebService().iClassLogin.GetRuleSite_CALL(new Parameter()).enqueue(new Callback<ClassResult>() {
            @Override
            public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {
                if (response.body() == null) {
                    Tools.ShowToast(getString(R.string.disconnected), LoginForm.this);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txt_rule_site.setText(Html.fromHtml(response.body().Message, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    txt_rule_site.setText(Html.fromHtml(response.body().Message));
                }
            }

            @Override
            public void onFailure(Call<ClassResult> call, Throwable t) {
                Tools.ShowToast(getString(R.string.disconnected), LoginForm.this);
            }
        });
    }

    private void Login() {
        if (IsSyncing) return;
        IsSyncing = true;
        ShowLoading(getString(R.string.login_form_sending_mobile));

        ClassAccountDetail classAccountDetail = new ClassAccountDetail();
        classAccountDetail.Mobile = editText_mobile.getText().toString().trim();

        new BaseWebService().iClassLogin.GetLogin_CALL(classAccountDetail).enqueue(new Callback<ClassResult>() {
            @Override
            public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {
                // Cleared before anything else so another attempt is possible whatever the reply.
                IsSyncing = false;
                HideLoading();
                if (response.body() == null) {
                    Tools.ShowToast(getString(R.string.disconnected), LoginForm.this);
                } else if (response.body().Result) {
                    ClassConfigSetting configSetting = Tools.GetConfigSetting(LoginForm.this);
                    // Step 1 records that a code was sent; because it is not 2, a later launch
                    // shows this form again instead of the control check.
                    configSetting.RegisterStep = 1;
                    Tools.SetConfigSetting(LoginForm.this, configSetting);

                    finish();
                    startActivity(new Intent(getApplicationContext(), ConfirmMobileForm.class));
                } else {
                    Tools.ShowToast(response.body().Message, LoginForm.this);
                }
            }

            @Override
            public void onFailure(Call<ClassResult> call, Throwable t) {
                IsSyncing = false;
                HideLoading();
                Tools.ShowToast(getString(R.string.disconnected), LoginForm.this);
            }
        });
    }

    private void ShowLoading(String Message) {
        // The popup is created on first use and afterwards only its message changes, so
        // ControlUser and Login share one instance.
        if (popupWaiting == null) {
            popupWaiting = new PopupWaiting(this, Message);
        } else {
            popupWaiting.SetMessage(Message);
        }
        popupWaiting.Show();
    }

    private void HideLoading() {
        if (popupWaiting != null) {
            popupWaiting.Close();
        }
    }
}
