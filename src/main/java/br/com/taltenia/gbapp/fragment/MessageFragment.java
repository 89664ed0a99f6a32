/*
 * Shows the user's messages, ordered by date, in a list whose rows fade in, with a pull-to-refresh
 * gesture and an empty-state view. The list comes from the hosting MainActivity's message business
 * object. Both a pull-to-refresh and every onResume create a GetMensagem bound to this fragment.
 * refreshList then reloads the list and rebuilds the adapter chain. getList exposes the current
 * list, and each refresh replaces that list rather than changing it.
 */
package br.com.taltenia.gbapp.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.MessageAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetMensagem.GetMensagem;
import br.com.taltenia.gbapp.model.MensagemItem;
import br.com.taltenia.gbapp.util.Fonts;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.wnafee.vector.compat.ResourcesCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

    private View rootView;
    private MessageAdapter messageAdapter;
    private List<MensagemItem> list;
    private ListView lv_classes;
    private AlphaInAnimationAdapter alphaInAnimationAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CircleImageView iv_icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hierarchy is inflated and set up only once and then cached in rootView, so later
        // calls return the same view, with the list, adapter and listeners built the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);

            ((ImageView) rootView.findViewById(R.id.iv_message_empty)).setImageDrawable(ResourcesCompat.getDrawable(getContext(), R.drawable.ic_message_empty));

            Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());
            Fonts.setHandelGothicRegular(rootView.findViewById(R.id.vazio), getContext());

            lv_classes = (ListView) rootView.findViewById(R.id.lv_messages);
            // The ListView shows rl_message_empty on its own whenever its adapter reports no rows.
            lv_classes.setEmptyView(rootView.findViewById(R.id.rl_message_empty));

            list = new ArrayList<MensagemItem>();
            // The empty ArrayList above is replaced at once by this result. The cast requires the
            // fragment to be attached to a MainActivity, or it throws ClassCastException.
            list = ((MainActivity) getContext()).getMensagemItemBusiness().getAllbyDate();

            messageAdapter = new MessageAdapter(this);

            // The message adapter is wrapped so rows fade in. The wrapper is bound to the ListView
            // before it becomes that list's adapter.
            alphaInAnimationAdapter = new AlphaInAnimationAdapter(messageAdapter);
            alphaInAnimationAdapter.setAbsListView(lv_classes);
            lv_classes.setAdapter(alphaInAnimationAdapter);

            initRefreshLayout();
        }

        return rootView;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_message);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(true);

                        // The Handler is created inside a UI callback, so it posts to the main
                        // thread. It hides the spinner after 2000 ms even if refreshList is never
                        // called.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);


                        // The created object is not kept. It only receives this fragment.
                        new GetMensagem(MessageFragment.this);
                    }
                }
        );
    }


    public List<MensagemItem> getList() {
        return list;
    }

    public void refreshList() {
        // The spinner is stopped first, even when the business object below is null.
        swipeRefreshLayout.setRefreshing(false);

        // When there is no business object, the old list and adapter stay on screen unchanged.
        if(((MainActivity) getContext()).getMensagemItemBusiness() != null) {
            list = ((MainActivity) getContext()).getMensagemItemBusiness().getAllbyDate();

            // A whole new adapter chain is built instead of notifying the old one, so the rows
            // fade in again after each refresh.
            messageAdapter = new MessageAdapter(this);

            alphaInAnimationAdapter = new AlphaInAnimationAdapter(messageAdapter);
            alphaInAnimationAdapter.setAbsListView(lv_classes);
            lv_classes.setAdapter(alphaInAnimationAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment starts the same fetch as a pull-to-refresh.
        new GetMensagem(MessageFragment.this);
    }

    public String getMensagemId() {

        // Reads the key "Mensagem" from the private preferences file of the same name. It returns
        // "" when the key was never stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("Mensagem", getContext().MODE_PRIVATE);
        return preferences.getString("Mensagem", "");
    }

}
