/*
 * Screen where the user enters a six-character confirmation code while a one-minute countdown runs
 * beside it. The login button posts the code through IClassConfirmMobile. A successful reply
 * stores the returned configuration globally, saves the user's identity and register step 2 to the
 * config settings, and opens MainActivity. A rejected code or a failed call shows a toast and
 * leaves the form open, and the change-number button opens LoginForm instead.
 */
package com.valnovan.eshopapp.Login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovan.eshopapp.AccountDetail.ClassAccountDetail;
import com.valnovan.eshopapp.ClassConfigSetting;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmMobileForm extends AppCompatActivity {
    private ClassAccountDetail AccountDetail = null;
    /**
     * True from the moment a request is sent until its reply or failure arrives; LoginAccount
     * returns at once while it is set.
     */
    private boolean IsSyncing = false;
    private TextView txt_time_out;

    /**
     * Milliseconds left on the countdown; startTimer sets 60000 and each tick takes 1000 off.
     */
    private long startTime;
    private long timeInMilliseconds = 0;

    private Handler customHandler = new Handler();
    /**
     * Ticks once a second on the Handler created with the activity. The first tick turns 60000
     * into 59000 and shows 59, the tick at 1000 shows 00, and the next tick hides the label and
     * stops.
     */
    private Runnable updateTimerThread = new Runnable(){
        @Override
        public void run() {
            if (startTime == 0) {
                StopTimer();
                txt_time_out.setVisibility(View.GONE);
                return;
            }

            startTime = startTime - 1000;

            txt_time_out.setText(getDateFromMillis(startTime));

            customHandler.postDelayed(this, 1*1000);
        }
    };

    private EditText editText_confirm_mobile;

    private PopupWaiting popupWaiting = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.layout_confirm_mobile);
            Tools.ForceRTLIfSupported(this);

            Permission();
            Init();
        }catch (Exception e ){
            ShowToast("Error: " + e.getMessage());
        }
    }

    private void Init(){
        // The fonts are kept in static fields of MainActivity so other screens and adapters, such
        // as TopItemGroupAdapter, reuse them without loading the files again.
        MainActivity.IRANSansMobile = Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf");
        MainActivity.IranYekanWebBold = Typeface.createFromAsset(getAssets(), "IranYekanWebBold.ttf");

        TextView txt_message_login = findViewById(R.id.txt_message_login);
        txt_message_login.setTypeface(MainActivity.IRANSansMobile);

        txt_time_out = findViewById(R.id.txt_time_out);
        txt_time_out.setTypeface(MainActivity.IranYekanWebBold);

        Button button_login = findViewById(R.id.button_login);
        button_login.setTypeface(MainActivity.IRANSansMobile);
        button_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String Key = editText_confirm_mobile.getText().toString();
                // Only an entry of exactly six characters sends a request; any other length is
                // ignored without a message.
                if (Key.length() == 6 ){
                    LoginAccount();
                }
            }
        });

        Button button_exit = findViewById(R.id.button_exit);
        button_exit.setTypeface(MainActivity.IRANSansMobile);
        button_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        editText_confirm_mobile = findViewById(R.id.editText_confirm_mobile);
        editText_confirm_mobile.setTypeface(MainActivity.IranYekanWebBold);

        Button button_changeNumber = findViewById(R.id.button_changeNumber);
        button_changeNumber.setTypeface(MainActivity.IRANSansMobile);
        button_changeNumber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BackToLoginForm();
            }
        });

        startTimer();
    }

    private void LoginAccount() {
        try {
            if (IsSyncing) return;

            ShowLoading("بررسی شماره همراه ...");

            IsSyncing = true;

            ClassAccountDetail classAccountDetail = new ClassAccountDetail();
            // The entered code travels in the Mobile field, the only field set on this request
            // body.
            classAccountDetail.Mobile = editText_confirm_mobile.getText().toString();

            BaseWebService baseWebService = new BaseWebService();
            baseWebService.iClassConfirmMobile.GetConfirmMobile_CALL(classAccountDetail).enqueue(new Callback<ClassConfirmAccount>() {
                @Override
                public void onResponse(Call<ClassConfirmAccount> call, Response<ClassConfirmAccount> response) {
                    // Cleared before the reply is examined, so a rejected code can be retried
                    // straight away.
                    IsSyncing = false;
                    HideLoading();

                    // body() is null on a non-2xx response, which is reported as no connection.
                    if (response.body() == null) {
                        ShowToast(getString(R.string.disconnected));
                    } else if (response.body().Result == true) {
                        // Kept in a static field of MainActivity, which outlives this form.
                        MainActivity.Configiguration = response.body().Configiguration;

                        ClassConfigSetting configSetting = Tools.GetConfigSetting(ConfirmMobileForm.this);
                        // Step 2 is saved along with the user's IDs, name and CrispChatID, and
                        // SetConfigSetting then writes the changed settings back.
                        configSetting.RegisterStep = 2;
                        configSetting.UserID = MainActivity.Configiguration.AccountDetail.UserID;
                        configSetting.UserRecordID = MainActivity.Configiguration.AccountDetail.RecordID;
                        configSetting.FullName = MainActivity.Configiguration.AccountDetail.FullName;
                        configSetting.CrispChatID = MainActivity.Configiguration.CrispChatID;

                        Tools.SetConfigSetting(ConfirmMobileForm.this, configSetting);

                        ConfirmMobileForm.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowNextForm();
                            }
                        });
                    } else {
                        ShowToast("رمز موقت نامعتبر است.");
                    }
                }

                @Override
                public void onFailure(Call<ClassConfirmAccount> call, Throwable t) {
                    IsSyncing = false;
                    HideLoading();
                    ShowToast("Throwable : " + t.getMessage());
                }
            });
        } catch (Exception e) {
            ShowToast("Error: " + e.getMessage());
        }
    }

    /**
     * Formats only the seconds field of the value read as a GMT instant, so 59000 gives 59 and
     * 60000 wraps to 00. Minutes are never needed, because each tick subtracts before formatting
     * and the label never shows more than 59.
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat format = new SimpleDateFormat("ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(d);
    }

    public void startTimer() {
        // A zero delay runs the first tick as soon as the main thread is free, so the label starts
        // at 59.
        startTime = 60000;
        customHandler.postDelayed(updateTimerThread, 0);
    }

    public void StopTimer(){
        customHandler.removeCallbacks(updateTimerThread);
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, so it no longer holds the closed form.
        StopTimer();
        super.onDestroy();
    }

    private void ShowNextForm() {
        // Closing this form first keeps Back in MainActivity from returning to the code entry.
        finish();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    private void BackToLoginForm() {
        finish();

        startActivity(new Intent(getApplicationContext(), LoginForm.class));
    }

    public void Permission(){
        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // nothing done on it is flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void ShowToast(final String Message) {
        // Posting to the UI thread lets ShowToast be called from any thread, including network
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ConfirmMobileForm.this, Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ShowLoading(String Message) {
        // One popup is created on first use and reused; later calls only change its message and
        // show it again.
        if (popupWaiting == null) {
            popupWaiting = new PopupWaiting(this, Message);
            popupWaiting.Show();
        } else {
            popupWaiting.SetMessage(Message);
            popupWaiting.Show();
        }
    }

    private void HideLoading() {
        // There is nothing to close if no request has been sent yet.
        if (popupWaiting != null) {
            popupWaiting.Close();
        }
    }
}
