/*
 * Lists the available delivery types for the order in a one-column list loaded from the web
 * service, and routes the user to the next step. The selected type lives in the public statics
 * DeliveryID, DeliveryISAddress, DeliveryTitle and SumCost. Both the preselection in LoadDelivery
 * and the adapter click listener write them, so later screens and later visits see the choice.
 * onCreate runs Init to bind views first, then LoadDeliveryList creates the adapter over
 * CurrentListDelivery and starts the request. The date/time button appears whenever either
 * MainActivity flag is set; the address button appears only for an address type with neither flag
 * set; online pay appears only for a non-address type.
 */
package com.valnovan.eshopapp.OrderItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;
import com.valnovan.eshopapp.WebService.Transaction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDeliveryTypeActivity extends AppCompatActivity {
    /**
     * Zero means no type has been chosen yet; LoadDelivery then preselects the first entry.
     */
    public static int DeliveryID=0;
    /**
     * Starts as true, so the first Init shows the address route until a type is known.
     */
    public static boolean DeliveryISAddress=true;
    public static  String DeliveryTitle="";
    public static String DeliveryMessage ="";
    private DeliveryAdapter _DeliveryAdapter;
    private TextView TextView_SumOrder, TextView_SumOrder_Title, TextView_SumCost, TextView_SumCost_Title;
    private RelativeLayout RelativeLayout_SumCost;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and the adapter
     * notified, never reassigned.
     */
    private List<ClassDelivery> CurrentListDelivery = new ArrayList<>();
    private boolean IsSyncing=false;
    private Button Button_DeliveryDateTime;
    /**
     * Cost of the selected type; it is replaced on each selection, not accumulated.
     */
    public static double SumCost=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.content_delivery_type_activity);
            Tools.ForceRTLIfSupported(this);
            this.Permission();

            // Init runs before the list loads, so the button visibility first reflects the static
            // selection from an earlier visit or the defaults; the loaded or chosen type sets it
            // again.
            Init();
            App.AddForm(this);

            LoadDeliveryList();
        } catch (Exception e) {
            this.ShowToast("Error: " + e.getMessage());
        }
    }


    private void  Init()
    {
        TextView TextView_Title = findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView TextView_DeliveryType_Title = findViewById(R.id.TextView_DeliveryType_Title);
        TextView_DeliveryType_Title.setTypeface(MainActivity.IRANSansMobile);

        Button btnGoToOrderDelivery = findViewById(R.id.Button_Delivery_OrderAddress);
        btnGoToOrderDelivery.setTypeface(MainActivity.IRANSansMobile);
        btnGoToOrderDelivery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoToOrderDeliveryAddress();
            }
        });

        Button OnlinePay = findViewById(R.id.Button_OnlinePay);
        OnlinePay.setTypeface(MainActivity.IRANSansMobile);
        OnlinePay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnlinePay();
            }
        });

        Button_DeliveryDateTime = findViewById(R.id.Button_DeliveryDateTime);
        Button_DeliveryDateTime.setTypeface(MainActivity.IRANSansMobile);
        Button_DeliveryDateTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoToOrderDeliveryDateTime();
            }
        });

        ImageView ImageView_back = findViewById(R.id.ImageView_back);
        ImageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden first and shown again below only when date or time entry is allowed.
        Button_DeliveryDateTime.setVisibility( View.GONE );

        TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);
        TextView_SumOrder_Title = findViewById(R.id.TextView_SumOrder_Title);
        TextView_SumOrder_Title.setTypeface(MainActivity.IRANSansMobile);

        TextView_SumCost = findViewById(R.id.TextView_SumCost);
        TextView_SumCost.setTypeface(MainActivity.IranYekanWebBold);
        TextView_SumCost_Title = findViewById(R.id.TextView_SumCost_Title);
        TextView_SumCost_Title.setTypeface(MainActivity.IRANSansMobile);
        RelativeLayout_SumCost =findViewById(R.id.RelativeLayout_SumCost);

        // Address types continue to the address screen; other types pay online directly from here.
        if(DeliveryISAddress) {
            btnGoToOrderDelivery.setVisibility(View.VISIBLE);
            OnlinePay.setVisibility(View.GONE);
        } else {
            btnGoToOrderDelivery.setVisibility(View.GONE);
            OnlinePay.setVisibility(View.VISIBLE);
        }

        // When a delivery date or time must be chosen, that step comes before the address
        if( MainActivity.AllowAddDateOrder || MainActivity.AllowAddTimeOrder )
        {
            Button_DeliveryDateTime.setVisibility( View.VISIBLE );
            btnGoToOrderDelivery.setVisibility(View.GONE);
        }

        CalcSumOrder();
    }
    private void OnlinePay(){  new Transaction().SaveDialog( this, OrderDeliveryAddressActivity.PayOrderOnline );}
    /**
     * Shows the address or the online pay button for the chosen delivery type, as Init does.
     */
    private void ShowDeliveryButtons()
    {
        findViewById(R.id.Button_OnlinePay).setVisibility( DeliveryISAddress ? View.GONE : View.VISIBLE );
        // For an address type with the date flag set, both buttons are hidden and the date/time
        // button is the way on. For a non-address type, only online pay shows here.
        findViewById(R.id.Button_Delivery_OrderAddress).setVisibility( DeliveryISAddress && !MainActivity.AllowAddDateOrder && !MainActivity.AllowAddTimeOrder ? View.VISIBLE : View.GONE );
    }
    private void GoToOrderDeliveryAddress()
    {
        Intent intent = new Intent(getApplicationContext(), OrderDeliveryAddressActivity.class );
        startActivity(intent);
    }
    private DeliveryAdapter.OnItemClickListener onDelivery = new DeliveryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ClassDelivery obj) {
            DeliveryID=obj.DeliveryID;
            DeliveryISAddress=obj.ISAddress;
            DeliveryTitle=obj.DeliveryTitle ;
            // All rows are rebound after the statics change, so every row reflects the new
            // selection.
            _DeliveryAdapter.notifyDataSetChanged();

            SumCost=obj.Cost;
            TextView_SumCost.setText(  Tools.DoubleToString( obj.Cost  ) );

            // The cost row is shown for a non-zero cost and hidden for a free option.
            RelativeLayout_SumCost.setVisibility( SumCost != 0 ? View.VISIBLE : View.GONE );
            ShowDeliveryButtons();
            // Refreshes the order total shown at the top of the list.
            CalcSumOrder();
        }
    };
    private void LoadDeliveryList()
    {
        try {
            RecyclerView myDelivery_recycler_view= findViewById(R.id.Delivery_RecyclerView);
            // A grid with a span of 1 gives a single column.
            myDelivery_recycler_view.setLayoutManager(new GridLayoutManager(this, 1));
            // The adapter receives the click listener and the shared list that LoadDelivery fills.
            _DeliveryAdapter = new DeliveryAdapter(CurrentListDelivery, onDelivery);
            myDelivery_recycler_view.setAdapter( _DeliveryAdapter );

            // Setup errors are shown with a fixed prefix followed by the exception message.
            LoadDelivery();
        }  catch (Exception err){ ShowToast("LoadItemGroupHorizontalGalary: \n\n" + err.getMessage() ); }
    }
    /**
     * Guarded by IsSyncing so that repeated calls do not start parallel requests. Both callbacks
     * clear the flag.
     */
    private void LoadDelivery() {
        try {
            if (!IsSyncing) {
                IsSyncing = true;
                ShowLoading();

                // Requests page 0 of delivery types for the signed-in user.
                Parameter SendParameter = new Parameter();  SendParameter. PageIndex= 0; SendParameter.UserID=MainActivity.UserID;

                new BaseWebService().iClassDelivery.GetDelivery_CALL(SendParameter).enqueue(new Callback<ClassDeliveries>() {
                    @Override
                    public void onResponse(Call<ClassDeliveries> call, Response<ClassDeliveries> response) {
                        // Cleared before the body is checked, so an empty response also lets a
                        // later call retry.
                        IsSyncing=false;
                        HideLoading();

                        if (response.body() != null && response.body().ListDeliveries != null) {

                            CurrentListDelivery.clear();
                            CurrentListDelivery.addAll(response.body().ListDeliveries);

                            // Preselect the first delivery type when none was chosen yet
                            if(DeliveryID==0 && CurrentListDelivery.size()>0) {
                                DeliveryID=CurrentListDelivery.get(0).DeliveryID;
                                DeliveryISAddress=CurrentListDelivery.get(0).ISAddress;
                                DeliveryTitle=CurrentListDelivery.get(0).DeliveryTitle;
                                SumCost=CurrentListDelivery.get(0).Cost;
                            }

                            // All view updates for the new list run on the UI thread.
                            OrderDeliveryTypeActivity.this.runOnUiThread(new Runnable() {
                                public void run() {

                                    _DeliveryAdapter.notifyDataSetChanged();
                                    Button_DeliveryDateTime.setEnabled( true );

                                    // Shows SumCost as it now stands: the preselected first type's
                                    // cost, or the value kept from an earlier selection.
                                    TextView_SumCost.setText(  Tools.DoubleToString( SumCost  ) );
                                    ShowDeliveryButtons();
                                    CalcSumOrder();
                                }});
                        } else ShowToast(getString(R.string.item_groups_is_null));

                    }

                    @Override
                    public void onFailure(Call<ClassDeliveries> call, Throwable t) {
                        IsSyncing=false;
                        HideLoading();
                        ShowToast(getString(R.string.disconnected));
                    }
                });
            }

        } catch (Exception e) {
            // Covers exceptions thrown before the call is enqueued, when no callback will run.
            ShowToast(getString(R.string.disconnected));
        }

    }
    private void ShowLoading(){ findViewById( R.id.ProgressBar_RelativeLayout ).setVisibility( View.VISIBLE ); }
    private void HideLoading(){ findViewById( R.id.ProgressBar_RelativeLayout ).setVisibility( View.GONE ); }

    private void GoToOrderDeliveryDateTime()
    {
        Intent intent = new Intent(getApplicationContext(), OrderDeliveryDateTimeActivity.class );
        startActivity(intent);
    }

    private void CalcSumOrder()
    {
        // Shows the order total; any exception is ignored and the old text remains.
        try{ TextView_SumOrder.setText( Tools.DoubleToString( Tools.GetSumPrice() ) ); } catch (Exception err){}
    }

    // Lifts StrictMode thread restrictions for this thread
    public void Permission() { StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); StrictMode.setThreadPolicy(policy); }

    /**
     * Posts to the UI thread so the network callbacks can call it safely.
     */
    private void ShowToast(final String text) {
        this.runOnUiThread(new Runnable() {
            public void run() { Toast.makeText(OrderDeliveryTypeActivity.this, text, Toast.LENGTH_SHORT).show(); }
        });
    }
}
