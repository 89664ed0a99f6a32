/*
 * Tests the two Firebase services. The messaging service turns a notification message into a
 * system notification that opens the main screen. The token refresh service takes up a token that
 * reaches the server once the student logs in. Messages are built as bundles and handed straight
 * to onMessageReceived, and the token is written into the library's preference store before the
 * refresh service runs. The @After hook clears the FirebaseApp instances, so the app initialized
 * by the token test is not carried into the next test.
 */
package br.com.taltenia.gbapp.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.activity.MainActivity;

/** Firebase's delivery and token server can't be had: the message and the refresh go to the services directly. */
public class PushTest extends Harness {

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void notificationOpensMainScreen() {
        GBFirebaseMessagingService service = Robolectric.buildService(GBFirebaseMessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with only data has nothing to show.
        Bundle data = new Bundle();
        // This key has no gcm.notification. prefix, so the message has no notification part.
        data.putString("aviso", "1");
        service.onMessageReceived(new RemoteMessage(data));
        // Nothing was posted under notification id 0.
        assertNull(shadowOf(nm).getNotification(0));

        Bundle b = new Bundle();
        // RemoteMessage reads keys with the gcm.notification. prefix as its notification part;
        // title and body give the text shown.
        b.putString("gcm.notification.e", "1");
        b.putString("gcm.notification.title", "Aviso");
        b.putString("gcm.notification.body", "Aula extra no sábado às 10h");
        service.onMessageReceived(new RemoteMessage(b));

        // The shown message is expected under notification id 0.
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Aviso", shadowOf(n).getContentTitle());
        // Android 8+ shows a notification only in an existing channel (Robolectric doesn't check).
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsSentAtLogin() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        // The minimal options initializeApp accepts; sender id 42 reappears in the store key
        // below.
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:42:android:1")
                .setApiKey("chave").setProjectId("gbapp").setGcmSenderId("42").build());
        // The token Firebase's server would have issued, in the store the library reads (opened
        // first: a new store clears what it finds).
        FirebaseInstanceId.getInstance();
        // commit writes synchronously, so the entry is there before the refresh service reads the
        // store.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|42|*", "{\"token\":\"tok-42\",\"appVersion\":\"1\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();
        // startCommand hands the service the token refresh intent, as the library would.
        Robolectric.buildService(GBFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);

        login("Escola Centro", "1001", "senha1001", true);
        // Passes once the server holds tok-42 as the "push" value of student 1001.
        waitFor(() -> "tok-42".equals(server.aluno("1001", "push")));
    }
}
