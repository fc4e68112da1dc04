/*
 * A two-thumb range bar over any Number type. Each thumb position is stored as a fraction from 0
 * to 1. normalizedToScreen and screenToNormalized convert between that fraction and an x
 * coordinate, keeping one thumb radius of margin on each side. On a touch, ACTION_DOWN chooses
 * which thumb moves, moves drag it through moveThumb, and release turns both fractions back into
 * values of the bounds' type for the listener. refresh swaps in new bounds and resets the thumbs
 * to both ends.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Barre à deux curseurs choisissant un intervalle entre une borne min et une borne max
 * (RangeSeekBar la montre avec ses libellés). Le choix est annoncé à l'écouteur, avec l'identifiant
 * de la barre, quand un curseur est relâché.
 */
public class RangeSeekBarView<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(int id, T min, T max);
	}

	/**
	 * Handed back unchanged in every listener callback.
	 */
	private final int _myId;
	private T _myAbsoluteMin;
	private T _myAbsoluteMax;
	/** Positions des curseurs, de 0 (borne min) à 1 (borne max). */
	private double _myNormalizedMin = 0d;
	private double _myNormalizedMax = 1d;
	/** Curseur déplacé : 0 aucun, 1 min, 2 max. */
	private int _myPressedThumb;
	private OnRangeSeekBarChangeListener<T> _myListener;

	private final Paint _myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float _myThumbRadius;
	private final float _myLineHeight;

	/**
	 * Sizes are in dp times screen density: at density 2 the thumb radius is 24 px and the track
	 * is 8 px high.
	 */
	public RangeSeekBarView(int id, T absoluteMin, T absoluteMax, Context context) {
		super(context);
		_myId = id;
		_myAbsoluteMin = absoluteMin;
		_myAbsoluteMax = absoluteMax;
		float lDensity = context.getResources().getDisplayMetrics().density;
		_myThumbRadius = 12 * lDensity;
		_myLineHeight = 4 * lDensity;
		setFocusable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		_myListener = listener;
	}

	/**
	 * Nouvelles bornes ; les curseurs reviennent aux deux extrémités.
	 */
	public void refresh(float minValue, float maxValue) {
		// toValue looks at the current bound's class, so the bounds keep the type given to the
		// constructor; with Integer bounds, refresh(2.6f, 9.4f) stores 3 and 9.
		_myAbsoluteMin = toValue(minValue);
		_myAbsoluteMax = toValue(maxValue);
		_myNormalizedMin = 0d;
		_myNormalizedMax = 1d;
		invalidate();
	}

	public T getAbsoluteMinValue() {
		return _myAbsoluteMin;
	}

	public T getAbsoluteMaxValue() {
		return _myAbsoluteMax;
	}

	private T getSelectedMinValue() {
		return normalizedToValue(_myNormalizedMin);
	}

	private T getSelectedMaxValue() {
		return normalizedToValue(_myNormalizedMax);
	}

	@SuppressWarnings("unchecked")
	private T toValue(double pValue) {
		// Integer and Long round to the nearest whole number, Float narrows, and any other Number
		// type becomes a Double.
		if (_myAbsoluteMin instanceof Float) {
			return (T) Float.valueOf((float) pValue);
		} else if (_myAbsoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(pValue));
		} else if (_myAbsoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(pValue));
		}
		return (T) Double.valueOf(pValue);
	}

	/**
	 * Linear interpolation between the bounds: with bounds 10 and 50, a fraction of 0.25 gives 10
	 * + 0.25 × 40 = 20.
	 */
	private T normalizedToValue(double pNormalized) {
		double lMin = _myAbsoluteMin.doubleValue();
		return toValue(lMin + pNormalized * (_myAbsoluteMax.doubleValue() - lMin));
	}

	private float normalizedToScreen(double pNormalized) {
		// With width 200 and radius 12, a fraction of 0 maps to x = 12 and 1 maps to x = 188, so a
		// thumb at either end is drawn in full.
		return (float) (_myThumbRadius + pNormalized * (getWidth() - 2 * _myThumbRadius));
	}

	private double screenToNormalized(float pX) {
		float lWidth = getWidth() - 2 * _myThumbRadius;
		// If the usable width is zero or less (not laid out yet, or narrower than two radii), the
		// result is 0 instead of a division by a non-positive width.
		if (lWidth <= 0) {
			return 0d;
		}
		// Clamped to 0..1: with width 200 and radius 12, x = 100 gives 88 / 176 = 0.5, and a touch
		// past either edge sticks to that end.
		return Math.min(1d, Math.max(0d, (pX - _myThumbRadius) / lWidth));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width falls back to 200 px; the height is always the thumb diameter,
		// rounded, whatever the height spec.
		int lWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 200;
		setMeasuredDimension(lWidth, (int) (2 * _myThumbRadius + 0.5f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float lCenterY = getHeight() / 2f;
		_myPaint.setColor(Color.GRAY);
		// The full track is drawn in gray first; the selected segment and both thumbs are then
		// drawn over it in one color.
		canvas.drawRect(_myThumbRadius, lCenterY - _myLineHeight / 2, getWidth() - _myThumbRadius, lCenterY + _myLineHeight / 2, _myPaint);
		float lMinX = normalizedToScreen(_myNormalizedMin);
		float lMaxX = normalizedToScreen(_myNormalizedMax);
		_myPaint.setColor(Color.rgb(51, 181, 229));
		canvas.drawRect(lMinX, lCenterY - _myLineHeight / 2, lMaxX, lCenterY + _myLineHeight / 2, _myPaint);
		canvas.drawCircle(lMinX, lCenterY, _myThumbRadius, _myPaint);
		canvas.drawCircle(lMaxX, lCenterY, _myThumbRadius, _myPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		double lPosition = screenToNormalized(event.getX());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// le curseur le plus proche du doigt est pris
				// curseurs confondus : celui qui peut aller du côté du doigt
				double lToMin = Math.abs(lPosition - _myNormalizedMin);
				double lToMax = Math.abs(lPosition - _myNormalizedMax);
				// When the thumbs are apart, the nearer one wins, and an equal distance (finger
				// exactly midway) picks the min thumb. Coincident thumbs always give equal
				// distances, so they go to the other branch.
				if (lToMin != lToMax || _myNormalizedMin != _myNormalizedMax) {
					_myPressedThumb = lToMin <= lToMax ? 1 : 2;
				} else {
					// Coincident thumbs: a touch to their left takes min and a touch to their
					// right takes max. A touch exactly on them takes min if they sit at 0.5 or
					// beyond, else max. So thumbs stacked at 1 hand over min and thumbs stacked at
					// 0 hand over max, each of which can still move.
					_myPressedThumb = lPosition < _myNormalizedMin || (lPosition == _myNormalizedMin && _myNormalizedMin >= 0.5d) ? 1 : 2;
				}
				setPressed(true);
				// The chosen thumb already jumps to the finger on touch-down.
				moveThumb(lPosition);
				return true;
			case MotionEvent.ACTION_MOVE:
				moveThumb(lPosition);
				return true;
			case MotionEvent.ACTION_UP:
				// The final move is applied before the thumb is released, so the reported values
				// include it; with Integer bounds they come out rounded by toValue.
				moveThumb(lPosition);
				_myPressedThumb = 0;
				setPressed(false);
				if (_myListener != null) {
					_myListener.onRangeSeekBarValuesChanged(_myId, getSelectedMinValue(), getSelectedMaxValue());
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture leaves the thumb where it was last dragged and does not
				// notify the listener.
				_myPressedThumb = 0;
				setPressed(false);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/** Un curseur ne dépasse pas l'autre. */
	private void moveThumb(double pPosition) {
		// Each thumb is capped by the other: with max at 0.6, dragging min to 0.8 leaves it at
		// 0.6. With no thumb pressed, only a redraw happens.
		if (_myPressedThumb == 1) {
			_myNormalizedMin = Math.min(pPosition, _myNormalizedMax);
		} else if (_myPressedThumb == 2) {
			_myNormalizedMax = Math.max(pPosition, _myNormalizedMin);
		}
		invalidate();
	}
}
