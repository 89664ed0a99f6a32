/*
 * Shows the current subscription plan with its price and period, lets the user pick a start date
 * in a dialog, and checks the resulting range against future payment items before it reveals the
 * end date and the buy button. onCreateView reads the last payment date, the future items and the
 * plan from MainActivity. showDialog turns pickedDate into a start and end range and, when the
 * range passes the check, copies it into startDate. The buy button stores the plan name, the value
 * and startDate in shared preferences, then constructs PostComprarPlano with this fragment, whose
 * getters expose plano and startDate. A Handler loop keeps bouncing the date field, and later the
 * button, until onDestroy removes it.
 */
package br.com.taltenia.gbapp.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.PostComprarPlano.PostComprarPlano;
import br.com.taltenia.gbapp.model.PaymentHistoryItem;
import br.com.taltenia.gbapp.model.Plano;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;
import br.com.taltenia.gbapp.util.StringUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.rey.material.app.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrePaymentFragment extends Fragment {

    private View rootView;
    private Plano plano;
    /**
     * Starts as the last payment date when one exists and is replaced by pickedDate once a picked
     * range passes the overlap check; it is saved on purchase and returned by getStartDate.
     */
    private String startDate;
    /**
     * Raw selection from the dialog, built as year-month-day without zero padding and not yet
     * checked against the payment items.
     */
    private String pickedDate;

    protected TextView tv_prepay_plano;
    protected TextView tv_prepay_valor;
    protected TextView tv_prepay_periodo;
    protected TextView tv_prepay_startdate;
    protected TextView tv_prepay_startin;
    protected TextView tv_prepay_endin;
    protected TextView tv_prepay_enddate;
    protected TextView tv_title;
    protected Button bt_prepay_comprar;
    protected DatePickerDialog datePickerDialog;

    /**
     * sdf parses pickedDate and formats today's date for the picker, while sdf2 formats the start
     * and end dates shown on screen.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Future payment items loaded in onCreateView; the dialog's confirm handler walks this list to
     * find overlapping ranges.
     */
    private List<PaymentHistoryItem> list;

    Handler m_handler;
    Runnable m_handlerTask;
    /**
     * The view the bounce loop animates on each run; it is switched to the buy button after a
     * valid pick, so the loop moves to the button without being restarted.
     */
    View targetAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up and fonts applied only on the first call, and a later onCreateView
        // reuses the cached rootView; the data block below still runs on every call and resets the
        // screen to its unpicked state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_prepayment, container, false);

            tv_prepay_plano = (TextView) rootView.findViewById(R.id.tv_prepay_plano);
            Fonts.setHandelGothicBold(tv_prepay_plano, getContext());
            tv_prepay_periodo = (TextView) rootView.findViewById(R.id.tv_prepay_periodo);
            Fonts.setHandelGothicRegular(tv_prepay_periodo, getContext());
            tv_prepay_valor = (TextView) rootView.findViewById(R.id.tv_prepay_valor);
            Fonts.setHandelGothicBold(tv_prepay_valor, getContext());

            tv_prepay_startdate = (TextView) rootView.findViewById(R.id.tv_prepay_startdate);
            Fonts.setHandelGothicBold(tv_prepay_startdate, getContext());
            tv_prepay_startin = (TextView) rootView.findViewById(R.id.tv_prepay_startin);
            Fonts.setHandelGothicRegular(tv_prepay_startin, getContext());
            tv_prepay_endin = (TextView) rootView.findViewById(R.id.tv_prepay_endin);
            Fonts.setHandelGothicRegular(tv_prepay_endin, getContext());
            tv_prepay_enddate = (TextView) rootView.findViewById(R.id.tv_prepay_enddate);
            Fonts.setHandelGothicBold(tv_prepay_enddate, getContext());
            bt_prepay_comprar = (Button) rootView.findViewById(R.id.bt_prepay_comprar);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Handel Gothic ITC W02 Bold.ttf");
            bt_prepay_comprar.setTypeface(myTypeface);

            tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            Fonts.setHandelGothicBold(tv_title, getContext());
        }

        // All setup shares one try, so an exception here, such as a host that is not MainActivity
        // or a null plan, is printed and the partly filled view is still returned.
        try {
            final MainActivity mainActivity = (MainActivity) getActivity();
            // When there is no last payment date, startDate keeps whatever value it already held.
            String lastPaymentDate = ((MainActivity) getActivity()).getPaymentHistoryItemBusiness().getLastPaymentDate();
            if (lastPaymentDate != null) {
                startDate = lastPaymentDate;
            }

            list = mainActivity.getPaymentHistoryItemBusiness().getAllFuture();
            plano = mainActivity.getCurrentSubscription();

            tv_prepay_plano.setText(plano.getDescricao());
            // Integer division by 30 picks the label: 20 days gives the number followed by the
            // days string, 45 days gives 1 and the month string, 365 days gives 12 and the year
            // string, and 100 days gives "3" with the months string.
            Integer meses = plano.getDias() / 30;
            if (plano.getDias() < 30) {
                tv_prepay_periodo.setText(String.format("%d%s", plano.getDias(), getString(R.string.tv_prepay_days)));
            } else if (meses == 1) {
                tv_prepay_periodo.setText(R.string.tv_prepay_month);
            } else if (meses == 12) {
                tv_prepay_periodo.setText(R.string.tv_prepay_year);
            } else {
                tv_prepay_periodo.setText(String.format("%d %s", meses, getString(R.string.tv_prepay_months)));
            }
            // The price is formatted with the device's current locale, the same way the buy button
            // formats it before storing it.
            tv_prepay_valor.setText(StringUtil.toCurrency(plano.getValor_nominal(), getResources().getConfiguration().locale));

            // End date and buy button stay hidden until a picked range passes the check in
            // showDialog, so a purchase can only start after a valid pick.
            tv_prepay_endin.setVisibility(View.INVISIBLE);
            tv_prepay_enddate.setVisibility(View.INVISIBLE);
            bt_prepay_comprar.setVisibility(View.INVISIBLE);

            // Until a date is chosen, the start field is styled as a red prompt that opens the
            // picker when tapped.
            tv_prepay_startdate.setText(R.string.tv_prepay_choosedate);
            tv_prepay_startdate.setBackgroundResource(R.drawable.rounded_rectangle_red_500);
            tv_prepay_startdate.setTextColor(Color.WHITE);
            tv_prepay_startdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // showDialog declares Exception because it parses a formatted date; any
                        // failure is only printed and the screen stays unchanged.
                        showDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bt_prepay_comprar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startDate here is the one last picked in the dialog that passed the check.
                    // It is in yyyy-MM-dd form, though month and day may be unpadded.
                    SharedPreferencesUtil.getInstance().put("data_plano_gbaluno", startDate);
                    SharedPreferencesUtil.getInstance().put("nome_plano_gbaluno", plano.getDescricao());
                    SharedPreferencesUtil.getInstance().put("valor_plano_gbaluno", StringUtil.toCurrency(plano.getValor_nominal(), getResources().getConfiguration().locale));
                    new PostComprarPlano(PrePaymentFragment.this);
                }
            });

            // Each run plays an 800 ms bounce and reposts itself 1500 ms later, leaving about 700
            // ms of rest between bounces, and it reads targetAnimation anew each time.
            targetAnimation = tv_prepay_startdate;
            m_handler = new Handler();
            m_handlerTask = new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.Bounce)
                            .duration(800)
                            .playOn(targetAnimation);

                    m_handler.postDelayed(m_handlerTask, 1500);
                }
            };
            // Calling run directly plays the first bounce at once and schedules the rest on the
            // main thread's Handler.
            m_handlerTask.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The null checks cover a setup that threw before the Handler existed; removing the
        // callback ends the self-reposting loop.
        if (m_handler != null && m_handlerTask != null) {
            m_handler.removeCallbacks(m_handlerTask);
        }
        super.onDestroy();
    }

    /**
     * Builds a new picker on every call and replaces the datePickerDialog field, so each listener
     * below refers to the dialog created in that call.
     */
    public void showDialog() throws Exception {
        Date date = new Date();
        // Date.getYear counts years from 1900 and the deprecated constructor takes the same base,
        // so adding 1 gives the same day one year ahead.
        Date nextYear = new Date(date.getYear() + 1, date.getMonth(), date.getDate());
        datePickerDialog = new DatePickerDialog(getContext());
        // A recurring plan can start only today, because its range begins and ends at the current
        // moment; other plans can start anywhere from today up to one year ahead.
        if (plano.isRecorrente()) {
            datePickerDialog.dateRange(date.getTime(), date.getTime());
        } else {
            datePickerDialog.dateRange(date.getTime(), nextYear.getTime());
        }
        datePickerDialog.positiveAction(getString(R.string.msg_prepay_ok));

        datePickerDialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is closed before the check, so on a conflict the user sees only
                    // the error message and must open the picker again.
                    datePickerDialog.dismiss();

                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();

                    // Plans of 30 days or more add whole calendar months to the chosen start, so a
                    // 90-day plan ends three months later rather than exactly 90 days later.
                    start.setTime(sdf.parse(pickedDate));
                    end.setTime(sdf.parse(pickedDate));

                    // Under 30 days the exact count is added, so a 20-day plan ends 20 days after
                    // the start.
                    if (plano.getDias() < 30) {
                        end.add(Calendar.DAY_OF_YEAR, plano.getDias());
                    } else {
                        end.add(Calendar.MONTH, plano.getDias() / 30);
                    }

                    // Debug output of the computed range; the three logs in the loop repeat the
                    // two conflict tests for each item.
                    Log.d("C", start.getTime() + " --- " + end.getTime());

                    boolean ok = true;
                    Date data = null;
                    // The new plan conflicts with an item when the two ranges overlap: it starts
                    // inside that item's range, or starts before its end and ends after its start.
                    // Touching an edge does not count. data keeps the latest end date among
                    // conflicting items for the error message, so it is never null when ok is false.
                    for (PaymentHistoryItem item : list) {
                        Log.d("DATA", item.getData() + " --- " + item.getData_final());
                        Log.d("BOOL", String.valueOf((start.getTime().compareTo(item.getData()) > 0 && start.getTime().compareTo(item.getData_final()) < 0)));
                        Log.d("BOOL2", String.valueOf((end.getTime().compareTo(item.getData()) > 0 && start.getTime().compareTo(item.getData_final()) < 0)));
                        // Worked example with an item running from day 10 to day 40: a start on
                        // day 20 matches this branch, a 30-day plan starting on day 5 ends on day
                        // 35 and matches the next one, and a start on day 40 matches neither.
                        if (start.getTime().compareTo(item.getData()) > 0 && start.getTime().compareTo(item.getData_final()) < 0) {
                            ok = false;
                            if (data == null) {
                                data = item.getData_final();
                            } else if (data.before(item.getData_final())) {
                                data = item.getData_final();
                            }
                        } else if (end.getTime().compareTo(item.getData()) > 0 && start.getTime().compareTo(item.getData_final()) < 0) {
                            ok = false;
                            if (data == null) {
                                data = item.getData_final();
                            } else if (data.before(item.getData_final())) {
                                data = item.getData_final();
                            }
                        }
                    }

                    // Only a conflict-free range updates startDate, shows the end date and the buy
                    // button, and moves the animation to the button.
                    if (ok) {
                        startDate = pickedDate;
                        tv_prepay_endin.setVisibility(View.VISIBLE);
                        tv_prepay_enddate.setVisibility(View.VISIBLE);
                        bt_prepay_comprar.setVisibility(View.VISIBLE);

                        // Both dates are shown padded as day/month/year even though pickedDate
                        // itself may be unpadded.
                        tv_prepay_startdate.setText(sdf2.format(start.getTime()));
                        tv_prepay_startdate.setBackground(null);
                        tv_prepay_startdate.setTextColor(ContextCompat.getColor(getContext(), R.color.gracieblue_500));
                        tv_prepay_enddate.setText(sdf2.format(end.getTime()));
                        targetAnimation = bt_prepay_comprar;
                    } else {
                        // The latest conflicting end date is shown in the device locale's short
                        // date style and inserted into the msg_error format string.
                        String reformattedStr = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale).format(data);
                        DialogUtil.showMessage(getContext(), getString(R.string.dialog_db_error_title), String.format(getString(R.string.msg_error), reformattedStr));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // The picker always opens on today. pickedDate also holds a parsable value if the user
        // confirms without moving the picker; startDate takes it only once it passes the check.
        pickedDate = sdf.format(new Date());
        datePickerDialog.date(sdf.parse(pickedDate).getTime());
        datePickerDialog.onDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
            @Override
            public void onDateChanged(int oldDay, int oldMonth, int oldYear, int newDay, int newMonth, int newYear) {
                // The picker's month is zero based, so one is added: a month index of 2 and a day
                // of 5 give a string that ends in "-3-5".
                pickedDate = newYear + "-" + (newMonth + 1) + "-" + newDay;
            }
        });
        // Tapping outside does not close the dialog, so it ends only through the dialog's own
        // actions.
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }

    /**
     * Null until onCreateView has read the current subscription.
     */
    public Plano getPlano() {
        return plano;
    }

    /**
     * Once the buy button is visible, this returns the last pick that passed the overlap check.
     */
    public String getStartDate() {
        return startDate;
    }
}
