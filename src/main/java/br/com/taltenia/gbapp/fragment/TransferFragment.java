/*
 * Lets a student pick a destination school and submit a transfer request. onCreateView inflates
 * the layout, asks for location and storage permissions, and starts a GetEscolas request with this
 * fragment. The school list comes in through setEscolas, which calls afterPermission to wire up
 * the school row. Tapping that row drops the student's current school, gives each remaining school
 * a distance from the device's last known location, sorts the list and shows a picker whose choice
 * sets codigo_destino. The request button starts a PostTransferencia only once codigo_destino is
 * no longer -1.
 */
package br.com.taltenia.gbapp.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetEscolas.GetEscolas;
import br.com.taltenia.gbapp.client.PostTransferencia.PostTransferencia;
import br.com.taltenia.gbapp.model.Escola;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;
import br.com.taltenia.gbapp.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TransferFragment extends Fragment {

    /**
     * Request code for the single-permission location requests in the row tap and in
     * getLastBestLocation; it is 0, the same code the combined request in onCreateView uses.
     */
    private int REQUEST_FINE_LOCATION_PERMISSIONS = 0;

    private View rootView;
    private LinearLayout ll_transfer_school;
    private TextView tv_transfer_school;
    private Button bt_request_transfer;
    LocationManager mLocationManager;

    private List<String> schools;
    List<Escola> escolas = new ArrayList<>();

    /**
     * Sentinel -1 means no destination has been chosen yet; the picker replaces it with the chosen
     * school's code narrowed to int.
     */
    int codigo_destino = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer_student, container, false);

        Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());

        ll_transfer_school = rootView.findViewById(R.id.ll_transfer_school);
        tv_transfer_school = rootView.findViewById(R.id.tv_transfer_school);
        tv_transfer_school.setText(R.string.tv_transfer_select_school);

        bt_request_transfer = rootView.findViewById(R.id.bt_request_transfer);


        // If either location or storage access is missing, both are requested together; the result
        // is not awaited, so setup carries on at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions( new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},0 );
        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        new GetEscolas(this);
        setListeners();

        // Reset so a newly created view starts with no destination, even if this fragment instance
        // kept an earlier choice.
        codigo_destino = -1;

        return rootView;
    }

    public void setListeners()
    {
        bt_request_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks submitting before a school is picked; the toast reuses the prompt text
                // shown in the school row.
                if(codigo_destino != -1)
                {
                    new PostTransferencia(TransferFragment.this);
                }else
                {
                    Toast.makeText(getContext(),R.string.tv_transfer_select_school,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setEscolas(List<Escola> escolas)
    {
        try
        {
            this.escolas = escolas;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally {
            // Runs in finally so the school row's listener is installed even if the assignment
            // throws; until this runs, tapping the row does nothing.
            afterPermission();
        }


    }

    private void afterPermission()
    {

        final Context context = getContext();

        schools = new ArrayList<>();

        // Code of the student's current school, read from the host activity; the cast assumes
        // MainActivity hosts this fragment.
        final String atual = ((MainActivity) getContext()).getCodEmpresa();

        ll_transfer_school.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                schools.clear();

                try
                {
                    //FINE LOCATION
                    if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED ) {
                        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                        // The result is not awaited, so the list below is built from whatever fix
                        // is already cached.
                        requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS );

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }finally {

                    try
                    {
                        // The student's current school is left out of the choices
                        Iterator<Escola> iterator = escolas.iterator();
                        while (iterator.hasNext())
                        {
                            Escola escola = iterator.next();

                            // Long.valueOf parses the current code, so a non-numeric code throws
                            // into the outer catch and no dialog appears; the removal changes the
                            // shared escolas list, so the current school stays out on later taps
                            // too.
                            if(Long.valueOf(atual).equals(escola.getCodigo()))
                            {
                                iterator.remove();
                            }


                            try
                            {
                                // When neither provider has a fix this is null, distanceTo then
                                // throws, and the catch leaves that school's earlier distance in
                                // place.
                                Location location = getLastBestLocation();
                                Location escola_geo = new Location("");

                                escola_geo.setLongitude(escola.getGeo_longitude());
                                escola_geo.setLatitude(escola.getGeo_latitude());

                                float distancia =  escola_geo.distanceTo(location);

                                escola.setDistancia(distancia);
                                System.out.println(escola.getCodigo()+" - "+escola.getNome() );

                            }catch(Exception e){
                                e.printStackTrace();
                            }



                        }//fim do for

                        // Uses Escola's natural ordering; schools is filled after this sort, so
                        // label i and escolas.get(i) describe the same school, which the item
                        // listener relies on.
                        Collections.sort(escolas);

                        for (Escola escola : escolas)
                        {
                            schools.add(escola.getRazao_social() + " - " + StringUtil.toMetrics(escola.getDistancia()));
                        }

                        // An empty list, for example when the only school was the current one,
                        // shows a message instead of an empty picker.
                        if(!schools.isEmpty() && !escolas.isEmpty())
                        {

                            CharSequence[] mSchools = schools.toArray(new CharSequence[schools.size()]);

                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(getResources().getString(R.string.dialog_title_gym_choose));
                            builder.setNegativeButton(getResources().getString(R.string.dialog_confirmation_negative), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) { }
                            });
                            builder.setItems(mSchools, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item)
                                {
                                    tv_transfer_school.setText(escolas.get(item).getRazao_social());

                                    // The tapped index maps straight into escolas: item 2 picks
                                    // the third school in sorted order.
                                    codigo_destino = escolas.get(item).getCodigo().intValue();
                                }
                            });
                            builder.show();
                        }
                        else
                        {
                            DialogUtil.showMessage(view.getContext(),"", getResources().getString(R.string.ts_login_activity_fill) );
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }


            }
        });
    }


    // Returns the more recent of the last GPS and network fixes
    @TargetApi(Build.VERSION_CODES.M)
    private Location getLastBestLocation() {
        //FINE LOCATION
        if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS );

        }
        // Reads only cached fixes; no new location update is requested here.
        Location locationDevice = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        long GPSLocationTime = 0;
        if (null != locationDevice) {
            GPSLocationTime = locationDevice.getTime();
        }
        long NetLocationTime = 0;
        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }
        // Picks the strictly newer fix. GPS at time 1000 and network at 900 gives 100, so GPS
        // wins. Equal times, or a missing GPS fix counted as time 0, fall through to the network
        // fix, which is null when both are missing.
        if (0 < GPSLocationTime - NetLocationTime) {
            return locationDevice;
        }
        else {
            return locationNet;
        }
    }




    public int getCodigo_destino() {
        return codigo_destino;
    }
}
