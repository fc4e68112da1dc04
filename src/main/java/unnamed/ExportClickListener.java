package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * Captures one statistics row's values at construction. On click, it packs them into a Bundle
 * together with the fragment's current period type, title resource and subtitle, then asks the
 * fragment to show its detail view with that bundle.
 */
public final class ExportClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final int count;
    public final StatisticsFragment fragment;
    public final String code;
    public final String label;
    public final String date;
    public final String customerName;
    public final String city;
    public final StatisticsFragment.MetricType filter;
    public final String reference;
    public final String comment;
    public final boolean printable;

    public ExportClickListener(
            StatisticsFragment fragment,
            boolean enabled,
            int count,
            String code,
            String label,
            String date,
            String customerName,
            String city,
            StatisticsFragment.MetricType switchType,
            String reference,
            String comment,
            boolean printable
    ) {
        // Row values are fixed when the listener is built, while periodType, titleResId and
        // subtitle are read from the fragment at click time.
        this.fragment = fragment;
        this.enabled = enabled;
        this.count = count;
        this.code = code;
        this.label = label;
        this.date = date;
        this.customerName = customerName;
        this.city = city;
        this.filter = switchType;
        this.reference = reference;
        this.comment = comment;
        this.printable = printable;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        StatisticsFragment fragment = this.fragment;
        // Keys are string resources resolved through the fragment, so the receiving side must look
        // them up the same way.
        bundle.putBoolean(fragment.getString(2132017517), enabled);
        bundle.putInt(fragment.getString(2132017516), count);
        bundle.putString(fragment.getString(2132017495), code);
        bundle.putString(fragment.getString(2132017496), label);
        bundle.putString(fragment.getString(2132017499), date);
        bundle.putInt(fragment.getString(2132017477), fragment.periodType);
        bundle.putInt(fragment.getString(2132017481), fragment.titleResId);
        bundle.putString(fragment.getString(2132017438), fragment.subtitle);
        bundle.putString(fragment.getString(2132017501), customerName);
        bundle.putString(fragment.getString(2132017497), city);
        // The metric is stored as its label text from getMetricLabel rather than as the enum
        // value.
        bundle.putString(fragment.getString(2132017503), StatisticsFragment.getMetricLabel(fragment, filter));
        bundle.putString(fragment.getString(2132017506), reference);
        bundle.putString(fragment.getString(2132017505), comment);
        bundle.putBoolean(fragment.getString(2132017504), printable);

        fragment.showDetailFragment(bundle);
    }
}
