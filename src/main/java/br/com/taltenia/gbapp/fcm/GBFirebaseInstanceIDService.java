/*
 * Stores the Firebase registration token in the default shared preferences under registration_id
 * each time it is refreshed, and reads it back for other code. onTokenRefresh fetches the current
 * token and saves it; getTokenFromPrefs returns null until a token has been saved.
 */
package br.com.taltenia.gbapp.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class GBFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    private static final String TAG = "MyFirebaseIIDService";

    private static void saveTokenToPrefs(String _token, Context context)
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", _token);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getTokenFromPrefs sees the new token right away.
        editor.apply();
    }

    public static String getTokenFromPrefs(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("registration_id", null);
    }

    @Override
    public void onTokenRefresh()
    {

        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Log the token
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        //Save the fetched token to SharedPreferences
        saveTokenToPrefs(refreshedToken, this);
    }

    private void sendRegistrationToServer(String token)
    {
    }
}
