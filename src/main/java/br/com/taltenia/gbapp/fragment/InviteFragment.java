/*
 * Shows campaigns (Campanha) in an expandable list together with the points of the first campaign,
 * and keeps the activity in portrait while the fragment is shown. onCreateView inflates the
 * layout, creates a GetCampanha request for this fragment and then binds the views; setValues
 * fills the list and the points label once campaign data is handed in.
 */
package br.com.taltenia.gbapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.adapter.ExpandableListViewAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetCampanha.GetCampanha;
import br.com.taltenia.gbapp.model.Campanha;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.List;

public class InviteFragment extends Fragment {
    private ExpandableListView listView;
    private TextView info, points;
    private ExpandableListViewAdapter adapter;
    private View rootview;
    private Context context;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootview = inflater.inflate(R.layout.fragment_invite_friend, container, false);

        context = getContext();
        // setValues uses listView and points, which loadViews binds right after this request is
        // created.
        new GetCampanha(this);

        loadViews();
        setListeners();

        return rootview;
    }

    public void loadViews()
    {
        points = (TextView) rootview.findViewById(R.id.tv_coins);
        info = (TextView) rootview.findViewById(R.id.tv_info);
        listView = (ExpandableListView) rootview.findViewById(R.id.elv_campanhas);

        Fonts.setHandelGothicBold(rootview.findViewById(R.id.tv_title), getContext());
        Fonts.setHandelGothicBold(rootview.findViewById(R.id.tv_info), this.getContext());
        Fonts.setHandelGothicBold(rootview.findViewById(R.id.tv_coins), this.getContext());
    }

    public void setListeners()
    {
    }

    @Override
    public void onResume()
    {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // UNSPECIFIED lets the system choose the orientation again once the fragment is paused.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onPause();
    }

    /**
     * campanhas must hold at least one element, since the first one's points are read; points 0
     * hide the label, while 15 shows tv_points formatted with 15.
     */
    public void setValues(List<Campanha> campanhas)
    {
        adapter = new ExpandableListViewAdapter(context, campanhas);
        listView.setAdapter(adapter);

        // Only the first campaign's points are shown, not a total over all campaigns.
        if(campanhas.get(0).getPontos() != 0)
        {
            points.setVisibility(View.VISIBLE);
            points.setText(String.format(context.getString(R.string.tv_points), String.valueOf(campanhas.get(0).getPontos())));
        }
        else
        {
            points.setVisibility(View.GONE);
        }
    }
}
