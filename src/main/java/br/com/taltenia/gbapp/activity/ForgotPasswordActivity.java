/*
 * Screen for requesting a password recovery, where the user names a school, a registration number
 * and an email, then taps the recover button. On creation it lays out the views, fills the school
 * and number from the stored login, installs listeners and constructs a GetEscolas with this
 * activity. Once setEscolas receives a school list, the school row gets a new listener. That
 * listener measures each school's distance from the device's most recent known location, sorts the
 * list and offers it in a chooser dialog. The recover button constructs a PutRecuperarSenha with
 * this activity, and the public getters expose the typed values and the code of the school whose
 * name matches the school field.
 */
package br.com.taltenia.gbapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.client.GetEscolas.GetEscolas;
import br.com.taltenia.gbapp.client.PutRecuperarSenha.PutRecuperarSenha;
import br.com.taltenia.gbapp.model.Escola;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.StringUtil;

import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForgotPasswordActivity extends AppCompatActivity {
    public static final String PREFS_LOGIN = "Preferences";

    // Cria um locationmanager para ser responsável pela localicação do usuário;
    LocationManager mLocationManager;
    private int REQUEST_FINE_LOCATION_PERMISSIONS;
    private int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE;

    private EditText et_gym, et_number, et_email;

    private TextView tv_esqueci, tv_message;
    private Button bt_recover;
    private LinearLayout ll1;
    private LoginBusiness loginBusiness;
    private Login login;
    private List<String> schools;
    private String codEmpresa;
    /**
     * Starts as an empty list, so code that reads it before setEscolas runs finds no schools
     * instead of null.
     */
    List<Escola> escolas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        View decorView = getWindow().getDecorView();

        // API 21+ define o fundo diretamente na janela
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setBackgroundDrawable(this.getDrawable(R.drawable.background));
        } else {
            decorView.setBackgroundResource(R.drawable.background);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        schools = new ArrayList<>();

        // The views must be bound before setListeners, which attaches listeners to them.
        loadViews();
        setListeners();
        new GetEscolas(this);
    }

    private void loadViews() {
        ll1 = findViewById(R.id.ll1);

        et_gym = findViewById(R.id.et_gym);
        et_email = findViewById(R.id.et_email);
        et_number = findViewById(R.id.et_number);

        tv_esqueci = findViewById(R.id.tv_esqueci);
        tv_message = findViewById(R.id.tv_message);

        bt_recover = findViewById(R.id.bt_recover);

        Typeface tfsimple = Typeface.createFromAsset(getAssets(), "fonts/Handel Gothic ITC W02 Italic.ttf");
        et_gym.setTypeface(tfsimple);
        et_email.setTypeface(tfsimple);
        et_number.setTypeface(tfsimple);
        tv_esqueci.setTypeface(tfsimple);
        tv_message.setTypeface(tfsimple);
        bt_recover.setTypeface(tfsimple);

        // If the stored login cannot be read, the error is only printed and the fields stay blank.
        try {
            loginBusiness = new LoginBusiness(this);
            login = loginBusiness.getLogin();

            et_gym.setText(login.getEmpresa());
            et_number.setText(login.getNumero_matricula());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {

        // This placeholder listener only shows the fill-in message, and afterPermission later
        // replaces it with the school chooser.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMessage(v.getContext(), "", getResources().getString(R.string.ts_login_activity_fill));
            }
        });

        // The activity is captured here so the anonymous listener can pass it to
        // PutRecuperarSenha.
        final Context context = this;
        bt_recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PutRecuperarSenha(context);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Location getLastBestLocation() {

        // The permission request does not wait for the user's answer, so until it is granted no
        // location is read and null is returned. The request code is the int default 0, since
        // nothing assigns it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);
            return null;
        }

        // Both providers are read, and either may return null when it has no cached fix.
        Location locationGPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        long GPSLocationTime = 0;
        if (null != locationGPS) {
            GPSLocationTime = locationGPS.getTime();
        }

        long NetLocationTime = 0;

        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }

        // GPS is returned only when its fix is strictly newer. For example, GPS at 1000 and
        // network at 900 gives 100 > 0, so GPS is returned. With equal times, or with both fixes
        // missing (both times 0), the network value is returned, and that can be null.
        if (0 < GPSLocationTime - NetLocationTime) {
            return locationGPS;
        } else {
            return locationNet;
        }


    }

    /**
     * The name must match the typed text exactly, including case. If several schools match, the
     * last one wins. With no match, null is returned.
     */
    public String getCodEmpresa() {
        // The code is reset first so a match from an earlier call is not returned when the current
        // text matches nothing.
        codEmpresa = null;
        for (Escola e : escolas){
            System.out.println(e.getNome() + " - " + et_gym.getText());
            if(e.getNome().equals(et_gym.getText().toString())){
                System.out.println("Acerto mizeravi: " + e.getNome() + " - " + e.getCodigo());
                codEmpresa = String.valueOf(e.getCodigo());
            }
        }
        return codEmpresa;
    }

    /**
     * String.valueOf turns the field's text into a plain String for callers outside the activity.
     */
    public String getMatricula() {
        return String.valueOf(et_number.getText());
    }

    public String getEmail() {
        return String.valueOf(et_email.getText());
    }

    public String getEmpresa() {
        return String.valueOf(et_gym.getText());
    }

    /**
     * The assignment sits in a try with afterPermission in finally, so the chooser is installed
     * whenever this method runs.
     */
    public void setEscolas(List<Escola> escolas) {
        try {
            this.escolas = escolas;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            afterPermission();
        }
    }

    private void afterPermission() {
        // A blank school field is filled with the first school in the list as received, before any
        // sorting, and an empty list leaves the field blank.
        if (et_gym.getText().toString().trim().equals("") && !escolas.isEmpty()) {
            et_gym.setText(escolas.get(0).getNome());
        }

        // A fresh list holds the dialog labels, and each click clears and rebuilds it.
        schools = new ArrayList<>();
        final Context context = this;
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View v) {
                // Clearing first stops labels from earlier clicks from piling up.
                schools.clear();
                try {
                    try {
                        // The permission check does not block, so the distance pass below runs
                        // whether or not the permission is granted.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);

                        }
                    } finally { // calcula as distâncias mesmo se a verificação de permissão falhar
                        for (Escola e : escolas) {

                            // The last known location is fetched once for each school in the loop.
                            Location l = getLastBestLocation();
                            Location location2 = new Location("");
                            location2.setLongitude(e.getGeo_longitude());
                            location2.setLatitude(e.getGeo_latitude());
                            // With no known location the school has no distance and keeps its place.
                            e.setDistancia(l != null ? location2.distanceTo(l) : null);

                            System.out.println(e.getCodigo() + " - " + e.getNome());
                        }
                        // The sort uses Escola's own ordering, and the labels are built only after
                        // it, so label i describes escolas.get(i).
                        Collections.sort(escolas);
                        for (Escola e : escolas) {
                            // Each label joins the company name with the formatted distance.
                            schools.add(e.getRazao_social() + " - " + StringUtil.toMetrics(e.getDistancia()));
                        }
                    }

                    // An empty school list gives the user the fill-in message instead of an empty
                    // dialog.
                    if (schools.isEmpty() || escolas.isEmpty()) {
                        DialogUtil.showMessage(v.getContext(), "", getResources().getString(R.string.ts_login_activity_fill));
                    } else {

                        final CharSequence[] items = schools.toArray(new CharSequence[schools.size()]);


                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(getResources().getString(R.string.dialog_title_gym_choose));
                        // The negative button does nothing but close the dialog.
                        builder.setNegativeButton(getResources().getString(R.string.dialog_confirmation_negative), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int pos) {
                                // The chosen position indexes the sorted list. The school's name,
                                // not the company name shown in the label, goes into the field,
                                // and that name is what getCodEmpresa later matches.
                                et_gym.setText(escolas.get(pos).getNome());
                            }
                        });

                        builder.show();
                    }
                } catch (Exception e) {
                    // Any failure while computing distances or building the dialog is printed, and
                    // no dialog appears.
                    e.printStackTrace();
                }
            }
        });
    }

}
