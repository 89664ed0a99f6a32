/*
 * Lists video categories in a RecyclerView with pull-to-refresh. onCreateView builds the view and
 * adapter once and keeps rootView for later calls. Each resume and each swipe start a
 * GetVideoCategoria request with this fragment, and setCategoriaVideoList stores the received list
 * and calls refreshList, which builds a new adapter on it and stops the spinner.
 */
package br.com.taltenia.gbapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.taltenia.gbapp.adapter.VideoCategoryAdapter;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetVideoCategoria.GetVideoCategoria;
import br.com.taltenia.gbapp.client.GetVideoCategoria.GetVideoCategoriaResponse;
import br.com.taltenia.gbapp.util.Fonts;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoriaFragment extends Fragment {

    private RecyclerView rv_video;
    private List<GetVideoCategoriaResponse.CategoriaVideo> categoriaVideoList;
    private VideoCategoryAdapter videoCategoryAdapter;
    private ConstraintLayout cl_video_empty;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; later calls return the same view, so the
        // current list, adapter and refresh listener carry over.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_category, container, false);
            Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());
            Fonts.setHandelGothicRegular(rootView.findViewById(R.id.tv_video_empty), getContext());
            rv_video = (RecyclerView) rootView.findViewById(R.id.rv_video);
            cl_video_empty = (ConstraintLayout) rootView.findViewById(R.id.cl_video_empty);
            categoriaVideoList = new ArrayList<>();
            videoCategoryAdapter = new VideoCategoryAdapter(categoriaVideoList, getContext(), this);
            rv_video.setAdapter(videoCategoryAdapter);
            rv_video.setLayoutManager(new LinearLayoutManager(getContext()));
            initRefreshLayout();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        new GetVideoCategoria(this);
    }

    public List<GetVideoCategoriaResponse.CategoriaVideo> getCategoriaVideoList() {
        return categoriaVideoList;
    }

    /**
     * Keeps the passed list itself rather than a copy; refreshList uses swipeRefreshLayout and
     * rv_video, so this must come after onCreateView.
     */
    public void setCategoriaVideoList(List<GetVideoCategoriaResponse.CategoriaVideo> categoriaVideoList) {
        this.categoriaVideoList = categoriaVideoList;
        refreshList();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_video);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is hidden after 2000 ms whether or not a response has
                        // arrived; refreshList hides it sooner when the list comes back.
                        swipeRefreshLayout.setRefreshing(true);
                        (new Handler()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                },
                                2000
                        );
                        new GetVideoCategoria(VideoCategoriaFragment.this);
                    }
                });
    }

    /**
     * A new adapter is built because the old one was created on the previous list object, which
     * setCategoriaVideoList has replaced.
     */
    public void refreshList() {
        swipeRefreshLayout.setRefreshing(false);
        videoCategoryAdapter = new VideoCategoryAdapter(categoriaVideoList, getContext(), this);
        rv_video.setAdapter(videoCategoryAdapter);
    }

}
