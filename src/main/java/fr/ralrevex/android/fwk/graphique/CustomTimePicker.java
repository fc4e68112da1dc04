/*
 * Shows an hour and a minute as two-digit texts with plus and minus buttons, and repeats a
 * button's step while it is held down. initialize() must be called after inflation to find the
 * views, hook up the buttons and show the current time. A press starts a TimerThread that keeps
 * calling onClick for that button, faster as it goes, until a release clears myActionUpFlag or a
 * newer press replaces myCurrentTask. The texts themselves hold the state: onClick parses them,
 * steps them with wraparound and writes them back.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fr.ralrevex.android.fwk.R;

//-----------------------------------------------------------------
// CLASS CustomTimePicker
// Vue pour selectionner l'heure
public class CustomTimePicker extends FrameLayout implements View.OnTouchListener {
    private Button _myBtnPlusHour, _myBtnPlusMin, _myBtnMinusHour, _myBtnMinusMin;
    private TextView _myTvHour;
    private TextView _myTvMin;

    /**
     * Set on press and cleared on release or cancel; the running TimerThread polls it to know when
     * to stop.
     */
    boolean myActionUpFlag = false;
    /**
     * The latest task started. An older task sees that it is no longer current and leaves its
     * loop.
     */
    private volatile TimerThread myCurrentTask;

    //-----------------------------------------------------------------
    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //-----------------------------------------------------------------

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Builds the children here; finding them is left to initialize().
        inflate(getContext(), R.layout.custom_time_picker, this);
    }

    //-----------------------------------------------------------------

    public void initialize() {
        this._myBtnPlusHour = (Button) findViewById(R.id.bt_plus_hour);
        this._myBtnPlusMin = (Button) findViewById(R.id.bt_plus_min);
        this._myBtnMinusHour = (Button) findViewById(R.id.bt_minus_hour);
        this._myBtnMinusMin = (Button) findViewById(R.id.bt_minus_min);
        this._myTvHour = (TextView) findViewById(R.id.tv_hour);
        this._myTvMin = (TextView) findViewById(R.id.tv_min);

        //Ajout du listener sur les boutons
        this._myBtnPlusHour.setOnTouchListener(this);
        this._myBtnPlusMin.setOnTouchListener(this);
        this._myBtnMinusHour.setOnTouchListener(this);
        this._myBtnMinusMin.setOnTouchListener(this);

        // With "HH:mm", as in "09:05", characters 0 to 2 are the hour and 3 to 5 the minute.
        CharSequence dateString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        this._myTvHour.setText(dateString.subSequence(0, 2));
        this._myTvMin.setText(dateString.subSequence(3, 5));
    }

    //-----------------------------------------------------------------

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The flag is shared with the background task; an UP or CANCEL event stops the repeat
            // loop.
            myActionUpFlag = true;
            //Lancement du Thread
            myCurrentTask = new TimerThread(v);
            myCurrentTask.execute();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            myActionUpFlag = false;
        }
        return true;
    }

    //-----------------------------------------------------------------

    class TimerThread extends AsyncTask<Void, Void, Void> {
        private View myView;
        private int delay = 200;

        public TimerThread(View v) {
            this.myView = v;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The first step runs at once, so a quick tap moves the value by exactly one.
            while (myActionUpFlag && myCurrentTask == this) {
                publishProgress();
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The delay goes 200, 190 and so on down to 80 ms, then stays there: after 12
                // steps the repeat runs 2.5 times faster.
                if (delay > 80)
                    delay = delay - 10;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // This runs on the UI thread, which is where the text views may be changed.
            onClick(myView);
        }
    }

    //-----------------------------------------------------------------

    //Methode appelee au clic sur les boutons
    public void onClick(View v) {
        //Conversion des textes en entiers
        int hour = Integer.parseInt(_myTvHour.getText().toString());
        int min = Integer.parseInt(_myTvMin.getText().toString());

        if (v.equals(_myBtnMinusHour)) {
            if (hour > 0)    //On ne permet pas d'avoir des valeurs negatives
                _myTvHour.setText(formatNbre(--hour + ""));
            else
                _myTvHour.setText("23");    //On reboucle vers 23h
        } else if (v.equals(_myBtnPlusHour)) {
            // The hour wraps within 0 to 23 inclusive (23 to 00, 00 to 23). The minute decrement
            // wraps 00 to 59, and the increment wraps 59 to 00.
            if (hour < 23)    //On ne permet pas d'avoir des valeurs superieures a 23
                _myTvHour.setText(formatNbre(++hour + ""));
            else
                _myTvHour.setText("00");    //On reboucle vers 0h
        } else if (v.equals(_myBtnMinusMin)) {
            if (min > 0)    //On ne permet pas d'avoir des valeurs negatives
                _myTvMin.setText(formatNbre(--min + ""));
            else
                _myTvMin.setText("59");    //On reboucle vers 59 minutes
        } else if (v.equals(_myBtnPlusMin)) {
            if (min < 59)    //On ne permet pas d'avoir des valeurs superieures a 59
                _myTvMin.setText(formatNbre(++min + ""));
            else
                _myTvMin.setText("00");    //On reboucle vers 00 minutes
        }
    }

    //-----------------------------------------------------------------

    //Methode qui formate un nombre qui est inferieur à 10
    private String formatNbre(String txt) {
        // Only single-digit strings get the zero, so "5" becomes "05" and "12" stays as it is.
        if (txt.length() == 1)
            return "0" + txt;
        return txt;
    }

    //-----------------------------------------------------------------

    public void setCurrentHour(int pHour) {
        // Out-of-range values are ignored. 24 is accepted and shown as "24"; plus then gives "00"
        // and minus gives "23".
        if (pHour <= 24 && pHour >= 0)
            this._myTvHour.setText(formatNbre(String.valueOf(pHour)));
    }

    //-----------------------------------------------------------------

    public void setCurrentMinute(int pMinute) {
        // Minutes outside 0 to 59 are ignored, and the text stays as it was.
        if (pMinute <= 59 && pMinute >= 0)
            this._myTvMin.setText(formatNbre(String.valueOf(pMinute)));
    }

    //-----------------------------------------------------------------

    public void setCurrentTime(int pHour, int pMinute) {
        setCurrentHour(pHour);
        setCurrentMinute(pMinute);
    }

    //-----------------------------------------------------------------

    public String getCurrentHour() {
        // Returned as the shown text, for example "07", not as a number.
        return this._myTvHour.getText().toString();
    }

    //-----------------------------------------------------------------

    public String getCurrentMinute() {
        return this._myTvMin.getText().toString();
    }

    //-----------------------------------------------------------------

    public String getCurrentTime() {
        // For example "07:05".
        return getCurrentHour() + ":" + getCurrentMinute();
    }
}
