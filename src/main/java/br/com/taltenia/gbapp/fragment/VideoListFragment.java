/*
 * Shows the videos of the category held by MainActivity in a RecyclerView, with pull-to-refresh
 * and an empty-state panel. onCreateView inflates the layout, applies fonts, takes the title from
 * the activity's current category and attaches an adapter over an empty list. onResume and every
 * swipe start a new GetVideoList built with this fragment. setVideoList is the entry point for a
 * new list: it replaces the stored list, shows either the empty panel or the list with its swipe
 * container, and then calls refreshList to rebuild the adapter and stop the spinner.
 */
package br.com.taltenia.gbapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.adapter.VideoAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetVideoList.GetVideoList;
import br.com.taltenia.gbapp.client.GetVideoList.GetVideoListResponse;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment {

    /**
     * Replaced as a whole by setVideoList rather than changed in place, so the adapter built over
     * the old reference has to be rebuilt afterwards (refreshList does this).
     */
    private List<GetVideoListResponse.Video> videoList;
    private VideoAdapter videoAdapter;
    private RecyclerView rv_video;
    private TextView tv_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ConstraintLayout cl_video_empty;

    private View rootView;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title),getContext());
        Fonts.setHandelGothicRegular(rootView.findViewById(R.id.tv_video_empty),getContext());

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        // The cast needs the host to be MainActivity and its category to be non-null; any other
        // host throws ClassCastException, and a missing category throws NullPointerException.
        tv_title.setText(((MainActivity)getActivity()).getVideoCategoria().getNome());


        rv_video = (RecyclerView) rootView.findViewById(R.id.rv_video);
        cl_video_empty = (ConstraintLayout) rootView.findViewById(R.id.cl_video_empty);


        // Starts empty so the RecyclerView has an adapter and draws nothing until the first
        // setVideoList.
        videoList = new ArrayList<>();
        videoAdapter = new VideoAdapter(videoList, getContext(), this);

        rv_video.setAdapter(videoAdapter);
        rv_video.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must run after rootView is assigned, because initRefreshLayout looks up the swipe view
        // through it.
        initRefreshLayout();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is requested again on first display and each time the
        // screen comes back to the front.
        new GetVideoList(this);
    }


    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_video);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is forced off after 2000 ms even if the request has not finished;
                // refreshList also turns it off when a list arrives, whichever happens first.
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);

                // VideoListFragment.this is needed because a bare this inside the anonymous
                // listener would be the listener, not the fragment.
                new GetVideoList(VideoListFragment.this);
            }
        });
    }

    public void refreshList(){
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter is built instead of notifying the old one, because setVideoList has
        // changed the list reference the old adapter was given.
        videoAdapter = new VideoAdapter(videoList, getContext(), this);
        rv_video.setAdapter(videoAdapter);
    }


    public List<GetVideoListResponse.Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<GetVideoListResponse.Video> videoList) {
        this.videoList = videoList;

        // A null list throws NullPointerException here. An empty list also hides the swipe
        // container, so from the empty state only a later onResume asks for the list again.
        if(videoList.size()==0){
            System.out.println("VAZIO");
            cl_video_empty.setVisibility(View.VISIBLE);
            rv_video.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else{
            System.out.println("TEM ITEM");
            cl_video_empty.setVisibility(View.GONE);
            rv_video.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the spinner stops and the adapter is rebuilt whether or not
        // the list is empty.
        refreshList();
    }

}
