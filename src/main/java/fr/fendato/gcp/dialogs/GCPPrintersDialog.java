/*
 * Builds a non-cancelable alert dialog in which the user picks printers and print settings for a
 * print ticket. The printer spinner's drop-down rows carry checkboxes that write each choice
 * straight into the Printer objects of the caller's list, so that list holds the selection state.
 * The closed spinner shows a summary of those choices. The color, orientation and copies fields
 * start from the given ticket. On the positive button, the ids of online selected printers and a
 * new ticket read from the widgets go to the listener, which must be set before a button is
 * pressed, or clicks do nothing.
 */
package fr.fendato.gcp.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.R;

import fr.ralrevex.android.fwk.utilitaires.ParseUtils;
import fr.fendato.gcp.GCPTicket;
import fr.fendato.gcp.printer.Printer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class GCPPrintersDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	// Color ticket types, in the order of the color spinner entries
	private final static int[] COLOR_TYPE_IDS = { 0, 1, 4 };

	private final View _myView;
	private final Context _myContext;
	private final List<Printer> _myPrinters;
	private final GCPTicket _myTicket;
	private Spinner _myPrintColor;
	private Spinner _myPrintOrientation;
	private EditText _myEtNumberCopy;
	/**
	 * When null, onClick ignores both buttons.
	 */
	private PrintersDialogListener _myListener;

	public GCPPrintersDialog(Context pContext, List<Printer> pPrinters, GCPTicket pTicket) {
		super(pContext);
		_myContext = pContext;
		_myPrinters = pPrinters;
		_myTicket = pTicket;
		_myView = View.inflate(pContext, R.layout.dlg_gcp_printers, null);
		setView(_myView);

		// Giving focus to this layout keeps the copy count field from starting focused.
		View lLoseFocus = _myView.findViewById(R.id.ll_LoseFocus);
		lLoseFocus.setFocusableInTouchMode(true);
		lLoseFocus.requestFocus();

		init();
	}

	private void init() {
		// Without cancelation, the dialog can only close through its buttons, so a listener hears
		// onValidatePrinters or onCancel.
		setCancelable(false);
		setPositiveButton(android.R.string.yes, this);
		setNegativeButton(android.R.string.cancel, this);

		Spinner lPrintersSpinner = (Spinner) _myView.findViewById(R.id.sp_printers);
		_myPrintColor = (Spinner) _myView.findViewById(R.id.sp_print_color);
		_myPrintOrientation = (Spinner) _myView.findViewById(R.id.sp_print_orientation);
		_myEtNumberCopy = (EditText) _myView.findViewById(R.id.et_number_copy);

		lPrintersSpinner.setAdapter(new PrintersAdapter());

		// A null color, or a type not in COLOR_TYPE_IDS (negative search result), leaves the
		// spinner's default selection.
		if (_myTicket.color != null) {
			int lColorPosition = Arrays.binarySearch(COLOR_TYPE_IDS, _myTicket.color.type);
			if (lColorPosition >= 0) {
				_myPrintColor.setSelection(lColorPosition);
			}
		}
		_myEtNumberCopy.setText(Integer.toString(_myTicket.copies));
		if (_myTicket.orientation != null) {
			// The orientation type is used directly as the spinner position, so the orientation
			// entries must follow type order.
			_myPrintOrientation.setSelection(_myTicket.orientation.type);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (_myListener != null) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:

				// A set drops duplicate ids if two printers share one.
				HashSet<String> lList = new HashSet<String>();
				for (Printer lPrinter : _myPrinters) {
					// A printer flagged selected while offline is skipped.
					if (lPrinter.isOnline() && lPrinter.isSelected()) {
						lList.add(lPrinter.getId());
					}
				}

				GCPTicket lTicket = new GCPTicket();

				// The spinner position indexes COLOR_TYPE_IDS, so position 1 gives color type 1
				// and position 2 gives type 4.
				lTicket.color = GCPTicket.Color.valueOf(COLOR_TYPE_IDS[_myPrintColor.getSelectedItemPosition()]);
				lTicket.copies = ParseUtils.integer(_myEtNumberCopy.getText());
				lTicket.orientation = GCPTicket.Orientation.valueOf(_myPrintOrientation.getSelectedItemPosition());

				// The call happens even when no printer qualifies, and onCancel then follows, so a
				// listener may receive both calls.
				_myListener.onValidatePrinters(lList, lTicket);

				if (lList.isEmpty()) {
					_myListener.onCancel();
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				_myListener.onCancel();
				break;
			}
		}
	}

	/**
	 * Drop-down rows show one printer each with its checkbox, while getView renders the closed
	 * spinner as a summary of the selection.
	 */
	private class PrintersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return _myPrinters.size();
		}

		@Override
		public Printer getItem(int position) {
			return _myPrinters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			ViewHolder lHolder;
			if (convertView == null) {
				convertView = View.inflate(_myContext, R.layout.rowlv_printer, null);
				lHolder = new ViewHolder();
				lHolder.tvTitle = ((TextView) convertView.findViewById(R.id.tv_title));
				lHolder.tvSubtitle = ((TextView) convertView.findViewById(R.id.tv_subtitle));
				lHolder.tvStatus = ((TextView) convertView.findViewById(R.id.tv_status));
				lHolder.cbSelection = (CheckBox) convertView.findViewById(R.id.cb_selection);
				convertView.setTag(lHolder);
			} else {
				lHolder = (ViewHolder) convertView.getTag();
			}
			// Clearing the listener first stops setChecked on a recycled row from firing the
			// previous printer's listener.
			lHolder.cbSelection.setOnCheckedChangeListener(null);

			final Printer lPrinter = getItem(position);

			if (lPrinter != null) {
				// Offline rows are shaded gray and their checkbox is disabled, so only online
				// printers can be picked.
				convertView.setBackgroundColor(lPrinter.isOnline() ? Color.TRANSPARENT : Color.LTGRAY);
				lHolder.tvTitle.setText(lPrinter.getName());
				lHolder.tvSubtitle.setText(lPrinter.getDescription());

				int lStatusResId = 0;
				switch (lPrinter.getConnectionStatus()) {
				case ONLINE:
					lStatusResId = R.string.dlg_printer_status_online;
					break;
				case OFFLINE:
					lStatusResId = R.string.dlg_printer_status_offline;
					break;
				case UNKNOWN:
					lStatusResId = R.string.dlg_printer_status_unknown;
					break;
				case DORMANT:
					lStatusResId = R.string.dlg_printer_status_dormant;
					break;
				}
				lHolder.tvStatus.setText(lStatusResId);
				lHolder.cbSelection.setEnabled(lPrinter.isOnline());
				// An offline printer shows unchecked even if its flag is still set.
				lHolder.cbSelection.setChecked(lPrinter.isOnline() && lPrinter.isSelected());
				lHolder.cbSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						lPrinter.setIsSelected(isChecked);
						// Refreshing the adapter updates the summary shown by getView.
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder lHolder;
			if (convertView == null) {
				convertView = View.inflate(_myContext, R.layout.rowlv_printer, null);
				lHolder = new ViewHolder();
				lHolder.tvTitle = ((TextView) convertView.findViewById(R.id.tv_title));
				lHolder.tvSubtitle = ((TextView) convertView.findViewById(R.id.tv_subtitle));
				lHolder.tvStatus = ((TextView) convertView.findViewById(R.id.tv_status));
				lHolder.cbSelection = (CheckBox) convertView.findViewById(R.id.cb_selection);

				// The title and hidden checkbox are set only on inflation because they are the
				// same for every refresh.
				lHolder.tvTitle.setText(R.string.gcp_print_list_printers);
				lHolder.cbSelection.setVisibility(View.INVISIBLE);

				convertView.setTag(lHolder);
			} else {
				lHolder = (ViewHolder) convertView.getTag();
			}

			// Every selected flag is counted, online or not. One selection shows that printer's
			// name. Zero or two and more show the count followed by fixed text.
			Printer lPrinter = null;
			int lSelectedPrinterCount = 0;
			for (Printer aPrinter : _myPrinters) {
				if (aPrinter.isSelected()) {
					lSelectedPrinterCount++;
					lPrinter = aPrinter;
				}
			}

			if (lSelectedPrinterCount == 1) {
				lHolder.tvSubtitle.setText(lPrinter.getName());
			} else {
				lHolder.tvSubtitle.setText(lSelectedPrinterCount + " imprimante(s) s\u00e9l\u00e9ctionn\u00e9e(s)...");
			}

			return convertView;
		}
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvSubtitle;
		TextView tvStatus;
		CheckBox cbSelection;
	}

	public void setPrintersDialogListener(PrintersDialogListener pListener) {
		_myListener = pListener;
	}

	public interface PrintersDialogListener {
		void onValidatePrinters(HashSet<String> pPrinterIds, GCPTicket pTicket);

		void onCancel();
	}
}
