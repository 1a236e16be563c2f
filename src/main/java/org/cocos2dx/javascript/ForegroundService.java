/*
 * Keeps the app process running as a foreground service and picks how to post the required
 * notification by Android version. Below API 26 it starts foreground with a blank Notification. On
 * API 18 to 25 it also starts InnerService, which takes the same SERVICE_ID foreground slot and
 * then stops itself at once. From API 26 on it creates a low-importance channel and posts a
 * notification with the default app icon. Neither service supports binding.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class ForegroundService extends Service {
    /**
     * Shared by the outer service and InnerService, so both post under the same notification id.
     */
    private static final int SERVICE_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT < 18) {
            //Android4.3(API level 18)未満の場合
            startForeground(SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < 26) {

            startForeground(SERVICE_ID, new Notification());

            Intent intent = new Intent(this, InnerService.class);
            startService(intent);
            //Android4.3(API level 18)以上 Android8.0(API 26)未満の場合
        } else {
            //Android8(API level 26)以上
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            //Oreo 以降ではcreateNotificationChannel メソッドを呼び出す
            NotificationChannel channel = new NotificationChannel("channel", "keep", NotificationManager.IMPORTANCE_LOW);
            // If the NotificationManager is null, startForeground is not called at all on API 26
            // and above.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, "channel")
                        .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
                startForeground(SERVICE_ID, notification);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(SERVICE_ID, new Notification());
            stopSelf();
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

    }

}
