package fr.fendato.android.dialogs;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import unnamed.SqlBuilder;
import unnamed.StringUtils2;
import unnamed.ValueChangeListener2;
import unnamed.ZipUtils;

/**
 * DialogPreference with TimePicker view and list of day of the week to set an
 * alarm. User can modify time and days then validate the alarm.
 *
 */
public class CustomDialogSetAlarmPreference extends DialogPreference implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Alarm status.
	 */
	public boolean alarmEnabled = true;
	/**
	 * The default preference summary.
	 */
	public String defaultSummary;
	/**
	 * Listener notified when the alarm is validated.
	 */
	public ValueChangeListener2 alarmListener;
	// == elements of dialog ==
	public Button monday;
	public Button tuesday;
	public Button wednesday;
	public Button thursday;
	public Button friday;
	public Button saturday;
	public Button sunday;
	/**
	 * TimePicker select time and day to set alarm.
	 */
	public TimePicker timePicker;
	/**
	 * Textview info for alarm configuration status.
	 */
	public TextView statusText;
	/**
	 * LinearLayout to find the button when we want to modify preference.
	 */
	public LinearLayout daysLayout;
	/**
	 * ressources of project.
	 */
	public final Resources res;
	/**
	 * String representation of days selected.
	 */
	public String days;
	/**
	 * A value of -1 in hour or minute means no time is set; the time picker is then left as it is.
	 */
	public int hour;
	public int minute;

	/**
	 * Creates the preference and sets the layout of its dialog.
	 *
	 */
	public CustomDialogSetAlarmPreference(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.dialog_preference_time_option);

		res = getContext().getResources();
	}
	/**
	 * Stores the alarm values and updates the status text and the summary.
	 * Optionally updates the time-picker and the day buttons of the dialog.
	 *
	 * @param daysSelected
	 *            - String. Modify days when we load alarm preference.
	 * @param hourApply
	 *            - int. Hour selected.
	 * @param minuteApply
	 *            - int. Minutes.
	 * @param plugPlug
	 *            - boolean. true, the time-picker and the day buttons are
	 *            updated too.
	 */
	public final void applyAlarm(final String daysSelected, final int hourApply,
			final int minuteApply, final boolean plugPlug) {
		// days is a ";"-separated list of day codes, Sunday=1 through Saturday=7, for example
		// "2;6". It must not be null; an empty string shows defaultSummary instead.
		days = daysSelected;
		hour = hourApply;
		minute = minuteApply;

		if (statusText != null) {
			if (alarmEnabled) {
				statusText
						.setText(getContext().getString(R.string.alarm_status_on));
			} else {
				statusText.setText(getContext().getString(
						R.string.alarm_status_off));
			}
		}

		// The dialog views exist only while the dialog is being built, so they are touched only
		// when plugPlug is true.
		if (plugPlug && (hour != -1) && (minute != -1)) {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}

		if (days.length() != 0) {
			final StringBuilder daysAndTimeText = new StringBuilder();
			final String[] daysTab = days.split(";");

			for (String cpt : daysTab) {
				// change status of button
				if (plugPlug) {
					// Each day button's tag must equal its day code, otherwise findViewWithTag
					// finds no view.
					daysLayout.findViewWithTag(cpt).setPressed(true);
				}
				// A part that is not a number throws NumberFormatException. Any value other than 2
				// to 7, including 1, gets the Sunday label.
				final int cpt2 = Integer.parseInt(cpt);
				if (2 == cpt2) {
					cpt = res.getString(R.string.preference_monday_short);
				} else if (3 == cpt2) {
					cpt = res.getString(R.string.preference_tuesday_short);
				} else if (4 == cpt2) {
					cpt = res.getString(R.string.preference_wednesday_short);
				} else if (5 == cpt2) {
					cpt = res.getString(R.string.preference_thursday_short);
				} else if (6 == cpt2) {
					cpt = res.getString(R.string.preference_friday_short);
				} else if (7 == cpt2) {
					cpt = res.getString(R.string.preference_saturday_short);
				} else {
					cpt = res.getString(R.string.preference_sunday_short);
				}
				daysAndTimeText.append("  ").append(cpt);
			}

			// minuterIn holds the hour text and hourIn the minute text. Example: days "2;6" at
			// 8:30 gives "  <Monday>  <Friday> <day label>  8:30".
			String minuterIn = hourApply + "";
			String hourIn = minuteApply + "";

			if (minuteApply < 10) {
				hourIn = SqlBuilder.concat("0", minuteApply);
			}

			daysAndTimeText
					.append(" ")
					.append(res.getString(R.string.alarm_preference_summary_day))
					.append("  ").append(minuterIn).append(":").append(hourIn);

			setSummary(daysAndTimeText.toString());
		} else {
			setSummary(defaultSummary);
		}
	}
	@Override
	public final void onAttachedToActivity() {
		super.onAttachedToActivity();
		// Only the summary is refreshed here; the dialog views may not exist yet, hence plugPlug
		// is false.
		applyAlarm(days, hour, minute, false);
	}

	@Override
	public final void onClick(final View clic) {

		final int id = clic.getId();
		if (id == R.id.validButtonTime) {
			// Both permissions are checked before anything is saved. While one is missing the
			// dialog is not dismissed, and the user must tap again.
			if (!Settings.canDrawOverlays(getContext())) {
				// check perms
				StringUtils2
						.requestOverlayPermission((Activity) getContext());
			} else if (ZipUtils.needsSetup(getContext())) {
				ZipUtils.openSetup((Activity) getContext());
			} else {
				final StringBuilder dayCodes = new StringBuilder();

				// Codes are appended Monday first and Sunday last, so Monday and Sunday give
				// ";2;1" and then "2;1".
				if (monday.isPressed()) {
					dayCodes.append(";2");
				}
				if (tuesday.isPressed()) {
					dayCodes.append(";3");
				}
				if (wednesday.isPressed()) {
					dayCodes.append(";4");
				}
				if (thursday.isPressed()) {
					dayCodes.append(";5");
				}
				if (friday.isPressed()) {
					dayCodes.append(";6");
				}
				if (saturday.isPressed()) {
					dayCodes.append(";7");
				}
				if (sunday.isPressed()) {
					dayCodes.append(";1");
				}

				// delete the leading ";" when at least one day is selected
				if (dayCodes.length() != 0) {
					dayCodes.deleteCharAt(0);
				}
				// set values to preference
				days = dayCodes.toString();
				hour = timePicker.getCurrentHour();
				minute = timePicker.getCurrentMinute();
				// With no day selected the alarm is reported as deactivated. The listener gets the
				// values before the summary is refreshed.
				if (alarmListener != null) {
					boolean alarmActivated = true;
					if (dayCodes.length() == 0) {
						alarmActivated = false;
					}
					alarmListener.onValueChanged(days, hour, minute,
							alarmActivated);
				}

				applyAlarm(days, hour, minute, false);
				getDialog().dismiss();
			}
		} else if (id == R.id.cancelButtonTime) {
			getDialog().dismiss();
		}
	}

	// ======== Listener etc ==========
	@Override
	public final View onCreateDialogView() {
		final View view = super.onCreateDialogView();

		timePicker = view.findViewById(R.id.timePicker1);
		monday = view.findViewById(R.id.mondayButton);
		monday.setOnTouchListener(this);
		tuesday = view.findViewById(R.id.tuesdayButton);
		tuesday.setOnTouchListener(this);
		wednesday = view.findViewById(R.id.wednesdayButton);
		wednesday.setOnTouchListener(this);
		thursday = view.findViewById(R.id.thursdayButton);
		thursday.setOnTouchListener(this);
		friday = view.findViewById(R.id.fridayButton);
		friday.setOnTouchListener(this);
		saturday = view.findViewById(R.id.saturdayButton);
		saturday.setOnTouchListener(this);
		sunday = view.findViewById(R.id.sundayButton);
		sunday.setOnTouchListener(this);

		daysLayout = view.findViewById(R.id.daysLayout);

		final Button validButton = view.findViewById(R.id.validButtonTime);
		validButton.setOnClickListener(this);
		final Button cancelButton = view.findViewById(R.id.cancelButtonTime);
		cancelButton.setOnClickListener(this);

		statusText = view.findViewById(R.id.alarmStatusTextTime);
		setPersistent(true);
		return view;
	}

	@Override
	public final void onPrepareDialogBuilder(
			final AlertDialog.Builder builder) {
		builder.setTitle("");
		// remove the buttons on the dialog
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);

		super.onPrepareDialogBuilder(builder);

		// Runs after onCreateDialogView, so the picker and the day buttons exist and can show the
		// stored values.
		applyAlarm(days, hour, minute, true);
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// Returning true consumes every touch event, so the button never resets its pressed state
		// by itself. The pressed state serves as the day's selection and flips once per touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final Button button = (Button) view;
			button.setPressed(!button.isPressed());
		}
		return true;
	}

}
