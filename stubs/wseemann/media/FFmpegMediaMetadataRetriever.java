/*
 * Stand-in for FFmpegMediaMetadataRetriever (wseemann; served, but its FFmpeg native code can't load on the
 * JVM): reads a media file's metadata through the platform's MediaMetadataRetriever.
 */
package wseemann.media;

import android.media.MediaMetadataRetriever;

public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_ALBUM = "album";
    public static final String METADATA_KEY_ARTIST = "artist";
    public static final String METADATA_KEY_DURATION = "duration";

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    /** The value, or null when the file has none; the duration is in milliseconds. */
    public String extractMetadata(String key) {
        switch (key) {
            case METADATA_KEY_ALBUM:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            case METADATA_KEY_ARTIST:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            case METADATA_KEY_DURATION:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            default:
                return null;
        }
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
