/*
 * Builds a list screen of stored logins from the shared LoginBusiness. On creation, each logado
 * entry is copied into this activity's senha, numero_matricula, empresa and login fields before it
 * is updated and a PostLogin is started with this activity. loadViews and setListeners then set up
 * the list and the new-login button. onResume rebuilds the adapter from fresh data each time the
 * activity comes back to the front.
 */
package br.com.taltenia.gbapp.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.taltenia.gbapp.adapter.LoginAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.client.PostLogin.PostLogin;
import br.com.taltenia.gbapp.model.Login;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.rey.material.widget.Button;

import java.util.List;

/**
 * Lists the saved logins. For any login marked logado it re-posts the login, and it sends the user
 * to LoginActivity once when it opens with no login stored.
 */
public class UserLoginActivity extends AppCompatActivity {

    private Button bt_novo;
    private String senha;
    private int numero_matricula;
    private String empresa;
    private ListView lv_logins;
    private LoginAdapter loginAdapter;
    private AlphaInAnimationAdapter alphaInAnimationAdapter;
    private List<Login> logins;
    private Login login;
    /**
     * Static, so every instance shares it. onCreate and refreshList each replace it with a new
     * LoginBusiness bound to the application, so it keeps no activity alive.
     */
    public static LoginBusiness loginBusiness;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything reads loginBusiness, because getAllLogin and updateLogin below
        // use it.
        loginBusiness = new LoginBusiness(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_login2);
        View decorView = getWindow().getDecorView();
        // On Lollipop and newer, the window background is set directly. Older versions set it on
        // the decor view and enable vector drawables loaded from resources.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawable(getDrawable(R.drawable.background));
        }else{
            decorView.setBackgroundResource(R.drawable.background);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        logins = loginBusiness.getAllLogin();



        // A null list skips both the redirect and the loop, and the screen is still built below.
        if(logins != null){
            System.out.println("Não é null Activity");
            if(logins.isEmpty()){
                System.out.println("Não é vazia Activity");
                // Only starts LoginActivity. This activity stays underneath and keeps building its
                // views.
                startActivity(new Intent(UserLoginActivity.this, LoginActivity.class));
            }
            // Each logado entry overwrites senha, numero_matricula, empresa and login, so after
            // the loop they hold the last such entry. Each entry is updated and posted in turn.
            for (Login cont: logins) {
                if(cont.getLogado()){
                    Log.d("LOGADO", String.valueOf(cont.getLogado()  + " - " + cont.getNumero_matricula()));
                    setSenha(cont.getSenha());
                    setNumero_matricula(Integer.valueOf(cont.getNumero_matricula()));
                    setEmpresa(cont.getEmpresa());
                    setLogin(cont);
                    loginBusiness.updateLogin(login);
                    new PostLogin(this);
                }
            }

        }


        loadViews();
        setListeners();
        setValues();


    }

    /**
     * Runs from onResume, after onCreate has set lv_logins. It swaps in a new LoginBusiness and
     * adapter so the list shows logins saved while another screen was in front.
     */
    public void refreshList(){
        loginBusiness = new LoginBusiness(getApplicationContext());

        logins = loginBusiness.getAllLogin();

        loginAdapter = new LoginAdapter(UserLoginActivity.this);



        // The ListView is given the animation wrapper rather than loginAdapter, and loginAdapter
        // supplies the rows through that wrapper.
        alphaInAnimationAdapter = new AlphaInAnimationAdapter(loginAdapter);
        alphaInAnimationAdapter.setAbsListView(lv_logins);
        lv_logins.setAdapter(alphaInAnimationAdapter);

    }



    public void loadViews(){

        lv_logins = (ListView) findViewById(R.id.lv_logins);
        bt_novo = (Button) findViewById(R.id.bt_novo);

        // The font file must exist at this assets path, or createFromAsset throws.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/Handel Gothic ITC W02 Italic.ttf");
        bt_novo.setTypeface(font);

        loginAdapter = new LoginAdapter(UserLoginActivity.this);

        alphaInAnimationAdapter = new AlphaInAnimationAdapter(loginAdapter);
        alphaInAnimationAdapter.setAbsListView(lv_logins);
        lv_logins.setAdapter(alphaInAnimationAdapter);
    }

    public void setListeners(){

        bt_novo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts LoginActivity from the button's context with no extras.
                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        bt_novo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so releasing it still fires
                // the click listener above.
                return false;

            }
        });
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

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setNumero_matricula(int numero_matricula) {
        this.numero_matricula = numero_matricula;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }


    public void setValues(){
    }

    public List<Login> getLogins() {
        return logins;
    }

    /**
     * Repeats the update-and-post step that onCreate runs, applied to the current login. That
     * login is set only by onCreate or setLogin.
     */
    public void logar(){
        loginBusiness.updateLogin(login);
        new PostLogin(this);

    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    /**
     * Needs a current login. login stays null until onCreate finds a logado entry or setLogin is
     * called.
     */
    public void setLogado(boolean logado){
        login.setLogado(logado);
    }

    public LoginBusiness getLoginBusiness() {
        return loginBusiness;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onResume() {
        super.onResume();

        refreshList();

    }

    /**
     * Dismiss all {@link DialogFragment}s attached to a {@link FragmentManager}.
     */
    public static void dismissAllDialogs(final FragmentManager fragmentManager) {
        final List<Fragment> fragments = fragmentManager.getFragments();
        // Returns at once when there is no fragment list. An empty list simply does nothing.
        if (fragments == null) {
            return;
        }
        for (final Fragment f : fragments) {
            if (f == null) {
                continue;
            }
            // dismissAllowingStateLoss lets this work even after the activity state has been
            // saved, where a plain dismiss would throw.
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
            // Recurses into each fragment's child manager, so dialogs nested at any depth are
            // dismissed too.
            final FragmentManager childFragmentManager = f.getChildFragmentManager();
            if (childFragmentManager != null) {
                dismissAllDialogs(childFragmentManager);
            }
        }
    }

}
