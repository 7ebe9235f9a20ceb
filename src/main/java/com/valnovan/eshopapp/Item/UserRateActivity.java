/*
 * Shows the rates and comments for the item in ItemActivity.SelectedClassViewItem, which must be
 * set before this screen starts because both the title and the request read it. onCreate builds a
 * vertical list over CurrentListUserRates, then LoadUserRates shows a waiting popup and posts the
 * item code. On a successful reply it refills that same list in place and notifies the adapter. A
 * missing body or a failed call shows the disconnected toast, and a reply with Result false shows
 * the server's Message.
 */
package com.valnovan.eshopapp.Item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.eshopapp.ItemForm.ItemActivity;
import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.PopupWaiting;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.Tools;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users' rates and comments of ItemActivity.SelectedClassViewItem.
 */
public class UserRateActivity extends AppCompatActivity {

    /**
     * Shared with the adapter by reference; it has to be cleared and refilled, never replaced, or
     * the adapter would keep showing the old list.
     */
    private List<ClassUserRate> CurrentListUserRates = new ArrayList<>();
    private UserRateAdapter _UserRateAdapter;
    /**
     * A new popup is created on each load and closed in both callbacks.
     */
    private PopupWaiting popupWaiting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rate);
        Tools.ForceRTLIfSupported(this);

        TextView TextView_Title = findViewById(R.id.TextView_Title);
        TextView_Title.setTypeface(MainActivity.IRANSansMobile);
        TextView_Title.setText(getString(R.string.user_rate_title) + " " + ItemActivity.SelectedClassViewItem.ItemName);

        RecyclerView UserRate_RecyclerView = findViewById(R.id.UserRate_RecyclerView);
        UserRate_RecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        _UserRateAdapter = new UserRateAdapter(CurrentListUserRates);
        UserRate_RecyclerView.setAdapter(_UserRateAdapter);

        // Runs after the adapter is attached, so the reply only has to fill the list and notify.
        LoadUserRates();
    }

    private void LoadUserRates() {
        popupWaiting = new PopupWaiting(this, getString(R.string.recive_items));
        popupWaiting.Show();

        Parameter parameter = new Parameter();
        // Only the item code is filled in; the other Parameter fields are left as a new Parameter
        // has them.
        parameter.ItemCode = ItemActivity.SelectedClassViewItem.ItemCode;

        new BaseWebService().iClassUserRate.GetUserRates_CALL(parameter).enqueue(new Callback<ClassUserRates>() {
            @Override
            public void onResponse(Call<ClassUserRates> call, Response<ClassUserRates> response) {
                popupWaiting.Close();
                // A null body covers both an unreadable reply and a non-2xx HTTP status, which
                // Retrofit reports through onResponse rather than onFailure.
                if (response.body() == null)
                    Tools.ShowToast(getString(R.string.disconnected), UserRateActivity.this);
                else if (response.body().Result) {
                    // Clear followed by addAll keeps the adapter's list reference valid;
                    // notifyDataSetChanged redraws every row because the whole content may differ.
                    CurrentListUserRates.clear();
                    CurrentListUserRates.addAll(response.body().ListUserRates);
                    _UserRateAdapter.notifyDataSetChanged();
                } else {
                    Tools.ShowToast(response.body().Message, UserRateActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ClassUserRates> call, Throwable t) {
                popupWaiting.Close();
                Tools.ShowToast(getString(R.string.disconnected), UserRateActivity.this);
            }
        });
    }

    /**
     * One row per user rate: the rate as stars and the comment.
     */
    static class UserRateAdapter extends RecyclerView.Adapter<UserRateAdapter.ViewHolder> {
        /**
         * The activity's own list, not a copy, so the activity's in-place refill is what this
         * adapter shows.
         */
        private List<ClassUserRate> data;

        UserRateAdapter(List<ClassUserRate> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_user_rate, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ImageView_Rate;
            private TextView TextView_Comment;

            ViewHolder(View itemView) {
                super(itemView);
                ImageView_Rate = itemView.findViewById(R.id.ImageView_Rate);
                TextView_Comment = itemView.findViewById(R.id.TextView_Comment);
                TextView_Comment.setTypeface(MainActivity.IRANSansMobile);
            }

            /**
             * Rows are recycled, so every branch sets an image; otherwise a reused row would keep
             * the stars of the rate it showed before.
             */
            void bind(ClassUserRate item) {
                TextView_Comment.setText(item.Comment);
                // Rates outside 1..5 show rate_0, as in ItemAdapter.
                switch (item.Rate) {
                    case 1:
                        ImageView_Rate.setImageResource(R.drawable.rate_1);
                        break;
                    case 2:
                        ImageView_Rate.setImageResource(R.drawable.rate_2);
                        break;
                    case 3:
                        ImageView_Rate.setImageResource(R.drawable.rate_3);
                        break;
                    case 4:
                        ImageView_Rate.setImageResource(R.drawable.rate_4);
                        break;
                    case 5:
                        ImageView_Rate.setImageResource(R.drawable.rate_5);
                        break;
                    default:
                        ImageView_Rate.setImageResource(R.drawable.rate_0);
                        break;
                }
            }
        }
    }
}
