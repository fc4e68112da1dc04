/*
 * Extends the platform date-picker dialog with an editable week-of-year field that stays in step
 * with the picker in both directions. The constructor keeps the picker in _myDatePicker and then
 * builds the field. On SDK 20 and above it uses the overlay variant; below that it uses a plain
 * row. Each variant stores its EditText in _myEt_NbrOfWeeks and fills it through setNbrOfWeeks. It
 * hooks a date-change listener that refreshes the field, and an editor-action listener that turns
 * a typed week into a date in the picker's current year.
 */
package fr.ralrevex.android.fwk.graphique;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.util.Calendar;

public class CustomDialogDatePicker extends DatePickerDialog {

	/**
	 * Context used to build every added view and to read resources, toasts and the keyboard
	 * helper.
	 */
	private Context _myContext;
	/**
	 * Week field shared by all layout variants and by setNbrOfWeeks; it must be created before
	 * setNbrOfWeeks first runs.
	 */
	private EditText _myEt_NbrOfWeeks;
	/**
	 * The dialog's own picker, read by setNbrOfWeeks and by every editor listener.
	 */
	private DatePicker _myDatePicker;

	public CustomDialogDatePicker(final Context context, OnDateSetListener lisener, int year, int monthOfYear, int dayOfMonth) {
		super(context, lisener, year, monthOfYear, dayOfMonth);

		// Relabels the positive button with R.string.Btn_Select and keeps this dialog as its click
		// listener, so the chosen date still reaches the listener given to the constructor.
		this.setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.Btn_Select), this);
		_myContext = context;

		// Must be assigned before either add method runs, because those methods call
		// setNbrOfWeeks, which reads the picker.
		_myDatePicker = getDatePicker();
		if (android.os.Build.VERSION.SDK_INT >= 20) {
			addWeekNumberForAPIMoreThan19();

		} else {
			addWeekNumber();
		}

		// Keeps the soft keyboard hidden when the dialog opens, even though it now holds an
		// EditText.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}
	/**
	 * Posibility to hide the negatif button!
	 */
	public void hideNegativeBtn(){
		// A null label clears the negative button, leaving only the positive one.
		setButton(BUTTON_NEGATIVE, null, (Message)null);
	}

	/**
	 * Add the week number of the current selected date in the calendar on a new layout in the date picker
	 * */
	public void addWeekNumberForAPIMoreThan19(){
		// The holder fills the picker so RelativeLayout rules can pin the week row to its left
		// edge.
		RelativeLayout rLayoutHolder = new RelativeLayout(_myContext);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout layout = new LinearLayout(_myContext);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// From M on, the row gets a raw 10 px left margin and is centred vertically. The row also
		// takes focus before its children in touch mode, so the EditText is not focused first.
		// Older versions use 10 dp left and 30 dp top instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			paramsLayout.setMargins(10, 0, 0, 0);
			layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			layout.setFocusableInTouchMode(true);
			paramsLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		else {
			paramsLayout.setMargins(DisplayUtils.dpToPx(_myContext, 10), DisplayUtils.dpToPx(_myContext, 30), 0, 0);
		}
		layout.setLayoutParams(paramsLayout);
		rLayoutHolder.setLayoutParams(rParams);
		_myEt_NbrOfWeeks = new EditText(_myContext);
		// Fills the new field with the week of the picker's current date before it is shown.
		setNbrOfWeeks();

		_myEt_NbrOfWeeks.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		_myEt_NbrOfWeeks.setGravity(Gravity.CENTER_HORIZONTAL);
		_myEt_NbrOfWeeks.setImeOptions(EditorInfo.IME_ACTION_DONE);
		_myEt_NbrOfWeeks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, so the text is selected either way.
				_myEt_NbrOfWeeks.selectAll();
				
			}
		});
		
		InputFilter[] FilterArray = new InputFilter[1];
		// At most two digits, together with the unsigned number input type, limits entries to
		// 0..99, so parseInt cannot overflow.
		FilterArray[0] = new InputFilter.LengthFilter(2);
		_myEt_NbrOfWeeks.setFilters(FilterArray);
		_myEt_NbrOfWeeks.setInputType(InputType.TYPE_CLASS_NUMBER);
		_myEt_NbrOfWeeks.setTextColor(_myContext.getResources().getColor(R.color.white));
		_myEt_NbrOfWeeks.setOnEditorActionListener((new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles a hardware Enter key-down, and any IME action, such as Done, which
				// arrives with a null event.
				if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (event == null)) {
					
					String s = v.getText().toString();
					
					// An empty field counts as week 0 and is written back so the field is not left
					// blank.
					if(s.equals("")){
						
						s="0";
						v.setText("0");
					}
					
					int weeks = Integer.parseInt(s);

					// Weeks 53 to 99 are rejected with a toast. Week 0 is accepted and resolves,
					// through the lenient Calendar, to the week before week 1, which can lie in
					// the previous year.
					if (weeks <= 52) {
						Calendar dateFromWeeks = Calendar.getInstance();
						int year = _myDatePicker.getYear();
						// Clearing drops today's fields, so only year and week decide the date.
						// With no day of week set, the result is the locale's first day of that
						// week; for example, week 10 gives that week's Monday where weeks start on
						// Monday.
						dateFromWeeks.clear();
						dateFromWeeks.set(Calendar.YEAR,year);
						dateFromWeeks.set(Calendar.WEEK_OF_YEAR, weeks);

						// updateDate fires the date-change listener, so setNbrOfWeeks rewrites the
						// field from the new date right away.
						_myDatePicker.updateDate(dateFromWeeks.get(Calendar.YEAR), dateFromWeeks.get(Calendar.MONTH), dateFromWeeks.get(Calendar.DATE));
						Utils.hideKeyBoard(_myContext, v);
						v.clearFocus();
					}else{

						Toast.makeText(_myContext, R.string.NbrOfWeeks_NotValid, Toast.LENGTH_SHORT).show();
					}
				}

				// Returning false leaves the action unconsumed, so the framework's default
				// handling for it still runs.
				return false;
			}

		}));

		TextView tvName = new TextView(_myContext);
		tvName.setText(R.string.NbrOfWeeks);
		tvName.setTypeface(null, Typeface.BOLD);

		tvName.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tvName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		

		tvName.setPadding(0, DisplayUtils.dpToPx(_myContext, 10), DisplayUtils.dpToPx(_myContext, 3), 0);
		
		tvName.setTextColor(_myContext.getResources().getColor(R.color.white));

		layout.addView(tvName);
		layout.addView(_myEt_NbrOfWeeks);
		
		_myEt_NbrOfWeeks.setSelectAllOnFocus(true);
		// Re-initialising with the current date only installs a listener. It replaces the picker's
		// date-change listener with one that recomputes the week on every scroll or tap.
		_myDatePicker.init(_myDatePicker.getYear(), _myDatePicker.getMonth(), _myDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				setNbrOfWeeks();

			}
		});

		rLayoutHolder.addView(layout);
		// The overlay becomes an extra child of the picker itself, not of the dialog window.
		_myDatePicker.addView(rLayoutHolder);


	}
	
	public void addWeeknumberLayoutForAPI23() {
		
	}


	/**
	 * Builds the same overlay and listeners as the SDK 20+ variant, but always uses dp margins, a
	 * plain label and a fixed-width field. It sets no focus listener and does not use the
	 * M-specific focus setup.
	 */
	public void addWeeknumberLayoutForAPI21() {
		RelativeLayout rLayoutHolder = new RelativeLayout(_myContext);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		
		LinearLayout layout = new LinearLayout(_myContext);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsLayout.setMargins(DisplayUtils.dpToPx(_myContext, 10), DisplayUtils.dpToPx(_myContext, 30), 0, 0);
		layout.setLayoutParams(paramsLayout);
		rLayoutHolder.setLayoutParams(rParams);
		_myEt_NbrOfWeeks = new EditText(_myContext);
		setNbrOfWeeks();

		// The width of 50 is in raw pixels, so its visual size varies with screen density.
		_myEt_NbrOfWeeks.setLayoutParams(new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT));
		_myEt_NbrOfWeeks.setGravity(Gravity.CENTER_HORIZONTAL);
		_myEt_NbrOfWeeks.setImeOptions(EditorInfo.IME_ACTION_DONE);

		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(2);
		_myEt_NbrOfWeeks.setFilters(FilterArray);
		_myEt_NbrOfWeeks.setInputType(InputType.TYPE_CLASS_NUMBER);
		_myEt_NbrOfWeeks.setTextColor(_myContext.getResources().getColor(R.color.white));
		_myEt_NbrOfWeeks.setSelectAllOnFocus(true);
		_myEt_NbrOfWeeks.setOnEditorActionListener((new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (event == null)) {
					
					String s = v.getText().toString();
					
					if(s.equals("")){
						
						s="0";
						v.setText("0");
					}
					
					int weeks = Integer.parseInt(s);

					if (weeks <= 52) {
						Calendar dateFromWeeks = Calendar.getInstance();
						int year = _myDatePicker.getYear();
						dateFromWeeks.clear();
						dateFromWeeks.set(Calendar.YEAR,year);
						dateFromWeeks.set(Calendar.WEEK_OF_YEAR, weeks);

						_myDatePicker.updateDate(dateFromWeeks.get(Calendar.YEAR), dateFromWeeks.get(Calendar.MONTH), dateFromWeeks.get(Calendar.DATE));
						Utils.hideKeyBoard(_myContext, v);
						v.clearFocus();
					}else{

						Toast.makeText(_myContext, R.string.NbrOfWeeks_NotValid, Toast.LENGTH_SHORT).show();
					}
				}

				return false;
			}

		}));

		TextView tvName = new TextView(_myContext);
		tvName.setText(R.string.NbrOfWeeks);

		tvName.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tvName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		

		tvName.setPadding(0, DisplayUtils.dpToPx(_myContext, 10), DisplayUtils.dpToPx(_myContext, 3), 0);
		
		tvName.setTextColor(_myContext.getResources().getColor(R.color.white));

		layout.addView(tvName);
		layout.addView(_myEt_NbrOfWeeks);
		
		_myDatePicker.init(_myDatePicker.getYear(), _myDatePicker.getMonth(), _myDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				setNbrOfWeeks();

			}
		});

		rLayoutHolder.addView(layout);
		_myDatePicker.addView(rLayoutHolder);


		
	}

	/**
	 * Manually making the weeks number-edit-text
	 */
	@SuppressLint("NewApi") 
	private void addWeekNumber() {

		// Used below SDK 20, this variant appends a horizontal label-plus-field row straight to
		// the picker, with no RelativeLayout holder and no white text colour.
		_myEt_NbrOfWeeks = new EditText(_myContext);
		setNbrOfWeeks();
		
		_myEt_NbrOfWeeks.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		_myEt_NbrOfWeeks.setGravity(Gravity.CENTER_HORIZONTAL);
		_myEt_NbrOfWeeks.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(2);
		_myEt_NbrOfWeeks.setFilters(FilterArray);
		_myEt_NbrOfWeeks.setInputType(InputType.TYPE_CLASS_NUMBER);
		_myEt_NbrOfWeeks.setSelectAllOnFocus(true);
		_myEt_NbrOfWeeks.setOnEditorActionListener((new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Same trigger as the other variants: Enter key-down or any IME action.
				if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (event == null)) {
					
					String s = v.getText().toString();
					
					if(s.equals("")){
						
						s="0";
						v.setText("0");
					}
					
					int weeks = Integer.parseInt(s);

					// Same 0..52 acceptance as the other variants; 53 to 99 only show the toast
					// and leave the date unchanged.
					if (weeks <= 52) {
						Calendar dateFromWeeks = Calendar.getInstance();
						int year = _myDatePicker.getYear();
						dateFromWeeks.clear();
						dateFromWeeks.set(Calendar.YEAR,year);
						dateFromWeeks.set(Calendar.WEEK_OF_YEAR, weeks);

						_myDatePicker.updateDate(dateFromWeeks.get(Calendar.YEAR), dateFromWeeks.get(Calendar.MONTH), dateFromWeeks.get(Calendar.DATE));
						Utils.hideKeyBoard(_myContext, v);
						v.clearFocus();
					}else{

						Toast.makeText(_myContext, R.string.NbrOfWeeks_NotValid, Toast.LENGTH_SHORT).show();
					}
				}

				return false;
			}

		}));
		
		TextView tvName = new TextView(_myContext);
		tvName.setText(R.string.NbrOfWeeks);
		tvName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The 40 px before and 20 px after the label are raw pixels, unlike the dp-based padding
		// of the other variants.
		tvName.setPadding(40, 0, 20, 0);

		LinearLayout l = new LinearLayout(_myContext);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		l.addView(tvName);
		l.addView(_myEt_NbrOfWeeks);

		// Added as the last child, so the row sits after the picker's own content.
		_myDatePicker.addView(l);

		// Installed after the row is added, so date changes from here on refresh the field.
		_myDatePicker.init(_myDatePicker.getYear(), _myDatePicker.getMonth(), _myDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				setNbrOfWeeks();

			}
		});

	}
	
	/**
	 * Refreshing the week-number in he edit text, according to the current date in the calendar
	 */
	private void setNbrOfWeeks() {
		// getInstance starts from now, in the default locale, and only the date fields are
		// overwritten. The week number therefore follows that locale's week rules, and a
		// late-December date can report week 1.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, _myDatePicker.getYear());
		c.set(Calendar.MONTH, _myDatePicker.getMonth());
		c.set(Calendar.DAY_OF_MONTH, _myDatePicker.getDayOfMonth());

		_myEt_NbrOfWeeks.setText(String.valueOf(c.get(Calendar.WEEK_OF_YEAR)));
		// Runs on every refresh, including each picker scroll, so any edit in progress loses focus
		// and the keyboard closes.
		_myEt_NbrOfWeeks.clearFocus();
		Utils.hideKeyBoard(_myContext,_myEt_NbrOfWeeks);
		

	}

}
