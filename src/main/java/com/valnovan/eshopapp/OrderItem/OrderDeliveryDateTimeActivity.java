/*
 * Lets the user pick a delivery date and time for the current order and then opens the address
 * step. onCreate starts a web request for time slots, and only a successful response runs Init on
 * the UI thread; Init wires the views, shows the scroll view and loads the slots into the number
 * picker. The choice is kept in the public static DeliveryDate and DeliveryTime. SetToday, the
 * date dialog listener, the popup listener and GetTime all write these fields, so the values
 * outlive this activity. If the request fails or returns no list, Init never runs, so none of its
 * view setup happens.
 */
package com.valnovan.eshopapp.OrderItem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.ClassDeliveryTime;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDeliveryDateTimeActivity extends AppCompatActivity {
    private TextView TextView_SumOrder, TextView_SumOrder_Title, TextView_DeliveryDateTime_Title;
    private Button Button_Choose_Date;
    private PersianDatePickerDialog picker;
    /**
     * Static, so later steps can read it after this activity finishes. It holds the Persian year,
     * month and day joined by slashes, with month and day padded to two digits.
     */
    public static String DeliveryDate = "";
    /**
     * Holds either an HH:mm string built from the time picker or a slot string taken as-is from
     * the server list.
     */
    public static String DeliveryTime = "";
    private TextView TextView_DeliveryTime;
    private TimePicker timePicker;
    private NumberPicker numberPicker;
    /**
     * Slot strings from the server, in order: number picker value i shows and selects element i,
     * which GetTime relies on.
     */
    private  ArrayList<String> DataListTime= new ArrayList<>();

    /**
     * True while the slot request is in flight, so a second call to LoadDeliveryTime does nothing
     * until a callback clears it.
     */
    private boolean IsSyncing=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.content_delivery_datetime_activity);
            Tools.ForceRTLIfSupported(this);
            // Relaxes the thread policy before the first web request is made.
            this.Permission();

            // Init is deliberately not called here; the fields it assigns stay null until the slot
            // response arrives.
            LoadDeliveryTime();

            App.AddForm(this);
        } catch (Exception e) {
            // Any setup exception becomes a short toast instead of ending the activity.
            this.ShowToast("Error: " + e.getMessage());
        }
    }


    private void  Init()
    {
        ScrollView ScrollView_DeliveryDateTime=findViewById(R.id.ScrollView_DeliveryDateTime);
        ScrollView_DeliveryDateTime.setVisibility(View.VISIBLE);

        // With no slots the number picker is left unset and its field stays null, which GetTime
        // checks. With three slots the range is 0 to 2, each value labelled by the matching list
        // entry.
        if(DataListTime.size()>0) {
            numberPicker=findViewById(R.id.number_picker);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(DataListTime.size()-1);
            numberPicker.setDisplayedValues(DataListTime.toArray(new String[0]));
            // Without wrapping, scrolling stops at the first and last slot instead of looping.
            numberPicker.setWrapSelectorWheel(false);
        }

        TextView TextView_Title = findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView_DeliveryDateTime_Title = findViewById(R.id.TextView_DeliveryDateTime_Title);
        TextView_DeliveryDateTime_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView TextView_Popup_DeliveryDateTime_Title = findViewById(R.id.TextView_Popup_DeliveryDateTime_Title);
        TextView_Popup_DeliveryDateTime_Title.setTypeface(MainActivity.IRANSansMobile);

        // Free time entry is only offered when the server supplied no fixed time slots
        timePicker = findViewById(R.id.TimePicker);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(  MainActivity.AllowAddTimeOrder && (DataListTime.size() == 0) ? View.VISIBLE : View.GONE  );

        TextView_DeliveryTime = findViewById(R.id.TextView_DeliveryTime);
        TextView_DeliveryTime.setTypeface(MainActivity.IRANSansMobile);

        Button btn = findViewById(R.id.Button_DeliveryDateTime);
        btn.setTypeface(MainActivity.IRANSansMobile);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowPopupDeliveryTime();
            }
        });

        Button btnGoToOrderDelivery = findViewById(R.id.Button_Delivery_OrderAddress);
        btnGoToOrderDelivery.setTypeface(MainActivity.IRANSansMobile);
        btnGoToOrderDelivery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // GetTime also runs inside GoToOrderDeliveryAddress; both calls read the same
                // picker state, so the result is the same.
                GetTime();
                GoToOrderDeliveryAddress();
            }
        });

        ImageView ImageView_back = findViewById(R.id.ImageView_back);
        ImageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button_Choose_Date = findViewById(R.id.Button_Choose_Date);
        Button_Choose_Date.setTypeface(MainActivity.IRANSansMobile);
        Button_Choose_Date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowDatePicker( Button_Choose_Date );
            }
        });
        // The date button is hidden when dates are not allowed, but SetToday still fills
        // DeliveryDate.
        Button_Choose_Date.setVisibility( MainActivity.AllowAddDateOrder ? View.VISIBLE : View.GONE  );


        TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);
        TextView_SumOrder_Title = findViewById(R.id.TextView_SumOrder_Title);
        TextView_SumOrder_Title.setTypeface(MainActivity.IRANSansMobile);


        // Picks the title for the three allowed combinations; when neither date nor time is
        // allowed, the title keeps its layout text.
        if(MainActivity.AllowAddDateOrder && MainActivity.AllowAddTimeOrder)
            TextView_DeliveryDateTime_Title.setText( getString( R.string.delivery_datetime_description ) );
        else if(  !MainActivity.AllowAddTimeOrder && MainActivity.AllowAddDateOrder )
            TextView_DeliveryDateTime_Title.setText( getString( R.string.delivery_date_description ) );
        else if( MainActivity.AllowAddTimeOrder && !MainActivity.AllowAddDateOrder )
            TextView_DeliveryDateTime_Title.setText( getString( R.string.delivery_time_description ) );

        CalcSumOrder();
        SetToday();
    }
    /**
     * IsSyncing blocks a second request while one is in flight. Both callbacks clear it.
     */
    private void LoadDeliveryTime() {
        try {
            if (!IsSyncing) {
                IsSyncing = true;
                ShowLoading();

                // Requests page 0 of the slot list for the signed-in user.
                Parameter SendParameter= new Parameter();   SendParameter. PageIndex= 0; SendParameter.UserID=MainActivity.UserID;

                new BaseWebService().iClassDelivery.GetDeliveryTime_CALL(SendParameter).enqueue(new Callback<ClassDeliveryTimes>() {
                    @Override
                    public void onResponse(Call<ClassDeliveryTimes> call, Response<ClassDeliveryTimes> response) {
                        // The flag and the loading overlay are cleared before the body is checked,
                        // so an empty response also releases the guard.
                        IsSyncing=false;
                        HideLoading();

                        if( response.body() != null && response.body().ListDeliveryTime !=  null ) {
                            // Replaces the old slots rather than appending, so a repeated load
                            // cannot duplicate entries.
                            DataListTime.clear();
                            DataListTime.addAll(response.body().ListDeliveryTime );
                            // Init touches views, so it is posted with runOnUiThread.
                            OrderDeliveryDateTimeActivity.this.runOnUiThread(new Runnable() {
                                public void run() { Init();  }});


                        } else ShowToast(getString(R.string.item_groups_is_null));

                    }

                    @Override
                    public void onFailure(Call<ClassDeliveryTimes> call, Throwable t) {
                        IsSyncing=false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }

        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueuing the call, before either
            // callback exists.
            ShowToast(getString(R.string.disconnected));
        }

    }
    /**
     * Both helpers toggle the same progress overlay, which LoadDeliveryTime shows and both
     * callbacks hide.
     */
    private void ShowLoading(){ findViewById( R.id.ProgressBar_RelativeLayout ).setVisibility( View.VISIBLE ); }
    private void HideLoading(){ findViewById( R.id.ProgressBar_RelativeLayout ).setVisibility( View.GONE ); }

    private void SetToday()
    {
        try{
            PersianCalendar persianToday = new PersianCalendar(  );
            int intMonth=persianToday.getPersianMonth();
            int intDay=persianToday.getPersianDay();
            // Joins year, month and day with slashes, padding single digits: month 3 and day 12
            // give year/03/12. Once Init completes, DeliveryDate therefore holds today's date even
            // if the user never opens the dialog.
            DeliveryDate=String.valueOf( persianToday.getPersianYear() ) + "/" + (intMonth <10 ? "0" +String.valueOf(intMonth) :  String.valueOf(intMonth)) + "/" + (intDay <10 ? "0" +String.valueOf(intDay) :  String.valueOf(intDay));
            Button_Choose_Date.setText( DeliveryDate );
        }catch (Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    private void ShowDatePicker(final Button selectedbtn)
    {
        try
        {
            // The dialog opens on today's date.
            final PersianCalendar initDate = new PersianCalendar();
            picker = new PersianDatePickerDialog(this)
                    .setPositiveButtonString( "تایید" )
                    .setNegativeButton( "انصراف" )
                    .setTodayButton( "امروز" )
                    .setTodayButtonVisible( true )
                    .setMinYear(-1)
                    .setMaxYear(-1)
                    .setCancelable( true )
                    .setInitDate( initDate )
                    .setActionTextColor( Color.GRAY )
                    .setTypeFace( MainActivity.IRANSansMobile)
                    .setListener(new Listener() {
                        @Override
                        public void onDateSelected(PersianCalendar persianCalendar) {
                            int intMonth=persianCalendar.getPersianMonth();
                            int intDay=persianCalendar.getPersianDay();
                            // Uses the same formatting as SetToday, then writes the result to the
                            // button that opened the dialog.
                            DeliveryDate=String.valueOf( persianCalendar.getPersianYear() ) + "/" + (intMonth <10 ? "0" +String.valueOf(intMonth) :  String.valueOf(intMonth)) + "/" + (intDay <10 ? "0" +String.valueOf(intDay) :  String.valueOf(intDay));
                            selectedbtn.setText( DeliveryDate );
                        }
                        // Dismissing without a choice leaves DeliveryDate and the button text
                        // unchanged.
                        @Override
                        public void onDismissed() {

                        }
                    });
            picker.show();
        }
        catch (Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    private void GetTime()
    {
        // The time picker is visible only when free time entry is allowed and there are no slots;
        // otherwise the selected slot is used.
        if(timePicker.getVisibility() == View.VISIBLE)
        {
            int hour =0, minute=0;
            // Below API 23 only getCurrentHour and getCurrentMinute exist; from 23 on getHour and
            // getMinute are used. Both branches pad the same way: hour 9 and minute 5 give 09:05,
            // and hour 14 and minute 30 give 14:30.
            if (Build.VERSION.SDK_INT < 23) {
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();

                String strHour=hour<=9 ? "0"+String.valueOf(hour) :  String.valueOf(hour);
                String strMinute=minute<=9 ? "0"+String.valueOf(minute) :  String.valueOf(minute);
                DeliveryTime = String.format("%s:%s",strHour,strMinute);
            } else {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();

                String strHour=hour<=9 ? "0"+String.valueOf(hour) :  String.valueOf(hour);
                String strMinute=minute<=9 ? "0"+String.valueOf(minute) :  String.valueOf(minute);
                DeliveryTime = String.format("%s:%s",strHour,strMinute);
            }
        }
        else
        {
            // With no slots the number picker is null, so DeliveryTime keeps its previous value: a
            // popup choice, one from an earlier visit, or the initial empty string.
            if(numberPicker!=null) DeliveryTime=DataListTime.get(numberPicker.getValue());
        }
    }
    /**
     * The popup choice updates TextView_DeliveryTime and sets DeliveryTime.
     */
    private void ShowPopupDeliveryTime() {
        PopupChoseDeliveryTime _PopupChoseDeliveryTime = new PopupChoseDeliveryTime(this);
        _PopupChoseDeliveryTime.SetPopupListiner(new PopupChoseDeliveryTime.OnSelectedListener() {
            @Override
            public void onSelected(ClassDeliveryTime obj) {
                // When the user continues, GetTime overwrites this choice if the time picker is
                // visible or the number picker was set up.
                TextView_DeliveryTime.setText(obj.DeliveryTime);
                DeliveryTime = obj.DeliveryTime;
            }
        });
        _PopupChoseDeliveryTime.Show();
    }
    private void GoToOrderDeliveryAddress()
    {
        // Captures the current picker value into DeliveryTime before the next activity starts, so
        // that screen sees the final choice.
        this.GetTime();

        Intent intent = new Intent(getApplicationContext(), OrderDeliveryAddressActivity.class );
        startActivity(intent);
    }

    private void CalcSumOrder()
    {
        // Shows the order total from Tools.GetSumPrice; any exception is swallowed and the
        // previous text stays.
        try{ TextView_SumOrder.setText( Tools.DoubleToString( Tools.GetSumPrice() ) ); } catch (Exception err){}
    }

    // Lifts StrictMode thread restrictions for this thread
    public void Permission() { StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); StrictMode.setThreadPolicy(policy); }

    /**
     * Posts to the UI thread so the web callbacks can call it directly.
     */
    private void ShowToast(final String text) {
        this.runOnUiThread(new Runnable() {
            public void run() { Toast.makeText(OrderDeliveryDateTimeActivity.this, text, Toast.LENGTH_SHORT).show(); }
        });
    }
}
