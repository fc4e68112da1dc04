/*
 * Lets the user pick an hour and a minute, keeping them only as the texts of two TextViews,
 * zero-padded where the code pads them. Holding a plus or minus button starts a TimerThread that
 * calls onClick again and again with that button, so each repeat moves the hour or minute by one
 * and wraps at its bounds. The title always shows "hour:minute" from those texts, and tapping it
 * resets them to the clock time. OK passes that string to the listener, if one is set, and then
 * dismisses the dialog. Each constructor calls initialze before anything else, because the view
 * fields stay null until then.
 */
package fr.ralrevex.android.fwk.graphique;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Classe permettant d'obtenir un dialogue permettant de selectionner une heure.
 */
public class DialogCustomTimePicker extends Dialog implements View.OnClickListener,
    View.OnTouchListener {

  private TextView _myTvHour;
  private TextView _myTvMin;
  private TextView _myTvTitle;
  private Button _myBtnPlusHour;
  private Button _myBtnPlusMin;
  private Button _myBtnMinusHour;
  private Button _myBtnMinusMin;
  private Button _myBtnValidate;
  private Button _myBtnCancel;
  private OnValidateListener _myListener;
  /**
   * Set true on ACTION_DOWN and false on any event other than ACTION_DOWN or ACTION_MOVE, such as
   * release or cancel; the background loop reads it to know when to stop repeating.
   */
  boolean myActionUpFlag = false;
  /**
   * Each new press replaces this task, and an older task's loop ends because it no longer equals
   * this field; volatile makes the new value visible to the background thread.
   */
  private volatile TimerThread myCurrentTask;


  public interface OnValidateListener {
    public void onValidate(String pTime);
  }

  /**
   * Surcharge du constructeur par defaut en initialisant l'heure courrante.
   * 
   * @param pContext
   *          le context en cours.
   */
  public DialogCustomTimePicker(Context pContext) {
    super(pContext);
    initialze();
    setDefaultTime();

  }

  /**
   * Surcharge du constructeur par defaut en initialisant une heure passee en
   * parametres.
   * 
   * @param pContext
   *          context associe à la dialogue.
   * @param pHour
   *          Heure courrante.
   * @param pMin
   *          Minute courrante.
   */
  public DialogCustomTimePicker(Context pContext, String pHour, String pMin) {

    super(pContext);
    initialze();
    // If either string is empty, the current time is used instead; pHour is shown as given while
    // pMin is padded, so "7" and "5" display as 7 and 05.
    if (pHour.length() > 0 && pMin.length() > 0) {
      this._myTvHour.setText(pHour);
      this._myTvMin.setText(formatNbre(pMin));
    } else {
      this.setDefaultTime();
    }
    this._myTvTitle.setText(getCurrentTime());

  }

  private void setDefaultTime() {
    // "HH:mm" always gives five characters, so hour and minute come from fixed ranges, e.g.
    // "09:41" gives "09" and "41".
    CharSequence ltime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    this._myTvHour.setText(ltime.subSequence(0, 2));
    this._myTvMin.setText(ltime.subSequence(3, 5));
    this._myTvTitle.setText(getCurrentTime());
  }

  private void initialze() {
    this.setCanceledOnTouchOutside(true);
    // Android requires window features to be requested before setContentView, and the findViewById
    // calls below need the content view set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.layout_custom_time_picker);

    this._myBtnPlusHour = (Button) findViewById(R.id.bt_plus_hour);
    this._myBtnPlusMin = (Button) findViewById(R.id.bt_plus_min);
    this._myBtnMinusHour = (Button) findViewById(R.id.bt_minus_hour);
    this._myBtnMinusMin = (Button) findViewById(R.id.bt_minus_min);

    this._myBtnValidate = (Button) findViewById(R.id.bt_validate);
    this._myBtnValidate.setBackgroundResource(R.drawable.selector_button);
    _myBtnValidate.setText("OK");

    this._myBtnCancel = (Button) findViewById(R.id.bt_cancel);
    this._myBtnCancel.setBackgroundResource(R.drawable.selector_button);
    _myBtnCancel.setText("cancel");

    this._myTvHour = (TextView) findViewById(R.id.tv_hour);
    this._myTvMin = (TextView) findViewById(R.id.tv_min);
    this._myTvTitle = (TextView) findViewById(R.id.tv_title);
    this._myTvTitle.setOnClickListener(this);

    this._myBtnValidate.setOnClickListener(this);
    this._myBtnCancel.setOnClickListener(this);
    this._myBtnPlusHour.setOnTouchListener(this);
    this._myBtnPlusMin.setOnTouchListener(this);
    this._myBtnMinusHour.setOnTouchListener(this);
    this._myBtnMinusMin.setOnTouchListener(this);

  }

  /**
   * Affectation de listener.
   * 
   * @param listener
   *          le listener.
   */
  public void setOnValidateListener(OnValidateListener listener) {
    this._myListener = listener;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnTouchListener#onTouch(android.view.View,
   * android.view.MotionEvent)
   */
  public boolean onTouch(View pV, MotionEvent pEvent) {
    // Returning true consumes every event, so the buttons' click listener never runs; steps come
    // only from TimerThread, whose first loop pass fires immediately, so a short tap gives one
    // step.
    int eventaction = pEvent.getAction();
    if (eventaction == MotionEvent.ACTION_DOWN) {

      myActionUpFlag = true;
      myCurrentTask = new TimerThread(pV);
      myCurrentTask.execute();
    } else if (eventaction != MotionEvent.ACTION_MOVE) {
      myActionUpFlag = false;
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  public void onClick(View pV) {
    // Both texts are parsed on every call, including Cancel, OK and title taps.
    int lHour = Integer.parseInt(_myTvHour.getText().toString());
    int lMin = Integer.parseInt(_myTvMin.getText().toString());
    if (pV.equals(_myBtnMinusHour)) {
      if (lHour > 0) {
        this._myTvHour.setText(formatNbre("" + (lHour - 1)));
      } else {
        // The hour cycles through 0..23. Going down from 0 gives 23,
        // and going up from 23 gives "00".
        this._myTvHour.setText(23 + "");
      }
    } else if (pV.equals(_myBtnPlusHour)) {
      if (lHour < 23) {
        this._myTvHour.setText(formatNbre("" + (lHour + 1)));
      } else {
        this._myTvHour.setText("00");
      }

    } else if (pV.equals(_myBtnMinusMin)) {
      if (lMin > 0) {
        this._myTvMin.setText(formatNbre("" + (lMin - 1)));
      } else {
        this._myTvMin.setText(59 + "");
      }
    } else if (pV.equals(_myBtnPlusMin)) {
      if (lMin < 59) {
        this._myTvMin.setText(formatNbre("" + (lMin + 1)));
      } else {
        this._myTvMin.setText("00");
      }
    } else if (pV.equals(_myBtnCancel)) {
      dismiss();
    } else if (pV.equals(_myBtnValidate)) {
      if (_myListener != null) {
        _myListener.onValidate(getCurrentTime());
      }
      this._myTvTitle.setText(getCurrentTime());
      dismiss();
    } else if (pV.equals(_myTvTitle)) {
      this.setDefaultTime();
    }
    // Runs after every branch, so the title matches the texts even after a step or a reset.
    this._myTvTitle.setText(getCurrentTime());
  }

  /**
   * Pads only one-character strings, e.g. "7" becomes "07" while "12" is returned unchanged.
   */
  private String formatNbre(String pNbre) {
    if (pNbre.length() == 1) {
      pNbre = "0" + pNbre;
    }
    return pNbre;
  }

  /**
   * thread permettant de gerer l'appui long.
   * 
   * 
   */
  class TimerThread extends AsyncTask<Void, Void, Void> {
    private View myView;
    /**
     * Delay in milliseconds between repeats, lowered by 10 after each one: 200, 190, ... down to
     * 80, where it stays, so holding longer speeds up the steps.
     */
    private int i = 200;

    /**
     * Surcharge du constructeur par defaut en initialisant les parametres.
     * 
     * @param pView
     *          vue.
     */
    public TimerThread(View pView) {

      this.myView = pView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(Void... pParams) {

      // publishProgress hands each step to the UI thread through onProgressUpdate, because the
      // TextViews must not be changed from this background thread.
      while (myActionUpFlag && myCurrentTask == this) {
        publishProgress();

        try {
          Thread.sleep(i);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (i > 80) {
          i -= 10;
        }

      }
      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Void... pValues) {
      super.onProgressUpdate(pValues);
      // Replays the pressed view exactly as a click would, reusing the same wrap-around logic.
      onClick(this.myView);

    }

  }

  public void setCurrentHour(int pHour) {
    // Values outside 0..24 are ignored, leaving the displayed hour as it was.
    if (pHour <= 24 && pHour >= 0) {
      this._myTvHour.setText(formatNbre(String.valueOf(pHour)));
    }
  }
  public void setCurrentMinute(int pMin) {
    if (pMin <= 59 && pMin >= 0) {
      this._myTvMin.setText(formatNbre(String.valueOf(pMin)));
    }
  }

  public void setCurrentTime(int pHour, int pMin) {
    this.setCurrentHour(pHour);
    this.setCurrentMinute(pMin);
  }

  public String getCurrentHour() {
    return this._myTvHour.getText().toString();
  }

  public String getCurrentMinute() {
    return this._myTvMin.getText().toString();
  }

  /**
   * Joins the displayed texts as they stand, e.g. "07" and "05" give "07:05"; this is the string
   * the listener receives.
   */
  public String getCurrentTime() {
    String lCurrentTime = this.getCurrentHour() + ":" + this.getCurrentMinute();
    return lCurrentTime;
  }
}
