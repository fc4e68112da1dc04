/*
 * Plays a bundled raw sound and turns content URIs into requests. context holds a ContentResolver
 * or an application Context, depending on the constructor, and each method casts it to the type it
 * needs. So playSound needs the Activity constructor and resolve needs the ContentResolver one.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public final class SoundPlayer implements Converter, UriResolver {
    public static final int DEFAULT_MODE = 0;
    public final Object context;
    public boolean isActivityBased;

    public SoundPlayer(ContentResolver contentResolver, boolean activityBased) {
        this.context = contentResolver;
        this.isActivityBased = activityBased;
    }

    public SoundPlayer(Activity activity) {
        this.isActivityBased = true;
        // The Activity constructor also ties the activity's volume keys to stream id 3 and always
        // sets isActivityBased.
        activity.setVolumeControlStream(3);
        this.context = activity.getApplicationContext();
    }

    public void playSound() {
        // Each call builds a new player, with the completion and error listeners attached before
        // preparation.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).build());
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener());
        mediaPlayer.setOnErrorListener(new PlayerErrorListener());
        try {
            AssetFileDescriptor descriptor = ((Context) this.context).getResources().openRawResourceFd(2131951626);
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                // The descriptor is closed right after setDataSource, whether or not that call
                // throws.
                descriptor.close();
            }
            mediaPlayer.setVolume(0.1f, 0.1f);
            // prepare() runs synchronously on the calling thread before start(); playback is at
            // 0.1 volume on both channels.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.w("yb0", e);
            // On an I/O failure the player is reset and released so it does not stay allocated.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public CancellableRequest resolve(Uri uri) {
        return new ContentUriRequest((ContentResolver) this.context, uri, this.isActivityBased);
    }

    @Override
    public ResourceDecoder newCall(DescriptorSource source) {
        // source is not used; the loader wraps this instance.
        return new UriResourceLoader(this);
    }
}
