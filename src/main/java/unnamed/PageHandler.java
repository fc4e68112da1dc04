/*
 * Fragment holding a radio group and a header text. The invoice choice is checked first, and later
 * choices update formatIndex. refresh builds the header from the society info loaded for the
 * society number of the host activity's settings fragment, joining the non-empty lines.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.fendato.android.nd2.Act_A4Settings;
import fr.fendato.android.nd2.R;

/**
 * Second page of the A4 settings: which document the test print makes (0 invoice, 1 order, 2 offer,
 * 3 reservation; PrintPdfTask reads formatIndex) and the header the documents print now, shown
 * again after the settings are saved.
 */
public final class PageHandler extends Fragment implements RadioGroup.OnCheckedChangeListener {
    public int formatIndex;
    public TextView headerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_a4_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.headerView = (TextView) view.findViewById(R.id.a4_header);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.a4_format);
        // The check is made before the listener is set, so it fires no callback; formatIndex
        // starts at 0, which already means invoice.
        group.check(R.id.a4_format_invoice);
        group.setOnCheckedChangeListener(this);
        refresh();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including the invoice button or -1 when the group is cleared, maps to 0.
        this.formatIndex = checkedId == R.id.a4_format_order ? 1
                : checkedId == R.id.a4_format_offer ? 2
                : checkedId == R.id.a4_format_reservation ? 3 : 0;
    }

    /** Shows the saved header of the society the first page is on. */
    public final void refresh() {
        // refresh may be called before the view exists; it then does nothing until onViewCreated
        // calls it.
        if (this.headerView == null) {
            return;
        }
        Act_A4Settings activity = (Act_A4Settings) getActivity();
        // -1 is passed when the activity has no settings fragment yet.
        int societyNumber = activity.settingsFragment != null ? activity.settingsFragment.societyNumber : -1;
        SocietyInfo info = ZipUtils.loadSocietyInfo(activity, societyNumber);
        StringBuilder header = new StringBuilder();
        // Zip code and city share one line, and trim drops the space when one is missing: zip
        // "75001" with a null city gives "75001", and both missing give an empty line that is
        // skipped.
        for (String line : new String[]{info.socialReason, info.address1, info.address2,
                (StringUtils3.nullToEmpty(info.zipCode) + " " + StringUtils3.nullToEmpty(info.city)).trim(), info.country, info.phone, info.mail}) {
            if (line != null && !line.isEmpty()) {
                header.append(line).append('\n');
            }
        }
        // trim removes the newline appended after the last line.
        this.headerView.setText(header.toString().trim());
    }
}
