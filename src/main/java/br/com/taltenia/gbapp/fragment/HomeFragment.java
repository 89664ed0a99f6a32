/*
 * Shows a student's home screen, built differently for each orientation from data supplied by the
 * host MainActivity's business objects. In portrait it shows the profile, the current belt, an
 * attendance calendar bounded by graduation dates, and an animated bar of progress toward the next
 * graduation. In landscape it renders a frequency-card image through Glide with a custom
 * transformation, and a button saves that image as a PNG and shares it. onCreateView keeps one
 * built view per orientation, onResume recomputes progress only in portrait, and
 * onConfigurationChanged detaches and reattaches the fragment so the view is rebuilt.
 */
package br.com.taltenia.gbapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.business.MostrarProgressaoBusiness;
import br.com.taltenia.gbapp.business.PresencaBusiness;
import br.com.taltenia.gbapp.decorator.GraduationDecorator;
import br.com.taltenia.gbapp.decorator.OneDayDecorator;
import br.com.taltenia.gbapp.decorator.PresenceDecorator;
import br.com.taltenia.gbapp.model.Aluno;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.MostrarProgressao;
import br.com.taltenia.gbapp.model.Presenca;
import br.com.taltenia.gbapp.util.BitmapUtil;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.FaixaUtil;
import br.com.taltenia.gbapp.util.Fonts;
import br.com.taltenia.gbapp.util.FreqcardTransformation;
import br.com.taltenia.gbapp.util.FreqcardUtil;
import br.com.taltenia.gbapp.util.StepDialogUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.wnafee.vector.compat.ResourcesCompat;
import com.zqg.dialogviewpager.ZoomOutPageTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Registers itself as the calendar's date listener in init_calendar, but its onDateSelected
 * callback does nothing.
 */
public class HomeFragment extends Fragment implements OnDateSelectedListener {


    /**
     * The inflated layout, kept across onCreateView calls and onDestroyView. init_calendar and
     * init_progressbar look up their views from it, so they must run after the portrait layout is
     * inflated.
     */
    private View rootview;
    /**
     * The four business objects are fetched from MainActivity on each rebuild, so the host
     * activity must be a MainActivity or the casts throw.
     */
    private AlunoBusiness alunoBusiness;
    private PresencaBusiness presencaBusiness;
    private MostrarProgressaoBusiness mostrarProgressaoBusiness;
    private ConfiguracaoBusiness configuracaoBusiness;

    /**
     * The orientation rootview was built for. It is 0 until the first build, and 0 matches neither
     * Configuration.ORIENTATION_PORTRAIT nor ORIENTATION_LANDSCAPE, so the first call always
     * builds.
     */
    private int  orientation;

    //Portrait
    private MaterialCalendarView materialCalendarView;
    /**
     * The progress views are bound only by init_progressbar in the portrait build. onResume checks
     * orientation before calculate_progress touches them.
     */
    private RoundCornerProgressBar rcpb;
    private TextView tv_home_nome;
    private TextView tv_home_descricao;
    private ImageView iv_home_faixa;
    private ImageView iv_info1;
    private Button checkin;
    private Button rate;
    private CircleImageView iv_profile_image;
    private TextView tv_progress_value;
    private TextView tv_progress_completed;
    private TextView tv_rcpb_degree;
    /**
     * Holds the most recent step dialog opened from the info icon.
     */
    private StepDialogUtil stepDialog;
    /**
     * One instance is passed into every decorator set that updateCalendar adds.
     */
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    /**
     * Set by updateCalendar in portrait or by the landscape build. calculate_progress reads both
     * graduations and treats a null in either as an error that logs the user out.
     */
    private Graduacao graduacaoAtual;
    private Graduacao graduacaoProxima;
    private boolean isCollapsed = false;

    //Landscape;
    private Aluno aluno;
    /**
     * The landscape card view. Glide draws into it, and the share button reads its drawing cache.
     */
    private ImageView imageView;
    /**
     * Refreshed by the landscape build and by every swapVisibility call.
     */
    private MostrarProgressao mostrarProgressao;

    //Progress Bar values
    private Thread progressAnimationThread;
    /**
     * Target percentage, already capped at 100. It is written on the main thread and read by the
     * animation thread and the runnables it posts, so a later animateProgressBar call retargets an
     * animation that is still running.
     */
    private int progressValue = 0;


    /**
     * Builds the view for the current orientation, or returns the cached one. If the student
     * record is null, it shows a toast, finishes the activity and returns rootview, which may
     * still be null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The built view is reused unless none exists or the orientation differs from the one it
        // was built for.
        if (rootview == null || orientation != getResources().getConfiguration().orientation) {

            alunoBusiness = ((MainActivity) getContext()).getAlunoBusiness();
            presencaBusiness = ((MainActivity) getContext()).getPresencaBusiness();
            configuracaoBusiness = ((MainActivity) getContext()).getConfiguracaoBusiness();
            mostrarProgressaoBusiness = ((MainActivity) getContext()).getMostrarProgressaoBusiness();
            // Both log calls call getMostrarProgressao() and its getters before any view is built.
            Log.d("ProgressaoBusiness", "onCreateView: " + mostrarProgressaoBusiness.getMostrarProgressao().getDescricao());
            Log.d("ProgressaoBusiness", "onCreateView: " + mostrarProgressaoBusiness.getMostrarProgressao().getValor());


            aluno = alunoBusiness.getAluno();

            if (aluno != null) {

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The dialog appears whenever status_plano is null or differs from "V"; the
                    // portrait view is still built afterwards. The equals("C") test can only run
                    // when the status is "V", so it never changes the outcome.
                    if (aluno.getStatus_plano() == null || !aluno.getStatus_plano().equals("V") || aluno.getStatus_plano().equals("C")) {
                        DialogUtil.showMessage(getContext(), getString(R.string.dialog_db_error_title), getString(R.string.errorstatusplano));
                    }

                    // Set before inflating, so a later onCreateView in portrait reuses this view
                    // instead of building another.
                    orientation = Configuration.ORIENTATION_PORTRAIT;


                    rootview = inflater.inflate(R.layout.fragment_home, container, false);
                    iv_profile_image = rootview.findViewById(R.id.iv_profile_image);

                    // API 21 and later use one placeholder drawable, older versions use another.
                    // The button icons below split on the same version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iv_profile_image.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_semfoto));
                    } else {
                        iv_profile_image.setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_semfoto2));
                    }

                    tv_home_nome = rootview.findViewById(R.id.tv_home_nome);
                    Fonts.setHandelGothicBold(tv_home_nome, getActivity().getApplicationContext());

                    iv_home_faixa = rootview.findViewById(R.id.iv_home_faixa);
                    tv_home_descricao = rootview.findViewById(R.id.tv_home_descricao);
                    Fonts.setHandelGothicLight(tv_home_descricao, getActivity().getApplicationContext());

                    // Loaded from assets on each portrait build and applied only to the two
                    // buttons. The other text views get their fonts through Fonts.
                    Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");

                    iv_info1 = rootview.findViewById(R.id.iv_info1);
                    rate = rootview.findViewById(R.id.button);
                    rate.setTypeface(typeFace);
                    checkin = rootview.findViewById(R.id.button2);
                    checkin.setTypeface(typeFace);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rateclass, 0, 0, 0);
                        checkin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkin, 0, 0, 0);
                    } else {
                        rate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avaliar, 0, 0, 0);
                        checkin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkin, 0, 0, 0);
                    }

                    rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showRateUserDialog(getActivity());
                        }
                    });

                    checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status dialog does not stop the check-in. fazCheckin runs
                            // anyway, and any exception it throws is only printed.
                            if (aluno.getStatus_plano() == null || !aluno.getStatus_plano().equals("V") || aluno.getStatus_plano().equals("C")) {
                                DialogUtil.showMessage(getContext(), getString(R.string.dialog_db_error_title), getString(R.string.errorstatusplano));
                            }

                            try {
                                ((MainActivity) getContext()).fazCheckin();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Opens the step dialog with a zoom-out page transformer through the
                    // activity's framework FragmentManager. Touching outside the dialog closes it.
                    iv_info1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stepDialog = StepDialogUtil.getInstance()
                                    .setCanceledOnTouchOutside(true)
                                    .setPageTransformer(new ZoomOutPageTransformer())
                                    .show(getActivity().getFragmentManager());
                        }
                    });

                    tv_home_nome.setText(aluno.getNome());

                    // Without a photo, the placeholder set above stays in place.
                    if (aluno.getFoto() != null) {
                        BitmapUtil.setPicture(iv_profile_image, aluno.getFoto(), getContext());
                    }

                    // init_calendar runs updateCalendar, which loads graduacaoAtual and
                    // graduacaoProxima. init_progressbar binds the views. calculate_progress,
                    // called later from onResume, needs both.
                    init_calendar();
                    init_progressbar();



                } //Landscape
                else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Returns before inflating, so rootview is null or the earlier portrait view.
                    // orientation is left unchanged, so the next onCreateView tries again.
                    if (aluno.getStatus_plano() == null || !aluno.getStatus_plano().equals("V") || aluno.getStatus_plano().equals("C")) {
                        // Uses the frequency-card error message, unlike the portrait check, which
                        // only warns.
                        DialogUtil.showMessage(getContext(), getString(R.string.dialog_db_error_title), getString(R.string.errorfreqcard));
                        return rootview;
                    }


                    // Recorded only once the plan status has passed, so a failed status check
                    // leads to another attempt on the next onCreateView.
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                    rootview = inflater.inflate(R.layout.fragment_home_freqcard, container, false);
                    FloatingActionButton fab = rootview.findViewById(R.id.fab);
                    imageView = rootview.findViewById(R.id.iv_freqcard);

                    // Saves the card currently shown in imageView to a fixed PNG file and offers
                    // it through a share chooser.
                    fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                        m.invoke(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The drawing cache holds what Glide drew into the view, including
                                // the transformation, so the saved PNG matches the screen.
                                imageView.setDrawingCacheEnabled(true);
                                Bitmap bitmap = imageView.getDrawingCache();
                                // The folder GBALUNO is placed under the public Pictures directory
                                // and created on first use.
                                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "GBALUNO");

                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }

                                File file;
                                // The file name is fixed, so each share replaces the previous
                                // card. The old file is deleted before writing.
                                file = new File(folder, "CARTAO_FREQUENCIA.png");

                                if (file.exists()) {
                                    file.delete();
                                }

                                FileOutputStream ostream = new FileOutputStream(file);

                                // The stream is closed even if compress throws. The exception then
                                // reaches the outer catch, and no share starts.
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                    ostream.flush();
                                } finally {
                                    ostream.close();
                                }

                                //fazer compartilhamento
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.setType("image/*");

                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                startActivity(Intent.createChooser(intent, getContext().getString(R.string.share)));

                            } catch (Exception e) {
                                // Any storage, IO or activity failure is only printed. The user
                                // sees no message.
                                e.printStackTrace();
                            }
                        }
                    });

                    // The landscape build never calls updateCalendar, so it loads the graduations
                    // and the progress setting itself.
                    graduacaoAtual = ((MainActivity) getContext()).getGraduacaoBusiness().getGraduacaoAtual(aluno.getId());
                    graduacaoProxima = ((MainActivity) getContext()).getGraduacaoBusiness().getProximaGraduacao(aluno.getId());
                    mostrarProgressao = ((MainActivity) getContext()).getMostrarProgressaoBusiness().getMostrarProgressao();
                    Log.d("mostrar graduacao", "onCreateView: " + mostrarProgressao.getDescricao());
                    Log.d("mostrar graduacao", "onCreateView: " + mostrarProgressao.getValor());


                    // This year's presences feed both the transformation and the cache signature
                    // below.
                    List<CalendarDay> presencas = presencaBusiness.getPresencaAsCalendarDayByYear();

                    // Receives all the data the transformation draws over the base card image.
                    FreqcardTransformation freqcardTransformation = new FreqcardTransformation(getContext(), graduacaoAtual, graduacaoProxima, presencas, aluno,mostrarProgressao);

                    try {

                        // The program name selects the base card. GBK has its own card, GB1 and
                        // GBF share one, and GB2 and GB3 each have one. Any other name leaves
                        // imageView empty. A null name or a null graduacaoProxima throws inside
                        // this try and is only printed.
                        if (aluno.getNome_programa().equals("GBK")) {
                            // The signature combines the person id, the presence count and the
                            // current time in milliseconds. The time makes the key different on
                            // every load, so Glide never returns a previously transformed card
                            // from its cache.
                            Glide.with(getContext()).load(FreqcardUtil.getFreqCardGBK(getContext()))
                                    .signature(new StringSignature(graduacaoProxima.getPessoaId() + "_" + presencas.size() + "_" + System.currentTimeMillis()))
                                    .transform(freqcardTransformation)
                                    .crossFade()
                                    .into(imageView);
                        } else if (aluno.getNome_programa().equals("GB1") || aluno.getNome_programa().equals("GBF")) {
                            Glide.with(getContext()).load(FreqcardUtil.getFreqCardGB1(getContext()))
                                    .signature(new StringSignature(graduacaoProxima.getPessoaId() + "_" + presencas.size() + "_" + System.currentTimeMillis()))
                                    .transform(freqcardTransformation)
                                    .crossFade()
                                    .into(imageView);
                        } else if (aluno.getNome_programa().equals("GB2")) {
                            Glide.with(getContext()).load(FreqcardUtil.getFreqCardGB2(getContext()))
                                    .signature(new StringSignature(graduacaoProxima.getPessoaId() + "_" + presencas.size() + "_" + System.currentTimeMillis()))
                                    .transform(freqcardTransformation)
                                    .crossFade()
                                    .into(imageView);
                        } else if (aluno.getNome_programa().equals("GB3")) {
                            Glide.with(getContext()).load(FreqcardUtil.getFreqCardGB3(getContext()))
                                    .signature(new StringSignature(graduacaoProxima.getPessoaId() + "_" + presencas.size() + "_" + System.currentTimeMillis()))
                                    .transform(freqcardTransformation)
                                    .crossFade()
                                    .into(imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                // The toast shows before finish. onCreateView still returns rootview, which is
                // null if nothing was built earlier.
                Toast.makeText(getContext(), R.string.ts_aluno_null, Toast.LENGTH_SHORT).show();
                ((MainActivity) getContext()).finish();
            }

        }
        // Returns the cached view, the new one, or null, as described above.
        return rootview;
    }


    /**
     * Nothing extra is saved. All state lives in fields of this fragment instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Progress is recomputed each time the fragment resumes, but only when the current view is the
     * portrait layout. The landscape build never binds the progress views.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            calculate_progress();

        }
    }

    /**
     * Binds the progress bar and its two labels, applies the fonts, and makes the bar visible.
     * rootview must already be the portrait layout.
     */
    public void init_progressbar() {

        rcpb = rootview.findViewById(R.id.rcpb_degree);

        tv_progress_value = rootview.findViewById(R.id.tv_rcpb_degree_value);
        Fonts.setHandelGothicRegular(tv_progress_value, getActivity().getApplicationContext());

        tv_progress_completed = rootview.findViewById(R.id.tv_progress_completed);
        Fonts.setHandelGothicRegular(tv_progress_completed, getActivity().getApplicationContext());

        swapVisibility(false);

    }

    //false = show progress bar and percentage value
    //true = hide progress bar and percentage value
    public void swapVisibility(boolean showCompleted) {
        // tv_progress_completed is made visible for either argument. Each call also reloads
        // mostrarProgressao from the business object.
        rcpb.setVisibility(showCompleted ? View.GONE : View.VISIBLE);
        tv_progress_value.setVisibility(showCompleted ? View.GONE : View.VISIBLE);
        tv_progress_completed.setVisibility(View.VISIBLE);
        mostrarProgressao = ((MainActivity) getContext()).getMostrarProgressaoBusiness().getMostrarProgressao();
        Log.d("mostrar progressao", "swapVisibility: " + mostrarProgressao.getValor());

    }


    /**
     * Binds the calendar, registers this fragment as its listener, hides days outside the shown
     * month and selects today. It then calls updateCalendar to set the bounds and decorators.
     */
    public void init_calendar() {
        materialCalendarView = rootview.findViewById(R.id.mcv_calendar);
        LinearLayout linearLayout = rootview.findViewById(R.id.ll_home_mcv);

        materialCalendarView.setOnDateChangedListener(this);
        materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);

        Calendar cal = Calendar.getInstance();
        materialCalendarView.setSelectedDate(cal.getTime());
        updateCalendar();
    }

    /**
     * Computes the percentage of progress from the current graduation's date to the next one and
     * updates the label and the bar. If either graduation is missing, it shows a toast, stores
     * PrefLogin "false", and calls logout.
     */
    public void calculate_progress() {

        if (graduacaoProxima != null && graduacaoAtual != null) {
            // Only presences between the current and the next graduation dates count.
            List<Presenca> presencas = presencaBusiness.getAllBetweenDates(graduacaoAtual.getData(), graduacaoProxima.getData());
            int currentWeek = -1;
            double gradPerc = 0;
            List<Integer> weeks = new ArrayList<>();


            // Type code 1 counts classes directly. For example, 5 presences give 62.5 and 9 give
            // 112.5, which is capped to 100.
            if (graduacaoAtual.getFk_tpo_codigo() == 1) {
                //12.5% é a contribuicao de uma aula na porcentagem total da progressao da meta
                gradPerc = 12.5 * presencas.size();
                if (gradPerc > 100)
                    gradPerc = 100.0;
            } else {
                // Otherwise, presences are grouped by WEEK_OF_YEAR, and a new count starts
                // whenever the week number changes from the previous presence. Only neighbouring
                // entries are merged, so the groups match calendar weeks when the list is in date
                // order. For example, two dates in week 10, one in week 11 and three in week 12
                // give [2, 1, 3].
                for (Presenca presenca : presencas) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(presenca.getData());
                    int week = calendar.get(Calendar.WEEK_OF_YEAR);
                    if (currentWeek != week) {
                        weeks.add(1);
                        currentWeek = week;
                    } else {
                        int current = weeks.get(weeks.size() - 1);
                        current++;
                        weeks.set(weeks.size() - 1, current);
                    }
                }
                for (int index = 0; index < weeks.size(); index++) {
                    Log.d("calculate_progress", index + ": " + weeks.get(index));
                }

                // A week counts only with at least two presences, so [2, 1, 3] gives 2 valid
                // weeks.
                int validWeeks = 0;
                for (int weekValue : weeks) {
                    if (weekValue >= 2) {
                        validWeeks++;
                    }
                }

                // tempo is multiplied by 4 to get the required weeks. With tempo 6, requiredWeeks
                // is 24, and 2 valid weeks give 100 * (2 / 24) ≈ 8.33. The division is in double.
                // With tempo 0, it yields Infinity, or NaN when validWeeks is 0.
                double requiredWeeks = graduacaoAtual.getTempo() * 4;

                gradPerc = 100.0 * (validWeeks / requiredWeeks);
                Log.d("calculate_progress", "validWeeks: " + validWeeks);
                Log.d("calculate_progress", "weeks: " + requiredWeeks);
            }

            Log.d("calculate_progress", "gradPerc: " + gradPerc);

            // Truncates toward zero, so 62.5 becomes 62 and 8.33 becomes 8. Infinity casts to
            // Integer.MAX_VALUE and NaN casts to 0. animateProgressBar later caps anything above
            // 100.
            int intGradPerc = (int) gradPerc;
            Log.d("calculate_progress", "intGradPerc: " + intGradPerc);

            //Pega o numero da faixa da proxima graduacao
            int numGb = Integer.valueOf(graduacaoProxima.getFaixa().split("_")[1]);

            // numGb above is the text after the first underscore of the faixa, so "name_3" gives
            // 3. A faixa without "_" or with non-numeric text there throws, and nothing in this
            // method catches it.
            Log.d("calculate_progress", mostrarProgressaoBusiness.getMostrarProgressao().getValor());
            Log.d("calculate_progress ", String.valueOf(mostrarProgressaoBusiness.getMostrarProgressao().getValor().contains("1")));

            // Se o percentual da graduacao for maior ou igual a 100 e a Proxima graduacao for Branca_Branca(0)
            // Se a graduacao no MostrarProgressao for 1 mostra que pode graduar
            if (intGradPerc >= 100 && numGb == 0) {
                // Reached at 100% or more when the next belt number is 0. Only the label text
                // differs from the other branch. The bar stays visible and animates to the same
                // value.
                Log.d("calculate_progress", "nao mostrar troca");
                swapVisibility(false);
                // contains("1") is true for any valor with a 1 anywhere in it, such as "1" or
                // "10".
                if (mostrarProgressaoBusiness.getMostrarProgressao().getValor().contains("1")) {
                    tv_progress_completed.setText(getContext().getString(R.string.ablegraduation));
                } else {
                    // Se a graduacao no MostrarProgressao for 0 mostra a barra de progresso com a porcentagem 
                    tv_progress_completed.setText(getContext().getString(R.string.progress) + " - " + FaixaUtil.getFaixa(graduacaoAtual.getFaixa(), getContext()));
                }

                swapVisibility(false);
                animateProgressBar(intGradPerc);

            } else {
                // Mostra a barra de progressão da graduacao atual
                swapVisibility(false);
                // The label shows the localized progress text followed by the current belt's name.
                tv_progress_completed.setText(getContext().getString(R.string.progress) + " - " + FaixaUtil.getFaixa(graduacaoAtual.getFaixa(), getContext()));
                animateProgressBar(intGradPerc);
            }
        } else {
            // commit writes the preference synchronously, so PrefLogin is already "false" when
            // logout runs.
            Toast.makeText(getContext(), getContext().getString(R.string.ts_error_student), Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PrefLogin", "false");
            editor.commit();
        ((MainActivity) getActivity()).logout();

        }
    }


    /**
     * Date taps only change the widget's own selection. Nothing else reacts to them.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
    }


    /**
     * Caps the target at 100 and starts a worker thread only when none is alive. A live thread
     * keeps reading progressValue, so it follows the new target. A negative target fails the range
     * check, and the thread exits without changing the bar.
     */
    public void animateProgressBar(int value) {

        progressValue = value > 100 ? 100 : value;


        if (progressAnimationThread == null || !progressAnimationThread.isAlive()) {
            progressAnimationThread = new Thread() {
                public void run() {
                    try {
                        if (progressValue >= 0 && progressValue <= 100) {
                            // The direction is chosen once, when the thread starts. The bar then
                            // moves 1% every 50 ms, so going from 0 to 62 takes about 3.1 seconds.
                            if (rcpb.getProgress() <= progressValue - 1) {
                                while (rcpb.getProgress() <= progressValue - 1) {
                                    sleep(50);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The worker may post several steps before the main
                                            // thread applies them. Re-checking the target here
                                            // stops the bar from passing it.
                                            if (rcpb.getProgress() <= progressValue - 1) {
                                                rcpb.setProgress(rcpb.getProgress() + 1);
                                                // The label shows getProgress() cast to int,
                                                // followed by "%".
                                                tv_progress_value.setText((int) rcpb.getProgress() + "%");
                                            }
                                        }
                                    });
                                }
                            } else {
                                while (rcpb.getProgress() >= progressValue + 1) {
                                    sleep(50);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (rcpb.getProgress() >= progressValue + 1) {
                                                rcpb.setProgress(rcpb.getProgress() - 1);
                                                tv_progress_value.setText((int) rcpb.getProgress() + "%");
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    } catch (InterruptedException ex) {
                        // An interrupt ends the animation at whatever value the bar has reached.
                        ex.printStackTrace();
                    }
                }
            };

            // Runs off the main thread. Every change to the bar and label goes through the posted
            // runnables.
            progressAnimationThread.start(); // Start the new thread to change progress bar progress
        }
    }

    //Atualiza os dados de acordo com as graduacoes do aluno (MaterialCalendarView)
    public void updateCalendar() {
        // Reloads both graduations, then sets the description, the belt image, the calendar's date
        // bounds and its decorators. Any exception is printed, which may leave the calendar partly
        // updated.
        try {
            // Uses aluno from onCreateView. If either graduation is null, the method returns and
            // leaves the previous description, bounds and decorators in place.
            graduacaoAtual = ((MainActivity) getContext()).getGraduacaoBusiness().getGraduacaoAtual(aluno.getId());
            graduacaoProxima = ((MainActivity) getContext()).getGraduacaoBusiness().getProximaGraduacao(aluno.getId());


            if (graduacaoProxima == null || graduacaoAtual == null) return;

            // The text and image come from the current belt's faixa through FaixaUtil.
            tv_home_descricao.setText(FaixaUtil.getFaixa(graduacaoAtual.getFaixa(), getContext()));
            System.out.println("DEBUG -->" + graduacaoAtual.getFaixa());
            iv_home_faixa.setImageDrawable(ResourcesCompat.getDrawable(getContext(), FaixaUtil.getResource(getContext(), graduacaoAtual.getFaixa())));

            List<CalendarDay> proximaGraduacao = new ArrayList<>();

            if (graduacaoProxima == null || graduacaoAtual == null) return;
            //numGb: numero da faixa da proxima graduacao
            int numGb = Integer.valueOf(graduacaoProxima.getFaixa().split("_")[1]);
            // numGb follows the same "_" parsing rule as in calculate_progress. A parse failure
            // here lands in the outer catch.
            Log.d("calendar", "updateCalendar: " + String.valueOf(numGb));
            Log.d("calendar", "updateCalendar: " + graduacaoProxima.getData());

            Log.d("calendar", "updateCalendar: " + String.valueOf(mostrarProgressaoBusiness.getMostrarProgressao().getValor().contains("1")));

            // Se a faixa da proxima graduacao não for Branco - Branco E a graduacao no MostrarProgressao for 1 mostra a proxima graduacao
            if (numGb != 0 && mostrarProgressaoBusiness.getMostrarProgressao().getValor().contains("1")) {
                // Marks the next graduation date only when the next belt number is not 0 and the
                // setting contains "1". Otherwise proximaGraduacao stays empty.
                proximaGraduacao.add(new CalendarDay(graduacaoProxima.getData()));
            }

            // Element 0 and the last element are treated below as the first and the last presence.
            List<CalendarDay> calendarDays = presencaBusiness.getPresencaAsCalendarDayByDate();
            List<CalendarDay> atual = new ArrayList<>();
            atual.add(new CalendarDay(graduacaoAtual.getData()));


            // The minimum date starts at the current graduation's date.
            Calendar primeiroDia = Calendar.getInstance();
            primeiroDia.setTime(graduacaoAtual.getData());

            // ultimodia starts at now. It becomes the next graduation date when the setting
            // contains "1", and otherwise the last day of the current month.
            Calendar ultimodia = Calendar.getInstance();
            //Se a graduacao no MostrarProgressao for 1 mostra ate a data da proxima graduacao
            if (mostrarProgressaoBusiness.getMostrarProgressao().getValor().contains("1")) {
                Log.d("calendar", "updateCalendar: mostrar ate data proxima graduacao");
                ultimodia.setTime(graduacaoProxima.getData());
            } else {
                Log.d("calendar", "updateCalendar: nao mostrar ate data proxima graduacao");
                Log.d("calendar", "updateCalendar: mostrar ate ultimo dia do mes atual");
                Calendar cal = Calendar.getInstance();
                Log.d("calendar", "updateCalendar: data atual" + cal.getTime());
                Log.d("calendar", "updateCalendar: ultimo dia do mes" + String.valueOf(cal.getActualMaximum(Calendar.DATE)));
                // Because ultimodia is based on now, setting DATE to the month's maximum gives its
                // last day. February of a non-leap year gives the 28th.
                ultimodia.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                Log.d("calendar", "updateCalendar: mostrar at\u00e9 :" + ultimodia.getTime());
            }

            Calendar primeiraPresenca = new GregorianCalendar();
            try {
                // With no presences, get(0) throws and the exception is swallowed, so
                // primeiraPresenca keeps the current time. It is only printed.
                primeiraPresenca.setTime(calendarDays.get(0).getDate());
                System.out.println("OIEEEE" + primeiraPresenca);
            } catch (Exception e) {
            }

            Calendar ultimaPresenca = new GregorianCalendar();
            try {
                // With no presences, ultimaPresenca stays at the current time.
                ultimaPresenca.setTime(calendarDays.get(calendarDays.size() - 1).getDate());
                ultimaPresenca.set(ultimaPresenca.get(Calendar.YEAR), ultimaPresenca.get(Calendar.MONTH), ultimaPresenca.get(Calendar.DAY_OF_MONTH));
            } catch (Exception e) {
            }

            // If the graduation date is not earlier than the last presence, the minimum moves back
            // to that presence. For example, a graduation on the 10th and a last presence on the
            // 5th give a minimum of the 5th. With no presences, the current time takes the
            // presence's place.
            if (!primeiroDia.before(ultimaPresenca)) {
                primeiroDia = ultimaPresenca;
            }

            try {
                // Extends the maximum to at least the first presence, then to at least today. With
                // no presences, get(0) throws first, so the extension to today is also skipped.
                if (ultimodia.before(calendarDays.get(0).getCalendar())) {
                    ultimodia.setTime(calendarDays.get(0).getDate());
                }
                Calendar cal = Calendar.getInstance();
                if (ultimodia.before(cal)) {
                    ultimodia.setTime(cal.getTime());
                }
            } catch (Exception e) {
            }


            presencaBusiness.getLastPresenca();


            // The bounds take effect only when the edit is committed.
            materialCalendarView.state().edit()
                    .setMinimumDate(primeiroDia)
                    .setMaximumDate(ultimodia.getTime())
                    .commit();

            // Clears the earlier decorators so that repeated updates do not stack.
            materialCalendarView.removeDecorators();

            //Se a graduacao no MostrarProgressao for 1 mostra a proxima graduacao no calendario
            if(mostrarProgressaoBusiness.getMostrarProgressao().getValor().contains("1")){
                // Adds green strokes on presence days, the next belt's icon on the next graduation
                // date (the list may be empty), the current belt's icon on its date, and the
                // shared one-day decorator.
                Log.d("calendar", "materialCalendarView.addDecorators com graduacaoProxima");
                materialCalendarView.addDecorators(
                        new PresenceDecorator(getResources().getColor(R.color.green), calendarDays, getContext().getResources().getDimension(R.dimen.stroke_size)),
                        new GraduationDecorator(ResourcesCompat.getDrawable(getContext(), FaixaUtil.getResource(getContext(), graduacaoProxima.getFaixa())), proximaGraduacao),
                        new GraduationDecorator(ResourcesCompat.getDrawable(getContext(), FaixaUtil.getResource(getContext(), graduacaoAtual.getFaixa())), atual),
                        oneDayDecorator);
            }else{
                // Same set without the next-graduation decorator.
                Log.d("mostrar progressao", "materialCalendarView.addDecorators sem graduacaoProxima");
                materialCalendarView.addDecorators(
                new PresenceDecorator(getResources().getColor(R.color.green), calendarDays, getContext().getResources().getDimension(R.dimen.stroke_size)),
                new GraduationDecorator(ResourcesCompat.getDrawable(getContext(), FaixaUtil.getResource(getContext(), graduacaoAtual.getFaixa())), atual),
                oneDayDecorator);
            }
        } catch (Exception e) {
            // Errors from any step above are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the support action bar exists. It then shows or hides both the support
     * and the framework action bar.
     */
    private void setActionBar(Boolean b) {
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            if (b) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                ((AppCompatActivity) getActivity()).getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
                ((AppCompatActivity) getActivity()).getActionBar().show();
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                ((AppCompatActivity) getActivity()).getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
                ((AppCompatActivity) getActivity()).getActionBar().hide();
            }
        }
    }

    /**
     * rootview is not cleared here, so the next onCreateView in the same orientation returns this
     * same View.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Detaching and reattaching makes the fragment manager call onCreateView again. That call
     * compares orientation and rebuilds the layout when it changed. A failure of the transaction
     * is only printed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        try {
            getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onConfigurationChanged(newConfig);
    }
}
