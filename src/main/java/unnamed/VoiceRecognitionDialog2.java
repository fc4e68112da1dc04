/*
 * Title-less dialog with a text field that speech can fill. The constructor sets up the recognizer
 * and buttons, and the SpeechRecognizer callbacks switch the microphone icon and the listening
 * flag. onResults appends the best match to the field. Two flags hide the no-match and client
 * errors until onReadyForSpeech clears them both. The recognizer is created only when the platform
 * reports recognition available, while the microphone button is enabled only when some activity
 * handles the speech intent.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_Delivery_TrunckUnloading;
import fr.fendato.android.nd2.R;

import java.util.ArrayList;
import java.util.Locale;

public final class VoiceRecognitionDialog2 extends Dialog implements RecognitionListener {
    public final Act_Delivery_TrunckUnloading activity;
    public final ImageButton clearButton;
    /**
     * When true, onError drops error code 5 silently; it starts false and is cleared again by
     * onReadyForSpeech.
     */
    public boolean ignoreClientError;
    /**
     * When true, onError drops error code 7 silently; it is set true when the recognizer is
     * created, so a no-match reported before the recognizer is ready is not shown.
     */
    public boolean ignoreNoMatch;
    public final EditText inputField;
    public Intent recognizerIntent;
    /**
     * True between onReadyForSpeech and the end of speech, an error or a received buffer.
     */
    public boolean listening;
    public final ImageButton micButton;
    /**
     * Stays null when speech recognition is not available on the device.
     */
    public SpeechRecognizer speechRecognizer = null;

    public VoiceRecognitionDialog2(Act_Delivery_TrunckUnloading activity) {
        super(activity);
        View focusedView;
        this.activity = activity;
        // Must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.keyboard_with_voice_recognition);
        this.clearButton = (ImageButton) findViewById(R.id.clearBuffer);
        focusedView = (ImageButton) findViewById(R.id.entBuffer);
        this.inputField = (EditText) findViewById(R.id.inputField);
        TextView tv = (TextView) findViewById(R.id.nerButtonsBarTitle);
        tv.setText(R.string.ent543);
        focusedView.setOnClickListener(new ClickHandler3(this, 4));

        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
            this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            this.speechRecognizer.setRecognitionListener(this);
            this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            this.recognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Locale.getDefault());
            this.recognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());
            this.recognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL, Locale.getDefault());
            this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 100);

            // Values are in milliseconds: 90 s of silence for complete input, 80 s minimum input
            // length and 70 s for possibly complete input.
            this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 90000);
            this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 80000);
            this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 70000);

            this.listening = false;
            this.ignoreClientError = false;
            this.ignoreNoMatch = true;
        }
        this.micButton = (ImageButton) findViewById(R.id.btn_mic);
        // Checked separately from isRecognitionAvailable: if no activity resolves
        // ACTION_RECOGNIZE_SPEECH, the microphone button is disabled and gets no click handler.
        if (activity.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) {
            this.micButton.setEnabled(false);
        } else {
            this.micButton.setOnClickListener(new ClearFieldClick(this, 4));
        }
        ((ImageButton) findViewById(2131428605)).setOnClickListener(new ClickDispatcher3(this, 4));
    }

    @Override
    public final void onBeginningOfSpeech() {
        Log.i("VoiceRecognition", "onBeginningOfSpeech");
    }

    /**
     * Resets the icon and the listening flag the same way as onEndOfSpeech.
     */
    @Override
    public final void onBufferReceived(byte[] bArr) {
        Log.i("VoiceRecognition", "onEndOfSpeech");
        this.micButton.setImageResource(R.drawable.ab_voice);
        this.listening = false;
    }

    @Override
    public final void onEndOfSpeech() {
        Log.i("VoiceRecognition", "onEndOfSpeech");
        this.micButton.setImageResource(R.drawable.ab_voice);
        this.listening = false;
    }

    @Override
    public final void onError(int i) {
        String string;
        // Example: with ignoreNoMatch true, i == 7 skips everything, as does i == 5 with
        // ignoreClientError true; any other code, or these codes once the flags are cleared, is
        // mapped to a message.
        if (!this.ignoreNoMatch || i != 7) {
            if (!this.ignoreClientError || i != 5) {
                Context context = this.activity;
                switch (i) {
                    case 1:
                        string = context.getString(R.string.error_network_timeout);
                        break;
                    case 2:
                        string = context.getString(R.string.error_network);
                        break;
                    case 3:
                        string = context.getString(R.string.error_audio);
                        break;
                    case 4:
                        string = context.getString(R.string.error_server);
                        break;
                    case 5:
                        string = context.getString(R.string.error_client);
                        break;
                    case 6:
                        string = context.getString(R.string.error_speech_timeout);
                        break;
                    case 7:
                        string = context.getString(R.string.error_no_match);
                        break;
                    case 8:
                        string = context.getString(R.string.error_busy);
                        break;
                    case 9:
                        string = context.getString(R.string.error_insufficient_permissions);
                        break;
                    default:
                        string = context.getString(R.string.error_unknown);
                        break;
                }
                // The failure is logged, the microphone icon and the listening flag are reset, and
                // the message is shown as a short toast through the application context.
                Log.d("VoiceRecognition", "FAILED " + string);
                this.micButton.setImageResource(R.drawable.ab_voice);
                this.listening = false;
                Toast.makeText(context.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onEvent(int i, Bundle bundle) {
        Log.i("VoiceRecognition", "onEvent");
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        Log.i("VoiceRecognition", "onReadyForSpeech");
        this.micButton.setImageResource(R.drawable.ab_transition_mic);
        this.listening = true;
        this.ignoreNoMatch = false;
        this.ignoreClientError = false;
    }

    @Override
    public final void onResults(Bundle bundle) {
        Log.i("VoiceRecognition", "onResults");
        // Only the first candidate is used, so the list must hold at least one entry. Example:
        // field "12" and first match "34" give "12\n34"; an empty field gives just "34".
        ArrayList stringArrayList = bundle.getStringArrayList("results_recognition");

        EditText editText = this.inputField;
        String s = editText.getText().toString();
        String result;
        if (s.equals("")) {
            result = ColumnRegistry.newBuilder(s).append((String) stringArrayList.get(0)).toString();
        } else {
            result = SqlBuilder.concatToBuilder(s, "\n").append((String) stringArrayList.get(0)).toString();
        }
        // The field takes focus and the cursor is placed after the last character, so further
        // typing continues at the end.
        editText.requestFocus();
        editText.setText(result);
        editText.setSelection(result.length());
    }

    @Override
    public final void onRmsChanged(float f) {
        Log.i("VoiceRecognition", "onBufferReceived: " + f);
    }
}
