/*
 * Fetches the list at /alu/cronograma using MainActivity's token and company code, and replaces
 * every locally stored Cronograma row with it. The call is enqueued, so request_call returns at
 * once. Later, the callback copies each entry into a model Cronograma, saves the list through the
 * activity's CronogramaBusiness and asks a ScheduleWeekFragment to redraw. Error bodies, HTTP
 * errors and transport failures end in a toast or a message dialog, and each path dismisses the
 * progress dialog.
 */
package br.com.taltenia.gbapp.client.GetCronograma;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.CronogramaBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.ScheduleWeekFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Cronograma;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCronograma extends CustomRequest {



    public GetCronograma(Fragment fragment, MaterialDialog materialDialog) {
        super(fragment, materialDialog);
    }

    /**
     * The redraw after saving only happens when getFragment is a ScheduleWeekFragment, so screens
     * that need it must use a Fragment constructor.
     */
    public GetCronograma(Fragment fragment) {
        super(fragment);
    }

    public GetCronograma(Context context, MaterialDialog materialDialog) {
        super(context, materialDialog);
    }

    public GetCronograma(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            // The context must be a MainActivity, which supplies the credentials. Any other
            // context makes this cast throw, the catch below prints it, and no request is sent.
            GetCronogramaInterface service = ServiceGenerator.createService(GetCronogramaInterface.class, ((MainActivity)getContext()).getToken(), ((MainActivity)getContext()).getCodEmpresa());
            Call<GetCronogramaResponse> call = service.getCronograma();
            call.enqueue(new Callback<GetCronogramaResponse>() {
                @Override
                public void onResponse(Call<GetCronogramaResponse> call, Response<GetCronogramaResponse> response) {
                    if (response.isSuccessful()) {
                        CronogramaBusiness cronogramaBusiness = ((MainActivity)getContext()).getCronogramaBusiness();
                        // A successful HTTP reply can still carry an error string. It is shown as
                        // a toast and the stored rows are left untouched.
                        if (response.body().error != null) {
                            Toast.makeText(getContext(), response.body().error, Toast.LENGTH_SHORT).show();
                        } else {
                            // Old rows are deleted before the result is checked, so a null or
                            // empty result leaves the table empty and skips the redraw.
                            cronogramaBusiness.deleteAll();
                            if (response.body().result != null && response.body().result.size() > 0) {
                                List<Cronograma> cronogramas = new ArrayList<>();
                                for (GetCronogramaResponse.Cronograma cronogramaResponse : response.body().result) {
                                    // The first argument is null. The other six strings are copied
                                    // in the order the Cronograma constructor expects: descricao,
                                    // nome, horario, duracao, dia_semana, imagem.
                                    Cronograma cronograma = new Cronograma(
                                            null,
                                            cronogramaResponse.descricao,
                                            cronogramaResponse.nome,
                                            cronogramaResponse.horario,
                                            cronogramaResponse.duracao,
                                            cronogramaResponse.dia_semana,
                                            cronogramaResponse.imagem
                                    );
                                    cronogramas.add(cronograma);
                                }
                                cronogramaBusiness.insertList(cronogramas);
                                if (getFragment() instanceof ScheduleWeekFragment) {
                                    ((ScheduleWeekFragment)getFragment()).refreshFragments();
                                }
                            }
                        }
                    }
                    else {
                        // A 401 shows a toast and creates a PostRefreshToken for the same context.
                        // This call is not retried here.
                        if (response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        }
                        else {
                            // Other HTTP errors are decoded by ConnectionUtil.parseError, and that
                            // message is shown.
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetCronogramaResponse> call, Throwable t) {
                    // Retrofit reports network and response-processing failures here. The message
                    // is logged and shown in a dialog.
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            // The base-class request_call runs only after the call has been enqueued.
            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
