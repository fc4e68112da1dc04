/*
 * Dialog that collects a rating, a comment and a signature, with voice dictation appended to the
 * comment. When recognition is available, the constructor creates a SpeechRecognizer with this
 * dialog as its listener and prepares the recognition intent. The microphone button is disabled if
 * no activity handles the speech action. Recognition callbacks swap the microphone icon, track
 * isListening, show a toast for errors, and append the first match to the comment. ignoreNoMatch
 * and useSpeechFallback suppress certain error codes until speech is ready.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.util.ArrayList;
import java.util.Locale;

public final class VoiceSearchDialog extends Dialog implements RecognitionListener {
   /**
    * Stays null when the device reports recognition unavailable.
    */
   public SpeechRecognizer speechRecognizer = null;
   public final Context context;
   public final ImageButton closeButton;
   public final ImageButton micButton;
   public final RatingBar ratingBar;
   public final EditText commentEdit;
   public final SignaturePad signaturePad;
   /**
    * Built only when recognition is available; it asks for up to 100 results in the default
    * locale.
    */
   public Intent recognizerIntent;
   /**
    * Set true when the recognizer is ready for speech, and false at end of speech or on a reported
    * error.
    */
   public boolean isListening;
   /**
    * While true, error 5 (ERROR_CLIENT) is dropped silently; it is cleared once speech is ready.
    */
   public boolean ignoreNoMatch;
   /**
    * Starts true when recognition is set up, so error 7 (ERROR_NO_MATCH) is ignored until the
    * recognizer first reports ready.
    */
   public boolean useSpeechFallback;

   public VoiceSearchDialog(FragmentActivity activity, int number) {
      super(activity);
      // The no-title feature must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(2131624058);
      this.context = activity;
      this.closeButton = (ImageButton) this.findViewById(2131427417);
      this.micButton = (ImageButton) this.findViewById(2131428844);
      View firstButton = (ImageButton) this.findViewById(2131428842);
      View secondButton = (ImageButton) this.findViewById(2131428843);
      View headerButton = (ImageButton) this.findViewById(2131427382);
      this.ratingBar = (RatingBar) this.findViewById(2131428175);
      this.commentEdit = (EditText) this.findViewById(2131427946);
      TextView labelView = (TextView) this.findViewById(2131430366);
      this.signaturePad = (SignaturePad) this.findViewById(2131430074);
      // The label shows the number formatted into a string resource.
      labelView.setText(activity.getString(2132019786, String.valueOf(number)));
      headerButton.setOnClickListener(new ClickHandler3(this, 1));
      // Without recognition, the recognizer and intent stay unset and both suppression flags stay
      // false.
      if(SpeechRecognizer.isRecognitionAvailable(activity)) {
         (this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity)).setRecognitionListener(this);
         this.recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
         this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", Locale.getDefault());
         this.recognizerIntent.putExtra("calling_package", activity.getPackageName());
         this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", Locale.getDefault());
         this.recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 100);
         // These extras request long dictation: 90 s of complete silence, an 80 s minimum input,
         // and 70 s of possibly-complete silence.
         this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 90000);
         this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 80000);
         this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 70000);
         this.isListening = false;
         this.ignoreNoMatch = false;
         this.useSpeechFallback = true;
      }

      // no activity can handle speech recognition: disable the microphone
      if(activity.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() == 0) {
         this.micButton.setEnabled(false);
      } else {
         this.micButton.setOnClickListener(new ClickHandler3(this, 3));
      }

      firstButton.setOnClickListener(new TaggedClickListener(this, 2));
      secondButton.setOnClickListener(new ViewClickAction(this, 2));
   }

   @Override
   public final void onBeginningOfSpeech() {
      Log.i("VoiceRecognition", "onBeginningOfSpeech");
   }

   @Override
   public final void onBufferReceived(byte[] buffer) {
      Log.i("VoiceRecognition", "onBufferReceived: " + buffer);
   }

   @Override
   public final void onEndOfSpeech() {
      Log.i("VoiceRecognition", "onEndOfSpeech");
      // Switches the microphone back to the idle drawable; onReadyForSpeech sets the active one.
      Glide.with(this.context).load(2131230983).into(this.micButton);
      this.isListening = false;
   }

   @Override
   public final void onError(int error) {
      // Suppressed errors return early, leaving isListening and the icon untouched; for example, a
      // no-match (7) before speech is ready shows nothing.
      if(this.useSpeechFallback && error == 7 || this.ignoreNoMatch && error == 5) {
         return;
      }

      Context context = this.context;
      String message;
      // SpeechRecognizer error codes 1 to 9 each map to their own string resource; any other code
      // uses a generic one.
      switch(error) {
      case 1:
         message = context.getString(2132018032);
         break;
      case 2:
         message = context.getString(2132018031);
         break;
      case 3:
         message = context.getString(2132018028);
         break;
      case 4:
         message = context.getString(2132018035);
         break;
      case 5:
         message = context.getString(2132018029);
         break;
      case 6:
         message = context.getString(2132018036);
         break;
      case 7:
         message = context.getString(2132018033);
         break;
      case 8:
         message = context.getString(2132018034);
         break;
      case 9:
         message = context.getString(2132018030);
         break;
      default:
         message = context.getString(2132018027);
      }

      Log.d("VoiceRecognition", "FAILED " + message);
      Glide.with(context).load(2131230983).into(this.micButton);
      this.isListening = false;
      // The toast uses the application context, so it does not depend on the dialog's window.
      Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
   }

   @Override
   public final void onEvent(int eventType, Bundle params) {
      Log.i("VoiceRecognition", "onEvent");
   }

   @Override
   public final void onPartialResults(Bundle partialResults) {
   }

   @Override
   public final void onReadyForSpeech(Bundle params) {
      Log.i("VoiceRecognition", "onReadyForSpeech");
      Glide.with(this.context).load(2131230984).into(this.micButton);
      this.isListening = true;
      // Readiness clears both suppression flags, so later no-match and client errors are reported.
      this.useSpeechFallback = false;
      this.ignoreNoMatch = false;
   }

   @Override
   public final void onResults(Bundle results) {
      Log.i("VoiceRecognition", "onResults");
      // Only the first match in the recognizer's list is used.
      ArrayList<String> matches = results.getStringArrayList("results_recognition");
      EditText commentEdit = this.commentEdit;
      String current = commentEdit.getText().toString();
      String text;
      // Existing text gets the new match on its own line; for example, "hello" plus "world"
      // becomes "hello\nworld", and an empty field just receives the match.
      if(current.equals("")) {
         text = ColumnRegistry.newBuilder(current).append(matches.get(0)).toString();
      } else {
         text = ColumnRegistry.newBuilder(current).append("\n").append(matches.get(0)).toString();
      }

      commentEdit.requestFocus();
      commentEdit.setText(text);
      // The cursor moves to the end so further typing continues after the dictated text.
      commentEdit.setSelection(text.length());
   }

   @Override
   public final void onRmsChanged(float rmsdB) {
   }
}
