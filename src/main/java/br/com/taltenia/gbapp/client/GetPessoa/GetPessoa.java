/*
 * Fetches the student record for the current OAuth2 token, stores it locally with an optional
 * photo, copies the student's name into the saved login, and then starts a GetPresenca request.
 * request_call builds a Retrofit service from the token and company code read through
 * OAuth2Business, enqueues the call, and does all further work in the callback. When exactly one
 * student comes back, the stored students are cleared. The new record is then stored either at
 * once (no photo) or after Glide tries to load the photo from a local file or from the API. Every
 * storing path ends by creating GetPresenca with the same progress dialog, while the error paths
 * show a message and dismiss the dialog.
 */
package br.com.taltenia.gbapp.client.GetPessoa;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.LoginActivity;
import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.business.LoginBusiness;
import br.com.taltenia.gbapp.business.OAuth2Business;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.GetPresenca.GetPresenca;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.util.BitmapUtil;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Request class built on CustomRequest, which supplies getContext, getProgressDialog,
 * dismissProgressDialog and createMessageDialog. It keeps no fields of its own, so all state for
 * one request lives in locals captured by the callbacks inside request_call.
 */
public class GetPessoa extends CustomRequest {

    /**
     * Each of the four constructors only forwards to the CustomRequest constructor with the same
     * arguments. The forms taking a MaterialDialog supply the dialog that the error paths here
     * dismiss and that the success paths pass on to GetPresenca. Whether creating the object also
     * starts the request is decided by CustomRequest, not here.
     */
    public GetPessoa(Fragment fragment, MaterialDialog progressDialog)
    {
        super(fragment, progressDialog);
    }

    public GetPessoa(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetPessoa(Fragment fragment) {
        super(fragment);
    }

    public GetPessoa(Context context) {
        super(context);
    }

    private boolean checkWriteExternalPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
}

    /**
     * Sends the request and returns right away; the result is handled later on Retrofit's
     * callback. The token and company code are read before the call is built, and the OAuth2 store
     * is closed before enqueuing, so the callbacks only use the captured token string. Any
     * exception thrown while preparing or enqueuing is caught at the end, so the caller never sees
     * it.
     */
    @Override
    public void request_call() {
        try {
            // Runs first, before the token is read or any call is made, so it happens on every
            // request even when the request itself later fails.
            BitmapUtil.deleteCache(getContext());
            // Opened with false and closed two statements later; only the token and the company
            // code are taken from it.
            OAuth2Business oAuth2Business = new OAuth2Business(getContext(), false);
            // Kept final because the same token string is reused inside the callback as the
            // Authorization header value when the photo is fetched from the API.
            final String token = oAuth2Business.getOAuth2().get();
            // The company code is turned into text with String.valueOf, so a code of 7 is passed
            // to createService as "7" alongside the token.
            final GetPessoaInterface getPessoaInterface = ServiceGenerator.createService(GetPessoaInterface.class, token, String.valueOf(oAuth2Business.getOAuth2().getCodEmpresa()));
            // Closed before the call is enqueued; nothing in the callbacks touches oAuth2Business,
            // so no handle stays open while the network call is pending.
            oAuth2Business.closeDb();
            Call<GetPessoaResponse> call = getPessoaInterface.getAluno();
            // enqueue runs the call asynchronously and exactly one of onResponse or onFailure is
            // called later, so the statements after this one run before either callback.
            call.enqueue(new Callback<GetPessoaResponse>() {
                @Override
                public void onResponse(Call<GetPessoaResponse> call, Response<GetPessoaResponse> response) {
                    // isSuccessful is true only for HTTP 2xx codes; any other code goes to the
                    // branch that treats 401 apart from all other errors.
                    if (response.isSuccessful()) {
                        // This AlunoBusiness is opened once and closed by whichever path stores
                        // the student, or with none stored, so each path must call insert before
                        // closeDb exactly once.
                        final AlunoBusiness studentBusiness = new AlunoBusiness(getContext(), true);
                        // Only a result list holding exactly one student is stored; a list of zero
                        // entries or of two or more falls to the else branch, which shows the
                        // body's message. With size 1 the loop below runs exactly once.
                        if (response.body().result.size() == 1) {
                            for (final GetPessoaResponse.Aluno alunoResponse : response.body().result) {
                                // Clears all stored students before this one is handled, so after
                                // a successful store the table holds only this record, even in the
                                // photo paths where the insert happens later inside a Glide
                                // callback.
                                studentBusiness.deleteAll();
                                // A null or empty foto takes the else branch near the end, which
                                // stores the student at once; any other value starts the photo
                                // lookup and defers the store to Glide's callbacks or to the catch
                                // around the load.
                                if (alunoResponse.foto != null && !alunoResponse.foto.isEmpty()) {
                                    // Holds the Glide model: either a local file path string or a
                                    // GlideUrl that carries the Authorization header.
                                    Object src = null;
                                    try {
                                        try {
                                            // The download runs on its own thread so this callback
                                            // is not held for the whole transfer. The URL is
                                            // API_BASE_URL with foto appended directly, so foto is
                                            // used as a path relative to that base; num_matricula
                                            // and foto_data_hora are handed to
                                            // BitmapUtil.downloadFile as well.
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    BitmapUtil.downloadFile(ServiceGenerator.API_BASE_URL + alunoResponse.foto, getContext(), alunoResponse.num_matricula, alunoResponse.foto_data_hora);
                                                }
                                            }).start();
                                        } finally {
                                            // gives the download thread a moment to save the photo locally
                                            try
                                            {
                                                // wait must be called while holding the monitor of
                                                // the object it is called on; here that object is
                                                // the anonymous Callback, because this inside it
                                                // refers to the callback and not to GetPessoa. The
                                                // wait lasts at most 1000 ms, ending sooner only on
                                                // notify, interrupt or a spurious wakeup; an
                                                // interrupt is swallowed and control moves on to the
                                                // file check.
                                                synchronized (this)
                                                {
                                                    System.out.println("Aguardando foto");
                                                    wait(1000);
                                                }
                                            }
                                            catch (InterruptedException e)
                                            {

                                            }
                                            // The check is made once, after the wait, with no
                                            // retry. For num_matricula "123" the file looked for
                                            // is the external storage directory plus
                                            // /.GBAPP/123.png; if it exists its path string
                                            // becomes the model, otherwise the photo is loaded
                                            // from the API. A download that is still running when
                                            // the wait ends therefore leads to the remote URL.
                                            if(new File(Environment.getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + alunoResponse.num_matricula + ".png").exists()){
                                                System.out.println("Existe - GetPessoa");
                                                src = new File(Environment.getExternalStorageDirectory() + File.separator + ".GBAPP" + File.separator + alunoResponse.num_matricula + ".png").getPath();
                                            }else{
                                                // Remote model: the same URL the download thread
                                                // uses, with the token string as the Authorization
                                                // header value and no prefix added here.
                                                src = new GlideUrl(ServiceGenerator.API_BASE_URL + alunoResponse.foto, new LazyHeaders.Builder()
                                                        .addHeader("Authorization", token)
                                                        .build());
                                                System.out.println("Ué");
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        src = new GlideUrl(ServiceGenerator.API_BASE_URL + alunoResponse.foto, new LazyHeaders.Builder()
                                                .addHeader("Authorization", token)
                                                .build());
                                    }finally {
                                        // Runs after both the normal and the exception path above.
                                        // The student is only stored if the context is present and
                                        // its activity is not finishing. The ternary casts to
                                        // LoginActivity when the context is one and otherwise to
                                        // UserLoginActivity, so the context must be one of those
                                        // two activities. If the activity is finishing, no Glide
                                        // load starts and none of the storing steps below run.
                                        if (getContext() != null && (getContext() instanceof LoginActivity ? !((LoginActivity) getContext()).isFinishing() : !((UserLoginActivity) getContext()).isFinishing())) {
                                            try {
                                                // The two branches differ only in the placeholder
                                                // drawable: ic_semfoto on Lollipop and later,
                                                // ic_semfoto2 on older versions. Any change to the
                                                // storing logic has to be made in both branches, in
                                                // the catch around them and in the no-photo branch.
                                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    // Glide.with on the activity context ties the load
                                                    // to that activity. error supplies the drawable used
                                                    // when loading fails and fallback the one used when
                                                    // src is null. The listener and the target below do
                                                    // the storing, and the image is not shown in any
                                                    // view here.
                                                    Glide.with(getContext())
                                                            .load(src)
                                                            .error(R.drawable.ic_semfoto)
                                                            .fallback(R.drawable.ic_semfoto)
                                                            .listener(new RequestListener<Object, GlideDrawable>() {
                                                                // Called when the load fails. It stores the student
                                                                // with null photo bytes, updates the login and
                                                                // starts GetPresenca. Returning false leaves Glide's
                                                                // own failure handling in place, which gives the
                                                                // error drawable to the target's onLoadFailed rather
                                                                // than to onResourceReady, so the SimpleTarget below
                                                                // does not store a second copy.
                                                                @Override
                                                                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                                    // codigo and geo_raio must parse as long and
                                                                    // num_matricula as int. Both dates use the
                                                                    // "yyyy-MM-dd" pattern. Latitude and longitude
                                                                    // become 0.0 when null or empty, so "-23.5" gives -23.5.
                                                                    // The activity's password is stored with the
                                                                    // student, and the photo bytes are null.
                                                                    Aluno aluno = new Aluno(Long.parseLong(alunoResponse.codigo), alunoResponse.nome, Integer.parseInt(alunoResponse.num_matricula), alunoResponse.ano_matricula, DateFormatterUtil.getDateFromString(alunoResponse.data_nascimento, "yyyy-MM-dd"), alunoResponse.email == null ? "" : alunoResponse.email, alunoResponse.tel_residencial == null ? "" : alunoResponse.tel_residencial, alunoResponse.tel_celular == null ? "" : alunoResponse.tel_celular, alunoResponse.tel_comercial == null ? "" : alunoResponse.tel_comercial, alunoResponse.cpf, alunoResponse.endereco, alunoResponse.cidade, alunoResponse.uf, alunoResponse.cep, alunoResponse.nome_mae == null ? "" : alunoResponse.nome_mae, alunoResponse.nome_pai == null ? "" : alunoResponse.nome_pai, DateFormatterUtil.getDateFromString(alunoResponse.data_inicio, "yyyy-MM-dd"), alunoResponse.genero, alunoResponse.nome_programa, alunoResponse.cor, alunoResponse.status_plano, TextUtils.isEmpty(alunoResponse.geo_latitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_latitude), TextUtils.isEmpty(alunoResponse.geo_longitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_longitude), Long.parseLong(alunoResponse.geo_raio), (getContext() instanceof LoginActivity) ? ((LoginActivity) getContext()).getSenha() : ((UserLoginActivity) getContext()).getSenha(), null);
                                                                    // Insert and then closeDb on the shared
                                                                    // studentBusiness; once this runs the store is
                                                                    // closed, so nothing later in this request may use
                                                                    // it again.
                                                                    studentBusiness.insert(aluno);
                                                                    studentBusiness.closeDb();
                                                                    // The login object comes from whichever activity is
                                                                    // the context; its name is replaced with the
                                                                    // student's name before it is saved.
                                                                    Login currentLogin;
                                                                    if (getContext() instanceof LoginActivity) {
                                                                        currentLogin = ((LoginActivity) getContext()).getLogin();
                                                                    } else {
                                                                        currentLogin = ((UserLoginActivity) getContext()).getLogin();
                                                                    }
                                                                    currentLogin.setNome(aluno.getNome());
                                                                    // The activity's own LoginBusiness is tried first;
                                                                    // if that call throws, a new LoginBusiness on the
                                                                    // same context saves the login instead, so the save
                                                                    // is attempted at most twice.
                                                                    try {
                                                                        if (getContext() instanceof LoginActivity) {
                                                                            ((LoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        } else {
                                                                            ((UserLoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        }
                                                                    } catch (Exception er) {
                                                                        new LoginBusiness(getContext()).updateLogin(currentLogin);
                                                                    }
                                                                    Log.d("LOGIN", currentLogin.getNome());
                                                                    // Hands the same progress dialog to the next request
                                                                    // instead of dismissing it, so this success path
                                                                    // never calls dismissProgressDialog itself.
                                                                    new GetPresenca(getContext(), getProgressDialog());
                                                                    return false;
                                                                }

                                                                // Returning false lets Glide pass the drawable on to
                                                                // the target's onResourceReady, where the bytes are
                                                                // taken and the student is stored.
                                                                @Override
                                                                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                            })
                                                            .into(new SimpleTarget<GlideDrawable>() {
                                                                // Runs when the image has loaded. The drawable is
                                                                // cast to GlideBitmapDrawable to reach its Bitmap.
                                                                public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation){
                                                                    Bitmap bitmap = (((GlideBitmapDrawable)resource).getBitmap());
                                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                                    // Re-encodes the bitmap as WEBP at quality 100 into
                                                                    // memory, whatever format the source had; these
                                                                    // bytes are what gets stored with the student.
                                                                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
                                                                    byte[] bytes = stream.toByteArray();

                                                                    // Unlike the no-photo paths, null text fields here
                                                                    // become empty strings. Latitude and longitude
                                                                    // become 0.0 when null or empty, so ""
                                                                    // gives 0.0 and "-46.6" gives -46.6.
                                                                    Aluno aluno = new Aluno(Long.parseLong(alunoResponse.codigo), alunoResponse.nome, Integer.parseInt(alunoResponse.num_matricula), alunoResponse.ano_matricula, DateFormatterUtil.getDateFromString(alunoResponse.data_nascimento, "yyyy-MM-dd"), alunoResponse.email == null ? "" : alunoResponse.email, alunoResponse.tel_residencial == null ? "" : alunoResponse.tel_residencial, alunoResponse.tel_celular == null ? "" : alunoResponse.tel_celular, alunoResponse.tel_comercial == null ? "" : alunoResponse.tel_comercial, alunoResponse.cpf == null ? "" : alunoResponse.cpf, alunoResponse.endereco == null ? "" : alunoResponse.endereco, alunoResponse.cidade == null ? "" : alunoResponse.cidade, alunoResponse.uf == null ? "" : alunoResponse.uf, alunoResponse.cep == null ? "" : alunoResponse.cep, alunoResponse.nome_mae == null ? "" : alunoResponse.nome_mae, alunoResponse.nome_pai == null ? "" : alunoResponse.nome_pai, DateFormatterUtil.getDateFromString(alunoResponse.data_inicio, "yyyy-MM-dd"), alunoResponse.genero == null ? "" : alunoResponse.genero, alunoResponse.nome_programa, alunoResponse.cor, alunoResponse.status_plano, TextUtils.isEmpty(alunoResponse.geo_latitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_latitude), TextUtils.isEmpty(alunoResponse.geo_longitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_longitude), Long.parseLong(alunoResponse.geo_raio), (getContext() instanceof LoginActivity) ? ((LoginActivity) getContext()).getSenha() : ((UserLoginActivity) getContext()).getSenha(), bytes);
                                                                    // Same closing sequence as the failure listener:
                                                                    // insert, now with the photo bytes, then close the
                                                                    // store.
                                                                    studentBusiness.insert(aluno);
                                                                    studentBusiness.closeDb();
                                                                    Login currentLogin;
                                                                    if (getContext() instanceof LoginActivity) {
                                                                        currentLogin = ((LoginActivity) getContext()).getLogin();
                                                                    } else {
                                                                        currentLogin = ((UserLoginActivity) getContext()).getLogin();
                                                                    }
                                                                    currentLogin.setNome(aluno.getNome());
                                                                    try {
                                                                        if (getContext() instanceof LoginActivity) {
                                                                            ((LoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        } else {
                                                                            ((UserLoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        }
                                                                    } catch (Exception er) {
                                                                        new LoginBusiness(getContext()).updateLogin(currentLogin);
                                                                    }
                                                                    Log.d("LOGIN", currentLogin.getNome());
                                                                    // As in the failure listener, the dialog is passed
                                                                    // on to GetPresenca and not dismissed.
                                                                    new GetPresenca(getContext(), getProgressDialog());
                                                                }
                                                            });
                                                } else {
                                                    // Pre-Lollipop branch: the same listener and target
                                                    // logic as above, only with the ic_semfoto2
                                                    // drawables.
                                                    Glide.with(getContext())
                                                            .load(src)
                                                            .error(R.drawable.ic_semfoto2)
                                                            .fallback(R.drawable.ic_semfoto2)
                                                            .listener(new RequestListener<Object, GlideDrawable>() {
                                                                // Stores the student with null photo bytes, updates
                                                                // the login and starts GetPresenca, returning false
                                                                // for the same reason as in the Lollipop branch.
                                                                @Override
                                                                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                                    // Same field handling as the other failure listener:
                                                                    // cpf, the address fields and genero are passed as
                                                                    // received, so they may be null.
                                                                    Aluno aluno = new Aluno(Long.parseLong(alunoResponse.codigo), alunoResponse.nome, Integer.parseInt(alunoResponse.num_matricula), alunoResponse.ano_matricula, DateFormatterUtil.getDateFromString(alunoResponse.data_nascimento, "yyyy-MM-dd"), alunoResponse.email == null ? "" : alunoResponse.email, alunoResponse.tel_residencial == null ? "" : alunoResponse.tel_residencial, alunoResponse.tel_celular == null ? "" : alunoResponse.tel_celular, alunoResponse.tel_comercial == null ? "" : alunoResponse.tel_comercial, alunoResponse.cpf, alunoResponse.endereco, alunoResponse.cidade, alunoResponse.uf, alunoResponse.cep, alunoResponse.nome_mae == null ? "" : alunoResponse.nome_mae, alunoResponse.nome_pai == null ? "" : alunoResponse.nome_pai, DateFormatterUtil.getDateFromString(alunoResponse.data_inicio, "yyyy-MM-dd"), alunoResponse.genero, alunoResponse.nome_programa, alunoResponse.cor, alunoResponse.status_plano, TextUtils.isEmpty(alunoResponse.geo_latitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_latitude), TextUtils.isEmpty(alunoResponse.geo_longitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_longitude), Long.parseLong(alunoResponse.geo_raio), (getContext() instanceof LoginActivity) ? ((LoginActivity) getContext()).getSenha() : ((UserLoginActivity) getContext()).getSenha(), null);
                                                                    studentBusiness.insert(aluno);
                                                                    studentBusiness.closeDb();
                                                                    Login currentLogin;
                                                                    if (getContext() instanceof LoginActivity) {
                                                                        currentLogin = ((LoginActivity) getContext()).getLogin();
                                                                    } else {
                                                                        currentLogin = ((UserLoginActivity) getContext()).getLogin();
                                                                    }
                                                                    currentLogin.setNome(aluno.getNome());
                                                                    try {
                                                                        if (getContext() instanceof LoginActivity) {
                                                                            ((LoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        } else {
                                                                            ((UserLoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        }
                                                                    } catch (Exception er) {
                                                                        new LoginBusiness(getContext()).updateLogin(currentLogin);
                                                                    }
                                                                    Log.d("LOGIN", currentLogin.getNome());
                                                                    new GetPresenca(getContext(), getProgressDialog());
                                                                    return false;
                                                                }

                                                                // false lets Glide deliver the drawable to the
                                                                // target below.
                                                                @Override
                                                                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                                    return false;
                                                                }
                                                            })
                                                            .into(new SimpleTarget<GlideDrawable>() {
                                                                // Converts the loaded bitmap to WEBP bytes at
                                                                // quality 100 and stores them, the same steps as in
                                                                // the Lollipop branch.
                                                                public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation){
                                                                    Bitmap bitmap = (((GlideBitmapDrawable)resource).getBitmap());
                                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
                                                                    byte[] bytes = stream.toByteArray();

                                                                    // Here null text fields become empty strings, and
                                                                    // latitude and longitude become 0.0 when null or empty,
                                                                    // matching the other photo path.
                                                                    Aluno aluno = new Aluno(Long.parseLong(alunoResponse.codigo), alunoResponse.nome, Integer.parseInt(alunoResponse.num_matricula), alunoResponse.ano_matricula, DateFormatterUtil.getDateFromString(alunoResponse.data_nascimento, "yyyy-MM-dd"), alunoResponse.email == null ? "" : alunoResponse.email, alunoResponse.tel_residencial == null ? "" : alunoResponse.tel_residencial, alunoResponse.tel_celular == null ? "" : alunoResponse.tel_celular, alunoResponse.tel_comercial == null ? "" : alunoResponse.tel_comercial, alunoResponse.cpf == null ? "" : alunoResponse.cpf, alunoResponse.endereco == null ? "" : alunoResponse.endereco, alunoResponse.cidade == null ? "" : alunoResponse.cidade, alunoResponse.uf == null ? "" : alunoResponse.uf, alunoResponse.cep == null ? "" : alunoResponse.cep, alunoResponse.nome_mae == null ? "" : alunoResponse.nome_mae, alunoResponse.nome_pai == null ? "" : alunoResponse.nome_pai, DateFormatterUtil.getDateFromString(alunoResponse.data_inicio, "yyyy-MM-dd"), alunoResponse.genero == null ? "" : alunoResponse.genero, alunoResponse.nome_programa, alunoResponse.cor, alunoResponse.status_plano, TextUtils.isEmpty(alunoResponse.geo_latitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_latitude), TextUtils.isEmpty(alunoResponse.geo_longitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_longitude), Long.parseLong(alunoResponse.geo_raio), (getContext() instanceof LoginActivity) ? ((LoginActivity) getContext()).getSenha() : ((UserLoginActivity) getContext()).getSenha(), bytes);
                                                                    // Insert then close, as in every other storing path.
                                                                    studentBusiness.insert(aluno);
                                                                    studentBusiness.closeDb();
                                                                    Login currentLogin;
                                                                    if (getContext() instanceof LoginActivity) {
                                                                        currentLogin = ((LoginActivity) getContext()).getLogin();
                                                                    } else {
                                                                        currentLogin = ((UserLoginActivity) getContext()).getLogin();
                                                                    }
                                                                    currentLogin.setNome(aluno.getNome());
                                                                    try {
                                                                        if (getContext() instanceof LoginActivity) {
                                                                            ((LoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        } else {
                                                                            ((UserLoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                                        }
                                                                    } catch (Exception er) {
                                                                        new LoginBusiness(getContext()).updateLogin(currentLogin);
                                                                    }
                                                                    Log.d("LOGIN", currentLogin.getNome());
                                                                    new GetPresenca(getContext(), getProgressDialog());
                                                                }
                                                            });
                                                }
                                            } catch (Exception e) {
                                                // image loading failed: store the student without a photo
                                                Aluno aluno = new Aluno(Long.parseLong(alunoResponse.codigo), alunoResponse.nome, Integer.parseInt(alunoResponse.num_matricula), alunoResponse.ano_matricula, DateFormatterUtil.getDateFromString(alunoResponse.data_nascimento, "yyyy-MM-dd"), alunoResponse.email == null ? "" : alunoResponse.email, alunoResponse.tel_residencial == null ? "" : alunoResponse.tel_residencial, alunoResponse.tel_celular == null ? "" : alunoResponse.tel_celular, alunoResponse.tel_comercial == null ? "" : alunoResponse.tel_comercial, alunoResponse.cpf, alunoResponse.endereco, alunoResponse.cidade, alunoResponse.uf, alunoResponse.cep, alunoResponse.nome_mae == null ? "" : alunoResponse.nome_mae, alunoResponse.nome_pai == null ? "" : alunoResponse.nome_pai, DateFormatterUtil.getDateFromString(alunoResponse.data_inicio, "yyyy-MM-dd"), alunoResponse.genero, alunoResponse.nome_programa, alunoResponse.cor, alunoResponse.status_plano, TextUtils.isEmpty(alunoResponse.geo_latitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_latitude), TextUtils.isEmpty(alunoResponse.geo_longitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_longitude), Long.parseLong(alunoResponse.geo_raio), (getContext() instanceof LoginActivity) ? ((LoginActivity) getContext()).getSenha() : ((UserLoginActivity) getContext()).getSenha(), null);
                                                // Unlike the Glide paths, this store happens
                                                // synchronously inside the catch, right after
                                                // starting the load threw.
                                                studentBusiness.insert(aluno);
                                                studentBusiness.closeDb();
                                                Login currentLogin;
                                                if (getContext() instanceof LoginActivity) {
                                                    currentLogin = ((LoginActivity) getContext()).getLogin();
                                                } else {
                                                    currentLogin = ((UserLoginActivity) getContext()).getLogin();
                                                }
                                                currentLogin.setNome(aluno.getNome());
                                                try {
                                                    if (getContext() instanceof LoginActivity) {
                                                        ((LoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                    } else {
                                                        ((UserLoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                                    }
                                                } catch (Exception er) {
                                                    new LoginBusiness(getContext()).updateLogin(currentLogin);
                                                }
                                                Log.d("LOGIN", currentLogin.getNome());
                                                // Starts the next request with the same dialog, as
                                                // the Glide paths do.
                                                new GetPresenca(getContext(), getProgressDialog());
                                            }
                                        }
                                    }
                                } else {
                                    // No photo was given, so the student is stored at once with
                                    // null photo bytes. Field handling matches the other no-photo
                                    // paths: latitude and longitude become 0.0 when null or empty.
                                    Aluno aluno = new Aluno(Long.parseLong(alunoResponse.codigo), alunoResponse.nome, Integer.parseInt(alunoResponse.num_matricula), alunoResponse.ano_matricula, DateFormatterUtil.getDateFromString(alunoResponse.data_nascimento, "yyyy-MM-dd"), alunoResponse.email == null ? "" : alunoResponse.email, alunoResponse.tel_residencial == null ? "" : alunoResponse.tel_residencial, alunoResponse.tel_celular == null ? "" : alunoResponse.tel_celular, alunoResponse.tel_comercial == null ? "" : alunoResponse.tel_comercial, alunoResponse.cpf, alunoResponse.endereco, alunoResponse.cidade, alunoResponse.uf, alunoResponse.cep, alunoResponse.nome_mae == null ? "" : alunoResponse.nome_mae, alunoResponse.nome_pai == null ? "" : alunoResponse.nome_pai, DateFormatterUtil.getDateFromString(alunoResponse.data_inicio, "yyyy-MM-dd"), alunoResponse.genero, alunoResponse.nome_programa, alunoResponse.cor, alunoResponse.status_plano, TextUtils.isEmpty(alunoResponse.geo_latitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_latitude), TextUtils.isEmpty(alunoResponse.geo_longitude) ? 0.0 : Double.parseDouble(alunoResponse.geo_longitude), Long.parseLong(alunoResponse.geo_raio), (getContext() instanceof LoginActivity) ? ((LoginActivity) getContext()).getSenha() : ((UserLoginActivity) getContext()).getSenha(), null);
                                    // Stored synchronously inside onResponse, with no Glide load
                                    // involved, then the store is closed.
                                    studentBusiness.insert(aluno);
                                    studentBusiness.closeDb();
                                    Login currentLogin;
                                    if (getContext() instanceof LoginActivity) {
                                        currentLogin = ((LoginActivity) getContext()).getLogin();
                                    } else {
                                        currentLogin = ((UserLoginActivity) getContext()).getLogin();
                                    }
                                    currentLogin.setNome(aluno.getNome());
                                    try {
                                        if (getContext() instanceof LoginActivity) {
                                            ((LoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                        } else {
                                            ((UserLoginActivity) getContext()).getLoginBusiness().updateLogin(currentLogin);
                                        }
                                    } catch (Exception er) {
                                        new LoginBusiness(getContext()).updateLogin(currentLogin);
                                    }
                                    Log.d("LOGIN", currentLogin.getNome());
                                    // The no-photo path also ends by starting GetPresenca with the
                                    // dialog still open.
                                    new GetPresenca(getContext(), getProgressDialog());
                                }
                            }
                        } else {
                            // Reached when the result list does not hold exactly one entry; the
                            // server's message from the body is shown and the student store,
                            // opened but not written, is closed.
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            studentBusiness.closeDb();
                            // Dismissed here because no further request is started on this path.
                            dismissProgressDialog();
                        }
                    } else {
                        // A 401 shows a toast and creates a PostRefreshToken request; this request
                        // itself is not repeated here.
                        if (response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                            dismissProgressDialog();
                        } else {
                            // Any other non-2xx code: ConnectionUtil.parseError turns the error
                            // response into an APIError whose message is shown.
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        }
                    }
                }

                // Retrofit calls this for network-level failures such as no connection or a
                // timeout, not for HTTP error codes, which arrive in onResponse.
                @Override
                public void onFailure(Call<GetPessoaResponse> call, Throwable t) {
                    // String.valueOf keeps Log.d from receiving a null message: a null
                    // getMessage() is logged as the text "null". The same message, possibly null,
                    // is passed to the dialog.
                    Log.d("error message", String.valueOf(t.getMessage()));
                    t.printStackTrace();
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // Called after enqueue has returned, so it runs before either callback; what it does
            // is up to CustomRequest.
            super.request_call();
        } catch (Exception e) {
            // An exception while building or enqueuing the call is only printed. No message is
            // shown; the progress dialog is dismissed.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
