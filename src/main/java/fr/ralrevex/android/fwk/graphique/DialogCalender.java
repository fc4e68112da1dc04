/*
 * Shows a month grid in a dialog, from which the user picks a date that is reported back through
 * OnSelectedDate. The dialog's constructor resolves the initial day, month and year, where zero
 * means "today", and stores the displayed month and year in month and year. It then builds a
 * GridCellAdapter, which turns that month into a list of "day-COLOR-MM-yyyy" strings and also
 * rebuilds the week-number adapter. The previous and next buttons move month and year, then
 * replace the adapter. Tapping a cell parses its tag, notifies the listener and dismisses the
 * dialog.
 */
package fr.ralrevex.android.fwk.graphique;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import fr.ralrevex.android.fwk.R;

@SuppressWarnings({"deprecation", "unused"})
@Deprecated
public class DialogCalender extends Dialog implements android.view.View.OnClickListener {

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Déclaration variables 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	private Button _myPrevMonth;
	private Button _myNextMonth;
	private GridView _myCalendar;
	private TextView _myTVCalenderTitle;
	private Calendar _calendar;
	private int _myColorSelectedDate;

	// May stay null; a cell tap then only dismisses the dialog.
	private OnSelectedDate _myListenerGetDate;

	private EditText _myEDCurrentMonth;

	// Replaced by a new instance on every month change rather than refilled in place.
	private GridCellAdapter adapter;
	// Zero-based month and full year of the grid currently shown; getFirstDay and the week-number
	// loop read these fields directly.
	private int month;
	private int year;

	// Zero-based initial date, fixed after construction; _myInitDay and _myInitMonth decide which
	// cell is drawn in the selected colour.
	private int _myInitDay;
	private int _myInitMonth;
	private int _myInitYear;
	private Context _myContext;
	private ListView _myListOfWeek;
	private ArrayAdapter<String> _myAdapterWeek;

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Constructeur						 				|
	 * |															|
	 * |__________________________________________________________________________|
	 */
	@SuppressLint("SimpleDateFormat")
	public DialogCalender(Context context, int day, int month, int year, int colorSelectedDate) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_calender);

		_myContext = context;
		_myColorSelectedDate = colorSelectedDate;

		_calendar = Calendar.getInstance(); // Set current date into textview

		_myPrevMonth = (Button) findViewById(R.id.prevMonth);
		_myPrevMonth.setOnClickListener(this);

		_myEDCurrentMonth = (EditText) findViewById(R.id.currentMonth);

		_myNextMonth = (Button) findViewById(R.id.nextMonth);
		_myNextMonth.setOnClickListener(this);

		// Référence à l'objet affichage du calendrier
		_myCalendar = (GridView) findViewById(R.id.calendar);

		_myTVCalenderTitle = (TextView) findViewById(R.id.CalandarTxtTitle);

		// Full weekday name, day, month name and year of the current date, shown as the default
		// dialog title.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMMMMMMM  yyyy");
		_myTVCalenderTitle.setText(sdf.format(_calendar.getTime()));

		// Affichage du mois et l'année en cours
		// Le jour maitenant
		if (day == 0)
			_myInitDay = _calendar.get(Calendar.DAY_OF_MONTH);
		else {
			_myInitDay = day;
			_calendar.set(Calendar.DAY_OF_MONTH, _myInitDay);
		}

		// Le mois en cours
		if (month == 0)
			_myInitMonth = _calendar.get(Calendar.MONTH);
		else {
			// The month parameter is 1-based, so month=3 is stored as Calendar.MONTH 2 (March).
			_myInitMonth = month-1;
			_calendar.set(Calendar.MONTH, _myInitMonth);
		}

		// Must be assigned before the adapter is built at the next step, because getFirstDay reads
		// this field, not the month passed to the adapter.
		this.month = _myInitMonth;

		// L'année en cours
		if (year == 0)
			_myInitYear = _calendar.get(Calendar.YEAR);
		else {
			_myInitYear = year;
			_calendar.set(Calendar.YEAR, _myInitYear);
		}

		this.year = _myInitYear;

		// Month name and year only, for the header between the two arrow buttons.
		sdf = new SimpleDateFormat("MMMMMMMMM  yyyy");
		_myEDCurrentMonth.setText(sdf.format(_calendar.getTime()));

		// Initialisation des cellules et de l'adapter
		adapter = new GridCellAdapter(context, R.id.gridcell,
				_myInitDay, _myInitMonth, _myInitYear);

		adapter.notifyDataSetChanged();
		_myCalendar.setAdapter(adapter);

		_myListOfWeek = (ListView) findViewById(R.id.ListOfWeek);
		// _myAdapterWeek already exists here: the adapter built above ran printMonth while
		// _myListOfWeek was still null, so it only created the week adapter and left attaching it
		// to this line.
		_myListOfWeek.setAdapter(_myAdapterWeek);

		// A tap outside the dialog dismisses it without notifying the listener.
		this.setCanceledOnTouchOutside(true);
	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Getters et Setters 								|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	public void setDialogDateTitle(String dialogtitle) {
		// Replaces the date text the constructor put in the title.
		this._myTVCalenderTitle.setText(dialogtitle);

	}

	public void setOnSelectedDate(OnSelectedDate listener) {
		this._myListenerGetDate = listener;
	}

	/*
	 * ___________________________________________________________________________
	 * |												|
	 * |															|
	 * | 			Evénements 									|
	 * |															|
	 * |__________________________________________________________________________|
	 */

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMMMMMMMM  yyyy");
		String itemDate;

		// Changement du mois a la demande de l'utilisateur
		if (v == _myPrevMonth) {
			// Wraps from January back to December of the previous year, e.g. month 0 of 2024
			// becomes month 11 of 2023.
			if (month <= 0) {
				month = 11;
				year--;
			} else {
				month--;
			}
			// month and year are updated first so the new adapter's getFirstDay sees the new
			// month; _myInitDay is passed so the same day number can still be highlighted.
			adapter = new GridCellAdapter(_myContext,
					R.id.gridcell,
					_myInitDay,
					month, year);
			// Le jour 1 évite le débordement sur le mois suivant (ex. 31 -> mois de 30 jours)
			_calendar.set(year, month, 1);
			itemDate = sdf.format(_calendar.getTime());

			_myEDCurrentMonth.setText(itemDate);

			adapter.notifyDataSetChanged();
			_myCalendar.setAdapter(adapter);
		}

		if (v == _myNextMonth) {
			// Wraps from December to January of the next year, e.g. month 11 of 2024 becomes month
			// 0 of 2025.
			if (month >= 11) {
				month = 0;
				year++;
			} else {
				month++;
			}

			adapter = new GridCellAdapter(_myContext,
					R.id.gridcell,
					_myInitDay,
					month, year);
			_calendar.set(year, month, 1);
			itemDate = sdf.format(_calendar.getTime());

			_myEDCurrentMonth.setText(itemDate);

			adapter.notifyDataSetChanged();
			_myCalendar.setAdapter(adapter);

		}

	}

	/*
	 * ____________________________________________________________________________________
	 * |																					|
	 * |																					|
	 * | 																					|
	 * | __________________________________________________________________________________ |
	 * | 																					|
	 * ||																				|	|
	 * ||			 		Partie clé du calendrier, la gestion des cellules 			|	|
	 * ||				 																|	|
	 * ||_________________________________________________________________________________|	|
	 * |____________________________________________________________________________________|
	 * 
	 */
	class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
		private Context _context;

		/**
		 * One entry per grid cell, in the form "day-COLOR-MM-yyyy", where COLOR is GREY, BLACK or
		 * BLUE; getView splits each entry on "-".
		 */
		private List<String> list;
		private int currentDayOfMonth;
		private Button gridcell;

		// Numéros des mois au format chaine
		private String[] months = { "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10", "11", "12" };

		//Nombre de jours où le mois en cours
		private int daysInMonth;
		// Nombre de jours par mois
		private int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };

		/*
		 * ___________________________________________________________________________
		 * |												|
		 * |															|
		 * | 			Constructeur 									|
		 * |															|
		 * |__________________________________________________________________________|
		 */
		public GridCellAdapter(Context context, int textViewResourceId,
				int currentDayOfMonth, int currentMonth, int currentYear) {
			super();

			this._context = context;
			this.list = new ArrayList<String>();

			this.currentDayOfMonth = currentDayOfMonth;

			printMonth(currentMonth, currentYear);

		}

		/*
		 * ___________________________________________________________________________
		 * |												|
		 * |															|
		 * | 			Accesseurs 									|
		 * |															|
		 * |__________________________________________________________________________|
		 */
		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Fills list for zero-based month mm of year yy. It adds greyed days from the previous
		 * month up to the first Monday-based weekday, then every day of the month, then greyed
		 * days of the next month. It also builds the week-number adapter.
		 */
		private void printMonth(int mm, int yy) {
			int trailingSpaces = 0;
			int daysInPrevMonth;
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;

			// Initialisation calendrier
			GregorianCalendar cal = new GregorianCalendar(yy, mm,
					currentDayOfMonth);

			// Le nombre de jours du mois
			daysInMonth = daysOfMonth[mm];
			int currentMonth = mm;

			// Calculer le mois et l'année précedent
			if (currentMonth == 11) {
				prevMonth = 10;
				daysInPrevMonth = daysOfMonth[prevMonth];
				nextMonth = 0;
				prevYear = yy;
				nextYear = yy + 1;
			} else if (currentMonth == 0) {
				prevMonth = 11;
				prevYear = yy - 1;
				nextYear = yy;
				daysInPrevMonth = daysOfMonth[prevMonth];
				nextMonth = 1;
			} else {
				prevMonth = currentMonth - 1;
				daysInPrevMonth = daysOfMonth[prevMonth] + ((prevMonth == 1 && cal.isLeapYear(yy)) ? 1 : 0);
				nextMonth = currentMonth + 1;
				prevYear = yy;
				nextYear = yy;
			}

			// Determine s'il ya le premier du mois
			int currentWeekDay = getFirstDay();
			// daysOfMonth stores non-leap lengths, so February gains a day here, e.g. mm=1,
			// yy=2024 gives 29.
			if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 1) {
				++daysInMonth;
			}

			// Journée première semaine
			for (int i = 0; i < currentWeekDay; i++) {
				// If the month starts on Wednesday (currentWeekDay=2) after a 31-day month, this
				// adds 30 and 31: (31-2)+0+1 and (31-2)+1+1.
				list.add(String.valueOf((daysInPrevMonth - currentWeekDay) + i + 1) + "-GREY"
						+ "-" + months[prevMonth] + "-" + prevYear);
			}

			// This local list shadows the field, so the cell list is reached through this.list
			// below; this one collects week numbers.
			ArrayList<Integer> list = new ArrayList<Integer>();

			int week = 0;

			// Journée du mois en cours
			for (int i = 1; i <= daysInMonth; i++) {

				// BLUE only when the day number equals _myInitDay and the shown month equals
				// _myInitMonth; the year is not compared.
				if (i == currentDayOfMonth) {

					if (_myInitMonth == currentMonth) {
						this.list.add(String.valueOf(i) + "-BLUE" + "-" + months[mm] + "-" + yy);
					} else {
						this.list.add(String.valueOf(i) + "-BLACK" + "-" + months[mm] + "-" + yy);
					}

				} else {
					this.list.add(String.valueOf(i) + "-BLACK" + "-" + months[mm] + "-" + yy);
				}

				// Weeks start on Monday here; a WEEK_OF_YEAR is recorded only when it differs from
				// the previous day's, so each week of the month appears once, in order.
				Calendar cal1 = Calendar.getInstance();
				cal1.setFirstDayOfWeek(Calendar.MONDAY);

				cal1.set(year, month, i);

				int w = cal1.get(Calendar.WEEK_OF_YEAR);

				if (w != week) {
					list.add(w);
					week = w;
				}

			}

			// ArrayAdapter needs strings, so the week numbers are converted one by one.
			String[] str_numbers = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				str_numbers[i] = String.valueOf(list.get(i));
			}

			// lay dui jour cua tuan moi
			for (int i = 0; i < (this.list.size() % 7); i++) {
				this.list.add(String.valueOf(i + 1) + "-GREY" + "-" + months[nextMonth]
						+ "-" + nextYear);

			}


			// During the DialogCalender constructor the ListView is not looked up yet, so only the
			// adapter is created; on later month changes it is attached directly.
			if (_myListOfWeek == null) {
				_myAdapterWeek = new ArrayAdapter<String>(_myContext,
						R.layout.rowlv_weekadapter,
						str_numbers) {

					// Disabling every row makes the week numbers display-only.
					@Override
					public boolean isEnabled(int position) {
						return false;
					}

				};

			} else {
				_myAdapterWeek = new ArrayAdapter<String>(_myContext,
						R.layout.rowlv_weekadapter,
						str_numbers) {

					@Override
					public boolean isEnabled(int position) {
						return false;
					}

				};
				_myListOfWeek.setAdapter(_myAdapterWeek);
			}

		}

		/**
		 * Position du premier jour du mois dans une semaine commençant le lundi
		 */
		public int getFirstDay() {
			// Uses the outer month and year fields, and maps Monday..Sunday to 0..6. For example,
			// a month starting on Sunday gets six leading grey cells.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.YEAR, year);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			int result = 0;
			switch (week) {

			case Calendar.MONDAY:
				result = 0;
				break;
			case Calendar.TUESDAY:
				result = 1;
				break;
			case Calendar.WEDNESDAY:
				result = 2;
				break;
			case Calendar.THURSDAY:
				result = 3;
				break;
			case Calendar.FRIDAY:
				result = 4;
				break;
			case Calendar.SATURDAY:
				result = 5;
				break;
			case Calendar.SUNDAY:
				result = 6;
				break;

			}

			return result;

		}

		/*
		 * ___________________________________________________________________________
		 * |												|
		 * |															|
		 * | 			Vues 									|
		 * |															|
		 * |__________________________________________________________________________|
		 */

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell view when the grid supplies one and inflates
			// R.layout.gridcell only otherwise.
			View row = convertView;

			if (row == null) {

				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.gridcell, parent, false);
			}

			// Obtenir un jour en cours	de la cellule
			gridcell = (Button) row.findViewById(R.id.gridcell);
			// Each cell reports clicks to this adapter, which reads the date back from the tag set
			// below.
			gridcell.setOnClickListener(this);

			// tiem[0] jour, tiem[1] couleur,
			// tiem[2] numéro du mois, tiem[3] année
			String[] tiem = list.get(position).split("-");

			gridcell.setText(tiem[0]);
			// Stores "day/MM/yyyy" from the list entry, e.g. "5/03/2024", so the click handler
			// does not need the position.
			gridcell.setTag(tiem[0] + "/" + tiem[2] + "/" + tiem[3]);

			// Grey marks neighbouring-month days, black ordinary days, and _myColorSelectedDate
			// the initially selected day.
			if (tiem[1].equals("GREY")) {
				gridcell.setTextColor(Color.LTGRAY);
			}
			if (tiem[1].equals("BLACK")) {
				gridcell.setTextColor(Color.BLACK);
			}

			if (tiem[1].equals("BLUE")) {
				gridcell.setTextColor(_myColorSelectedDate);
			}

			return row;
		}

		/*
		 * ___________________________________________________________________________
		 * |												|
		 * |															|
		 * | 			Evénements									|
		 * |															|
		 * |__________________________________________________________________________|
		 */
		@Override
		public void onClick(View view) {
			// "5/03/2024" yields day 5, month 2 (zero-based) and year 2024.
			String[] tagData = ((String) view.getTag()).split("/");
			int year = Integer.parseInt(tagData[2]);
			int month = Integer.parseInt(tagData[1]) - 1;
			int day = Integer.parseInt(tagData[0]);
			if (_myListenerGetDate != null)
				_myListenerGetDate.OnGetSelectedDate(day, month, year);
			// The dialog closes on any cell tap, grey neighbouring-month cells included.
			DialogCalender.this.dismiss();
		}

		@Override
		public long getItemId(int position) {
			// Cells have no separate identity, so the position serves as the id.
			return position;
		}

	}

	// OnGetSelectedDate receives a zero-based month, unlike the 1-based month the DialogCalender
	// constructor accepts.
	public interface OnSelectedDate {
		/**
		 * 
		 * @param day
		 * @param month
		 * @param year
		 */
		void OnGetSelectedDate(int day, int month, int year);
	}
}
