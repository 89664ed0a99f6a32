/*
 * Requests the open classes from /alu/aula/listarAbertas using the token and company code held by
 * MainActivity. On success it replaces the classes stored through AulaBusiness with the returned
 * list. request_call only builds and enqueues the call. The callback later chooses between showing
 * a server message, refreshing the data, starting a token refresh on 401, or showing a parsed
 * error toast. It then dismisses the progress dialog.
 */
package br.com.taltenia.gbapp.client.GetAula;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AulaBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.CheckInFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.util.DateFormatterUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAula extends CustomRequest {

    public GetAula(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetAula(Fragment fragment) {
        super(fragment);
    }

    public GetAula(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetAula(Context context) {
        super(context);
    }

    @Override
    public void request_call(){
        try {
            // The token and company code come from casting the context to MainActivity. Any other
            // context type throws ClassCastException here, which the catch below only prints, so
            // nothing is enqueued.
            GetAulaInterface service = ServiceGenerator.createService(GetAulaInterface.class , ((MainActivity) getContext()).getToken(), ((MainActivity) getContext()).getCodEmpresa());
            Call<GetAulaResponse> call = service.getAula();
            // enqueue returns at once and the callbacks run later, so the statements after it
            // execute before any response arrives.
            call.enqueue(new Callback<GetAulaResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetAulaResponse> call, @NonNull Response<GetAulaResponse> response) {
                    if (response.isSuccessful()) {
                        AulaBusiness aulaBusiness = ((MainActivity) getContext()).getAulaBusiness();
                        // A non-empty message is shown as a notice, and the stored classes stay
                        // untouched because deleteAll is not reached.
                        if ((response.body().message != null) && (!response.body().message.isEmpty())) {
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Clearing happens before the result is inspected, so a null or empty
                            // list leaves no classes stored. For example, result [] clears
                            // everything and insertList is skipped.
                            aulaBusiness.deleteAll();
                            List<Aula> aulaList;
                            if(response.body().result != null) {
                                if (response.body().result.size() > 0) {
                                    aulaList = new ArrayList<>();
                                    for (GetAulaResponse.Aula aulaResponse : response.body().result) {
                                        // Ids arrive as strings: codigo "42" becomes 42L through
                                        // Long.parseLong, limite_checkin goes through
                                        // Integer.valueOf, and data is read with the yyyy-MM-dd
                                        // pattern. A non-numeric value throws
                                        // NumberFormatException inside the callback, outside the
                                        // reach of the surrounding try.
                                        Aula aula = new Aula(Long.parseLong(aulaResponse.codigo), aulaResponse.nome, Long.parseLong(aulaResponse.codigo_prof),
                                                aulaResponse.descricao, DateFormatterUtil.getDateFromString(aulaResponse.data, "yyyy-MM-dd"),
                                                aulaResponse.dia, aulaResponse.hora_inicial, aulaResponse.hora_final,
                                                aulaResponse.hora_inicial_prevista, aulaResponse.hora_final_prevista,
                                                Integer.valueOf(aulaResponse.limite_checkin), aulaResponse.vagas_disponiveis);
                                        aulaList.add(aula);
                                    }
                                    // The fragment must be a CheckInFragment or this cast throws.
                                    // It is handed to insertList together with the list.
                                    aulaBusiness.insertList(aulaList, (CheckInFragment) getFragment());
                                }
                            }
                        }
                    } else {
                        // A 401 shows the refresh-token message and starts PostRefreshToken. This
                        // request itself is not repeated.
                        if (response.code() == 401) {
                            Toast.makeText(getContext(),  R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        } else {
                            APIError error = ConnectionUtil.parseError(response);
                            Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after each branch above, unless a conversion threw first.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<GetAulaResponse> call, @NonNull Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });
            super.request_call();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
