/*
 * Runs the student app's main screen: a drawer menu and toolbar over one container, into which
 * fragmentTransaction swaps one cached fragment at a time by integer index, plus geofence-based
 * check-in. onCreate opens the business objects and builds the index-to-fragment map. For an
 * existing student whose plan status is null, "V" or "C", it shows the home fragment and connects
 * a GoogleApiClient. onConnected, or onRequestPermissionsResult once fine location is granted,
 * then registers one circular geofence around the student's stored coordinates, and onResult
 * records the outcome. currentFragmentIndex is the shared state: it is saved across recreation,
 * steers the back button and the toolbar refresh item, and blocks the EventBus check-in dialog
 * while the check-in screen is shown. Fragments reach data through the public getters, and
 * onDestroy closes every business object that startBusiness opened.
 */
package br.com.taltenia.gbapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.adapter.DrawerMenuAdapter;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.business.AulaBusiness;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.business.CronogramaBusiness;
import br.com.taltenia.gbapp.business.GraduacaoBusiness;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.business.MensagemItemBusiness;
import br.com.taltenia.gbapp.business.MostrarProgressaoBusiness;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.business.PaymentHistoryItemBusiness;
import br.com.taltenia.gbapp.business.PresencaBusiness;
import br.com.taltenia.gbapp.business.TimelineItemBusiness;
import br.com.taltenia.gbapp.client.GetAula.GetAula;
import br.com.taltenia.gbapp.client.GetCronograma.GetCronograma;
import br.com.taltenia.gbapp.client.GetMensagem.GetMensagem;
import br.com.taltenia.gbapp.client.GetPaymentHistory.GetPaymentHistory;
import br.com.taltenia.gbapp.client.GetTimeline.GetTimeline;
import br.com.taltenia.gbapp.client.GetVideoCategoria.GetVideoCategoriaResponse;
import br.com.taltenia.gbapp.client.GetVideoList.GetVideoListResponse;
import br.com.taltenia.gbapp.fragment.CheckInFragment;
import br.com.taltenia.gbapp.fragment.HomeFragment;
import br.com.taltenia.gbapp.fragment.InviteFragment;
import br.com.taltenia.gbapp.fragment.MessageFragment;
import br.com.taltenia.gbapp.fragment.PaymentFragment;
import br.com.taltenia.gbapp.fragment.PaymentHistoryFragment;
import br.com.taltenia.gbapp.fragment.PrePaymentFragment;
import br.com.taltenia.gbapp.fragment.RateLastClassFragment;
import br.com.taltenia.gbapp.fragment.ScheduleWeekFragment;
import br.com.taltenia.gbapp.fragment.StripeFragment;
import br.com.taltenia.gbapp.fragment.SubscriptionFragment;
import br.com.taltenia.gbapp.fragment.TimelineFragment;
import br.com.taltenia.gbapp.fragment.TransferFragment;
import br.com.taltenia.gbapp.fragment.TransferHistoryFragment;
import br.com.taltenia.gbapp.fragment.UserDataFragment;
import br.com.taltenia.gbapp.fragment.VideoCategoriaFragment;
import br.com.taltenia.gbapp.fragment.VideoFragment;
import br.com.taltenia.gbapp.fragment.VideoListFragment;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.model.Plano;
import br.com.taltenia.gbapp.util.AppRater;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.GeofenceTransitionsIntentService;
import br.com.taltenia.gbapp.util.MessageEvent;
import br.com.taltenia.gbapp.util.MyLocation;
import br.com.taltenia.gbapp.util.MyService;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;
import br.com.taltenia.gbapp.util.UpdateUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements
        ResultCallback<Status>,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Stays null until buildGoogleApiClient runs. onStop disconnects it, while fazCheckin and
     * onRequestPermissionsResult build a new one only when this is still null.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to both requestPermissions calls and matched in
     * onRequestPermissionsResult, so only the fine-location answer builds geofences there.
     */
    public static final int REQUEST_FINE_LOCATION_PERMISSIONS = 123;
    /**
     * Rebuilt as a new list holding one geofence each time geofences are registered;
     * getGeofencingRequest reads it, so it must be filled before that call.
     */
    private List<Geofence> mGeofenceList;
    /**
     * Loaded from preferences in onCreate and inverted on every successful registration in
     * onResult, which then writes it back.
     */
    private boolean mGeofencesAdded;
    /**
     * Private preferences file holding only the geofence flag; it is separate from the
     * "Preferences" file that logout and onDestroy use for "PrefLogin".
     */
    private static final String SHARED_PREFERENCES_NAME =
            "br.com.taltenia.gbpg.activity.SHARED_PREFERENCES_NAME";
    private static final String GEOFENCES_ADDED_KEY = "br.com.taltenia.gbpg.activity.GEOFENCES_ADDED_KEY";
    private int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE;
    /**
     * Bundle key under which onSaveInstanceState stores currentFragmentIndex and
     * onRestoreInstanceState reads it back.
     */
    private static final String CURRENT_FRAGMENT= "current_fragment_index_flag";


    /**
     * Created only in onCreate's plan-status branch; fazCheckin calls it to check permission and
     * GPS and to request a location.
     */
    private MyLocation myLocation;
    /**
     * Set to true when state is restored, so onCreateOptionsMenu keeps the restored screen. A
     * fresh start sets it to false, and that call then shows home again.
     */
    private boolean rotated;

    /**
     * Used by onResult to print a failed registration. The three named geofence status codes map
     * to short English text, and any other code, success included, gives the generic message.
     */
    public static String getErrorString(Context context, int errorCode) {
        context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Not Available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown geofence error";
        }
    }

    /**
     * Keys of hashFragment and the values stored in currentFragmentIndex. They are boxed Integers,
     * so comparisons with the int index unbox them; for example, currentFragmentIndex ==
     * CHECKIN_FRAGMENT compares against 7. LOGOUT (11) has a key but no fragment.
     */
    public static final Integer HOME_FRAGMENT = 0;
    public static final Integer TIMELINE_FRAGMENT = 1;
    public static final Integer USER_DATA_FRAGMENT = 2;
    public static final Integer MESSAGES_FRAGMENT = 3;
    public static final Integer WEEK_SCHEDULE_FRAGMENT = 4;
    public static final Integer RATE_LAST_CLASS_FRAGMENT = 5;
    public static final Integer PAYMENT_HISTORY_FRAGMENT = 6;
    public static final Integer CHECKIN_FRAGMENT = 7;
    public static final Integer SUBSCRIPTION_FRAGMENT = 8;
    public static final Integer PAYMENT_FRAGMENT = 9;
    public static final Integer PRE_PAYMENT_FRAGMENT = 10;
    public static final Integer LOGOUT = 11;
    public static final Integer INVITE_FRIEND = 12;
    public static final Integer STRIPE_FRAGMENT = 13;
    public static final Integer TRANSFER_HISTORY_FRAGMENT = 14;
    public static final Integer TRANSFER_FRAGMENT = 15;
    public static final Integer VIDEO_CATEGORY_FRAGMENT = 16;
    public static final Integer VIDEO_LIST_FRAGMENT = 17;
    public static final Integer VIDEO_FRAGMENT = 18;

    /**
     * Filled once in onCreate with one instance per index. The same instance is shown again each
     * time its index is selected and is also handed to the refresh clients in fragmentTransaction.
     */
    public HashMap<Integer, Fragment> hashFragment;

    private AlunoBusiness alunoBusiness;
    private AulaBusiness aulaBusiness;
    private GraduacaoBusiness graduacaoBusiness;
    private MensagemItemBusiness mensagemItemBusiness;
    private PaymentHistoryItemBusiness paymentHistoryItemBusiness;
    private OAuth2Business oAuth2Business;
    private PresencaBusiness presencaBusiness;
    private TimelineItemBusiness timelineItemBusiness;
    private CronogramaBusiness cronogramaBusiness;
    private ConfiguracaoBusiness configuracaoBusiness;
    private MostrarProgressaoBusiness mostrarProgressaoBusiness;

    /**
     * Held here only for fragments, through the getter and setter; the activity itself never reads
     * it. The same holds for aula, videoCategoria and video.
     */
    private Plano currentSubscription;

    private Aula aula;

    private GetVideoCategoriaResponse.CategoriaVideo videoCategoria;
    private GetVideoListResponse.Video video;

    private Toolbar toolbar;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts at 0, which equals HOME_FRAGMENT. fragmentTransaction sets it only after a commit
     * call returns without throwing.
     */
    private int currentFragmentIndex;

    /**
     * Creates the data objects used by the screens. keepExisting reaches only the message and
     * timeline ones; the others get false or no flag. All of them must exist before closeBusiness
     * runs.
     */
    private void startBusiness(boolean keepExisting) {
        // Besides serving fragments, this object supplies the student read for the plan-status
        // gate, the geofence centre and the login lookup in logout and onDestroy.
        alunoBusiness = new AlunoBusiness(this, false);
        aulaBusiness = new AulaBusiness(this);
        graduacaoBusiness = new GraduacaoBusiness(this, false);
        mensagemItemBusiness = new MensagemItemBusiness(this, keepExisting);
        paymentHistoryItemBusiness = new PaymentHistoryItemBusiness(this);
        oAuth2Business = new OAuth2Business(this, false);
        presencaBusiness = new PresencaBusiness(this, false);
        timelineItemBusiness = new TimelineItemBusiness(this, keepExisting);
        cronogramaBusiness = new CronogramaBusiness(this);
        configuracaoBusiness = new ConfiguracaoBusiness(this);
        mostrarProgressaoBusiness = new MostrarProgressaoBusiness(this);
    }

    /**
     * Calls closeDb on all eleven objects that startBusiness creates, so startBusiness must have
     * run first. onDestroy calls it last, after the login cleanup has finished using
     * alunoBusiness.
     */
    private void closeBusiness() {
        alunoBusiness.closeDb();
        aulaBusiness.closeDb();
        graduacaoBusiness.closeDb();
        mensagemItemBusiness.closeDb();
        paymentHistoryItemBusiness.closeDb();
        oAuth2Business.closeDb();
        presencaBusiness.closeDb();
        timelineItemBusiness.closeDb();
        cronogramaBusiness.closeDb();
        configuracaoBusiness.closeDb();
        mostrarProgressaoBusiness.closeDb();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The AUTOLOGIN extra, false when absent, becomes the keepExisting flag passed to the
        // business objects.
        startBusiness(getIntent().getBooleanExtra("AUTOLOGIN", false));
        // Starts MyService each time the activity is created; startService on a service that is
        // already running only delivers the intent again.
        startService(new Intent(this, MyService.class));
        UpdateUtil.updatetest(this);
        AppRater.app_launched(this,7,10,7,10);
        setContentView(R.layout.activity_main);

        // Must be assigned before any geofence result arrives, because onResult writes the flag
        // through this field.
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        mGeofencesAdded = mSharedPreferences.getBoolean(GEOFENCES_ADDED_KEY, false);

        // Clears the double-back flag, so the first back press on home only shows the warning
        // toast.
        doubleBackToExitPressedOnce = false;
        SharedPreferencesUtil.getInstance(this);
        refreshing= false;

        // LOGOUT is put with a null value, so getFragment(LOGOUT) returns null in the same way as
        // an index missing from the map.
        hashFragment = new HashMap<>();

        hashFragment.put(HOME_FRAGMENT, new HomeFragment());
        hashFragment.put(TIMELINE_FRAGMENT, new TimelineFragment());
        hashFragment.put(USER_DATA_FRAGMENT, new UserDataFragment());
        hashFragment.put(MESSAGES_FRAGMENT, new MessageFragment());
        hashFragment.put(WEEK_SCHEDULE_FRAGMENT, new ScheduleWeekFragment());
        hashFragment.put(RATE_LAST_CLASS_FRAGMENT, new RateLastClassFragment());
        hashFragment.put(PAYMENT_HISTORY_FRAGMENT, new PaymentHistoryFragment());
        hashFragment.put(CHECKIN_FRAGMENT, new CheckInFragment());
        hashFragment.put(SUBSCRIPTION_FRAGMENT, new SubscriptionFragment());
        hashFragment.put(PAYMENT_FRAGMENT, new PaymentFragment());
        hashFragment.put(PRE_PAYMENT_FRAGMENT, new PrePaymentFragment());
        hashFragment.put(STRIPE_FRAGMENT, new StripeFragment());
        hashFragment.put(INVITE_FRIEND, new InviteFragment());
        hashFragment.put(TRANSFER_HISTORY_FRAGMENT, new TransferHistoryFragment());
        hashFragment.put(TRANSFER_FRAGMENT, new TransferFragment());
        hashFragment.put(VIDEO_CATEGORY_FRAGMENT, new VideoCategoriaFragment());
        hashFragment.put(VIDEO_LIST_FRAGMENT, new VideoListFragment());
        hashFragment.put(VIDEO_FRAGMENT, new VideoFragment());
        hashFragment.put(LOGOUT, null);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ListView lstMenuItems = navigationView.findViewById(R.id.lst_menu_items);
        // The drawer adapter receives configuracaoBusiness, so startBusiness must run before this
        // line.
        DrawerMenuAdapter drawerMenuAdapter = new DrawerMenuAdapter(this, configuracaoBusiness);
        lstMenuItems.setAdapter(drawerMenuAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's navigation icon to the drawer; syncState after
        // registering it makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Any exception while reading the student is printed and ends this block, leaving no
        // client and no myLocation. onCreateOptionsMenu still shows home on a fresh start.
        try {
            if (alunoBusiness.getAluno() != null) {
                // Plan-status gate: null, "V" or "C" pass. Any other status, for example "X",
                // skips location setup, so myLocation and the client stay null.
                if (alunoBusiness.getAluno().getStatus_plano() == null
                        || alunoBusiness.getAluno().getStatus_plano().equals("V")
                        || alunoBusiness.getAluno().getStatus_plano().equals("C")) {
                    myLocation = new MyLocation();

                    // Null only on a fresh start. On recreation, onRestoreInstanceState shows the
                    // saved screen instead, and no client is built here.
                    if (savedInstanceState == null) {
                        fragmentTransaction(HOME_FRAGMENT);
                        rotated = false;
                                /* Create an instance of GoogleAPIClient. */
                        buildGoogleApiClient();
                        // connect is asynchronous; geofence setup continues in onConnected, or
                        // onConnectionFailed logs the error.
                        if (!mGoogleApiClient.isConnected()) {
                            mGoogleApiClient.connect();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Registers this activity for both connection callbacks and adds only the LocationServices
     * API, which the GeofencingApi calls below need.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Registration here and removal in onStop mean MessageEvents reach onMessageEvent only while
     * the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Register for EventBus events
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client exists only if one of the build paths ran, so the disconnect is guarded.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Called on the main thread for each posted MessageEvent. The check-in prompt is shown unless
     * the check-in screen (index 7) is already current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(currentFragmentIndex!= CHECKIN_FRAGMENT)
           DialogUtil.showCheckinMessage(this);
    }

    /**
     * Using the same intent and request code 0 each time lets FLAG_UPDATE_CURRENT return and
     * update one PendingIntent. From Android 12 (API S) a mutability flag is required; it is
     * FLAG_MUTABLE, since Play services fills in the event extras.
     */
    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Reads mGeofenceList as it stands, so each caller fills the list first. With the initial
     * trigger, a device already inside the circle is reported at once.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }


    /**
     * Runs only when the activity is recreated with saved state. getInt returns 0 (home) if the
     * key is missing, and rotated stops onCreateOptionsMenu from switching back to home.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            this.currentFragmentIndex= savedInstanceState.getInt(CURRENT_FRAGMENT);
            fragmentTransaction(this.currentFragmentIndex);
            rotated=true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whichever index fragmentTransaction last recorded, so the screen survives
        // rotation.
        outState.putInt(CURRENT_FRAGMENT, this.currentFragmentIndex);

    }

    /**
     * Finds the stored Login by the student's enrollment number and name, marks it logged out, and
     * saves it. It deletes the login when "PrefLogin" is "false", resets "PrefLogin" to "true",
     * opens the login screen and leaves through the base back handling, bypassing the override
     * below. Any exception, such as a missing student, is logged and the user stays on this
     * screen.
     */
    public void logout() {
        SharedPreferences preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
        Log.d("Logado", "" + preferences.getString("PrefLogin", ""));
        try {
            LoginBusiness loginBusiness = new LoginBusiness(this);
            Login login = loginBusiness.getLoginByNumber(alunoBusiness.getAluno().getNumero_matricula(), alunoBusiness.getAluno().getNome());
            login.setLogado(false);
            Log.d("LOGADO", "FALSE - " + login.getNumero_matricula());
            loginBusiness.updateLogin(login);
            // The update runs before the delete, so when "PrefLogin" is "false" the login is first
            // saved as logged out and then removed.
            if (preferences.getString("PrefLogin", "").equals("false")) {
                loginBusiness.deleteLogin(login);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PrefLogin", "true");
            editor.commit();

            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            super.onBackPressed();
        }catch (Exception e){
            Log.e("Erro",e.toString());
        }

    }

    /**
     * True for 2000 ms after the first back press on home; a second press in that window logs out.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * An open drawer is closed first. Otherwise the back key depends on the screen: home needs a
     * double press to log out, payment asks for confirmation before going to payment history,
     * pre-payment goes straight to payment history, and every other screen goes to home.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (currentFragmentIndex == HOME_FRAGMENT) {
                if (doubleBackToExitPressedOnce) {
                    logout();
                    return;
                }
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.ts_main_activity_logout, Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms. Example: a press at 0 ms shows the toast, and a
                // second press at 1500 ms logs out, while a second press at 2500 ms only shows the
                // toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            } else if (currentFragmentIndex == PAYMENT_FRAGMENT) {
                // Only the yes button gets a listener here; choosing it moves to payment history
                // and closes the dialog.
                final MaterialDialog md = DialogUtil.getMessageAreYouSure(this, getString(R.string.msg_logout));
                Button btn_sim = (Button) md.findViewById(R.id.btn_yes);
                btn_sim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentTransaction(PAYMENT_HISTORY_FRAGMENT);
                        md.dismiss();
                    }
                });
                md.show();
            } else if (currentFragmentIndex == PRE_PAYMENT_FRAGMENT){
                fragmentTransaction(PAYMENT_HISTORY_FRAGMENT);
            } else
                fragmentTransaction(HOME_FRAGMENT);
        }
    }

    private Menu menu;

    /**
     * Keeps the menu so fragmentTransaction can toggle its items. On a fresh start it shows home
     * again, now that the menu exists and item visibility can be applied; after a restore, rotated
     * keeps the current screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu_toolbar) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu_toolbar);
        menu = menu_toolbar;
        if (!rotated)
            fragmentTransaction(HOME_FRAGMENT);
        return true;

    }

    /**
     * "recent_geo" holds a time in milliseconds, and 0 means none was recorded. The method returns
     * true while now is within 900000 ms (15 minutes) after that time. Example: a value from
     * 10:00:00 gives true at 10:10 and false at 10:16.
     */
    public boolean automaticTriggerCheckin() throws Exception {
        Long l = SharedPreferencesUtil.getInstance().getLong("recent_geo");
        if (l != 0) {
            Date dateRecent = new Date(l + 900000); // 15 minutos adicionados ao horário que foi salvo
            Date dateNow = new Date();
            if (dateNow.after(dateRecent)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Within 15 minutes of a recorded geofence entry, this goes straight to the check-in screen.
     * Otherwise, if isLocationPermissionGranted is false, fine-location permission is requested
     * and a client is built if none exists. If it is true but isGPSTurnedOn is false, a toast tells
     * the user.
     */
    public void fazCheckin() throws Exception {
        // Inside the window the check-in screen opens directly, without checking location or
        // permission.
        if (automaticTriggerCheckin()) {
            Log.e("AUTOMATIC", "TRUEEE");
            fragmentTransaction(CHECKIN_FRAGMENT);
        } else {
            Log.e("AUTOMATIC", "FALSEE");
            if (myLocation.isLocationPermissionGranted(this)) {
                if (myLocation.isGPSTurnedOn(this))
                    myLocation.getLocation(this);
                else
                    Toast.makeText(this, R.string.ts_main_activity_gps, Toast.LENGTH_SHORT).show();
            } else {
                //Autorização para uso wifi e gps
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);
                if (mGoogleApiClient == null) {
                    buildGoogleApiClient();
                    if (!mGoogleApiClient.isConnected()) {
                        mGoogleApiClient.connect();
                    }
                }
            }
        }
    }

    /**
     * Replaces the container with the mapped fragment, records the index and updates the toolbar.
     * Settings and check-in items are always hidden, and the refresh item is shown for five
     * screens, each with its own reload. LOGOUT first opens the logout confirmation. If any step
     * from beginTransaction onward throws, the catch is silent: if the replace failed, the index
     * and menu keep their previous state.
     */
    public void fragmentTransaction(int fragId) {
        System.out.println("fragTransaction id: " + fragId);
        if (fragId == LOGOUT) {
            System.out.println("Logout1");
            DialogUtil.confirmLogout(this);
        }
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, hashFragment.get(fragId))
                    .commit();
            // commit is asynchronous, but the index is recorded at once, so back handling and
            // saved state follow the screen just requested.
            currentFragmentIndex = fragId;
            // The menu is null until onCreateOptionsMenu runs; until then only the fragment swap
            // happens, which is why that method calls this again.
            if (menu != null) {
                if (fragId == HOME_FRAGMENT) {
                    menu.findItem(R.id.action_settings).setVisible(false);
                    menu.findItem(R.id.action_checkin).setVisible(false);
                } else {
                    menu.findItem(R.id.action_settings).setVisible(false);
                    menu.findItem(R.id.action_checkin).setVisible(false);
                    // Each refresh listener returns false, so the click is not consumed and the
                    // normal options-item handling still runs after the reload client is created.
                    if(fragId== TIMELINE_FRAGMENT){
                        menu.findItem(R.id.menu_refresh).setVisible(true);
                        menu.findItem(R.id.menu_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The reload client is given the cached fragment from the map, the
                                // same instance shown in the container.
                                new GetTimeline(hashFragment.get(TIMELINE_FRAGMENT));
                                return false;
                            }
                        });
                    }else if(fragId== MESSAGES_FRAGMENT){
                        menu.findItem(R.id.menu_refresh).setVisible(true);
                        menu.findItem(R.id.menu_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                new GetMensagem(hashFragment.get(MESSAGES_FRAGMENT));
                                return false;
                            }
                        });
                    }else if(fragId== WEEK_SCHEDULE_FRAGMENT){
                        menu.findItem(R.id.menu_refresh).setVisible(true);
                        menu.findItem(R.id.menu_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                new GetCronograma(hashFragment.get(WEEK_SCHEDULE_FRAGMENT));
                                return false;
                            }
                        });
                    }else if(fragId== PAYMENT_HISTORY_FRAGMENT){
                        menu.findItem(R.id.menu_refresh).setVisible(true);
                        menu.findItem(R.id.menu_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                new GetPaymentHistory(hashFragment.get(PAYMENT_HISTORY_FRAGMENT));
                                return false;
                            }
                        });
                    }else if(fragId== CHECKIN_FRAGMENT){
                        menu.findItem(R.id.menu_refresh).setVisible(true);
                        menu.findItem(R.id.menu_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                new GetAula(hashFragment.get(CHECKIN_FRAGMENT));
                                return false;
                            }
                        });
                    }else{
                        // Screens without a reload hide the item and install a listener that does
                        // nothing, so no reload set for an earlier screen stays attached.
                        menu.findItem(R.id.menu_refresh).setVisible(false);
                        menu.findItem(R.id.menu_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                return false;
                            }
                        });
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * When the screen is finishing, applies the same "PrefLogin" rule as logout: a "false" value
     * deletes the stored login, and the value is then reset to "true". A destroy that recreates
     * the screen, such as a rotation, leaves both alone. Exceptions are logged, so super.onDestroy
     * and closeBusiness still run.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
        Log.d("Logado", "" + preferences.getString("PrefLogin", ""));
        // The cleanup runs only when the activity is really ending; a destroy for recreation
        // leaves the login and "PrefLogin" alone.
        if (isFinishing()) try {
            LoginBusiness loginBusiness = new LoginBusiness(this);
            Login login = loginBusiness.getLoginByNumber(alunoBusiness.getAluno().getNumero_matricula(), alunoBusiness.getAluno().getNome());

            if (preferences.getString("PrefLogin", "").equals("false")) {
                loginBusiness.deleteLogin(login);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PrefLogin", "true");
            editor.commit();
            super.onBackPressed();
        }catch (Exception e){
            Log.e("Erro",e.toString());
        }
        // closeBusiness comes last because the login lookup above still reads the student through
        // alunoBusiness.
        super.onDestroy();
        closeBusiness();
    }

    public MostrarProgressaoBusiness getMostrarProgressaoBusiness() {
        return mostrarProgressaoBusiness;
    }

    public void setMostrarProgressaoBusiness(MostrarProgressaoBusiness mostrarProgressaoBusiness) {
        this.mostrarProgressaoBusiness = mostrarProgressaoBusiness;
    }

    public AlunoBusiness getAlunoBusiness() {
        return alunoBusiness;
    }

    public void setAlunoBusiness(AlunoBusiness alunoBusiness) {
        this.alunoBusiness = alunoBusiness;
    }

    public AulaBusiness getAulaBusiness() {
        return aulaBusiness;
    }

    public void setAulaBusiness(AulaBusiness aulaBusiness) {
        this.aulaBusiness = aulaBusiness;
    }

    public GraduacaoBusiness getGraduacaoBusiness() {
        return graduacaoBusiness;
    }

    public void setGraduacaoBusiness(GraduacaoBusiness graduacaoBusiness) {
        this.graduacaoBusiness = graduacaoBusiness;
    }

    public MensagemItemBusiness getMensagemItemBusiness() {
        return mensagemItemBusiness;
    }

    public void setMensagemItemBusiness(MensagemItemBusiness mensagemItemBusiness) {
        this.mensagemItemBusiness = mensagemItemBusiness;
    }

    public PaymentHistoryItemBusiness getPaymentHistoryItemBusiness() {
        return paymentHistoryItemBusiness;
    }

    public void setPaymentHistoryItemBusiness(PaymentHistoryItemBusiness paymentHistoryItemBusiness) {
        this.paymentHistoryItemBusiness = paymentHistoryItemBusiness;
    }

    public OAuth2Business getoAuth2Business() {
        return oAuth2Business;
    }

    public PresencaBusiness getPresencaBusiness() {
        return presencaBusiness;
    }

    public void setPresencaBusiness(PresencaBusiness presencaBusiness) {
        this.presencaBusiness = presencaBusiness;
    }

    public TimelineItemBusiness getTimelineItemBusiness() {
        return timelineItemBusiness;
    }

    public void setTimelineItemBusiness(TimelineItemBusiness timelineItemBusiness) {
        this.timelineItemBusiness = timelineItemBusiness;
    }

    public CronogramaBusiness getCronogramaBusiness() {
        return cronogramaBusiness;
    }

    /**
     * Returns the cached instance for the tag, or null for LOGOUT or any tag not in the map.
     */
    public Fragment getFragment(int tag){
        return hashFragment.get(tag);
    }

    /**
     * These three read from the stored OAuth2 record on each call; getCodEmpresa turns the company
     * code into a String with String.valueOf.
     */
    public String getToken() {
        return getoAuth2Business().getOAuth2().get();
    }

    public String getCodEmpresa(){
        return String.valueOf(getoAuth2Business().getOAuth2().getCodEmpresa());
    }

    public String getRefreshToken() {
        return getoAuth2Business().getOAuth2().getRefresh_token();
    }

    /**
     * On success the flag is inverted and saved with apply, which writes in the background; for
     * example, false becomes true after the first success. On failure only a message from
     * getErrorString is printed.
     */
    @Override
    public void onResult(@NonNull Status status) {
        if (status.isSuccess()) {

            mGeofencesAdded = !mGeofencesAdded;

            // Update shared preferences
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(GEOFENCES_ADDED_KEY, mGeofencesAdded);
            editor.apply();
        } else {
            String errorMessage = MainActivity.getErrorString(this,
                    status.getStatusCode());
            System.out.println(errorMessage);
 }
    }

    /**
     * If fine location is not granted, it asks for it and onRequestPermissionsResult repeats the
     * setup after the answer. Otherwise it registers one geofence around the stored student, or
     * shows a toast and finishes if there is none. Any exception is printed.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            System.out.println("Connected to GoogleApiClient");
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);

            } else {
                mGeofenceList = new ArrayList<Geofence>();
                Aluno aluno = alunoBusiness.getAluno();
                if (aluno != null) {
                    // The circle uses the student's latitude, longitude and radius. It expires
                    // after 12*60*60*1000 = 43,200,000 ms (12 hours), fires on entry only, and is
                    // reported within 60,000 ms. The fixed request ID "entryKey" means a later
                    // registration replaces the earlier geofence instead of adding a second one.
                    mGeofenceList.add(new Geofence.Builder()
                            // Set the request ID of the geofence. This is a string to identify this
                            // geofence.
                            .setRequestId("entryKey")

                            .setCircularRegion(
                                    aluno.getLatitude(),
                                    aluno.getLongitude(),
                                    aluno.getRaio()
                            )

                            // Define the geofence's expiration time in milliseconds in the future
                            // relative to the current time.
                            .setExpirationDuration(12 * 60 * 60 * 1000)

                            // Set the transition types of interest. Alerts are only generated for these
                            // transition. Only entry transitions are tracked.
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)

                            .setLoiteringDelay(1000)

                            // Set how quickly, in milliseconds, transition alerts should be delivered.
                            .setNotificationResponsiveness(1 * 60 * 1000)

                            .build());

                    // Registration delivers transitions to GeofenceTransitionsIntentService
                    // through the shared PendingIntent, and onResult receives the status.
                    LocationServices.GeofencingApi.addGeofences(
                            mGoogleApiClient,
                            getGeofencingRequest(),
                            getGeofencePendingIntent()
                    ).setResultCallback(this); // Result processed in onResult().
                    System.out.println("GeoFences added onConnected");
                } else {
                    Toast.makeText(this, R.string.ts_aluno_null, Toast.LENGTH_SHORT).show();
                    // Without a student record the main screen cannot work, so it closes after the
                    // toast.
                    finish();
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Acts only on this activity's request code, with exactly one result that was granted and a
     * fresh permission check. It builds the same single geofence as onConnected, then registers it
     * through whatever client state exists. Any exception is printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == REQUEST_FINE_LOCATION_PERMISSIONS) {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGeofenceList = new ArrayList<Geofence>();
                    Aluno aluno = alunoBusiness.getAluno();

                    mGeofenceList.add(new Geofence.Builder()
                            // Set the request ID of the geofence. This is a string to identify this
                            // geofence.
                            .setRequestId("entryKey")

                            .setCircularRegion(
                                    aluno.getLatitude(),
                                    aluno.getLongitude(),
                                    aluno.getRaio()
                            )

                            // Define the geofence's expiration time in milliseconds in the future
                            // relative to the current time.
                            .setExpirationDuration(12 * 60 * 60  * 1000)

                            // Set the transition types of interest. Alerts are only generated for these
                            // transition. Only entry transitions are tracked.
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)

                            .setLoiteringDelay(1000)

                            // Set how quickly, in milliseconds, transition alerts should be delivered.
                            .setNotificationResponsiveness(1 * 60 * 1000)

                            .build());
                    // With no client, one is built and connect is called. Because connect returns
                    // before the connection is made, the isConnected check right after it usually
                    // fails, and onConnected then does the registration.
                    if (mGoogleApiClient == null) {
                        System.out.println("mGoogleApiClient null");
                        buildGoogleApiClient();
                        if (!mGoogleApiClient.isConnected()) {
                            System.out.println("mGoogleApiClient connecting");
                            mGoogleApiClient.connect();
                            if (mGoogleApiClient.isConnected()) {
                                LocationServices.GeofencingApi.addGeofences(
                                        mGoogleApiClient,
                                        getGeofencingRequest(),
                                        getGeofencePendingIntent()
                                ).setResultCallback(this); // Result processed in onResult().
                                System.out.println("GeoFences added onRequestPermissionsResult");
                            }
                        } else {
                            LocationServices.GeofencingApi.addGeofences(
                                    mGoogleApiClient,
                                    getGeofencingRequest(),
                                    getGeofencePendingIntent()
                            ).setResultCallback(this); // Result processed in onResult().
                            System.out.println("GeoFences added onRequestPermissionsResult");
                        }
                    } else {
                        // With an existing client, registration is attempted right after any
                        // connect call, without waiting for onConnected.
                        if (!mGoogleApiClient.isConnected()) {
                            System.out.println("mGoogleApiClient connecting");
                            mGoogleApiClient.connect();
                        }
                        LocationServices.GeofencingApi.addGeofences(
                                mGoogleApiClient,
                                getGeofencingRequest(),
                                getGeofencePendingIntent()
                        ).setResultCallback(this); // Result processed in onResult().
                        System.out.println("GeoFences added onRequestPermissionsResult");
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Both connection callbacks only print; nothing here retries the connection or falls back.
     */
    @Override
    public void onConnectionSuspended(int i) {
        System.out.println("Connection suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        System.out.println("Connection failed: ConnectionResult.getErrorCode() = " +
                connectionResult.getErrorCode());
    }

    public Aula getAula() {
        return aula;
    }

    public void setAula(Aula aula) {
        this.aula = aula;
    }

    public Plano getCurrentSubscription() {
        return currentSubscription;
    }

    public void setCurrentSubscription(Plano currentSubscription) {
        this.currentSubscription = currentSubscription;
    }

    public ConfiguracaoBusiness getConfiguracaoBusiness() {
        return configuracaoBusiness;
    }

    public void setConfiguracaoBusiness(ConfiguracaoBusiness configuracaoBusiness) {
        this.configuracaoBusiness = configuracaoBusiness;
    }

    /**
     * Set to false in onCreate and not read anywhere in this class.
     */
    private boolean refreshing;



    /**
     * Assigned in onCreate from SHARED_PREFERENCES_NAME and used by onResult to save
     * mGeofencesAdded.
     */
    private SharedPreferences mSharedPreferences;

    public GetVideoCategoriaResponse.CategoriaVideo getVideoCategoria() {
        return videoCategoria;
    }

    public void setVideoCategoria(GetVideoCategoriaResponse.CategoriaVideo videoCategoria) {
        this.videoCategoria = videoCategoria;
    }

    public GetVideoListResponse.Video getVideo() {
        return video;
    }

    public void setVideo(GetVideoListResponse.Video video) {
        this.video = video;
    }
}
