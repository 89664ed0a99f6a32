package br.com.taltenia.gbapp.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtil {

    private static final Pattern YOUTUBE_ID =
            Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([\\w-]+)");

    /**
     * The video id of a youtube.com/watch?v=, youtu.be/ or youtube.com/embed/ link, with or
     * without scheme; null for any other link.
     */
    public static String getYouTubeId(String link) {
        Matcher matcher = YOUTUBE_ID.matcher(link);
        return matcher.find() ? matcher.group(1) : null;
    }
}
