/*
 * Lists invitation campaigns as expandable groups. Each group header shows the campaign title, and
 * its single child shows the campaign phrase, a read-only share link and two buttons. Copy puts
 * the link on the clipboard and shows a confirmation toast. Invite opens the system share chooser
 * with a subject and the invitation text followed by the link. The group and its child both
 * resolve to the same Campanha at groupPosition.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Campanha;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Campanha> campanhaList;

    public ExpandableListViewAdapter(Context context, List<Campanha> campanhaList) {
        this.context = context;
        this.campanhaList = campanhaList;
    }

    @Override
    public int getGroupCount() {
        return campanhaList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every campaign has exactly one child, so childPosition is always 0 and getChild ignores
        // it.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return campanhaList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return campanhaList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the list changes, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; a recycled header only has its title text replaced.
            convertView = infalInflater.inflate(R.layout.expandablelistview_item_invite_header, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_campanhanome)).setText(campanhaList.get(groupPosition).getTitulo());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandablelistview_item_invite, null);
        }
        // The typeface is loaded from the app assets on every child bind, not only when the view
        // is inflated.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Handel Gothic ITC W02 Regular.ttf");
        TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
        final EditText et_link = (EditText) convertView.findViewById(R.id.et_link);
        Button bt_invite = (Button) convertView.findViewById(R.id.bt_invite);
        Button bt_copy = (Button) convertView.findViewById(R.id.bt_copy);
        bt_invite.setTypeface(myTypeface);
        bt_copy.setTypeface(myTypeface);

        Fonts.setHandelGothicBold(convertView.findViewById(R.id.tv_share), context);
        Fonts.setHandelGothicBold(convertView.findViewById(R.id.et_link), context);
        Fonts.setHandelGothicBold(convertView.findViewById(R.id.bt_invite), context);
        Fonts.setHandelGothicBold(convertView.findViewById(R.id.bt_copy), context);

        Campanha campanha = campanhaList.get(groupPosition);
        tv_text.setText(campanha.getFrase());
        et_link.setText(campanha.getLink());
        // A null key listener blocks typing in the field while the link stays shown.
        et_link.setKeyListener(null);

        // The link is captured once per bind as a final string, so both click handlers use the
        // value shown in this row.
        final String linkShare = et_link.getText().toString();

        bt_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A plain-text clip labelled "Link" holding the link replaces the current primary
                // clip.
                ClipData clip = ClipData.newPlainText("Link", linkShare);
                clipboardManager.setPrimaryClip(clip);

                Toast.makeText(context, context.getString(R.string.bt_copy_action), Toast.LENGTH_SHORT).show();
            }
        });

        bt_invite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.invitation_subject));
                // The link is appended right after invitation_text with no separator added here,
                // so any spacing must already be at the end of that string.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invitation_text) + linkShare);
                // createChooser asks the user to pick the receiving app each time, with the share
                // string as the chooser title.
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)));
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; all interaction goes through the copy and invite buttons.
        return false;
    }
}
