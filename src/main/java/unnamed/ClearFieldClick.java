package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.R;

/**
 * Buttons of the two voice dialogs. Kind 3: the message field's clear button of
 * VoiceRecognitionDialog (the note field's is ClickDispatcher3 kind 3), asking first when the field
 * holds text. Kind 4: the mic button of VoiceRecognitionDialog2, starting or stopping recognition.
 */
public final class ClearFieldClick implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClearFieldClick(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (this.kind == 3) {
            final VoiceRecognitionDialog dialog = (VoiceRecognitionDialog) this.target;
            if (!"".equals(dialog.messageField.getText().toString())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                builder.setTitle(2132020043);
                builder.setMessage(2132019904);
                builder.setPositiveButton(2132017204, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.messageField.setText("");
                    }
                });
                builder.setNegativeButton(2132017193, new ConfirmClickListener2(0));
                builder.setCancelable(false);
                builder.show();
            }
            return;
        }
        VoiceRecognitionDialog2 dialog = (VoiceRecognitionDialog2) this.target;
        v.requestFocusFromTouch();
        // Not listening: start, ignoring an early no-match; listening: stop, ignoring the client
        // error the stop raises.
        if (!dialog.listening) {
            dialog.micButton.setImageResource(R.drawable.ab_transition_mic);
            dialog.listening = true;
            dialog.ignoreNoMatch = true;
            dialog.ignoreClientError = false;
            dialog.speechRecognizer.startListening(dialog.recognizerIntent);
        } else {
            dialog.micButton.setImageResource(R.drawable.ab_voice);
            dialog.listening = false;
            dialog.ignoreClientError = true;
            dialog.speechRecognizer.stopListening();
        }
    }
}
