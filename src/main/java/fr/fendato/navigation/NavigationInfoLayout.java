/*
 * Compound view that inflates a navigation info layout into itself and offers setters that turn
 * seconds and metres into French text for its views. Each constructor calls bindViews, which
 * inflates the layout and looks up the child views, so the setters depend on those ids being
 * present in that layout.
 */
package fr.fendato.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fendato.android.lib.common.R;

public class NavigationInfoLayout extends LinearLayout {
	private TextView stepDurationText;
	private TextView endTimeText;
	private LinearLayout bottomLayout;
	private TextView totalDurationText;
	private TextView totalDistanceText;
	private TextView stepDistanceText;

	/**
	 * Public, so callers reach the button directly rather than through a setter.
	 */
	public Button testButton;

	public NavigationInfoLayout(Context context) {
		super(context);
		bindViews(context, null);
	}

	public NavigationInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews(context, attrs);
	}

	public NavigationInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		// The defStyle argument is not passed on; this delegates to the two-argument constructor.
		this(context, attrs);
	}
	
	private void bindViews(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views as children, which is where
        // findViewById then searches.
        inflater.inflate(R.layout.layout_distance_navigation, this);

		stepDurationText = (TextView) findViewById(R.id.nextStepDuration);
		stepDistanceText = (TextView) findViewById(R.id.nextStepDistance);
		endTimeText = (TextView) findViewById(R.id.tv_time_end);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		totalDurationText = (TextView) findViewById(R.id.tv_timing);
		totalDistanceText = (TextView) findViewById(R.id.tv_distance);

		testButton = (Button) findViewById(R.id.test);
	}

    public void setBottomLayoutVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
   }

	public void setNextStepDuration(int seconds) {
		stepDurationText.setText(formatDuration(seconds));
	}

	// Formats a duration in seconds as whole days and hours
	public static String formatDuration(long seconds) {
		StringBuilder durationString = new StringBuilder();
		// seconds / 3600 is integer division, so rounding gets an already truncated value; e.g.
		// 93,600 s gives 26 hours, then 1 day and 2 hours. Anything under one hour yields an empty
		// string.
		int hours = Math.round(seconds / 3600);
		int days = hours / 24;
		hours -= days * 24;

		if (days != 0) {
			durationString.append(days + " jour(s) ");
		}

		if (hours != 0) {
			durationString.append(hours + " heure(s) ");
		}
		
		return durationString.toString();
	}

	public void setNextStepDistance(int meters) {
		// e.g. 2,350 m gives "2 km 350 mètres", an exact 3,000 m gives "3 km " with no metres
		// part, and 0 gives an empty string.
		int kms = meters / 1000;
		meters %= 1000;
		StringBuilder distanceString = new StringBuilder();
		if (kms != 0) { distanceString.append(kms + " km "); }
		if (meters != 0) { distanceString.append(meters + " m\u00e9tres"); }
		stepDistanceText.setText(distanceString.toString());
	}

	public void setTotalStepDuration(int seconds) {
        totalDurationText.setText(formatDuration(seconds));
	}

	public void setTotalStepDistance(int meters) {
		// Same split as setNextStepDistance, written to the total distance view instead.
		int kms = meters / 1000;
		meters %= 1000;

		StringBuilder distanceString = new StringBuilder();
		if (kms != 0) { distanceString.append(kms + " km "); }
		if (meters != 0) { distanceString.append(meters + " m\u00e9tres"); }
		
		totalDistanceText.setText(distanceString.toString());
	}
}
