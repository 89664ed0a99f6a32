/*
 * Shows a Google map with one marker per school and a floating button menu whose entries either
 * recenter the camera on the device's newest known location or show a toast. The map arrives
 * asynchronously. onCreate requests it. onMapReady stores it, installs the custom info-window
 * adapter, starts the school fetch with GetEscolas, and only then looks up the buttons and
 * attaches listeners, because several listeners need the map. setMarkers adds the markers and
 * recenters the camera. Both setMarkers and the locate button use getLastBestLocation, which picks
 * between the GPS and network fixes by timestamp. isFABOpen is shared by the menu toggle and the
 * back key.
 */
package br.com.taltenia.gbapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.taltenia.gbapp.adapter.CustomInfoWindowAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetEscolas.GetEscolas;
import br.com.taltenia.gbapp.model.Escola;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs. setListeners and setMarkers dereference it, so both only work
     * once the map is ready.
     */
    private GoogleMap mMap;
    private FloatingActionButton fab, fab1, fab2, recentralizar, voltar, fab3;
    /**
     * True while the two sub-button rows are shown. Only showFABMenu and closeFABMenu change it.
     */
    private boolean isFABOpen = false;
    private ConstraintLayout constraintLayout;
    private LinearLayout ll1, ll2;
    /**
     * Request code passed to requestPermissions in getLastBestLocation.
     */
    private static final int REQUEST_FINE_LOCATION_PERMISSIONS = 123;
    LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map is available, and mMap stays null until then.
        supportMapFragment.getMapAsync(this);
        // Acquire a reference to the system Location Manager
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Sets the info window adapter, loads the schools and wires up the views and listeners.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        CustomInfoWindowAdapter markerInfoWindowAdapter = new CustomInfoWindowAdapter(this);
        mMap.setInfoWindowAdapter(markerInfoWindowAdapter);

        new GetEscolas(this);
        // loadViews must run before setListeners, which attaches listeners to the buttons that
        // loadViews finds.
        loadViews();
        setListeners();
    }

    public void loadViews() {

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        ll1 = (LinearLayout) findViewById(R.id.fabLayout1);
        ll2 = (LinearLayout) findViewById(R.id.fabLayout2);
        constraintLayout = (ConstraintLayout) findViewById(R.id.cl_fab_menu);
    }

    public void setListeners() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries to recenter only when at least one of the two providers is enabled.
                // Otherwise a toast asks for location to be turned on.
                if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // Any exception here is printed and the camera stays where it was. This
                        // includes a null location when neither provider has a last fix.
                        Location bestLocation = getLastBestLocation();
                        LatLng latLng = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
                        // Jumps to the point at the current zoom, then zoomTo(15) animates to zoom
                        // 15 while keeping that center.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
                        mMap.animateCamera(cameraUpdate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getBaseContext(), getString(R.string.ts_main_activity_gps), Toast.LENGTH_SHORT).show();
                }
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only shows a fixed toast; nothing else happens on this button.
                Toast.makeText(getBaseContext(), "Clicou voltar", Toast.LENGTH_SHORT).show();

            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Slides the button container up by fab_margin1 while a marker is selected.
                // Returning false keeps the map's default handling, which centers the marker and
                // opens its info window.
                constraintLayout.animate().translationY(-getResources().getDimension(R.dimen.fab_margin1));
                return false;
            }
        });

        mMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                // Moves the container back to its resting position when the info window closes.
                constraintLayout.animate().translationY(0);

            }
        });
    }

    private void showFABMenu(){
        isFABOpen=true;
        fab.setImageResource(R.drawable.ic_menu_close);
        // ll2 is raised farther than ll1 (standard_105 against standard_55), so the two rows stack
        // above the main button instead of overlapping.
        ll1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        ll1.setVisibility(View.VISIBLE);
        ll2.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
        ll2.setVisibility(View.VISIBLE);
    }

    private void closeFABMenu(){
        isFABOpen=false;
        fab.setImageResource(R.drawable.ic_menu);
        // Resetting both offsets makes the next open animate out from the main button again, and
        // GONE removes the rows from layout.
        ll1.animate().translationY(0);
        ll1.setVisibility(View.GONE);
        ll2.animate().translationY(0);
        ll2.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With the menu open, the first back press only closes it. A second press leaves the
        // activity.
        if(!isFABOpen){
            super.onBackPressed();
        }else{
            closeFABMenu();
        }
    }

    /**
     * Adds one marker per school, titled with its name and with razao social as the snippet, then
     * recenters on the device. It needs mMap, so it must not run before onMapReady. An empty list
     * adds nothing but still recenters.
     */
    public void setMarkers(List<Escola> escolas){

        try {

            for (Escola escola: escolas) {

                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(escola.getGeo_latitude(), escola.getGeo_longitude()))
                        .title(escola.getNome())
                        .snippet(escola.getRazao_social()));
            }

        }finally {

            // This block sits in finally, so the camera is recentered even if adding a marker
            // throws. That exception still propagates after the block.
            if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                try {

                    mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    Location bestLocation = getLastBestLocation();
                    LatLng latLng = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
                    mMap.animateCamera(cameraUpdate);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Location getLastBestLocation() {

        // The permission request is asynchronous, so the method continues to read the last known
        // locations without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);
        }

        Location locationGPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // A missing fix counts as time 0, so it loses to any real fix.
        long GPSLocationTime = 0;
        if (null != locationGPS) { GPSLocationTime = locationGPS.getTime(); }

        long NetLocationTime = 0;
        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }
        // Picks the newer fix. For example, GPS at 5000 ms and network at 3000 ms gives 2000 > 0,
        // so GPS wins. Equal times or a newer network fix return locationNet. With neither fix,
        // both times are 0 and the null locationNet is returned.
        if ( 0 < GPSLocationTime - NetLocationTime ) {
            return locationGPS;
        } else {
            return locationNet;
        }
    }
}
