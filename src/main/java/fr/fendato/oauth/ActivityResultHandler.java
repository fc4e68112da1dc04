package fr.fendato.oauth;

import android.content.Intent;

/**
 * A screen that takes activity results handed on to it (ActGoogleOAuth).
 */
public interface ActivityResultHandler {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
