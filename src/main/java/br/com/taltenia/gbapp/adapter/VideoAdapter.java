/*
 * Lists videos as rows showing title and description. Tapping a row hands the chosen video to
 * MainActivity and asks it to switch to the video fragment. The list is supplied at construction
 * and can be replaced with update_list. It must not be null, since getItemCount reads its size.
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
import br.com.taltenia.gbapp.client.GetVideoList.GetVideoListResponse;
import br.com.taltenia.gbapp.fragment.VideoListFragment;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>{

    private List<GetVideoListResponse.Video> videoList;
    private Context context;
    private VideoListFragment videoListFragment;

    public VideoAdapter(List<GetVideoListResponse.Video> videoList, Context context, VideoListFragment videoListFragment){
        this.videoList = videoList;
        this.context = context;
        this.videoListFragment = videoListFragment;
    }

    /**
     * Replaces the held reference only; the new list is read on the next bind.
     */
    public void update_list(List<GetVideoListResponse.Video> videoList){
        this.videoList = videoList;
    }

    @Override
    @NonNull
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // item is final so the click listener made for this row keeps the video bound at this
        // position.
        final GetVideoListResponse.Video item = videoList.get(position);

        holder.tv_video_title.setText(item.getTitulo());
        holder.tv_video_desc.setText(item.getDescricao());

        holder.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Setar o vídeo antes de chamar o fragment que será exibido
                ((MainActivity)view.getContext()).setVideo(item);
                ((MainActivity)view.getContext()).fragmentTransaction(MainActivity.VIDEO_FRAGMENT);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView tv_video_title;
        TextView tv_video_desc;
        RelativeLayout rl_video;

        public VideoViewHolder(View view) {
            super(view);
            tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
            tv_video_desc = (TextView) view.findViewById(R.id.tv_video_desc);
            // The tap target is this layout, which gets its listener in onBindViewHolder, not the
            // text views.
            rl_video = view.findViewById(R.id.rl_video);
        }
    }
}
