/*
 * Plays the video chosen in MainActivity. onCreateView reads it through getVideo, shows its title
 * and registers the YouTube player view with the fragment lifecycle. The player listener loads the
 * id taken from the link once the player is ready, and the button opens the raw link through an
 * ACTION_VIEW intent.
 */
package br.com.taltenia.gbapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.taltenia.gbapp.activity.MainActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.client.GetVideoList.GetVideoListResponse;
import br.com.taltenia.gbapp.util.Fonts;
import br.com.taltenia.gbapp.util.LinkUtil;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class VideoFragment extends Fragment {
    private GetVideoListResponse.Video video;
    private TextView tv_title;
    private Button bt_youtube;
    private YouTubePlayerView youTubePlayerView;
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        Fonts.setHandelGothicBold(rootView.findViewById(R.id.tv_title), getContext());
        // The video is read from the activity at each view creation and dereferenced right away,
        // so MainActivity must have set it before this fragment is shown.
        video = ((MainActivity) getActivity()).getVideo();

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(video.getTitulo());

        youTubePlayerView = (YouTubePlayerView) rootView.findViewById(R.id.youtube_player_view);
        // Registering the player view as a lifecycle observer lets it receive the fragment's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        System.out.println(LinkUtil.getYouTubeId(video.getLink()));
        youTubePlayerView.addYouTubePlayerListener(
                new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        // loadVideo needs a bare id, so LinkUtil extracts it from the stored link;
                        // playback starts at 0 seconds.
                        String videoId = LinkUtil.getYouTubeId(video.getLink());
                        youTubePlayer.loadVideo(videoId, 0);
                    }
                });

        bt_youtube = (Button) rootView.findViewById(R.id.bt_youtube);
        bt_youtube.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = video.getLink();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);

                    }
                });

        return rootView;
    }
}
