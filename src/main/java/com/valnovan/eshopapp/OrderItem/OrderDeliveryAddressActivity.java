/*
 * Final checkout screen. Init sets fonts, shows the basket total from Tools.GetSumPrice and wires
 * four buttons. One fills the address field from the saved addresses. One posts the typed address
 * with a recipient's name and mobile. One opens the pay type popup, which sets TypePay. One calls
 * SaveOrder. SaveOrder needs a non-blank address and a chosen pay type; it then stores the address
 * in the static Address and hands the pay code to Transaction.SaveDialog. Every address change
 * goes through the address field, so whatever it holds when SaveOrder runs is what gets used.
 */
package com.valnovan.eshopapp.OrderItem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valnovan.eshopapp.App;
import com.valnovan.eshopapp.Login.ClassConfigiguration;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.ClassResult;
import com.valnovan.eshopapp.WebService.Transaction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last checkout step: the delivery address (saved or typed), another recipient's address, the
 * pay type, then registering the order through Transaction.SaveDialog.
 */
public class OrderDeliveryAddressActivity extends AppCompatActivity {
    /**
     * The address the order is sent to; Transaction reads it when it saves the order.
     */
    public static String Address = "";
    /**
     * Pay type codes sent with the order; 0 means none chosen yet.
     */
    public static final int PayInPlace = 1, PayOrderOnline = 2, PayOrderCradNumber = 3, PayOrderAccountNumber = 4;
    /**
     * Starts at 0, so SaveOrder refuses until the popup reports a known type. It is an instance
     * field and is not saved, so a recreated activity starts again at 0.
     */
    private int TypePay = 0;
    private EditText EditText_Address, EditText_FullName, EditText_Mobile;
    private Button Button_TypePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_order_delivery_address_activity);
        Tools.ForceRTLIfSupported(this);
        Init();
        App.AddForm(this);
    }

    private void Init() {
        int[] labels = {R.id.TextView_Title, R.id.TextView_Address_Title, R.id.TextView_OtherUser_Title, R.id.TextView_SumOrder_Title};
        for (int id : labels) ((TextView) findViewById(id)).setTypeface(MainActivity.IRANSansMobile);

        TextView TextView_SumOrder = findViewById(R.id.TextView_SumOrder);
        TextView_SumOrder.setTypeface(MainActivity.IranYekanWebBold);
        // Shows the total exactly as Tools.GetSumPrice returns it, with no CurrencyToman division
        // here.
        TextView_SumOrder.setText(Tools.DoubleToString(Tools.GetSumPrice()));

        EditText_Address = findViewById(R.id.EditText_Address);
        EditText_FullName = findViewById(R.id.EditText_FullName);
        EditText_Mobile = findViewById(R.id.EditText_Mobile);
        EditText_Address.setTypeface(MainActivity.IRANSansMobile);
        EditText_FullName.setTypeface(MainActivity.IRANSansMobile);
        EditText_Mobile.setTypeface(MainActivity.IRANSansMobile);

        ImageView ImageView_back = findViewById(R.id.ImageView_back);
        ImageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button Button_Choose_Address = findViewById(R.id.Button_Choose_Address);
        Button_Choose_Address.setTypeface(MainActivity.IRANSansMobile);
        Button_Choose_Address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseSavedAddress();
            }
        });

        Button Button_SaveOtherUserAddress = findViewById(R.id.Button_SaveOtherUserAddress);
        Button_SaveOtherUserAddress.setTypeface(MainActivity.IRANSansMobile);
        Button_SaveOtherUserAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveOtherUserAddress();
            }
        });

        Button_TypePay = findViewById(R.id.Button_TypePay);
        Button_TypePay.setTypeface(MainActivity.IRANSansMobile);
        Button_TypePay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelectTypePay();
            }
        });

        Button Button_SaveOrder = findViewById(R.id.Button_SaveOrder);
        Button_SaveOrder.setTypeface(MainActivity.IRANSansMobile);
        Button_SaveOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveOrder();
            }
        });
    }

    private void ChooseSavedAddress() {
        // Copied into an array so the dialog rows and the which index refer to the same snapshot,
        // even if ListAddress grows while the dialog is open.
        final String[] items = MainActivity.Configiguration.ListAddress.toArray(new String[0]);
        if (items.length == 0) {
            Tools.ShowToast(getString(R.string.saved_address_is_empty), this);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.choose_saved_address))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only fills the field; nothing is sent until SaveOrder or
                        // SaveOtherUserAddress reads it.
                        EditText_Address.setText(items[which]);
                    }
                })
                .show();
    }

    /**
     * Posts the typed address with the recipient's name and mobile; on Result the address joins
     * the saved addresses.
     */
    private void SaveOtherUserAddress() {
        // Kept as a final local so the success branch adds exactly the text that was sent, even if
        // the field is edited while the call is in progress.
        final String address = EditText_Address.getText().toString().trim();
        ClassOtherUserAddress OtherUserAddress = new ClassOtherUserAddress();
        OtherUserAddress.UserID = MainActivity.UserID;
        OtherUserAddress.FullName = EditText_FullName.getText().toString().trim();
        OtherUserAddress.Mobile = EditText_Mobile.getText().toString().trim();
        OtherUserAddress.Address = address;

        new BaseWebService().iClassSaveOtherUserAddress.SaveOtherUserAddress_CALL(OtherUserAddress).enqueue(new Callback<ClassResult>() {
            @Override
            public void onResponse(Call<ClassResult> call, Response<ClassResult> response) {
                if (response.body() == null) {
                    Tools.ShowToast(getString(R.string.disconnected), OrderDeliveryAddressActivity.this);
                } else if (response.body().Result) {
                    // Added only to the in-memory list, so ChooseSavedAddress offers it at once;
                    // an address already in the list is added again.
                    MainActivity.Configiguration.ListAddress.add(address);
                    Tools.ShowToast(getString(R.string.other_user_address_saved), OrderDeliveryAddressActivity.this);
                } else {
                    // On a false Result, the server's own Message is shown as is.
                    Tools.ShowToast(response.body().Message, OrderDeliveryAddressActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ClassResult> call, Throwable t) {
                Tools.ShowToast(getString(R.string.disconnected), OrderDeliveryAddressActivity.this);
            }
        });
    }

    private void SelectTypePay() {
        ClassConfigiguration c = MainActivity.Configiguration;
        // The four configuration flags go in the order online, in place, card number, account
        // number, which is not the order of the pay codes.
        PopupSelectTypePay popupSelectTypePay = new PopupSelectTypePay(this, c.SettingPayOrderOnline, c.AllowPayInPlace, c.SettingPayOrderCradNumber, c.SettingPayOrderAccountNumber);
        popupSelectTypePay.SetOnChangeTypePay(new PopupSelectTypePay.OnChangeTypePayListener() {
            @Override
            public void OnChangeTypePay(String Type) {
                // Maps the popup's string to a pay code and a button label; any other string
                // leaves both TypePay and the label unchanged.
                switch (Type) {
                    case "PayInPlace":
                        TypePay = PayInPlace;
                        Button_TypePay.setText(getString(R.string.type_pay_in_place));
                        break;
                    case "PayOrderOnline":
                        TypePay = PayOrderOnline;
                        Button_TypePay.setText(getString(R.string.type_pay_order_online));
                        break;
                    case "PayOrderCradNumber":
                        TypePay = PayOrderCradNumber;
                        Button_TypePay.setText(getString(R.string.type_pay_order_card_number));
                        break;
                    case "PayOrderAccountNumber":
                        TypePay = PayOrderAccountNumber;
                        Button_TypePay.setText(getString(R.string.type_pay_order_account_number));
                        break;
                }
            }
        });
        popupSelectTypePay.Show();
    }

    private void SaveOrder() {
        String address = EditText_Address.getText().toString().trim();
        // The text was trimmed, so an address made only of spaces counts as empty.
        if (address.length() == 0) {
            Tools.ShowToast(getString(R.string.delivery_address_is_empty), this);
            return;
        }
        if (TypePay == 0) {
            Tools.ShowToast(getString(R.string.type_pay_is_not_selected), this);
            return;
        }
        // Set only after both checks pass, so a rejected attempt leaves the earlier value in
        // place.
        Address = address;
        // The pay code travels as an argument, while the address travels through the static field.
        new Transaction().SaveDialog(this, TypePay);
    }
}
