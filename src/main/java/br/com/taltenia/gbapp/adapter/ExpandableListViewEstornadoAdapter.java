/*
 * Shows payment history items in an expandable list with one header and one row: getGroupCount and
 * getChildrenCount both return 1, so only list item 0 is drawn, under a header labelled
 * "Rescindido". getChildView inflates the row once and caches its views in a
 * PaymentHistoryAdapter.ViewHolder stored as the view tag. On every call it rebinds the title,
 * both dates and a status badge whose text and background are looked up by resource name. A row
 * with pending status opens a confirmation dialog that, on yes, saves the item's URL through
 * SharedPreferencesUtil and asks MainActivity to show the payment fragment, so the context passed
 * in must be a MainActivity.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

public class ExpandableListViewEstornadoAdapter extends BaseExpandableListAdapter {

    /**
     * Status value compared with the item's status string to decide whether the row gets the
     * payment-confirmation click listener.
     */
    private static final String STATUS_PENDENTE = "0";
    private Context context;
    private List<PaymentHistoryItem> list;
    private PaymentHistoryFragment fragment;
    private boolean primeiroItem = true;
    private ConfiguracaoBusiness configuracaoBusiness;


    /**
     * Keeps the list reference as given, so later reads go to that same list; the configuration
     * source is queried each time a group-0 row is inflated.
     */
    public ExpandableListViewEstornadoAdapter(Context context, List<PaymentHistoryItem> list, ConfiguracaoBusiness c) {
        this.context = context;
        this.list = list;
        this.configuracaoBusiness = c;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.list.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        PaymentHistoryAdapter.ViewHolder holder;

        if (convertView == null) {
            final LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only group 0 looks up and wires the new-subscription button; the other layout is
            // bound through the same text fields without it.
            if (groupPosition == 0) {
                convertView = infalInflater.inflate(R.layout.listview_item_payment_history, null);
                holder = new PaymentHistoryAdapter.ViewHolder();


                holder.bt_new = convertView.findViewById(R.id.bt_new);
                Fonts.setHandelGothicBold(holder.bt_new, context);

                holder.bt_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) context).fragmentTransaction(MainActivity.SUBSCRIPTION_FRAGMENT);
                    }
                });
                // The button is shown when either of the two configuration payment flags is true,
                // and set to GONE otherwise so it takes no space in the row.
                if ((configuracaoBusiness.getConfiguracao().getTemCielo()) || (configuracaoBusiness.getConfiguracao().getTemPLivre())) {
                    holder.bt_new.setVisibility(View.VISIBLE);
                } else {
                    holder.bt_new.setVisibility(View.GONE);
                }

            } else {
                convertView = infalInflater.inflate(R.layout.listview_item_payment_history2, null);
                holder = new PaymentHistoryAdapter.ViewHolder();
            }


            holder.tv_payment_history_title = convertView.findViewById(R.id.tv_lvi_payment_history_title);
            Fonts.setHandelGothicBold(holder.tv_payment_history_title, context);

            holder.tv_payment_history_init_date = convertView.findViewById(R.id.tv_lvi_payment_history_init_date);
            Fonts.setHandelGothicRegular(holder.tv_payment_history_init_date, context);

            holder.tv_payment_history_end_date = convertView.findViewById(R.id.tv_lvi_payment_history_end_date);
            Fonts.setHandelGothicRegular(holder.tv_payment_history_end_date, context);

            holder.tv_payment_history_status = convertView.findViewById(R.id.bt_lvi_payment_history_status);
            Fonts.setHandelGothicRegular(holder.tv_payment_history_status, context);

            holder.tv_lvi_payment_history_label_init_date = convertView.findViewById(R.id.tv_lvi_payment_history_label_init_date);
            Fonts.setHandelGothicRegular(holder.tv_lvi_payment_history_label_init_date, context);

            holder.tv_lvi_payment_history_label_end_date = convertView.findViewById(R.id.tv_lvi_payment_history_label_end_date);
            Fonts.setHandelGothicRegular(holder.tv_lvi_payment_history_label_end_date, context);

            holder.ll_inbox2 = convertView.findViewById(R.id.ll_inbox2);


        } else {
            // Recycled row: the holder was stored as the tag by an earlier bind, and the button
            // visibility chosen at inflation is not recomputed here.
            holder = (PaymentHistoryAdapter.ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // Only pending items get a click listener; tapping the row asks for confirmation
            // before navigating.
            if (STATUS_PENDENTE.equals(list.get(groupPosition).getStatus())) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final MaterialDialog md = DialogUtil.getMessageAreYouSure(context, context.getString(R.string.msg_proceed));

                        Button b = (Button) md.findViewById(R.id.btn_yes);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Navigation happens only for a non-empty URL, and the URL is
                                // stored under the preference key before the fragment transaction;
                                // the dialog is dismissed in either case.
                                if (!list.get(groupPosition).getUrl().equals("")) {
                                    SharedPreferencesUtil.getInstance().put("last_mov_url_gbaluno", list.get(groupPosition).getUrl());
                                    ((MainActivity) context).fragmentTransaction(MainActivity.PAYMENT_FRAGMENT);

                                }
                                md.dismiss();

                            }
                        });
                        md.show();

                    }
                });

            } else {
                // Clearing the listener matters because a recycled view may still carry the
                // pending-row listener from an earlier bind.
                convertView.setOnClickListener(null);
            }
            // When the description equals this marker string, the inner layout ll_inbox2 is
            // hidden.
            if (list.get(groupPosition).getDescricao().equals("C4rt@g0!!listavazia")) {
                holder.ll_inbox2.setVisibility(View.GONE);
            }

            holder.tv_payment_history_title.setText(list.get(groupPosition).getDescricao());

            Date data = list.get(groupPosition).getData();
            Date data_final = list.get(groupPosition).getData_final();
            // The pattern gives a two-digit day, a two-digit month and a four-digit year separated
            // by slashes; formatting throws if either date is null.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            holder.tv_payment_history_init_date.setText(df.format(data));
            holder.tv_payment_history_end_date.setText(df.format(data_final));

            // Maps the item status to the suffix of the "status" string and drawable resources
            String statusSuffix;
            // Integer.valueOf throws NumberFormatException for a non-numeric status. Status 1
            // depends on the current time: now after data_final gives "status1", now before data
            // gives "status4", and a time inside the range gives "status2". Status 3 and any
            // unlisted value fall to the default "1".
            switch (Integer.valueOf(list.get(groupPosition).getStatus())) {
                case 0:
                    statusSuffix = "0";
                    break;
                case 1: {
                    Date now = new Date();
                    if (now.getTime() > data_final.getTime()) {
                        statusSuffix = "1";
                    } else if (now.getTime() < data.getTime()) {
                        statusSuffix = "4";
                    } else {
                        statusSuffix = "2";
                    }
                    break;
                }
                case 2:
                    statusSuffix = "1";
                    break;
                case 4:
                    statusSuffix = "6";
                    break;
                case 5:
                    statusSuffix = "5";
                    break;
                default:
                    statusSuffix = "1";
                    break;
            }
            String statusName = "status" + statusSuffix;
            // getIdentifier returns 0 when no resource has the name, and getString(0) then throws
            // Resources.NotFoundException. Every suffix chosen above therefore needs both a string
            // and a drawable named status0, status1, status2, status4, status5 and status6.
            int stringId = context.getResources().getIdentifier(statusName, "string", context.getPackageName());
            int drawableId = context.getResources().getIdentifier(statusName, "drawable", context.getPackageName());

            holder.tv_payment_history_status.setText(context.getResources().getString(stringId));
            holder.tv_payment_history_status.setBackground(ResourcesCompat.getDrawable(context, drawableId));
            // On first inflation this is where the holder becomes the tag that later binds read
            // back.
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the list item at the group's position.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the constant 1, not a list item; the header content is fixed in getGroupView.
        return 1;
    }

    @Override
    public int getGroupCount() {
        // Only one group is shown, so only list item 0 ever reaches getChildView.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header view is inflated once and reused; its label is set to the same fixed text on
        // every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandablelistview_item_invite_header, null);
        }

        TextView tv_campanha_nome = convertView.findViewById(R.id.tv_campanhanome);
        tv_campanha_nome.setText("Rescindido");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so rows react only through the click listeners set in
        // getChildView.
        return false;
    }


}
