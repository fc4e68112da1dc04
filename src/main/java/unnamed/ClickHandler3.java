/*
 * Click listener whose action is picked by an integer kind, with the target cast to the type that
 * kind needs. Kinds 1 and 3 start or stop speech listening on a VoiceSearchDialog, swap the mic
 * button image through Glide and update the dialog's flags. Kind 2 dismisses a Dialog, kind 4
 * dismisses a VoiceRecognitionDialog2 and kind 5 invokes a Function0. Any other kind flips an
 * IconToggle and sets its icon.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.lang.ref.Reference;

import kotlin.jvm.functions.Function0;

public final class ClickHandler3 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. The target must have the type that branch casts to, or
     * onClick throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickHandler3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1: {
                v.requestFocusFromTouch();
                VoiceSearchDialog dialog = (VoiceSearchDialog) target;
                SpeechRecognizer speech = dialog.speechRecognizer;
                // When not listening, the image is swapped and isListening, useSpeechFallback and
                // ignoreNoMatch are all set before startListening runs with the dialog's intent.
                // The recognizer therefore starts only after the flags describe the new state.
                if (!dialog.isListening) {
                    Glide.with(dialog.context)
                        .load(2131230984)
                        .into(dialog.micButton);
                    dialog.isListening = true;
                    dialog.useSpeechFallback = true;
                    dialog.ignoreNoMatch = false;
                    speech.startListening(dialog.recognizerIntent);
                } else {
                    Glide.with(dialog.context)
                        .load(2131230983)
                        .into(dialog.micButton);
                    dialog.isListening = false;
                    dialog.ignoreNoMatch = true;
                    speech.stopListening();
                }
                break;
            }
            case 2:
                ((Dialog) target).dismiss();
                break;
            case 3: {
                v.requestFocusFromTouch();
                // Does the same toggle as kind 1, but reads the mic button into a local first and
                // passes that to Glide.
                VoiceSearchDialog dialog = (VoiceSearchDialog) target;
                SpeechRecognizer speech = dialog.speechRecognizer;
                ImageButton imageButton = dialog.micButton;
                if (!dialog.isListening) {
                    Glide.with(dialog.context)
                        .load(2131230984)
                        .into(imageButton);
                    dialog.isListening = true;
                    dialog.useSpeechFallback = true;
                    dialog.ignoreNoMatch = false;
                    speech.startListening(dialog.recognizerIntent);
                } else {
                    Glide.with(dialog.context)
                        .load(2131230983)
                        .into(imageButton);
                    dialog.isListening = false;
                    dialog.ignoreNoMatch = true;
                    speech.stopListening();
                }
                break;
            }
            case 4:
                ((VoiceRecognitionDialog2) target).dismiss();
                break;
            case 5: {
                ((Function0) target).invoke();
                break;
            }
            default: {
                // applyState gets the negated flag. The icon is then picked from toggled as read
                // after that call, and the flag itself is flipped only at the end. For example,
                // with toggled false, applyState(true) runs; if it leaves the field alone, the
                // second drawable is shown and toggled ends up true.
                IconToggle toggle = (IconToggle) target;
                Reference contextRef = toggle.contextRef;
                toggle.applyState(!toggle.toggled);
                boolean toggled = toggle.toggled;
                ImageView imageView = toggle.iconView;
                if (toggled) {
                    imageView.setImageDrawable(ContextCompat.getDrawable((Context)contextRef.get(), 2131231091));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable((Context)contextRef.get(), 2131231092));
                }
                // XOR with true negates the flag.
                toggle.toggled = (toggle.toggled ^ true);
            }
        }
    }
}
