/*
 * Shows subscription plans in a ListView, using two row layouts chosen by each plan's period flag.
 * Period rows show only the description. Other rows show the description, the name and the nominal
 * value as currency. Tapping one of them stores the plan as MainActivity's current subscription
 * and calls fragmentTransaction with PRE_PAYMENT_FRAGMENT.
 */
package br.com.taltenia.gbapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.fragment.SubscriptionFragment;
import br.com.taltenia.gbapp.model.Plano;
import br.com.taltenia.gbapp.util.Fonts;
import br.com.taltenia.gbapp.util.StringUtil;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {

    private SubscriptionFragment fragment;
    private LayoutInflater layoutInflater;
    private List<Plano> list;

    static class ViewHolder {
        TextView  tv_payment_name, tv_payment_value, tv_payment_program;
        View view;
    }

    /**
     * Returned by getItemViewType, so they must stay in the range 0 to MAX_TYPE - 1 that ListView
     * expects.
     */
    public static final int TYPE_PERIOD = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int MAX_TYPE = 2;

    public SubscriptionAdapter(SubscriptionFragment fragment_) {
        layoutInflater = LayoutInflater.from(fragment_.getContext());
        list = fragment_.getList();
        fragment = fragment_;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A plan with the period flag off is a normal, tappable row.
        if (list.get(position).getPlanPeriod() == false) {
            return TYPE_NORMAL;
        }
        else {
            return TYPE_PERIOD;
        }
    }

    @Override
    public int getViewTypeCount() {
        return MAX_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // ListView passes back only views of the same type, so the holder in a recycled view
        // always matches the layout this position needs.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (getItemViewType(position)) {
                case TYPE_NORMAL:
                    convertView = layoutInflater.inflate(R.layout.listview_item_subscription, parent, false);
                    holder.tv_payment_name = (TextView) convertView.findViewById(R.id.tv_lvi_sub_plan_name);
                    holder.tv_payment_value = (TextView) convertView.findViewById(R.id.tv_lvi_sub_plan_value);
                    holder.tv_payment_program = (TextView) convertView.findViewById(R.id.tv_lvi_sub_plan_program);


                    Fonts.setHandelGothicBold(holder.tv_payment_name, fragment.getContext());
                    Fonts.setHandelGothicBold(holder.tv_payment_value, fragment.getContext());
                    Fonts.setHandelGothicRegular(holder.tv_payment_program, fragment.getContext());

                    break;

                case TYPE_PERIOD:
                    convertView = layoutInflater.inflate(R.layout.listview_item_subscription_period, parent, false);
                    // The period layout fills only the name field; the value and program fields
                    // stay null, so binding must not touch them for period rows.
                    holder.tv_payment_name = (TextView) convertView.findViewById(R.id.tv_lvi_sub_plan_period);

                    Fonts.setHandelGothicBold(holder.tv_payment_name, fragment.getContext());
                    break;
            }
            holder.view = convertView;
            convertView.setTag(holder);

        }
        else
            holder = (ViewHolder)convertView.getTag();

        if (holder != null) {

            // Same test as getItemViewType, keeping the binding branch in step with the inflated
            // layout.
            if (list.get(position).getPlanPeriod() ) {

                holder.tv_payment_name.setText(list.get(position).getDescricao());
            }
            else {

                holder.tv_payment_name.setText(list.get(position).getDescricao());
                holder.tv_payment_program.setText(list.get(position).getNome());
                // The value is formatted with the locale of the current resource configuration.
                String valor = StringUtil.toCurrency(list.get(position).getValor_nominal(), fragment.getContext().getResources().getConfiguration().locale);
                holder.tv_payment_value.setText(valor);

                // Only normal rows get a listener, and they never share recycled views with period
                // rows, so no listener carries over to a period row; the view's context must be a
                // MainActivity for the casts to work.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) v.getContext()).setCurrentSubscription(list.get(position));
                        ((MainActivity) v.getContext()).fragmentTransaction(MainActivity.PRE_PAYMENT_FRAGMENT);

                    }
                });
            }
        }
        return convertView;

    }


}
