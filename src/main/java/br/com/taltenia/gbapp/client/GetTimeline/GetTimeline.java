/*
 * Syncs the timeline of graduations and championships step by step. It sends the newest locally
 * stored item date as data_inicial, deletes the stored items from that date, and inserts freshly
 * built TimelineItem rows. Server records become display items here: localized titles are looked
 * up by resource name, and icons are chosen from the faixa/grau key or from the tournament rank.
 * The TimelineItemBusiness, token and company code all come from MainActivity. The finished list
 * is handed to the store together with the hosting TimelineFragment.
 */
package br.com.taltenia.gbapp.client.GetTimeline;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.TimelineItemBusiness;
import br.com.taltenia.gbapp.client.ConnectionUtil;
import br.com.taltenia.gbapp.client.CustomRequest;
import br.com.taltenia.gbapp.client.PostRefreshToken.PostRefreshToken;
import br.com.taltenia.gbapp.client.ServiceGenerator;
import br.com.taltenia.gbapp.fragment.TimelineFragment;
import br.com.taltenia.gbapp.model.APIError;
import br.com.taltenia.gbapp.model.TimelineItem;
import br.com.taltenia.gbapp.util.DateFormatterUtil;
import br.com.taltenia.gbapp.util.FaixaUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTimeline extends CustomRequest {

    public GetTimeline(Fragment fragment, MaterialDialog progressDialog) {
        super(fragment, progressDialog);
    }

    public GetTimeline(Fragment fragment) {
        super(fragment);
    }

    public GetTimeline(Context context, MaterialDialog progressDialog) {
        super(context, progressDialog);
    }

    public GetTimeline(Context context) {
        super(context);
    }

    @Override
    public void request_call() {
        try {

            // getContext() must be a MainActivity, because these casts are the request's only
            // source of credentials and of the timeline store.
            GetTimelineInterface getTimelineInterface =
                    ServiceGenerator.createService(GetTimelineInterface.class,
                            ((MainActivity) this.getContext()).getToken(),
                            ((MainActivity) this.getContext()).getCodEmpresa());

            final TimelineItemBusiness timelineItemBusiness = ((MainActivity) this.getContext()).getTimelineItemBusiness();

            // The newest stored date may be null, and the next lines handle that case.
            final Date latestDate = timelineItemBusiness.getLatestDate();

            String dataRequest;
            // Retrofit leaves out a @Query parameter whose value is null, so with a null date the
            // call goes out without data_inicial.
            if(latestDate == null) dataRequest = null;
            else dataRequest = DateFormatterUtil.getDataBancoFromDate(latestDate);

            Call<GetTimelineResponse> call = getTimelineInterface.getTimeline(dataRequest);

            call.enqueue(new Callback<GetTimelineResponse>() {
                @Override
                public void onResponse(Call<GetTimelineResponse> call, Response<GetTimelineResponse> response) {
                    if (response.isSuccessful()) {
                        // A non-null error string takes precedence over everything else, and
                        // nothing is stored.
                        if (response.body().error != null) {
                            Toast.makeText(getContext(), response.body().error, Toast.LENGTH_SHORT).show();
                        } else if (response.body().result.graduacao.size() + response.body().result.torneio.size() < 1) {
                            Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        } else {

                            // Remove os itens salvos a partir da última data, que serão recebidos de novo
                            timelineItemBusiness.deleteFromThisDate(latestDate);

                            // Graduations are added before championships, so the list keeps that
                            // order when it reaches insertList.
                            List<TimelineItem> timelineItems = new ArrayList<>();
                            Resources r = GetTimeline.this.getContext().getResources();
                            // Strings are resolved by name through getIdentifier. A missing name
                            // yields 0, and getString then throws Resources.NotFoundException.
                            int categoryId = r.getIdentifier("graduation", "string", GetTimeline.this.getContext().getPackageName());
                            String categoryUpper = GetTimeline.this.getContext().getResources().getString(categoryId);

                            String title;

                            for (GetTimelineResponse.Timeline.Graduacao g : response.body().result.graduacao) {
                                // The key joins faixa and grau with an underscore; for example,
                                // faixa "A" and grau "2" give "A_2". The same key is passed to
                                // getFaixa for the label and to getResource for the icon.
                                String faixa = FaixaUtil.getFaixa(g.faixa + "_" + g.grau, GetTimeline.this.getContext());
                                int titleId = r.getIdentifier("graduated", "string", GetTimeline.this.getContext().getPackageName());
                                // The title is the localized "graduated" text, a space, then the
                                // faixa label.
                                title = GetTimeline.this.getContext().getResources().getString(titleId) + " " + faixa;

                                // Graduation items pass null in the position where championship
                                // items pass the tournament location.
                                TimelineItem item = new TimelineItem(
                                        categoryUpper,
                                        null,
                                        title,
                                        DateFormatterUtil.getDateFromString(g.data, "yyyy-MM-dd"),
                                        FaixaUtil.getResource(GetTimeline.this.getContext(), g.faixa + "_" + g.grau)
                                );

                                timelineItems.add(item);
                            }

                            // categoryId and categoryUpper are reused for the championship loop,
                            // now with the "championship" string.
                            categoryId = r.getIdentifier("championship", "string", GetTimeline.this.getContext().getPackageName());
                            categoryUpper = GetTimeline.this.getContext().getResources().getString(categoryId);

                            for (GetTimelineResponse.Timeline.Torneio t : response.body().result.torneio) {
                                String drawable = "";
                                // Only the exact strings "1", "2" and "3" get medal icons.
                                // Anything else, including "01", gets the participation icon.
                                switch (t.rank){
                                    case "1":
                                        drawable = "ic_medal_gold";
                                        break;
                                    case "2":
                                        drawable = "ic_medal_silver";
                                        break;
                                    case "3":
                                        drawable = "ic_medal_bronze";
                                        break;
                                    default:
                                        drawable = "ic_medal_participation";
                                        break;
                                }
                                int icon = getContext().getResources().getIdentifier(drawable,"drawable",getContext().getPackageName());
                                String placement = "";
                                System.out.println("###############################");
                                // rank must be a decimal integer string, because parseInt throws
                                // NumberFormatException otherwise, and that exception escapes the
                                // callback instead of reaching the catch in request_call. Parsing
                                // also drops leading zeros: "02" gets the participation icon but
                                // is shown as "2nd".
                                int rank = Integer.parseInt(t.rank);
                                System.out.println(t.rank);
                                System.out.println("LENGTH: "+" "+(t.rank.length()));
                                // Ranks whose last two digits are 11, 12 or 13 take "th". This
                                // must be checked before the last-digit rule, which would
                                // otherwise turn "112" into "112nd".
                                if ( (t.rank.length()) >= 2) {
                                    String teens = t.rank.substring(t.rank.length() - 2);
                                    System.out.println(teens);
                                    switch (teens) {
                                        case "11":
                                        case "12":
                                        case "13":
                                            placement = "th";
                                            break;
                                        default:
                                            placement = "";
                                            break;
                                    }
                                }

                                System.out.println("RANK: "+" "+placement);
                                // Otherwise the last digit decides: "21" gives "st", "2" gives
                                // "nd", "43" gives "rd" and "40" gives "th".
                                if (placement.equals("")) {
                                    String digit = t.rank.substring(t.rank.length() - 1);
                                    System.out.println(digit);

                                    switch (digit) {
                                        case "1":
                                            placement = "st";
                                            break;
                                        case "2":
                                            placement = "nd";
                                            break;
                                        case "3":
                                            placement = "rd";
                                            break;
                                        default:
                                            placement = "th";
                                            break;
                                    }
                                }

                                // The suffix is itself used as a string resource name, so the app
                                // must define strings named st, nd, rd and th, plus one named at.
                                int rankIsId = r.getIdentifier(placement,"string", GetTimeline.this.getContext().getPackageName());
                                String rankIs = GetTimeline.this.getContext().getResources().getString(rankIsId);

                                int atId = r.getIdentifier("at","string", GetTimeline.this.getContext().getPackageName());
                                String at = GetTimeline.this.getContext().getResources().getString(atId);

                                // For rank "21", descricao D and local L, this builds "21st", then
                                // D, the localized at text and L, separated by spaces.
                                title = rank + rankIs + " " + " " + t.descricao + " " + at + " " + t.local;

                                TimelineItem item = new TimelineItem(
                                        categoryUpper,
                                        t.local,
                                        title,
                                        DateFormatterUtil.getDateFromString(t.data, "yyyy-MM-dd"),
                                        icon
                                );
                                timelineItems.add(item);
                            }
                            // getFragment() must be a TimelineFragment, or null, for this cast to
                            // succeed. The list goes to the store together with that fragment.
                            timelineItemBusiness.insertList(timelineItems, (TimelineFragment) getFragment());
                        }
                    } else if (response.code() == 401) {
                        Toast.makeText(getContext(), R.string.ts_refresh_token_error, Toast.LENGTH_SHORT).show();
                        new PostRefreshToken(getContext());
                    } else {
                        APIError error = ConnectionUtil.parseError(response);
                        Toast.makeText(getContext(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Every completed response, whatever its branch, ends here, so the progress
                    // dialog is dismissed once per response.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetTimelineResponse> call, Throwable t) {
                    Log.d("error message", String.valueOf(t.getMessage()));
                    // Failures show the throwable's message in a dialog and store nothing.
                    createMessageDialog(t.getMessage());
                    dismissProgressDialog();
                }
            });

            super.request_call();
        } catch (Exception e) {
            // Setup errors are printed and swallowed. If they occur before enqueue, no call is
            // made.
            e.printStackTrace();
        }
    }
}
