/*
 * Fetches the plan catalogue and builds the list that SubscriptionFragment shows. request_call
 * reads the student and their current graduation, then enqueues the call. On a non-empty success,
 * filterSubscriptions keeps active, positively priced plans that fit the student's age, gender and
 * belt. add files each kept plan under a period key with a generated header entry, and the sorted
 * groups are flattened and handed to refreshList. The fragment must be a SubscriptionFragment and
 * the context a MainActivity.
 */
package br.com.taltenia.gbapp.client.GetPlano;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.SubscriptionFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.Plano;
import br.com.taltenia.gbapp.util.FaixaUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPlano extends CustomRequest {
    /**
     * Set in request_call before the call is enqueued and read by filterSubscriptions, so
     * filtering relies on request_call having run first.
     */
    private Aluno aluno;
    private Graduacao gradAtual;

    /**
     * Rebuilt on each filterSubscriptions call. listPlano is the flattened output, hashPlanoPeriod
     * maps a period key to its header entry, and hashPlano maps the same key to its plans. Key 0
     * holds recurrent plans; other keys are numero_dias values.
     */
    private List<Plano> listPlano;
    private HashMap<Integer, List<Plano>> hashPlano;
    private HashMap<Integer, Plano> hashPlanoPeriod;

    public GetPlano(Fragment fragment, MaterialDialog materialDialog) {
        super(fragment,materialDialog);
    }

    public GetPlano(Fragment fragment) {
        super(fragment);
    }

    public GetPlano(Context context, MaterialDialog materialDialog) {
        super(context, materialDialog);
    }

    public GetPlano(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {
            GetPlanoInterface getPlanoService = ServiceGenerator.createService(GetPlanoInterface.class, ((MainActivity)getContext()).getToken(), ((MainActivity)getContext()).getCodEmpresa());

            // The current graduation is looked up once per request, by the student id, through the
            // fragment's MainActivity.
            aluno = ((SubscriptionFragment) getFragment()).getAluno();

            gradAtual = ((MainActivity) getFragment().getActivity()).getGraduacaoBusiness().getGraduacaoAtual(aluno.getId());

            Call<GetPlanoResponse> getPlanoCall = getPlanoService.getPlano();
            getPlanoCall.enqueue(new Callback<GetPlanoResponse>() {


                @Override
                public void onResponse(Call<GetPlanoResponse> call, Response<GetPlanoResponse> response) {
                    // If anything below throws, its message is shown as a toast and the dialog
                    // is dismissed.
                    try{
                        if(response.isSuccessful()) {
                            if(response.body().error != null){
                                Toast.makeText(getContext(), response.body().error, Toast.LENGTH_SHORT).show();
                            } else if(response.body().result.size() < 1){
                                Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            } else {
                                filterSubscriptions(response);
                            }
                        } else if(response.code() == 401) {
                            Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                            new PostRefreshToken(getContext());
                        }else {
                            APIError error = ConnectionUtil.parseError(response);
                            // A server message containing "First parameter" is replaced by the
                            // ts_smartpayment string; any other message is shown as sent.
                            if(error.message().contains("First parameter")){
                                Toast.makeText(getContext(), getContext().getResources().getText(R.string.ts_smartpayment) , Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), error.message() , Toast.LENGTH_SHORT).show();
                            }
                        }
                        dismissProgressDialog();
                    }catch (Exception e){
                        Toast.makeText(getContext(), e.getMessage() , Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        dismissProgressDialog();
                    }

                }

                @Override
                public void onFailure(Call<GetPlanoResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            super.request_call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions propagate to onResponse, whose catch shows their message as a toast and dismisses
     * the dialog.
     */
    public void filterSubscriptions(Response<GetPlanoResponse> response) throws Exception{
        List<GetPlanoResponse.PlanoResponse> planoResponses = response.body().result;

        listPlano = new ArrayList<Plano>();
        hashPlanoPeriod = new HashMap<Integer, Plano>();
        hashPlano = new HashMap<Integer, List<Plano>>();

        // Computed once from the birth date and used by every program rule below.
        boolean ehMenorIdade = FaixaUtil.isChild(aluno.getData_nascimento());

        for (GetPlanoResponse.PlanoResponse planoResponse : planoResponses){
            // Skips plans whose status is not "1" or whose nominal value is not above zero; the
            // negated comparison also drops a NaN value. Example: valor_nominal "0.00" is skipped.
            if(!planoResponse.status.equals("1") || !(Double.valueOf(planoResponse.valor_nominal) > 0)){
                continue;
            }else{
                // The first matching rule wins, and program codes other than 1 to 5 are dropped. A
                // minor sees only program 5. An adult sees 4 only when gender is "F", 3 and 2 only
                // when the current belt passes isGB3 or isGB2, and 1 in every case.
                if(planoResponse.fk_prg_codigo.equals("5") && ehMenorIdade){
                    add(planoResponse);
                }else if(planoResponse.fk_prg_codigo.equals("4") && aluno.getGenero().equals("F") && !ehMenorIdade ){
                    add(planoResponse);
                }else if(planoResponse.fk_prg_codigo.equals("3") && FaixaUtil.isGB3(gradAtual.getFaixa()) && !ehMenorIdade){
                    add(planoResponse);
                }else if(planoResponse.fk_prg_codigo.equals("2") && FaixaUtil.isGB2(gradAtual.getFaixa()) && !ehMenorIdade){
                    add(planoResponse);
                }else if(planoResponse.fk_prg_codigo.equals("1") && !ehMenorIdade){
                    add(planoResponse);
                }
            }
        }

        // The keys sort ascending as Integers, so the recurrence group under key 0, when present,
        // comes before 30, 60 and so on.
        Object[] periods = hashPlanoPeriod.keySet().toArray();
        Arrays.sort(periods);

        // Each header is followed by its plans. Example: keys 0 and 30 give the recurrence header,
        // the recurrent plans, the month1 header, then the 30-day plans.
        for (int i=0; i<periods.length; i++) {
            Integer period  = (Integer) periods[i];
            listPlano.add(hashPlanoPeriod.get(period));
            listPlano.addAll(hashPlano.get(period));
        }

        ((SubscriptionFragment)getFragment()).refreshList(listPlano);
    }

    /**
     * Parses value, program, dias_congelamento and numero_dias from strings; active and recurrent
     * are true only for "1". The plan is then filed under its group, and the group's header is
     * created on first use.
     */
    public void add(GetPlanoResponse.PlanoResponse planoResponse) {
        Plano plano = new Plano(planoResponse.codigo,planoResponse.descricao,Double.valueOf(planoResponse.valor_nominal),Integer.valueOf(planoResponse.fk_prg_codigo)
                ,planoResponse.status.equals("1"),Integer.valueOf(planoResponse.dias_congelamento),planoResponse.nome,Integer.valueOf(planoResponse.numero_dias)
                ,false, planoResponse.recorrente.equals("1"));


        if (plano.getRecorrente()){

            // The recurrence header is created once and copies the dias of the first recurrent
            // plan seen; valor 0.0 and planPeriod true set it apart from real plans.
            if (!hashPlanoPeriod.containsKey(0)){
                Plano planTmp = new Plano();
                planTmp.setDias(plano.getDias());
                planTmp.setDescricao(getContext().getString(R.string.recurrence));
                planTmp.setPlanPeriod(true);
                planTmp.setValor_nominal(0.0);
                hashPlanoPeriod.put(0,planTmp);
            }

            if (!hashPlano.containsKey(0)){
                List<Plano> plans = new ArrayList<>();
                plans.add(plano);
                hashPlano.put(0,plans);
            }else{
                hashPlano.get(0).add(plano);
            }
        }else {
            // Non-recurrent plans are grouped by numero_dias, and the header text comes from
            // convertDaysToDescription.
            if (!hashPlanoPeriod.containsKey(plano.getDias())){
                Plano planTmp = new Plano();
                planTmp.setDias(plano.getDias());
                planTmp.setDescricao( convertDaysToDescription(plano.getDias()));
                planTmp.setPlanPeriod(true);
                planTmp.setValor_nominal(0.0);
                hashPlanoPeriod.put(planTmp.getDias(),planTmp);
            }

            if (!hashPlano.containsKey(plano.getDias())){
                List<Plano> plans = new ArrayList<>();
                plans.add(plano);
                hashPlano.put(plano.getDias(),plans);
            }else{
                hashPlano.get(plano.getDias()).add(plano);
            }
        }
    }

    /**
     * Exact multiples of 30 from 30 to 360 map to the month1 to month12 strings. Any other count,
     * such as 45, yields the number followed directly by the days string.
     */
    private String convertDaysToDescription(Integer days){
        if (days == 30){
            return getContext().getString(R.string.month1);
        } else if (days == 60){
            return getContext().getString(R.string.month2);
        }else if (days == 90){
            return getContext().getString(R.string.month3);
        }else if (days == 120){
            return getContext().getString(R.string.month4);
        }else if (days == 150){
            return getContext().getString(R.string.month5);
        }else if (days == 180){
            return getContext().getString(R.string.month6);
        }else if (days == 210){
            return getContext().getString(R.string.month7);
        }else if (days == 240){
            return getContext().getString(R.string.month8);
        }else if (days == 270){
            return getContext().getString(R.string.month9);
        }else if (days == 300){
            return getContext().getString(R.string.month10);
        }else if (days == 330){
            return getContext().getString(R.string.month11);
        }else if (days == 360){
            return getContext().getString(R.string.month12);
        }else{
            return days + getContext().getString(R.string.days);
        }
    }





}
