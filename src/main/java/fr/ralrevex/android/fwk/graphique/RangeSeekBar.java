/*
 * Wraps a RangeSeekBarView of floats with two labels that show the chosen minimum and maximum. The
 * child layout is inflated in onFinishInflate, so initView must be called after inflation: it
 * looks up the labels and container, builds the bar for the given id and range, and on each change
 * forwards the values to the listener and rewrites both labels, rounded to two decimals, with an
 * optional suffix. refresh pushes new values to the bar and the labels.
 */
package fr.ralrevex.android.fwk.graphique;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;


@SuppressLint("NewApi") public class RangeSeekBar extends FrameLayout {

	private TextView _myTVMin;
	private TextView _myTVMax;
	private FrameLayout _myContainer;

	private RangeSeekBarView<Float> _mySeekBar;
	private OnSeekBarValuesChangedListener _myValuesListener;
	private RelativeLayout _myTVContainer;
	private String _myAddText;

	public interface OnSeekBarValuesChangedListener {
		void onGetValues(int id, float valeurMin, float valeurMax);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflates the seek-bar layout into this view; the children exist only after this runs.
		View.inflate(getContext(), R.layout.layout_seekbar, this);
	}

	public void initView(int id, float min, float max, OnSeekBarValuesChangedListener onSeekBarValuesChangedListener) {
		_myValuesListener = onSeekBarValuesChangedListener;
		_myTVMax = (TextView) findViewById(R.id.SeekBarTVMax);
		_myTVMin = (TextView) findViewById(R.id.SeekBarTVMin);
		_myTVContainer = (RelativeLayout) findViewById(R.id.SeekBarContainerTV);
		// The first labels show the plain float text with no suffix, unlike later updates.
		_myTVMin.setText("" + min);
		_myTVMax.setText("" + max);
		_myContainer = (FrameLayout) findViewById(R.id.LSeekBar_myFrameLayout);
		_mySeekBar = new RangeSeekBarView<Float>(id, min, max, getContext());
		_mySeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBarView.OnRangeSeekBarChangeListener<Float>() {
			@Override
			public void onRangeSeekBarValuesChanged(int id, Float min, Float max) {
				if(_myValuesListener!=null){
					_myValuesListener.onGetValues(id, min, max);
				}
				// For example, 3.14159 becomes round(314.159) = 314, then 3.14, shown as "3.14"
				// plus the suffix.
				_myTVMin.setText(getFormat(Math.round(min * 100) / (float) 100) + getAddText());
				_myTVMax.setText(getFormat(Math.round(max * 100) / (float) 100) + getAddText());
			}
		});
		_myContainer.addView(_mySeekBar);
	}

	String getFormat(float Format) {
		String toFormat = String.valueOf(Format);
		int precision = toFormat.indexOf('.');
		if (precision == -1) {
			// For example, 2.5 becomes "2.50" and 3.0 becomes "3.00"; two decimals are left as
			// they are.
			toFormat = toFormat + ".00";
		} else {
			// a single decimal digit gets a trailing zero
			if ((toFormat.substring(precision).length() == 2)) {
				
				toFormat = toFormat + "0";
			}
		}
		return toFormat;
	}

	public void refresh(float minValue, float maxValue) {
		// Does nothing before initView, since the bar and container are still null.
		if (_mySeekBar != null && _myContainer != null) {
			_mySeekBar.refresh(minValue, maxValue);
			_myTVMin.setText(getFormat(Math.round(minValue * 100) / (float) 100) + getAddText());
			_myTVMax.setText(getFormat(Math.round(maxValue * 100) / (float) 100) + getAddText());
		}
	}
	public void hideTextViewMinAndMax(){
		// Needs initView first, which looks up the label container.
		_myTVContainer.setVisibility(GONE);
	}

	public void showTextViewMinAndMax(){
		_myTVContainer.setVisibility(VISIBLE);
	}
	
	public float getAbsoluteMinValue(){
		// Needs initView first, which creates the bar.
		return _mySeekBar.getAbsoluteMinValue();
	}
	
	public float getAbsoluteMaxValue(){
		return _mySeekBar.getAbsoluteMaxValue();
	}
	
	public void setAddText(String addText){
		_myAddText = addText;
	}
	
	public String getAddText(){
		// A null suffix becomes an empty string, so the labels show only the number.
		if(_myAddText != null){
			return _myAddText;
		}
		return "";
	}

}
