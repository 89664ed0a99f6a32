/*
 * Lists video categories by name. Tapping one stores the category on MainActivity and switches to
 * the video list fragment. Categories come from the constructor or from update_list and are shown
 * in list order. The list must be non-null, since getItemCount reads its size.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetVideoCategoria.GetVideoCategoriaResponse;
import br.com.taltenia.gbapp.fragment.VideoCategoriaFragment;

import java.util.List;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.VideoViewHolder>{

    private List<GetVideoCategoriaResponse.CategoriaVideo> categoriaVideoList;
    private Context context;
    private VideoCategoriaFragment videoCategoriaFragment;

    public VideoCategoryAdapter(List<GetVideoCategoriaResponse.CategoriaVideo> categoriaVideoList,
                                Context context,
                                VideoCategoriaFragment videoCategoriaFragment){

        this.categoriaVideoList = categoriaVideoList;
        this.context = context;
        this.videoCategoriaFragment = videoCategoriaFragment;
    }

    /**
     * Replaces the held reference only; the new list is read on the next bind.
     */
    public void update_list(List<GetVideoCategoriaResponse.CategoriaVideo> categoriaVideoList){
        this.categoriaVideoList = categoriaVideoList;
    }

    @Override
    @NonNull
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_video_category, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Captured as final so each row's listener keeps the category bound at this position.
        final GetVideoCategoriaResponse.CategoriaVideo item = categoriaVideoList.get(position);

        holder.tv_video_category.setText(item.getNome());

        holder.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Setar a categoria de vídeo antes de chamar o fragment que será exibido
                ((MainActivity)view.getContext()).setVideoCategoria(item);
                ((MainActivity)view.getContext()).fragmentTransaction(MainActivity.VIDEO_LIST_FRAGMENT);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriaVideoList.size();
    }


    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView tv_video_category;
        RelativeLayout rl_video;

        public VideoViewHolder(View view) {
            super(view);
            tv_video_category = (TextView) view.findViewById(R.id.tv_video_category);
            rl_video = view.findViewById(R.id.rl_video);
        }
    }
}
