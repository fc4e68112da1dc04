package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The two-thumb bar RangeSeekBar shows: the thumbs pick a range inside [absolute min, absolute max]; each move is
 * reported, with the bar's id, to the listener.
 */
public class RangeSeekBarView<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(int id, T min, T max);
	}

	private final int _myId;
	private T _myAbsoluteMin;
	private T _myAbsoluteMax;
	/** Thumb positions, 0 to 1 along the bar. */
	private double _myNormMin = 0d;
	private double _myNormMax = 1d;
	private boolean _myDraggingMin;
	private OnRangeSeekBarChangeListener<T> _myListener;
	private final Paint _myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float _myThumbRadius;

	public RangeSeekBarView(int id, T absoluteMin, T absoluteMax, Context context) {
		super(context);
		_myId = id;
		_myAbsoluteMin = absoluteMin;
		_myAbsoluteMax = absoluteMax;
		_myThumbRadius = 12 * context.getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (3 * _myThumbRadius));
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		_myListener = listener;
	}

	/** New bounds; the thumbs go back to both ends. */
	public void refresh(T absoluteMin, T absoluteMax) {
		_myAbsoluteMin = absoluteMin;
		_myAbsoluteMax = absoluteMax;
		_myNormMin = 0d;
		_myNormMax = 1d;
		invalidate();
	}

	public T getAbsoluteMinValue() {
		return _myAbsoluteMin;
	}

	public T getAbsoluteMaxValue() {
		return _myAbsoluteMax;
	}

	public T getSelectedMinValue() {
		return valueOf(_myNormMin);
	}

	public T getSelectedMaxValue() {
		return valueOf(_myNormMax);
	}

	@SuppressWarnings("unchecked")
	private T valueOf(double norm) {
		double min = _myAbsoluteMin.doubleValue();
		double value = min + norm * (_myAbsoluteMax.doubleValue() - min);
		if (_myAbsoluteMin instanceof Float) return (T) Float.valueOf((float) value);
		if (_myAbsoluteMin instanceof Integer) return (T) Integer.valueOf((int) Math.round(value));
		if (_myAbsoluteMin instanceof Long) return (T) Long.valueOf(Math.round(value));
		return (T) Double.valueOf(value);
	}

	private double toNorm(float x) {
		float width = getWidth() - 2 * _myThumbRadius;
		if (width <= 0) return 0d;
		return Math.min(1d, Math.max(0d, (x - _myThumbRadius) / width));
	}

	private float toX(double norm) {
		return (float) (_myThumbRadius + norm * (getWidth() - 2 * _myThumbRadius));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		double norm = toNorm(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// the thumb nearer the touch moves
			_myDraggingMin = Math.abs(norm - _myNormMin) <= Math.abs(norm - _myNormMax);
			// fall through: the touch itself moves it
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (_myDraggingMin) {
				_myNormMin = Math.min(norm, _myNormMax);
			} else {
				_myNormMax = Math.max(norm, _myNormMin);
			}
			invalidate();
			if (_myListener != null) {
				_myListener.onRangeSeekBarValuesChanged(_myId, getSelectedMinValue(), getSelectedMaxValue());
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		_myPaint.setColor(Color.LTGRAY);
		_myPaint.setStrokeWidth(_myThumbRadius / 3);
		canvas.drawLine(toX(0), y, toX(1), y, _myPaint);
		_myPaint.setColor(Color.DKGRAY);
		canvas.drawLine(toX(_myNormMin), y, toX(_myNormMax), y, _myPaint);
		canvas.drawCircle(toX(_myNormMin), y, _myThumbRadius, _myPaint);
		canvas.drawCircle(toX(_myNormMax), y, _myThumbRadius, _myPaint);
	}
}
