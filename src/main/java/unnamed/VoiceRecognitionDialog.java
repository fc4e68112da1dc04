/*
 * Dialog that dictates speech into one of two text fields. The constructor inflates the layout and
 * wires the buttons. When recognition is available, it also creates a SpeechRecognizer that
 * reports to this dialog and builds its recognize-speech intent. mode selects the target: Delivred
 * means messageField and the mic button, any other value means noteField and the record button.
 * The callbacks swap button drawables through Glide, toggle listening, and set mode back to
 * Default after results or a reported error.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Locale;

public final class VoiceRecognitionDialog extends Dialog implements RecognitionListener {
    public final ImageButton cancelButton;
    public final ImageButton micButton;
    public final ImageButton recordButton;
    /**
     * Read by onReadyForSpeech and onResults to pick the button and the field; reset to Default
     * after each result or reported error.
     */
    public RecognitionMode mode;
    public final EditText messageField;
    public final EditText noteField;
    /**
     * Stays null when recognition is unavailable on the device.
     */
    public SpeechRecognizer recognizer;
    public Intent recognizerIntent;
    /**
     * Set true in onReadyForSpeech, and false in onEndOfSpeech and in onError for errors that are
     * not ignored.
     */
    public boolean listening;
    public final Context context;
    /**
     * Starts true once a recognizer exists, so a no-match error before the first onReadyForSpeech
     * is dropped without a message.
     */
    public boolean ignoreNoMatch;
    public boolean ignoreClientError;

    {
        recognizer = null;
    }

    public VoiceRecognitionDialog(FragmentActivity activity) {
        super(activity);
        // Must come before setContentView, or the window feature request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2131624057);
        ImageButton cancel = (ImageButton) this.findViewById(2131427417);
        this.cancelButton = cancel;
        ImageButton mic = (ImageButton) this.findViewById(2131428638);
        this.micButton = mic;
        ImageButton record = (ImageButton) this.findViewById(2131428639);
        this.recordButton = record;
        ImageButton actionButton = (ImageButton) this.findViewById(2131428606);
        ImageButton secondActionButton = (ImageButton) this.findViewById(2131428607);
        ImageButton headerButton = (ImageButton) this.findViewById(2131427382);
        TextView titleView = (TextView) this.findViewById(2131430366);
        EditText message = (EditText) this.findViewById(2131427906);
        this.messageField = message;
        EditText note = (EditText) this.findViewById(2131427907);
        this.noteField = note;
        this.context = activity;
        titleView.setText(2132019779);
        headerButton.setOnClickListener(new TaggedClickListener(this, 1));
        this.mode = RecognitionMode.Default;
        // When this is false, recognizer and recognizerIntent stay null and both ignore flags keep
        // their default of false.
        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
            this.recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            this.recognizer.setRecognitionListener(this);

            // Both language extras get the default Locale, up to 100 results are requested, and
            // the three silence and length values are in milliseconds.
            this.recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", Locale.getDefault());
            this.recognizerIntent.putExtra("calling_package", activity.getPackageName());
            this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", Locale.getDefault());
            this.recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 100);
            this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 90000);
            this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 80000);
            this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 70000);

            this.listening = false;
            this.ignoreClientError = false;
            this.ignoreNoMatch = true;
        }

        // Checks for an activity that handles the intent, which is a separate test from
        // isRecognitionAvailable above; with none, the mic button is disabled and gets no
        // listener.
        if (activity.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() == 0) {
            mic.setEnabled(false);
        } else {
            mic.setOnClickListener(new ClickListener(this, 2));
        }

        // Runs the same query again, this time for the record button.
        if (activity.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() == 0) {
            record.setEnabled(false);
        } else {
            record.setOnClickListener(new ClickAction2(this, 4));
        }

        ((ImageButton) this.findViewById(2131428606)).setOnClickListener(new ClearFieldClick(this, 3));
        ((ImageButton) this.findViewById(2131428607)).setOnClickListener(new ClickDispatcher3(this, 3));
    }

    @Override
    public final void onBeginningOfSpeech() {
        // The mode is appended with no separator, e.g. "onBeginningOfSpeechDefault".
        String message = "onBeginningOfSpeech" + this.mode;
        Log.i("VoiceRecognition", message);
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
        String prefix = "onBufferReceived: ";
        String message = prefix + buffer;
        Log.i("VoiceRecognition", message);
    }

    /**
     * Restores the idle mic and record icons and clears listening once speech input stops.
     */
    @Override
    public final void onEndOfSpeech() {
        String message = "onEndOfSpeech" + this.mode;
        Log.i("VoiceRecognition", message);
        // Loads the same drawable that onError puts back, into both buttons.
        RequestManager requestManager = Glide.with(this.context);
        RequestBuilder<Drawable> request = requestManager.load(2131230983);
        ImageButton target = this.micButton;
        request.into(target);
        Glide.with(this.context).load(2131230983).into(this.recordButton);
        this.listening = false;
    }

    @Override
    public final void onError(int error) {
        String message;
        // error codes are the SpeechRecognizer.ERROR_* values
        boolean noMatchIgnored = this.ignoreNoMatch;
        // Code 7 is SpeechRecognizer.ERROR_NO_MATCH and 5 is ERROR_CLIENT. An ignored error
        // returns before the drawables, listening and mode are reset and before any toast is
        // shown.
        if (noMatchIgnored && error == 7) {
            return;
        }

        boolean clientErrorIgnored = this.ignoreClientError;
        if (clientErrorIgnored && error == 5) {
            return;
        }

        Context ctx;
        // Codes 1 to 9 each choose their own string resource; any other code falls back to the
        // default message.
        switch (error) {
            case 1:
                ctx = this.context;
                message = ctx.getString(2132018032);
                break;
            case 2:
                ctx = this.context;
                message = ctx.getString(2132018031);
                break;
            case 3:
                ctx = this.context;
                message = ctx.getString(2132018028);
                break;
            case 4:
                ctx = this.context;
                message = ctx.getString(2132018035);
                break;
            case 5:
                ctx = this.context;
                message = ctx.getString(2132018029);
                break;
            case 6:
                ctx = this.context;
                message = ctx.getString(2132018036);
                break;
            case 7:
                ctx = this.context;
                message = ctx.getString(2132018033);
                break;
            case 8:
                ctx = this.context;
                message = ctx.getString(2132018034);
                break;
            case 9:
                ctx = this.context;
                message = ctx.getString(2132018030);
                break;
            default:
                ctx = this.context;
                message = ctx.getString(2132018027);
        }

        String logLine = "FAILED " + message;
        Log.d("VoiceRecognition", logLine);
        RequestManager requestManager = Glide.with(this.context);
        RequestBuilder<Drawable> request = requestManager.load(2131230983);
        ImageButton target = this.micButton;
        request.into(target);
        Glide.with(this.context).load(2131230983).into(this.recordButton);
        // Clearing listening and mode means the next session starts with the Default target,
        // noteField.
        this.listening = false;
        this.mode = RecognitionMode.Default;
        // Duration 0 is Toast.LENGTH_SHORT. The application context is used to show the toast.
        byte duration = 0;
        Toast.makeText(this.context.getApplicationContext(), (CharSequence) message, duration).show();
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
        Log.i("VoiceRecognition", "onEvent");
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        Log.i("VoiceRecognition", "onPartialResults");
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        String message = "onReadyForSpeech" + this.mode;
        Log.i("VoiceRecognition", message);
        // With Delivred the mic button shows the active drawable; with any other mode, Default
        // included, the record button does.
        RecognitionMode currentMode = this.mode;
        RecognitionMode deliveredMode = RecognitionMode.Delivred;
        Integer activeIcon = 2131230984;
        if (currentMode == deliveredMode) {
            RequestManager requestManager = Glide.with(this.context);
            RequestBuilder<Drawable> request = requestManager.load(activeIcon);
            ImageButton target = this.micButton;
            request.into(target);
        } else {
            RequestManager requestManager = Glide.with(this.context);
            RequestBuilder<Drawable> request = requestManager.load(activeIcon);
            ImageButton target = this.recordButton;
            request.into(target);
        }

        this.listening = true;
        // Both flags are cleared once listening starts, so every later error is reported with a
        // toast.
        this.ignoreNoMatch = false;
        this.ignoreClientError = false;
    }

    @Override
    public final void onResults(Bundle results) {
        String text;
        EditText field;
        pickField: {
            String message = "onResults" + this.mode;
            Log.i("VoiceRecognition", message);
            // "results_recognition" is SpeechRecognizer.RESULTS_RECOGNITION. Only the first match
            // is used, so a missing or empty list makes get(0) or the call on it throw.
            ArrayList<String> matches = results.getStringArrayList("results_recognition");
            RecognitionMode currentMode = this.mode;
            RecognitionMode deliveredMode = RecognitionMode.Delivred;
            String empty = "";
            // In Delivred mode the text goes into messageField; in every other mode it goes into
            // noteField.
            if (currentMode == deliveredMode) {
                EditText messageTarget = this.messageField;
                String current = messageTarget.getText().toString();
                String updated;
                // An empty field gets the first match alone. Otherwise the builder from
                // concatToBuilder gets current and "\n", and then the match.
                if (current.equals(empty)) {
                    StringBuilder builder = ColumnRegistry.substring(current);
                    String first = matches.get(0);
                    updated = builder.append(first).toString();
                } else {
                    StringBuilder builder = SqlBuilder.concatToBuilder(current, "\n");
                    String first = matches.get(0);
                    updated = builder.append(first).toString();
                }

                // The field takes focus before the new text is set, and the selection at 654 then
                // puts the cursor after the appended text.
                messageTarget.requestFocus();
                messageTarget.setText((CharSequence) updated);
                text = updated;
                field = messageTarget;
                break pickField;
            }

            EditText noteTarget = this.noteField;
            String current = noteTarget.getText().toString();
            String updated;
            if (current.equals(empty)) {
                StringBuilder builder = ColumnRegistry.substring(current);
                String first = matches.get(0);
                updated = builder.append(first).toString();
            } else {
                StringBuilder builder = SqlBuilder.concatToBuilder(current, "\n");
                String first = matches.get(0);
                updated = builder.append(first).toString();
            }

            noteTarget.requestFocus();
            noteTarget.setText((CharSequence) updated);
            field = noteTarget;
            text = updated;
        }

        int end = text.length();
        field.setSelection(end);
        // Resetting to Default sends the next result to noteField unless mode is set again before
        // it.
        this.mode = RecognitionMode.Default;
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        String prefix = "onRmsChanged: ";
        String message = prefix + rmsdB;
        Log.i("VoiceRecognition", message);
    }
}
