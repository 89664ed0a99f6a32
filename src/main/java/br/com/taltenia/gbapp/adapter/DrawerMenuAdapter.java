/*
 * Builds the side-drawer menu for MainActivity and turns a tap on a row into a fragment switch
 * followed by closing the drawer. The constructor fills an ordered item list once, picking icon
 * drawables by API level and adding the invite entry only when the configuration has a campaign
 * enabled. Row positions follow that order. Each item carries the MainActivity identifier passed
 * to fragmentTransaction. The DrawerLayout is looked up from the activity during construction, so
 * the activity's layout must already be set.
 */
package br.com.taltenia.gbapp.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.ConfiguracaoBusiness;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<CustomMenuItem> list;
    private DrawerLayout drawer;
    private MainActivity activity;

    /**
     * The list is built only here, so a campaign setting that changes after construction is not
     * reflected until a new adapter is created.
     */
    public DrawerMenuAdapter(MainActivity activity, ConfiguracaoBusiness configuracaoBusiness) {
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        list = new ArrayList<CustomMenuItem>();
        // Both branches add the same titles and targets in the same order and differ only in
        // drawables: the ic_ set on Lollipop and newer, the older set below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title1), activity.getResources().getDrawable(R.drawable.ic_home), MainActivity.HOME_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title2), activity.getResources().getDrawable(R.drawable.ic_timeline), MainActivity.TIMELINE_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title3), activity.getResources().getDrawable(R.drawable.ic_user_data), MainActivity.USER_DATA_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title4), activity.getResources().getDrawable(R.drawable.ic_message), MainActivity.MESSAGES_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title5), activity.getResources().getDrawable(R.drawable.ic_schedule), MainActivity.WEEK_SCHEDULE_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title7), activity.getResources().getDrawable(R.drawable.ic_payment_history), MainActivity.PAYMENT_HISTORY_FRAGMENT));
            // A null configuration counts as no campaign. With the campaign on the menu has 10
            // items and logout sits at position 9; with it off there are 9 and logout is at
            // position 8.
            if(configuracaoBusiness.getConfiguracao() != null && configuracaoBusiness.getConfiguracao().getCampanha()) {
                list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title14), activity.getResources().getDrawable(R.drawable.ic_invite_friend2), MainActivity.INVITE_FRIEND));
            }
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title15), activity.getResources().getDrawable(R.drawable.ic_transfer), MainActivity.TRANSFER_HISTORY_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title16), activity.getResources().getDrawable(R.drawable.ic_video), MainActivity.VIDEO_CATEGORY_FRAGMENT));
            // Logout is always added last, so it stays at the bottom whether or not the campaign
            // item is present.
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title12), activity.getResources().getDrawable(R.drawable.ic_logout), MainActivity.LOGOUT));

        } else {
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title1), activity.getResources().getDrawable(R.drawable.inicio), MainActivity.HOME_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title2), activity.getResources().getDrawable(R.drawable.linhadotempo), MainActivity.TIMELINE_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title3), activity.getResources().getDrawable(R.drawable.alterarcadastro), MainActivity.USER_DATA_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title4), activity.getResources().getDrawable(R.drawable.mensagens), MainActivity.MESSAGES_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title5), activity.getResources().getDrawable(R.drawable.cronograma), MainActivity.WEEK_SCHEDULE_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title7), activity.getResources().getDrawable(R.drawable.historico), MainActivity.PAYMENT_HISTORY_FRAGMENT));
            // Same campaign check as in the newer branch, so both branches produce the same item
            // count for a given configuration.
            if(configuracaoBusiness.getConfiguracao() != null && configuracaoBusiness.getConfiguracao().getCampanha()) {
                list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title14), activity.getResources().getDrawable(R.drawable.invite), MainActivity.INVITE_FRIEND));
            }
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title15), activity.getResources().getDrawable(R.drawable.transfer), MainActivity.TRANSFER_HISTORY_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title16), activity.getResources().getDrawable(R.drawable.video), MainActivity.VIDEO_CATEGORY_FRAGMENT));
            list.add(new CustomMenuItem(activity.getResources().getString(R.string.menu_item_title12), activity.getResources().getDrawable(R.drawable.sair), MainActivity.LOGOUT));

        }
        // Looked up after the list is built. If the activity's layout has no drawer_layout, drawer
        // is null and the first row tap fails at closeDrawer.
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflation happens only for a new row; recycled rows reuse the holder stored in their
            // tag.
            view = layoutInflater.inflate(R.layout.custom_drawer_item, parent, false);
            holder = new ViewHolder();
            holder.tv_text = (TextView) view.findViewById(R.id.lvi_drawer_text);
            holder.iv_icon = (ImageView) view.findViewById(R.id.lvi_drawer_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null){
            holder.tv_text.setText(list.get(position).title);
            Fonts.setHandelGothicRegular(holder.tv_text, activity);
            holder.iv_icon.setImageDrawable(list.get(position).drawable);
            // Reattached on each bind so a recycled row sends the fragment id of its current
            // position, not the one it showed earlier.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment switch is requested first, then the drawer on the START edge is
                    // closed.
                    activity.fragmentTransaction(list.get(position).fragmentID);
                    drawer.closeDrawer(Gravity.START);
                }
            });
        }
        return view;
    }

    static class ViewHolder {
        TextView tv_text;
        ImageView iv_icon;
    }

    /**
     * One menu row: its label, its icon and the MainActivity constant that fragmentTransaction
     * receives when the row is tapped.
     */
    static class CustomMenuItem{
        String title;
        Drawable drawable;
        Integer fragmentID;

        public CustomMenuItem(String title, Drawable drawable, Integer fragmentID){
            this.title = title;
            this.drawable = drawable;
            this.fragmentID = fragmentID;
        }
    }
}
