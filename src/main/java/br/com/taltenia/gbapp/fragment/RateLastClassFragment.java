/*
 * Lets the user rate their most recent class with stars, an optional comment and an anonymous
 * flag. onCreateView inflates a new view on every call, ties the rating bar to a text label and
 * starts GetUltimaAula with this fragment; addAulaInfo then fills in the teacher, date and start
 * time from an Aula. Save copies the rating and comment into fields and opens the confirmation
 * dialog from DialogUtil.showConfirmRating, and the dialog side can read the input through
 * getRating, getObs and getAnon and reset it with clearFragment.
 */
package br.com.taltenia.gbapp.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetUltimaAula.GetUltimaAula;
import br.com.taltenia.gbapp.model.Aula;
import br.com.taltenia.gbapp.util.DateFormatterUtil;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;

import com.rey.material.widget.Button;

public class RateLastClassFragment extends Fragment {

    private View rootView;

    private RatingBar ratingBar;
    private TextView tv_ratingbar;
    private TextView tv_rlc_title;

    private EditText et_ratelastclass_comment;
    private CheckBox cb_ratelastclass_anon;
    private Button bt_ratelastclass_save;

    private Button bt_back;

    private TextView tv_rlc_professor;
    private TextView tv_rlc_data;
    private TextView tv_rlc_hora;

    /**
     * Values copied from the widgets when Save is tapped; before the first tap rating is 0 and obs
     * is null.
     */
    private int rating;
    private String obs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the cached view makes the next check always pass, so the layout is rebuilt and
        // GetUltimaAula runs again each time the view is created.
        if (rootView != null) {
            rootView = null;
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rate_last_class, container, false);

            ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
            tv_rlc_title = (TextView) rootView.findViewById(R.id.tv_rlc_title);
            tv_ratingbar = (TextView) rootView.findViewById(R.id.tv_ratingbar);

            et_ratelastclass_comment = (EditText) rootView.findViewById(R.id.et_ratelastclass_comment);
            cb_ratelastclass_anon = (CheckBox) rootView.findViewById(R.id.cb_ratelastclass_anon);

            tv_rlc_professor = (TextView) rootView.findViewById(R.id.tv_rlc_professor);
            tv_rlc_data = (TextView) rootView.findViewById(R.id.tv_rlc_data);
            tv_rlc_hora = (TextView) rootView.findViewById(R.id.tv_rlc_hora);

            cb_ratelastclass_anon.setChecked(false);

            //Add listener to RatingBar
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The float rating is cast to int, so a half-star value of 3.5 shows the label
                    // for 3, and 0 or any value outside 1 to 5 clears the label.
                    switch ((int) rating) {
                        case 1:
                            tv_ratingbar.setText(getString(R.string.tv_ratingbar_1));
                            break;
                        case 2:
                            tv_ratingbar.setText(getString(R.string.tv_ratingbar_2));
                            break;
                        case 3:
                            tv_ratingbar.setText(getString(R.string.tv_ratingbar_3));
                            break;
                        case 4:
                            tv_ratingbar.setText(getString(R.string.tv_ratingbar_4));
                            break;
                        case 5:
                            tv_ratingbar.setText(getString(R.string.tv_ratingbar_5));
                            break;
                        default:
                            tv_ratingbar.setText("");
                            break;
                    }
                }
            });

            bt_ratelastclass_save = (Button) rootView.findViewById(R.id.bt_ratelastclass_save);
            bt_ratelastclass_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The values are copied before the confirmation opens, so edits made while the
                    // dialog is showing do not change what getRating and getObs return.
                    rating = (int) ratingBar.getRating();
                    obs = et_ratelastclass_comment.getText().toString();
                    DialogUtil.showConfirmRating(getContext(), RateLastClassFragment.this);
                }
            });

            Fonts.setHandelGothicRegular(tv_rlc_hora, getContext());
            Fonts.setHandelGothicRegular(tv_rlc_data, getContext());
            Fonts.setHandelGothicBold(tv_ratingbar, getContext());
            Fonts.setHandelGothicRegular(tv_rlc_professor, getContext());
            Fonts.setHandelGothicRegular(tv_rlc_title, getContext());

            // The regular typeface is loaded through the application context and applied to the
            // button, the comment field and the checkbox.
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
            bt_ratelastclass_save.setTypeface(myTypeface);
            et_ratelastclass_comment.setTypeface(myTypeface);
            cb_ratelastclass_anon.setTypeface(myTypeface);

            // The request starts only after every view has been found, because addAulaInfo writes
            // into those TextViews.
            new GetUltimaAula(RateLastClassFragment.this);
        }
        return rootView;
    }

    public int getRating() {
        return rating;
    }

    public String getObs() {
        return obs;
    }

    /**
     * Reads the checkbox when called and turns it into 1 for anonymous or 0 otherwise.
     */
    public int getAnon() {
        if (cb_ratelastclass_anon.isChecked()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Resets only the widgets; the rating and obs fields keep their last saved values until Save
     * is tapped again.
     */
    public void clearFragment() {
        ratingBar.setRating(0);
        cb_ratelastclass_anon.setChecked(false);
        et_ratelastclass_comment.setText(null);
    }

    /**
     * Each line fills a localized format string; the class date goes through DateFormatterUtil
     * before it is inserted, while the start time is used as given.
     */
    public void addAulaInfo(Aula aula) {
        tv_rlc_professor.setText(String.format(getString(R.string.tv_rlc_professor), aula.getProfessor()));
        tv_rlc_data.setText(String.format(getString(R.string.tv_rlc_data), DateFormatterUtil.getDataFromDate(aula.getData())));
        tv_rlc_hora.setText(String.format(getString(R.string.tv_rlc_hora), aula.getHora_inicial_prevista()));
    }
}
