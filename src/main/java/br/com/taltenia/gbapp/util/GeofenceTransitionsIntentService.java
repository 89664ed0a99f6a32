package br.com.taltenia.gbapp.util;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import br.com.taltenia.gbapp.activity.MainActivity;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the school geofence's transitions. On entry it records the time under "recent_geo",
 * which lets a check-in within 15 minutes skip the location check, and posts a MessageEvent so
 * that MainActivity offers the check-in.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitions";

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            Log.e(TAG, MainActivity.getErrorString(this, geofencingEvent.getErrorCode()));
            return;
        }
        if (geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
            // getInstance(Context), since this may run in a process where MainActivity never did.
            SharedPreferencesUtil.getInstance(this).put("recent_geo", System.currentTimeMillis());
            EventBus.getDefault().post(new MessageEvent("entryKey"));
        }
    }
}
