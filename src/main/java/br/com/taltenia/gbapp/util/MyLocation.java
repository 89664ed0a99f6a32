package br.com.taltenia.gbapp.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.model.Aluno;

/**
 * Checks that the student is at their school before the check-in screen opens.
 */
public class MyLocation {

    /**
     * True when the location permission is granted.
     */
    public boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public boolean isGPSTurnedOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Takes the newest last known fix, GPS or network. Within the school's radius (metres) of its
     * stored position the check-in screen opens; farther away a dialog shows the radius and the
     * current distance. Without a fix the dialog leading to the location settings is shown.
     */
    public void getLocation(MainActivity mainActivity) {
        LocationManager locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
        Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location location = locationNet;
        if (locationGPS != null && (locationNet == null || locationGPS.getTime() > locationNet.getTime()))
            location = locationGPS;

        if (location == null) {
            DialogUtil.getGPSProviderDialog(mainActivity);
            return;
        }

        Aluno aluno = mainActivity.getAlunoBusiness().getAluno();
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                aluno.getLatitude(), aluno.getLongitude(), distance);

        if (distance[0] <= aluno.getRaio()) {
            mainActivity.fragmentTransaction(MainActivity.CHECKIN_FRAGMENT);
        } else {
            DialogUtil.showLocationError(mainActivity, StringUtil.toMetrics((float) aluno.getRaio()), StringUtil.toMetrics(distance[0]));
        }
    }
}
