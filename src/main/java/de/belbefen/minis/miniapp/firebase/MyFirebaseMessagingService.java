/*
 * Receives push messages and turns each one into a system notification whose icon, channel name
 * and launch extra depend on a numeric topic id in the message data. The data map is read for
 * topicid, title and body; topicid is parsed to an int and picks one of five icon and channel-name
 * pairs. Vibration, sound and lights follow three stored user options read through
 * SettingsActivity, applied to the builder and, on Android 8 and later, to a channel whose id is
 * the message sender. Tapping the notification opens SplashActivity with a flag telling whether
 * the topic was 0.
 */
package de.belbefen.minis.miniapp.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.screen.settings.SettingsActivity;
import de.belbefen.minis.miniapp.screen.splash.SplashActivity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String TAG = "Firebase Messaging";
    /**
     * Kept in a field across messages, so a topic id outside 0 to 4 leaves whatever icon the
     * previous message set.
     */
    private int drawableId;
    /**
     * A fresh random id for each message, so each notification is posted separately instead of
     * replacing the last one.
     */
    private int notificationId;

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "Refreshed token");
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The notification is built first; if topicid is missing or not a number, the exception
        // thrown there means the log lines below never run.
        showNotification(remoteMessage);

        Map map = remoteMessage.getData();

        Log.i(TAG, "From: " + remoteMessage.getFrom());
        Log.i(TAG, "Notification Message Body: " + map.get("body"));
    }

    public void showNotification (RemoteMessage remoteMessage) {
        String channelName = "";

        Map<String, String> data = remoteMessage.getData();
        // Integer.parseInt throws NumberFormatException when topicid is absent or not a decimal
        // number: "2" gives 2, but "two" throws.
        int topicid = Integer.parseInt(data.get("topicid"));
        // Any value other than 0 to 4 matches no case, which leaves channelName empty and
        // drawableId unchanged from before.
        switch (topicid) {
            case 0:
                drawableId = R.drawable.miniplannotification;
                channelName = getString(R.string.miniplan_benachrichtigung);
                break;
            case 1:
                drawableId = R.drawable.terminenotification;
                channelName = getString(R.string.termineFristen_benachrichtigung);
                break;
            case 2:
                drawableId = R.drawable.aktionennotification;
                channelName = getString(R.string.aktionen_benachrichtigung);
                break;
            case 3:
                drawableId = R.drawable.sonstigesnotification;
                channelName = getString(R.string.sonstiges_benachrichtigung);
                break;
            case 4:
                drawableId = R.drawable.testnotification;
                channelName = getString(R.string.testmessage_benachrichtigungen);
                break;
        }

        // nextInt(Integer.MAX_VALUE) gives 0 to MAX_VALUE - 1, so adding 1 yields 1 to MAX_VALUE
        // without overflow; ids can still repeat by chance.
        notificationId = new Random().nextInt(Integer.MAX_VALUE) + 1;
        // The sender string doubles as the channel id, so every topic from one sender shares one
        // channel and its settings.
        String channelId = remoteMessage.getFrom();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(drawableId)
                .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(),
                        R.mipmap.ic_launcher))
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(data.get("body")));

        // These builder settings only take effect below Android 8; from 8 on, the channel settings
        // further down govern.
        if (SettingsActivity.getNotiOption(SettingsActivity.vibrateAllowed, this)) {
            // The pattern is a wait time, then a vibrate time: wait 1000 ms, then vibrate for 1000
            // ms.
            builder.setVibrate(new long[] {1000, 1000});
        } else {
            builder.setVibrate(new long[] {});
        }
        if (SettingsActivity.getNotiOption(SettingsActivity.soundAllowed, this))
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (SettingsActivity.getNotiOption(SettingsActivity.lightsAllowed, this))
            builder.setLights(Color.BLUE, 3000, 3000);

        Intent intent = new Intent(this, SplashActivity.class);
        // Only topic 0 sets the miniplan extra to true; every other topic, unknown ones included,
        // sends false.
        if (topicid == 0) {
            intent.putExtra("miniplan", true);
        } else {
            intent.putExtra("miniplan", false);
        }

        // TaskStackBuilder places SplashActivity's declared parent activities beneath it, so Back
        // from the opened screen follows that parent chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(intent);
        // The notification id as request code gives each notification its own PendingIntent, so a
        // newer one doesn't replace the miniplan extra that an older one opens with.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // setting notification options for telephones with android version 8 or greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT lets the channel make sound but not pop up on screen.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (SettingsActivity.getNotiOption(SettingsActivity.vibrateAllowed, this)) {
                channel.setVibrationPattern(new long[] {1000, 1000});
            } else {
                channel.setVibrationPattern(new long[] {});
            }
            // Vibration stays enabled in both cases; the option only chooses the pattern set just
            // above.
            channel.enableVibration(true);
            // With sound on, the channel uses the default notification tone with default audio
            // attributes; with sound off, it gets no sound at all.
            if (SettingsActivity.getNotiOption(SettingsActivity.soundAllowed, this))
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        new AudioAttributes.Builder().build());
            else
                channel.setSound(null, null);
            if (SettingsActivity.getNotiOption(SettingsActivity.lightsAllowed, this)) {
                channel.setLightColor(Color.BLUE);
                channel.enableLights(true);
            }
            // If a channel with this id already exists, this call can only change its name and
            // description, so later changes to the vibrate, sound or light options don't reach it.
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
