package unnamed;

import android.media.MediaPlayer;

/**
 * Releases the player instance when playback completes.
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		// The player is unusable after release; a new MediaPlayer is needed to play again.
		mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.release();
	}
}
