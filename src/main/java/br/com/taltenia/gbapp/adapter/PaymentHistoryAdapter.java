/*
 * Feeds a ListView with payment history rows, starting from the list the fragment returns and
 * replaced through update_list. Row 0 is inflated from its own layout, which has a button that
 * opens SUBSCRIPTION_FRAGMENT; the button is shown only when at least one of three payment options
 * in the configuration is on. Every other row uses a second layout. Each bind fills the
 * description and both dates, plus a status button whose label and background are looked up by a
 * resource name built from the item status. Rows whose status is pending open a msg_proceed
 * dialog; confirming it stores the item URL in shared preferences and calls MainActivity's
 * fragmentTransaction with PAYMENT_FRAGMENT.
 */
package br.com.taltenia.gbapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.fragment.PaymentHistoryFragment;
import br.com.taltenia.gbapp.model.PaymentHistoryItem;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;
import br.com.taltenia.gbapp.util.SharedPreferencesUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wnafee.vector.compat.ResourcesCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaymentHistoryAdapter extends BaseAdapter {

    private PaymentHistoryFragment fragment;
    private LayoutInflater layoutInflater;
    private List<PaymentHistoryItem> list;
    private boolean primeiroItem = true;
    private ConfiguracaoBusiness configuracaoBusiness;
    private static final String STATUS_PENDENTE = "0";

    public PaymentHistoryAdapter(PaymentHistoryFragment fragment_, ConfiguracaoBusiness configuracaoBusiness_) {
        layoutInflater = LayoutInflater.from(fragment_.getContext());
        list = fragment_.getList();
        fragment = fragment_;
        configuracaoBusiness = configuracaoBusiness_;
    }

    /**
     * The click listeners read this field when tapped, not when bound, so after a swap a tap on a
     * row acts on the new list's item at that index; notifyDataSetChanged makes the ListView
     * re-read the count and rebind.
     */
    public void update_list(List<PaymentHistoryItem> list_) {
        list = list_;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Stored in each row view's tag so recycled views skip the findViewById lookups; bt_new is
     * filled only for the row 0 layout.
     */
    static class ViewHolder {
        TextView tv_payment_history_title;
        TextView tv_payment_history_init_date, tv_payment_history_end_date;
        Button tv_payment_history_status;
        TextView tv_lvi_payment_history_label_init_date, tv_lvi_payment_history_label_end_date;
        Button bt_new;
        LinearLayout ll_inbox2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when update_list reorders or replaces
        // the rows.
        return position;
    }

    /**
     * Row 0 is its own view type, so the row 0 layout, with its button, is never reused for any
     * other row.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Fixed, since ListView reads it only when the adapter is set, while update_list can change
     * the number of rows.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means a fresh row and the layout is chosen by position; because row 0
        // is its own view type, a recycled view always matches the layout of the position it is
        // given.
        if (convertView == null) {
            if (position == 0){
                convertView = layoutInflater.inflate(R.layout.listview_item_payment_history, parent, false);
                holder = new ViewHolder();
                // Add button action
                holder.bt_new = (Button) convertView.findViewById(R.id.bt_new);
                Fonts.setHandelGothicBold(holder.bt_new, fragment.getContext().getApplicationContext());
                // Navigation casts the fragment's activity to MainActivity on each tap, so the
                // adapter only works inside that activity.
                holder.bt_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)fragment.getActivity()).fragmentTransaction(MainActivity.SUBSCRIPTION_FRAGMENT);
                    }
                });
                // hide button if no payment gateway is enabled
                if(!configuracaoBusiness.getConfiguracao().getTemCielo() && !configuracaoBusiness.getConfiguracao().getTemStripe() && !configuracaoBusiness.getConfiguracao().getTemPLivre()){
                    holder.bt_new.setVisibility(View.GONE);
                }
                else{
                    // The visibility is decided only when the row 0 view is inflated, so a
                    // configuration change shows up only for a newly inflated row 0.
                    holder.bt_new.setVisibility(View.VISIBLE);
                }


            }
            else{
                convertView = layoutInflater.inflate(R.layout.listview_item_payment_history2, parent, false);
                holder = new ViewHolder();
            }

            // These ids are looked up in whichever layout was inflated, so both layouts need all
            // of them.
            holder.tv_payment_history_title = (TextView) convertView.findViewById(R.id.tv_lvi_payment_history_title);
            Fonts.setHandelGothicBold(holder.tv_payment_history_title, fragment.getContext().getApplicationContext());

            holder.tv_payment_history_init_date = (TextView) convertView.findViewById(R.id.tv_lvi_payment_history_init_date);
            Fonts.setHandelGothicRegular(holder.tv_payment_history_init_date, fragment.getContext().getApplicationContext());

            holder.tv_payment_history_end_date = (TextView) convertView.findViewById(R.id.tv_lvi_payment_history_end_date);
            Fonts.setHandelGothicRegular(holder.tv_payment_history_end_date, fragment.getContext().getApplicationContext());

            holder.tv_payment_history_status = (Button) convertView.findViewById(R.id.bt_lvi_payment_history_status);
            Fonts.setHandelGothicRegular(holder.tv_payment_history_status, fragment.getContext().getApplicationContext());

            holder.tv_lvi_payment_history_label_init_date = (TextView) convertView.findViewById(R.id.tv_lvi_payment_history_label_init_date);
            Fonts.setHandelGothicRegular(holder.tv_lvi_payment_history_label_init_date, fragment.getContext().getApplicationContext());

            holder.tv_lvi_payment_history_label_end_date = (TextView) convertView.findViewById(R.id.tv_lvi_payment_history_label_end_date);
            Fonts.setHandelGothicRegular(holder.tv_lvi_payment_history_label_end_date, fragment.getContext().getApplicationContext());

            holder.ll_inbox2 = (LinearLayout) convertView.findViewById(R.id.ll_inbox2);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // A recycled view gets its holder from the tag, which is set at the end of each bind
        // below.
        if (holder != null) {
            // The listener is set or cleared on every bind; without the clearing, a view recycled
            // from a pending row would keep opening the dialog for a row that is not pending.
            if (STATUS_PENDENTE.equals(list.get(position).getStatus()))
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog and its yes button handler are built anew on each tap; the
                    // handler captures position and reads the item at that index when pressed.
                    MaterialDialog md =  DialogUtil.getMessageAreYouSure(fragment.getContext(), fragment.getString(R.string.msg_proceed));
                    Button btn_yes = (Button) md.findViewById(R.id.btn_yes);
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println(list.get(position).getUrl());
                            // An empty URL skips both storing and navigation, so confirming then
                            // only closes the dialog.
                            if(!list.get(position).getUrl().equals("")){
                                System.out.println(list.get(position).getUrl());
                                // Salva a url nas preferências
                                SharedPreferencesUtil.getInstance().put("last_mov_url_gbaluno", list.get(position).getUrl());
                                ((MainActivity)fragment.getContext()).fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);

                            }
                            md.dismiss();
                        }
                    });
                    md.show();
                }
            });
            else
                convertView.setOnClickListener(null);

            // A row carrying this marker description stands for an empty list, so its inner block
            // is hidden; any other row shows it, also in a view recycled from the marker row.
            if (list.get(position).getDescricao().equals("C4rt@g0!!listavazia")) {
                holder.ll_inbox2.setVisibility(View.GONE);
            } else {
                holder.ll_inbox2.setVisibility(View.VISIBLE);
            }

            holder.tv_payment_history_title.setText(list.get(position).getDescricao());

            Date data = list.get(position).getData();
            Date data_final = list.get(position).getData_final();

            // A new formatter per bind, writing two-digit day and month and then a four-digit
            // year, in the default time zone.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            holder.tv_payment_history_init_date.setText(df.format(data));
            holder.tv_payment_history_end_date.setText(df.format(data_final));
            // Maps the item status to the suffix of the status string and drawable resources
            String status_number = String.valueOf(1);
            switch (Integer.valueOf(list.get(position).getStatus())) {
                case 0:
                    status_number = "0";
                    break;
                case 1:
                    // An active item is rated against the current time: after the end date gives
                    // "1", before the start date gives "4", otherwise "2"; both bounds count as
                    // inside, so a current time equal to the start or the end also gives "2".
                    Date data_hoje = new Date();
                    if(data_hoje.getTime() > data_final.getTime())
                        status_number = "1";
                    else if(data_hoje.getTime() < data.getTime())
                        status_number = "4";
                    else
                        status_number = "2";
                    break;
                // Status 2 shares suffix "1" with an active item whose end date has passed.
                case 2:
                    status_number = "1";
                    break;
                case 4:
                    status_number = "6";
                    break;
                case 5:
                    status_number = "5";
                    break;
                default:
                    break;
            }

            // For example status 4 yields "status6", read as both a string and a drawable;
            // getIdentifier returns 0 for a missing name, which getString cannot resolve, so each
            // suffix produced needs both resources.
            String status = "status" + status_number;
            int status_id = fragment.getContext().getResources().getIdentifier(status, "string", fragment.getContext().getPackageName());
            int status_image = fragment.getContext().getResources().getIdentifier(status, "drawable", fragment.getContext().getPackageName());

            holder.tv_payment_history_status.setText(fragment.getContext().getResources().getString(status_id));
            holder.tv_payment_history_status.setBackground(ResourcesCompat.getDrawable(fragment.getContext(),status_image));

            convertView.setTag(holder);
        }
        return convertView;

    }
}
