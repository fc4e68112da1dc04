/*
 * Dialog for entering a delivery incident: code, name and motive fields backed by IncidentStore's
 * table, a motive search, buttons that save and then close or open the task editor, and voice
 * dictation that appends recognized text to the motive field. The constructor wires every button
 * to onClick, loads the delivery's tour position and builds the recognizer when the platform
 * offers one. The flags listening, started and stoppedByUser are shared between onClick and the
 * RecognitionListener callbacks: clicks start or stop listening, callbacks reset the icon, and
 * onError reads the flags to drop expected errors. The recognizer is destroyed on detach and
 * rebuilt on reattach.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import androidx.appcompat.app.AlertDialog;

public final class CustomerLayoutHolder extends Dialog implements View.OnClickListener, RecognitionListener {
   public final Button editButton;
   public final Button startButton;
   public final EditText codeInput;
   public final EditText nameInput;
   public final EditText motiveInput;
   public final LinearLayout speechContainer;
   public final TaskListController listener;
   public final IncidentStore settings;
   public final ImageButton micButton;
   public int retryCount;
   public final int requestCode;
   public final Context context;
   /**
    * Replaced on each openEditor call; holds the last task dialog opened.
    */
   public ParameterDialog resultsDialog;
   public Intent recognizerIntent;
   public SpeechRecognizer recognizer = null;
   /**
    * True from a start tap or ready callback until end of speech, an error or a user stop; decides
    * whether a mic tap starts or stops listening.
    */
   public boolean listening;
   /**
    * Set when listening is requested and cleared by onReadyForSpeech, so an error code 7 reported
    * before the recognizer is ready is ignored.
    */
   public boolean started;
   /**
    * Set only when the user taps to stop, so the error code 5 that follows is ignored; each new
    * start clears it.
    */
   public boolean stoppedByUser;
   /** Ticked: saving the incident moves the delivery to the end of the tour (RowCallback kind 2). */
   public final CheckBox checkBox;
   /** The delivery's place in the tour (OBTORDERBY of its expedition), -1 when it has none. */
   public final int orderBy;

   public CustomerLayoutHolder(int requestCode, TaskListController listener, Context context) {
      super(context);
      this.context = context;
      this.requestCode = requestCode;
      this.settings = new IncidentStore(context, requestCode);
      this.listener = listener;
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(2131624059);
      this.findViewById(2131427425).setOnClickListener(this);
      this.findViewById(2131427451).setOnClickListener(this);
      this.startButton = (Button)this.findViewById(2131427423);
      this.startButton.setOnClickListener(this);
      this.editButton = (Button)this.findViewById(2131427436);
      this.editButton.setOnClickListener(this);
      this.findViewById(2131427437).setOnClickListener(this);
      this.findViewById(2131428842).setOnClickListener(this);
      this.codeInput = (EditText)this.findViewById(2131427950);
      this.nameInput = (EditText)this.findViewById(2131427951);
      this.motiveInput = (EditText)this.findViewById(2131427905);
      this.speechContainer = (LinearLayout)this.findViewById(2131429329);
      this.micButton = (ImageButton)this.findViewById(2131428844);
      // The mic button is enabled only if some activity can handle the speech recognition intent;
      // otherwise it stays disabled with no click handler.
      if (context.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() == 0) {
         this.micButton.setEnabled(false);
      } else {
         this.micButton.setOnClickListener(this);
      }

      this.checkBox = (CheckBox)this.findViewById(2131427549);
      this.checkBox.setChecked(false);
      // The query is keyed by the store's expedition number, only its first row is read, and the
      // cursor is closed right after.
      Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery("SELECT OBTORDERBY FROM ORDERBYTOUR_ND2 WHERE OBTEXPNUM = ?",
              new String[]{String.valueOf(this.settings.expeditionNumber)});
      this.orderBy = cursor.moveToFirst() ? cursor.getInt(0) : -1;
      cursor.close();
      ClientDataSet dataSet = this.settings.table;
      new EditTextMatcher(context, dataSet, this.speechContainer, null).init();
      dataSet.dataChanged();
      this.settings.observer = new CustomerEncoursHolder(this, 8);
      // The recognizer and its intent are built only when recognition is available;
      // recognizerIntent otherwise stays null, which onAttachedToWindow checks before rebuilding.
      if (SpeechRecognizer.isRecognitionAvailable(context)) {
         this.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
         this.recognizer.setRecognitionListener(this);
         this.recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
         this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", Locale.getDefault());
         this.recognizerIntent.putExtra("calling_package", context.getPackageName());
         this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", Locale.getDefault());
         // Up to 100 candidates are requested, and silence and minimum lengths of 70 to 90 seconds
         // keep a dictation session open through long pauses.
         this.recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 100);
         this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 90000);
         this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 80000);
         this.recognizerIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 70000);
         this.listening = false;
         this.stoppedByUser = false;
         this.started = true;
      }
   }

   /**
    * Opens the task dialog for the incident (the task list's ParameterDialog, as TaskFragment
    * opens it). When the browse flag is set, the mode and reload arguments are skipped. It always
    * links the task to this request code and the stored incident id.
    */
   public final void openEditor(Bundle arguments) {
      Context context = this.context;
      // A fresh dialog replaces any earlier one in resultsDialog on every call.
      this.resultsDialog = new ParameterDialog(200, this.listener, context);
      if (arguments.getBoolean(context.getString(2132017459))) {
         this.resultsDialog.restore(BrowseMode.BROWSE);
      } else {
         // Without a stored mode the dialog keeps the mode it was created with; reload runs only
         // when its flag is true.
         BrowseMode mode = (BrowseMode)arguments.getSerializable(context.getString(2132017458));
         if (mode != null) {
            this.resultsDialog.setMode(mode);
         }

         if (arguments.getBoolean(context.getString(2132017457))) {
            this.resultsDialog.reload();
         }
      }

      ParameterDialog dialog = this.resultsDialog;
      int incidentId = this.settings.incidentId;
      dialog.setIncident(this.requestCode, incidentId);
      this.resultsDialog.show();
   }

   @Override
   public final void onBeginningOfSpeech() {
      Log.i("VoiceRecognition", "onBeginningOfSpeech");
   }

   @Override
   public final void onBufferReceived(byte[] buffer) {
      // Handled like end of speech: the mic shows the image used when listening stops and
      // listening is cleared.
      Log.i("VoiceRecognition", "onEndOfSpeech");
      this.micButton.setImageResource(2131230983);
      this.listening = false;
   }

   @Override
   public final void onClick(View view) {
      EditText codeInput = this.codeInput;
      codeInput.clearFocus();
      EditText motiveInput = this.motiveInput;
      motiveInput.clearFocus();
      int id = view.getId();
      Context context = this.context;
      if (id == 2131427437) {
         // Opens a search over DELIVERYINCIDENTMOTIVE with PARCODEPARAM matched exactly and
         // PARDESIGNATION by substring, titled with a string resource plus the current code; the
         // picked row goes to MotivePickListener.
         StringBuilder builder = new StringBuilder();
         ColumnRegistry.appendStringResource(context, 2132018836, builder, ": ");
         builder.append(codeInput.getText());
         String title = builder.toString();
         HashMap filters = new HashMap();
         filters.put("PARCODEPARAM", SearchType.EQUAL);
         filters.put("PARDESIGNATION", SearchType.CONTAIN);
         SearchResultDialog searchDialog = SearchResultDialog.newInstance(this.context, "DELIVERYINCIDENTMOTIVE", filters, 2131624328, title, null, true);
         searchDialog.listHelper = new MotivePickListener(this);
         searchDialog.show(context);
      } else {
         // Closes without saving.
         if (id == 2131427425) {
            this.dismiss();
         } else {
            IncidentStore settings = this.settings;
            if (id == 2131427451) {
               // A save that returns false leaves the dialog open; only a successful save
               // dismisses it.
               if (settings.table.save(true)) {
                  this.dismiss();
               }
            } else if (id == 2131427423) {
               // Saves, dismisses, then opens the task editor in ADD mode; nothing opens if the
               // save fails.
               if (settings.table.save(true)) {
                  this.dismiss();
                  Bundle arguments = new Bundle();
                  arguments.putSerializable(context.getString(2132017458), BrowseMode.ADD);
                  this.openEditor(arguments);
               }
            } else if (id == 2131427436) {
               // Same as the branch above, in EDIT mode.
               if (settings.table.save(true)) {
                  this.dismiss();
                  Bundle arguments = new Bundle();
                  arguments.putSerializable(context.getString(2132017458), BrowseMode.EDIT);
                  this.openEditor(arguments);
               }
            } else if (id == 2131428844) {
               view.requestFocusFromTouch();
               SpeechRecognizer recognizer;
               ImageButton micButton;
               // Toggles listening: when idle it shows the active image through Glide, resets the
               // flags for a new session and starts; when active it shows the stop image, marks
               // the stop as user-made and stops.
               if (!this.listening) {
                  micButton = this.micButton;
                  recognizer = this.recognizer;
                  Glide.with(context).load(2131230984).into(micButton);
                  this.listening = true;
                  this.started = true;
                  this.stoppedByUser = false;
                  recognizer.startListening(this.recognizerIntent);
               } else {
                  micButton = this.micButton;
                  recognizer = this.recognizer;
                  Glide.with(context).load(2131230983).into(micButton);
                  this.listening = false;
                  this.stoppedByUser = true;
                  recognizer.stopListening();
               }
            } else if (id == 2131428842) {
               // The confirmation appears only when the motive has text; it cannot be cancelled,
               // so the user must choose the positive action, handled by DialogClickHandler2 with
               // this dialog, or the negative one.
               String motive = motiveInput.getText().toString();
               if (!"".equals(motive)) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(context);
                  builder.setTitle(2132020043);
                  builder.setMessage(2132019904);
                  builder.setPositiveButton(2132017204, new DialogClickHandler2(this, 2));
                  builder.setNegativeButton(2132017193, new DismissClickListener3(1));
                  builder.setCancelable(false);
                  builder.show();
               }
            }
         }
      }
   }

   /**
    * Closes the store's resources and releases the recognizer when the dialog leaves the window.
    */
   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      DatabaseHelper.closeAll(this.settings);
      if (this.recognizer != null) {
         this.recognizer.destroy();
         // Clearing the reference lets onAttachedToWindow build a new recognizer if the dialog is
         // attached again.
         this.recognizer = null;
      }
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Rebuilds only after a detach, and only when recognition was available at construction,
      // since recognizerIntent is built there and never cleared.
      if (this.recognizer == null && this.recognizerIntent != null) {
         this.recognizer = SpeechRecognizer.createSpeechRecognizer(this.context);
         this.recognizer.setRecognitionListener(this);
      }
   }

   @Override
   public final void onEndOfSpeech() {
      Log.i("VoiceRecognition", "onEndOfSpeech");
      this.micButton.setImageResource(2131230983);
      this.listening = false;
   }

   @Override
   public final void onError(int error) {
      // Code 7 while started is still true, before onReadyForSpeech, is dropped.
      if (this.started && error == 7) {
         return;
      }

      // Code 5 after the user tapped stop is also dropped.
      if (this.stoppedByUser && error == 5) {
         return;
      }

      Context context = this.context;
      String message;
      // Each code 1 to 9 maps to its own message resource and any other to a generic one; the
      // failure is logged, the icon and listening flag reset, and the message shown as a short
      // toast.
      switch (error) {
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

      StringBuilder builder = new StringBuilder();
      builder.append("FAILED ");
      builder.append(message);
      Log.d("VoiceRecognition", builder.toString());
      this.micButton.setImageResource(2131230983);
      this.listening = false;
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
      this.micButton.setImageResource(2131230984);
      this.listening = true;
      // Clearing started means later error code 7 is shown to the user.
      this.started = false;
      this.stoppedByUser = false;
   }

   @Override
   public final void onResults(Bundle results) {
      Log.i("VoiceRecognition", "onResults");
      // The first candidate is appended to the motive text, separated by a newline when the field
      // already has text: "box torn" plus "left at door" becomes the two lines "box torn" and
      // "left at door", with the cursor placed at the end.
      ArrayList<String> matches = results.getStringArrayList("results_recognition");
      EditText motiveInput = this.motiveInput;
      String text = motiveInput.getText().toString();
      if (text.equals("")) {
         text = SqlBuilder.builderOf(text).append(matches.get(0)).toString();
      } else {
         text = SqlBuilder.builderOfTwo(text, "\n").append(matches.get(0)).toString();
      }

      motiveInput.requestFocus();
      motiveInput.setText(text);
      motiveInput.setSelection(text.length());
   }

   @Override
   public final void onRmsChanged(float rmsdB) {
      StringBuilder builder = new StringBuilder();
      builder.append("onBufferReceived: ");
      builder.append(rmsdB);
      Log.i("VoiceRecognition", builder.toString());
   }
}
