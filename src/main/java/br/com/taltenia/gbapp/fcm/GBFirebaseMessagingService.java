/*
 * Turns incoming Firebase messages that carry a notification payload into a system notification
 * that opens MainActivity. onMessageReceived logs the sender and message id, drops data-only
 * messages and any message whose body contains the text Teste, and passes the title and body to
 * sendNotification2. sendNotification2 builds the notification with an expanded big-text style and
 * maximum priority, and on Android 8 and later creates the channel it posts to just before
 * posting.
 */
package br.com.taltenia.gbapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GBFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "ID " + remoteMessage.getMessageId());

        // A message with only a data payload has no notification to show.
        if (remoteMessage.getNotification() == null)
            return;

        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

        // The match is case-sensitive and anywhere in the body, so such messages are only logged.
        if (! remoteMessage.getNotification().getBody().contains("Teste"))
        {
            sendNotification2(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String title, String msg)
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

        }else{

            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_gracie_g));
            notificationBuilder.setSmallIcon(R.drawable.ic_gracie_g);
            notificationBuilder.setColor(getResources().getColor(R.color.graciered_500));
        }
        else
        {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    private void sendNotification2(String title, String msg)
    {


        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and it comes
        // to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        // Android 12, the first level above R, requires a mutability flag on every PendingIntent,
        // so FLAG_MUTABLE is added only there; FLAG_ONE_SHOT lets the intent be sent once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

        }else{

            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


        }


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The id gbapp must stay the same as in createNotificationChannel below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "gbapp")
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Lollipop and later get the G icon with the red accent; older versions get only the
        // ic_notification small icon.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_gracie_g));
            notificationBuilder.setSmallIcon(R.drawable.ic_gracie_g);
            notificationBuilder.setColor(getResources().getColor(R.color.graciered_500));
        }
        else
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(msg);
        bigStyle.setBigContentTitle(title);


        // A 25-character body gets a summary of its first 20 characters plus ...; bodies of 20
        // characters or fewer get no summary.
        if(msg.length() > 20)
            bigStyle.setSummaryText(msg.substring(0,20) + "...");

        notificationBuilder.setStyle(bigStyle);
        // On Android 8 and later the channel importance set below governs instead of this
        // priority.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only in an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("gbapp", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));

        // With a fixed id of 0 each new notification replaces the one still shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
