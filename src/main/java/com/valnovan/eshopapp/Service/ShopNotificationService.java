/*
 * Polls the server for the signed-in user's messages from a foreground service. onStartCommand
 * sets up the channel and the ongoing notification, then posts GetNotifications on the main
 * thread. Each run uses up one of Times and enqueues the call; on any answer or failure it calls
 * Next, which schedules the following run a minute later or stops the service once Times reaches
 * 0. Count grows across runs and serves as both the badge number and the notification ID offset.
 */
package com.valnovan.eshopapp.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.valnovan.eshopapp.MainActivity;
import com.valnovan.eshopapp.R;
import com.valnovan.eshopapp.WebService.BaseWebService;
import com.valnovan.eshopapp.WebService.Parameter;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs in the foreground and asks the server for the user's messages "times" times, one minute
 * apart; each message becomes a notification and the launcher badge shows how many came. Stops
 * itself after the last call.
 */
public class ShopNotificationService extends Service {
    private static final int ForegroundID = 1;
    private Handler handler = new Handler(Looper.getMainLooper());
    private NotificationManager manager;
    private int Times = 0;
    /**
     * Messages shown since this instance started; never reset between runs.
     */
    private int Count = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra means a single poll.
        Times = intent.getIntExtra("times", 1);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(MainActivity.CHID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        startForeground(ForegroundID, BuildNotification(getString(R.string.notification_service_running)));
        handler.post(GetNotifications);
        return START_NOT_STICKY;
    }

    private Notification BuildNotification(String text) {
        return new NotificationCompat.Builder(this, MainActivity.CHID)
                .setSmallIcon(R.drawable.comment)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .build();
    }

    private Runnable GetNotifications = new Runnable() {
        @Override
        public void run() {
            // Times is decremented before the call, so times 3 gives polls at 0, 1 and 2 minutes,
            // and Next stops the service after the third answer.
            Times--;
            Parameter parameter = new Parameter();
            parameter.UserID = MainActivity.UserID;

            new BaseWebService().iClassNotification.GetNotifications_CALL(parameter).enqueue(new Callback<ClassNotifications>() {
                @Override
                public void onResponse(Call<ClassNotifications> call, Response<ClassNotifications> response) {
                    if (response.body().Result) {
                        for (String message : response.body().ListMessages) {
                            Count++;
                            // IDs start at ForegroundID + 1, so messages never replace the ongoing
                            // foreground notification and each message gets its own entry.
                            manager.notify(ForegroundID + Count, BuildNotification(message));
                        }
                        ShortcutBadger.applyCount(ShopNotificationService.this, Count);
                    }
                    Next();
                }

                @Override
                public void onFailure(Call<ClassNotifications> call, Throwable t) {
                    Next();
                }
            });
        }
    };

    private void Next() {
        if (Times > 0)
            handler.postDelayed(GetNotifications, 60 * 1000);
        else
            stopSelf();
    }
}
