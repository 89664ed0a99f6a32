/*
 * Runs the login screen, where a user types a gym, an enrollment number and a password, or picks
 * the gym from a list of schools ordered with their distance from the last known location. On
 * submit the fields are checked and trimmed, a remember-me flag is written to shared preferences,
 * and a matching local Login record is updated or a new one is inserted through LoginBusiness.
 * PostLogin is then started with this activity. onCreate starts GetEscolas. setEscolas stores the
 * school list and calls afterPermission, which turns the ll1 row into the school chooser. The
 * public getters expose the values read at submit time.
 */
package br.com.taltenia.gbapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.client.GetEscolas.GetEscolas;
import br.com.taltenia.gbapp.client.PostLogin.PostLogin;
import br.com.taltenia.gbapp.model.Escola;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.StringUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginActivity extends AppCompatActivity {




	//Permissions
	private int REQUEST_FINE_LOCATION_PERMISSIONS;
	/**
	 * Neither this field nor the one above is assigned here, so both keep the int default 0, the
	 * same request code that onCreate passes literally.
	 */
	private int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE;
	/**
	 * Set from the trimmed form fields on each submit and returned by the public getters below.
	 */
	private String senha;
	private int numero_matricula;
	private String empresa;
	private LoginBusiness loginBusiness;
	public static String escola;
	private static final String[] GYMS = new String[]{"ecoville", "cabral", "desenv"};
	private List<Login> logins;
	private List<String> schools;
	/**
	 * Replaced by setEscolas and sorted in place when the chooser opens, so dialog item indexes
	 * refer to this list's current order.
	 */
	List<Escola> escolas = new ArrayList<>();
	LocationManager mLocationManager;
	private Login login;
	/**
	 * Shared-preferences file that holds the remember-me flag under the key PrefLogin, stored as
	 * the string "true" or "false".
	 */
	public static final String PREFS_LOGIN = "Preferences";

    private FirebaseAnalytics mFirebaseAnalytics;

	private EditText et_login_gym;
	private EditText et_login_number;
	private EditText et_login_password;

	private LinearLayout ll1;
	private Button bt_login;

	private Button bt_forgotPassword;

	private TextView tv_cadastrar;

	private CheckBox cb_login;

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		setContentView(R.layout.activity_login);

		View view = getWindow().getDecorView();
		// From Lollipop on, the drawable is set on the window. Older devices set it on the decor
		// view and turn on vector support for resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
		} else {
			view.setBackgroundResource(R.drawable.background);
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}

		loginBusiness = new LoginBusiness(this);

		// One request covers both permissions and is made if either one is missing, with request
		// code 0.
		if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

		}

		// getLastBestLocation reads from this manager, so it must be set before the school chooser
		// can compute distances.
		mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// loadViews must run before setListeners, because the listeners are attached to the views
		// it looks up.
		loadViews();
		setListeners();

		// The GetEscolas instance is created with this activity and no reference to it is kept
		// here.
		new GetEscolas(this);

	}


	/**
	 * Only acts when remember-me is checked. It stores "true", then validates and parses the
	 * fields like the login button does, but starts PostLogin without building or saving a Login
	 * record. A non-numeric number makes parseInt throw, so the catch only prints the error and no
	 * request is made.
	 */
	private void checkIfLoggedIn() {
		if (cb_login.isChecked()) {
			SharedPreferences settings = getSharedPreferences(PREFS_LOGIN,
					MODE_PRIVATE);

			Editor editor = settings.edit();
			editor.putString("PrefLogin", "true");
			editor.commit();


			if (et_login_number.getText().toString().trim().isEmpty() || et_login_password.getText().toString().trim().isEmpty() || et_login_gym.getText().toString().trim().isEmpty()) {
				Toast toast = Toast.makeText(LoginActivity.this, R.string.ts_login_activity_fill, Toast.LENGTH_SHORT);
				toast.show();

			} else {
				try {
					empresa = et_login_gym.getText().toString().trim();
					numero_matricula = Integer.parseInt(et_login_number.getText().toString().trim());
					senha = et_login_password.getText().toString().trim();

                    new PostLogin(this);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private void loadViews() {
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		et_login_gym = (EditText) findViewById(R.id.et_login_gym);
		et_login_number = (EditText) findViewById(R.id.et_login_number);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		bt_forgotPassword = (Button) findViewById(R.id.bt_forgotPassword);
		tv_cadastrar =(TextView) findViewById(R.id.tv_cadastrar);
		// The same asset typeface is applied to every text control on the screen.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Handel Gothic ITC W02 Italic.ttf");
		et_login_gym.setTypeface(myTypeface);
		et_login_number.setTypeface(myTypeface);
		et_login_password.setTypeface(myTypeface);
		bt_forgotPassword.setTypeface(myTypeface);
		tv_cadastrar.setTypeface(myTypeface);

		SpannableString content = new SpannableString(getResources().getString(R.string.bt_dialog_forgotPassword));
		// The span covers the whole string, from index 0 to its length, so the full label is
		// underlined.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		bt_forgotPassword.setText(content);

		cb_login = (CheckBox) findViewById(R.id.cb_login);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setTypeface(myTypeface);
		cb_login.setTypeface(myTypeface);
		// Focus goes to the checkbox and the soft keyboard is forced hidden, so no edit text opens
		// the keyboard when the screen appears.
		cb_login.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setListeners() {
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_login_number.getText().toString().trim().isEmpty() || et_login_password.getText().toString().trim().isEmpty() || et_login_gym.getText().toString().trim().isEmpty()) {
					Toast toast = Toast.makeText(v.getContext(), R.string.ts_login_activity_fill, Toast.LENGTH_SHORT);
					toast.show();

				} else {
					try {
						empresa = et_login_gym.getText().toString().trim();
						// parseInt drops leading zeros, so "00123" is stored below as "123". Input
						// such as "12a", or a value past the int range, throws, and the catch
						// skips both saving and posting.
						numero_matricula = Integer.parseInt(et_login_number.getText().toString().trim());
						senha = et_login_password.getText().toString().trim();
						login = new Login();
						login.setEmpresa(empresa);
						login.setNumero_matricula(numero_matricula + "");
						login.setSenha(senha);
						login.setNome("");

						// The remember-me flag is written to preferences and copied onto the Login
						// before any local lookup, whichever branch runs.
						if (!cb_login.isChecked()) {
							SharedPreferences settings = getSharedPreferences(PREFS_LOGIN,
									MODE_PRIVATE);

							Editor editor = settings.edit();
							editor.putString("PrefLogin", "false");
							editor.commit();

							login.setLogado(false);
						} else {
							SharedPreferences settings = getSharedPreferences(PREFS_LOGIN,
									MODE_PRIVATE);

							Editor editor = settings.edit();
							editor.putString("PrefLogin", "true");
							editor.commit();
							login.setLogado(true);
						}

						// The fresh object becomes the current login first, so getLogin returns it
						// when no stored record matches.
						setLogin(login);
						boolean loginOk = false;
						List<Login> logins = loginBusiness.getAllLogin();
						for (Login ul : logins) {
							// Records match on equal enrollment number and equal company text.
							// Each match gets the new password and flag, and the last match seen
							// becomes the current login.
							if (ul.getNumero_matricula().equals(login.getNumero_matricula()) && ul.getEmpresa().equals(login.getEmpresa())) {
								ul.setSenha(login.getSenha());
								ul.setLogado(login.getLogado());
								loginBusiness.updateLogin(ul);
								setLogin(ul);
								Toast.makeText(LoginActivity.this, R.string.ts_login_updated, Toast.LENGTH_SHORT).show();
								loginOk = true;

							}
						}
						// A new row is inserted only when no stored record matched, which keeps
						// one local record per number and company pair.
						if (!loginOk)
							loginBusiness.insert(login);
                        // PostLogin is started only after the local record has been saved or
                        // updated, and only when parsing did not fail.
                        new PostLogin(LoginActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});
		bt_forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(@NonNull View view) {
				try {
					Intent intent = new Intent(view.getContext(),ForgotPasswordActivity.class);
					view.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// This first handler only shows the GPS message. afterPermission replaces it with the
		// school chooser.
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(@NonNull View view) {

				DialogUtil.showMessage(view.getContext(), "", getResources().getString(R.string.ts_main_activity_gps));
			}
		});

		tv_cadastrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// If no app can open the link, startActivity throws and the catch only prints
					// the error.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://signup.example/"));
					startActivity(browserIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Fills the fields from the current login, which must already be set. The box is checked when
	 * the flag is missing or "true". Otherwise it is checked only if an enrollment number is
	 * stored, so a flag of "false" with number "123" still checks it.
	 */
	private void setValues() {
		et_login_number.setText(login.getNumero_matricula());
		et_login_password.setText(login.getSenha());
		et_login_gym.setText(login.getEmpresa());
		SharedPreferences settings = getSharedPreferences(PREFS_LOGIN, MODE_PRIVATE);
		Log.d("Logado", "" + settings.getString("PrefLogin", ""));
		if (settings.getString("PrefLogin", "").equals("") || settings.getString("PrefLogin", "").equals("true")) {
			cb_login.setChecked(true);
		} else {
			cb_login.setChecked(!login.getNumero_matricula().isEmpty());
		}
	}

	private void afterPermission() {
		// Prefills the gym with the first school's name, in the list's current order, only when
		// the field is blank.
		if (et_login_gym.getText().toString().trim().equals("") && !escolas.isEmpty()) {
			et_login_gym.setText(escolas.get(0).getNome());
		}

		// A new label list is made each time this runs and is cleared on every click, so old
		// entries never pile up.
		schools = new ArrayList<>();
		final Context context = this;



		ll1.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onClick(@NonNull View view) {

			schools.clear();

				try {
					// When the permission is missing, the request is made, and the code below
					// still runs on that same click.
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

						requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);

					}
				} catch (Throwable e) {

					// Distances are still computed before the failure is rethrown
					try {
						for (Escola e1 : escolas) {
							try {
								Location location = getLastBestLocation();
								Location locationf = new Location("");
								locationf.setLongitude(e1.getGeo_longitude());
								locationf.setLatitude(e1.getGeo_latitude());
								e1.setDistancia(locationf.distanceTo(location));
								System.out.println(e1.getCodigo() + " - " + e1.getNome());
							} catch (Exception ee) {
								ee.printStackTrace();
							}
						}


						Collections.sort(escolas);

						for (Escola a : escolas) {
							schools.add(a.getRazao_social() + " - " + StringUtil.toMetrics(a.getDistancia()));
						}

						throw e;
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
				}


				try {

					// A school whose distance calculation throws keeps its previous distancia
					// value. The failure is only printed, and the loop moves on to the next
					// school.
					for (Escola e : escolas) {
						try {
							Location location = getLastBestLocation();
							Location locationf = new Location("");
							locationf.setLongitude(e.getGeo_longitude());
							locationf.setLatitude(e.getGeo_latitude());
							e.setDistancia(locationf.distanceTo(location));
							System.out.println(e.getCodigo() + " - " + e.getNome());
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}


					// Sorts with Escola's natural ordering. Labels are built afterwards from the
					// sorted list, so label i always describes escolas.get(i).
					Collections.sort(escolas);

					for (Escola a : escolas) {
						schools.add(a.getRazao_social() + " - " + StringUtil.toMetrics(a.getDistancia()));
					}

					CharSequence gyms[];

					// An empty school list shows the fill-in message instead of an empty dialog.
					if (schools.isEmpty() || escolas.isEmpty()) {
						DialogUtil.showMessage(view.getContext(), "", getResources().getString(R.string.ts_login_activity_fill));
					} else {
						gyms = schools.toArray(new CharSequence[schools.size()]);

						android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
						builder.setTitle(getResources().getString(R.string.dialog_title_gym_choose));
						builder.setNegativeButton(getResources().getString(R.string.dialog_confirmation_negative), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(@NonNull DialogInterface dialog, int which) {

							}
						});
						builder.setItems(gyms, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(@NonNull DialogInterface dialog, int which) {
								// which is the tapped row's index. It is valid in escolas because
								// both lists were built in the same order on this click.
								et_login_gym.setText(escolas.get(which).getNome());
							}
						});
						builder.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id is read but not used, so every item goes to the default handling.
		item.getItemId();
		return super.onOptionsItemSelected(item);

	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Needs login to be set. When checked, the raw untrimmed field text is copied into it. When
	 * unchecked, both the record and the fields are blanked. In both cases the result is saved
	 * with updateLogin.
	 */
	public void resetViews() {

		if (cb_login.isChecked()) {
			login.setNumero_matricula(et_login_number.getText().toString());
			login.setSenha(et_login_password.getText().toString());
			login.setEmpresa(et_login_gym.getText().toString());
			login.setLogado(true);
		} else {
			login.setNumero_matricula("");
			login.setSenha("");
			login.setEmpresa("");
			login.setLogado(false);
			et_login_number.setText("");
			et_login_password.setText("");
			et_login_gym.setText("");

		}

		loginBusiness.updateLogin(login);

	}

	public int getNumero_matricula() {
		return numero_matricula;
	}

	public String getEmpresa() {
		return empresa;
	}

	public String getSenha() {
		return senha;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}




	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Failures while restoring the saved state are only logged
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			Log.e("Erro", e.toString());
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onResume() {
		super.onResume();
	}




	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Returns whichever of the GPS and network last-known fixes is newer, counting a missing fix
	 * as time 0. GPS wins only if it is strictly newer: GPS at 1000 and network at 900 gives GPS,
	 * equal times give network, and with both missing the null network fix is returned.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private Location getLastBestLocation() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

			this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSIONS);

		}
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

		if (0 < GPSLocationTime - NetLocationTime) {
			return locationGPS;
		} else {
			return locationNet;
		}

	}

	/**
	 * afterPermission runs in finally after the list is replaced, so each call prefills the gym
	 * field if it is blank and rebinds the ll1 chooser.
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


	/**
	 * Null until a submit or setLogin assigns it.
	 */
	public Login getLogin() {
		return login;
	}

	public void setLogin(Login login) {
		this.login = login;
	}

	public LoginBusiness getLoginBusiness() {
		return loginBusiness;
	}
}
