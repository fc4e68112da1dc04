/*
 * Shows a dialog with a 24-hour TimePicker and Validate/Cancel buttons. It keeps the picked hour
 * and minute in fields updated by onTimeChanged. Validate passes those values to the listener and
 * then closes the dialog. Cancel, or a touch outside, closes it without notifying anyone.
 */
package fr.ralrevex.android.fwk.graphique;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import fr.ralrevex.android.fwk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * SelectionTime screen
 *
 *
 */
public class TimePickerDialog_Lgi extends Dialog implements View.OnClickListener, TimePicker.OnTimeChangedListener
{

    /**
     * Optional; onClick skips the callback when null. It can be swapped after construction through
     * the setter.
     */
    private onTimeSetListener _myTimeSetListner;
    public void setOnTimeSetListener(onTimeSetListener pListener)
    {
        _myTimeSetListner = pListener;
    }

    private TextView _myTVTitle;
    private Button _myButOk;
    private Button _myButCancel;
    private TimePicker _myTimePicker;
    private int _myMiniutes;
    private int _myHours;

    @SuppressLint("SimpleDateFormat")
    public TimePickerDialog_Lgi(Context context, onTimeSetListener pOnTimeSetListener, int hours, int minutes)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_custom_time_picker_dialog);

        _myTVTitle = (TextView) findViewById(R.id.alertTxtTitle);

        _myButOk = (Button) findViewById(R.id.BtnValidate_AlertDialog);
        _myButOk.setBackgroundResource(R.drawable.selector_button);
        _myButOk.setText(context.getResources().getString(R.string.bt_alertbox_Validate));
        _myButOk.setOnClickListener(this);

        _myButCancel = (Button) findViewById(R.id.BtnCancel_AlertDialog);
        _myButCancel.setBackgroundResource(R.drawable.selector_button);
        _myButCancel.setText(context.getResources().getString(R.string.bt_alertbox_Cancel));
        _myButCancel.setOnClickListener(this);

        // Listener set before the initial hour and minute so later picker changes reach
        // onTimeChanged.
        _myTimePicker = ((TimePicker) findViewById(R.id.alertDatePicker));
        _myTimePicker.setOnTimeChangedListener(this);
        _myTimeSetListner = pOnTimeSetListener;

        _myTimePicker.setIs24HourView(true);

        _myTimePicker.setCurrentHour(hours);
        _myTimePicker.setCurrentMinute(minutes);

        // Assigned after the picker setters, so Validate without any change returns exactly the
        // given hours and minutes.
        _myMiniutes = minutes;
        _myHours = hours;

        Calendar lCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // The title shows the device's current time, not the hours and minutes passed in.
        _myTVTitle.setText(dateFormat.format(lCalendar.getTime()));

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v)
    {
        int lId = v.getId();

        if (lId == R.id.BtnCancel_AlertDialog)
        {
            dismiss();
        }
        else if (lId == R.id.BtnValidate_AlertDialog)
        {
            // Fields reflect the last onTimeChanged, or the constructor values if the picker was
            // never changed.
            if (_myTimeSetListner != null)
                _myTimeSetListner.onTimeSetClick(_myHours, _myMiniutes);
            dismiss();
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
        _myMiniutes = minute;
        _myHours = hourOfDay;
    }

    public interface onTimeSetListener
    {
        public void onTimeSetClick(int hourOfDay, int minutes);
    }
}
