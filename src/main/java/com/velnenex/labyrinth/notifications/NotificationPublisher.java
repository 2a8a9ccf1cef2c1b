/*
 * Runs a self-renewing chain of local notifications. scheduleNotification builds a notification
 * that opens AndroidLauncher, wraps it with its type number in a broadcast to this receiver, and
 * sets a wake-up alarm. onReceive posts it using that number as id, then schedules the next one
 * with the id raised by one and a delay chosen from the id. Every alarm uses the same request code
 * and target, so a new schedule replaces any pending one and only one alarm in the chain waits at
 * a time.
 */
package com.velnenex.labyrinth.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import b.d.b.f;

import com.velnenex.labyrinth.AndroidLauncher;
import com.velnenex.labyrinth.R;

public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationExtra = "notification";
    public static String idExtra = "notification-id";
    public static String channelId = "game_news";
    public static String channelName = "Game news";

    public static void scheduleNotification(Context context, String notificationText, long time, int type) {
        String title = context.getString(R.string.app_name);
        // The delay is in seconds, so a time of 3600 puts the alarm and the notification timestamp
        // one hour after now.
        Long scheduledTime = System.currentTimeMillis();
        scheduledTime += (time) * 1000;

        //Disabling it
        if(scheduledTime == 0)
            return;

        Intent notificationIntent = new Intent(context, AndroidLauncher.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // From Android O the notification is built against channelId, the channel that onReceive
        // registers before posting; older versions use the platform builder with the launcher
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            f.c_2 nBuilder = new f.c_2(context, channelId);
            nBuilder.b(title);
            nBuilder.a(notificationText);
            nBuilder.c("Notification!");
            nBuilder.a(scheduledTime.longValue());
            nBuilder.a(resultPendingIntent);
            nBuilder.a(Notification.DEFAULT_SOUND);
            nBuilder.a(true);
            nBuilder.c(R.drawable.ic_notifications);
            notification = nBuilder.a();
        } else {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(notificationText)
                    .setTicker("Notification!")
                    .setWhen(scheduledTime)
                    .setContentIntent(resultPendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher);
            notification = builder.getNotification();
        }

        Intent notificationIntent2 = new Intent(context, NotificationPublisher.class);
        notificationIntent2.putExtra(NotificationPublisher.idExtra, type);
        notificationIntent2.putExtra(NotificationPublisher.notificationExtra, notification);
        // Broadcast intents are matched regardless of extras, so request code 0 with
        // FLAG_UPDATE_CURRENT overwrites the stored extras with this id and notification.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime, alarmIntent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // The channel is created on every receive; re-creating an existing channel id does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("Notifications when your lifes are reloaded, and the game is ready to play again !");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = intent.getParcelableExtra(notificationExtra);
        // A missing id extra reads as 0.
        int id = intent.getIntExtra(idExtra, 0);
        notificationManager.notify(id, notification);

        long nextTime = 3600;

        String text = context.getString(R.string.notification_text);
        // The delay grows with the id: 0 waits one hour, 1 four hours, 2 twelve hours and anything
        // else a day. For example, id 1 schedules id 2 for 14400 seconds later, and from id 3 on
        // the chain repeats daily with rising ids.
        if(id == 0) {
            nextTime = 3600;
            text = context.getString(R.string.notification_text2);
        } else if(id == 1){
            nextTime = 3600 * 4;
            text = context.getString(R.string.notification_text3);
        } else if(id == 2){
            nextTime = 3600 * 12;
            text = context.getString(R.string.notification_text4);
        } else {
            nextTime = 3600 * 24;
            text = context.getString(R.string.notification_text6);
        }

        // Rescheduling from the receiver keeps the chain going after each delivery without the
        // activity running.
        NotificationPublisher.scheduleNotification(context, text, nextTime, id +1);
    }
}
