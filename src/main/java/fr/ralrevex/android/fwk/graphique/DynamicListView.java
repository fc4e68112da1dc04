/*
 * Lets the user drag list rows to reorder them. A long press finds the row under the finger-down
 * point recorded in onTouchEvent, draws a bordered snapshot of it over the list in dispatchDraw,
 * and hides the real row. Each move shifts that snapshot, swaps it with a neighbour once it passes
 * that neighbour's top, and scrolls at the edges. Lifting the finger animates the snapshot to its
 * row's slot, then resetMobileCell restores the row. Rows are tracked by adapter item id, not by
 * position. The public fields are the state shared with the scroll listener and animators created
 * here, which receive this view.
 */
package fr.ralrevex.android.fwk.graphique;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;

import unnamed.DynamicListScrollListener;
import unnamed.ListItemMoveAnimator;
import unnamed.RedrawOnAnimationListener;

/**
 * ListView dont on déplace les lignes en les faisant glisser après un appui long : la ligne
 * suit le doigt, échange sa place avec ses voisines (swapElements de l'adapter) et la liste
 * défile quand elle atteint un bord.
 */
public class DynamicListView extends ListView {

	/**
	 * In dp; init multiplies it by the density, so at density 2 each edge scroll moves 30 px.
	 */
	private static final int SMOOTH_SCROLL_AMOUNT_AT_EDGE = 15;
	private static final int MOVE_DURATION = 150;
	/**
	 * Stroke width in pixels. The stroke is centred on the bitmap edge, so about half of it shows.
	 */
	private static final int LINE_THICKNESS = 15;

	private int _myLastEventY = -1;
	/**
	 * Rebased to the current y after each swap, so the delta measures movement since the last
	 * swap.
	 */
	private int _myDownY = -1;
	private int _myDownX = -1;
	/**
	 * Reset to 0 at each long press and added to every hover-top calculation.
	 */
	public int totalOffset = 0;
	public boolean cellIsMobile = false;
	public boolean mobileScrolling = false;
	private int _mySmoothScrollAmountAtEdge = 0;
	/**
	 * INVALID_ROW_ID when the mobile row has no neighbour on that side.
	 */
	private long _myAboveItemId = INVALID_ROW_ID;
	public long mobileItemId = INVALID_ROW_ID;
	private long _myBelowItemId = INVALID_ROW_ID;
	private BitmapDrawable _myHoverCell;
	private Rect _myHoverCellCurrentBounds;
	private Rect _myHoverCellOriginalBounds;
	private static final int INVALID_POINTER_ID = -1;
	private int _myActivePointerId = INVALID_POINTER_ID;
	/**
	 * Set when the finger lifts while the list still scrolls. A later touchEventsEnded() call with
	 * this flag set performs the drop.
	 */
	public boolean waitingForScrollFinish = false;
	public int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public DynamicListView(Context pContext) {
		super(pContext);
		init(pContext);
	}

	public DynamicListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init(pContext);
	}

	public DynamicListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init(pContext);
	}

	private void init(Context pContext) {
		setOnItemLongClickListener(_myOnItemLongClickListener);
		setOnScrollListener(new DynamicListScrollListener(this));
		_mySmoothScrollAmountAtEdge = (int) (SMOOTH_SCROLL_AMOUNT_AT_EDGE * pContext.getResources().getDisplayMetrics().density);
	}

	/**
	 * L'appui long rend la ligne mobile : elle est dessinée en survol au-dessus de la liste
	 */
	private final AdapterView.OnItemLongClickListener _myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
			totalOffset = 0;
			// For a point on no row, the position is -1, getChildAt returns null and the long
			// press is refused.
			int lPosition = pointToPosition(_myDownX, _myDownY);
			int lItemNum = lPosition - getFirstVisiblePosition();
			View lSelectedView = getChildAt(lItemNum);
			if (lSelectedView == null) {
				return false;
			}
			mobileItemId = getAdapter().getItemId(lPosition);
			_myHoverCell = getAndAddHoverView(lSelectedView);
			// The real row is hidden so only the floating copy shows while dragging.
			lSelectedView.setVisibility(INVISIBLE);
			cellIsMobile = true;
			updateNeighborViewsForId(mobileItemId);
			return true;
		}
	};

	private BitmapDrawable getAndAddHoverView(View pView) {
		int lWidth = pView.getWidth();
		int lHeight = pView.getHeight();
		int lTop = pView.getTop();
		int lLeft = pView.getLeft();
		Bitmap lBitmap = getBitmapWithBorder(pView);
		BitmapDrawable lDrawable = new BitmapDrawable(getResources(), lBitmap);
		// The original bounds stay fixed for the whole drag; the current bounds are offset from
		// them.
		_myHoverCellOriginalBounds = new Rect(lLeft, lTop, lLeft + lWidth, lTop + lHeight);
		_myHoverCellCurrentBounds = new Rect(_myHoverCellOriginalBounds);
		lDrawable.setBounds(_myHoverCellCurrentBounds);
		return lDrawable;
	}

	private Bitmap getBitmapWithBorder(View pView) {
		// At least 1 by 1, because Bitmap.createBitmap rejects a zero size.
		Bitmap lBitmap = Bitmap.createBitmap(Math.max(pView.getWidth(), 1), Math.max(pView.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas lCanvas = new Canvas(lBitmap);
		pView.draw(lCanvas);
		Rect lRect = new Rect(0, 0, lBitmap.getWidth(), lBitmap.getHeight());
		Paint lPaint = new Paint();
		lPaint.setStyle(Paint.Style.STROKE);
		lPaint.setStrokeWidth(LINE_THICKNESS);
		lPaint.setColor(Color.BLACK);
		lCanvas.drawRect(lRect, lPaint);
		return lBitmap;
	}

	/**
	 * Retient les lignes au-dessus et au-dessous de la ligne mobile
	 */
	public void updateNeighborViewsForId(long pItemId) {
		int lPosition = getPositionForID(pItemId);
		ListAdapter lAdapter = getAdapter();
		// For example, for the mobile row at position 5 of 10, the neighbours are the ids at 4 and
		// 6; at position 9, below is INVALID_ROW_ID.
		_myAboveItemId = lPosition - 1 >= 0 ? lAdapter.getItemId(lPosition - 1) : INVALID_ROW_ID;
		_myBelowItemId = lPosition + 1 < lAdapter.getCount() ? lAdapter.getItemId(lPosition + 1) : INVALID_ROW_ID;
	}

	public View getViewForId(long pItemId) {
		int lFirstVisiblePosition = getFirstVisiblePosition();
		ListAdapter lAdapter = getAdapter();
		// Only attached children are searched, and child i is taken as adapter position first
		// visible plus i. An id scrolled off screen gives null.
		for (int i = 0; i < getChildCount(); i++) {
			View lView = getChildAt(i);
			if (lAdapter.getItemId(lFirstVisiblePosition + i) == pItemId) {
				return lView;
			}
		}
		return null;
	}

	private int getPositionForID(long pItemId) {
		View lView = getViewForId(pItemId);
		return lView == null ? -1 : getPositionForView(lView);
	}

	@Override
	protected void dispatchDraw(Canvas pCanvas) {
		super.dispatchDraw(pCanvas);
		// Drawn after the children so the snapshot stays on top.
		if (_myHoverCell != null) {
			_myHoverCell.draw(pCanvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		switch (pEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				_myDownX = (int) pEvent.getX();
				_myDownY = (int) pEvent.getY();
				// Only the first finger is tracked; moves from other pointers are ignored.
				_myActivePointerId = pEvent.getPointerId(0);
				break;
			case MotionEvent.ACTION_MOVE:
				if (_myActivePointerId == INVALID_POINTER_ID) {
					break;
				}
				int lPointerIndex = pEvent.findPointerIndex(_myActivePointerId);
				_myLastEventY = (int) pEvent.getY(lPointerIndex);
				int lDeltaY = _myLastEventY - _myDownY;
				if (cellIsMobile) {
					// The left edge stays fixed so the snapshot moves only vertically. For
					// example, an original top of 200 with the down y at 300 and the finger at 360
					// gives a top of 260.
					_myHoverCellCurrentBounds.offsetTo(_myHoverCellOriginalBounds.left,
							_myHoverCellOriginalBounds.top + lDeltaY + totalOffset);
					_myHoverCell.setBounds(_myHoverCellCurrentBounds);
					invalidate();
					handleCellSwitch();
					mobileScrolling = false;
					handleMobileCellScroll();
					// Returning here skips super.onTouchEvent, so the list does not scroll or
					// select under the dragging finger.
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				touchEventsEnded();
				break;
			case MotionEvent.ACTION_CANCEL:
				touchEventsCancelled();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting a secondary finger ends the drag only if it is the tracked pointer.
				int lIndex = (pEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (pEvent.getPointerId(lIndex) == _myActivePointerId) {
					touchEventsEnded();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(pEvent);
	}

	/**
	 * Échange la ligne mobile avec sa voisine dès que le survol la dépasse
	 */
	public void handleCellSwitch() {
		final int lDeltaY = _myLastEventY - _myDownY;
		int lDeltaYTotal = _myHoverCellOriginalBounds.top + totalOffset + lDeltaY;
		View lBelowView = getViewForId(_myBelowItemId);
		View lMobileView = getViewForId(mobileItemId);
		View lAboveView = getViewForId(_myAboveItemId);
		// The snapshot swaps down once its top passes the top of the row below, and up once its
		// top goes above the top of the row above. For example, with the row below at top 300, a
		// snapshot top of 301 swaps.
		boolean lIsBelow = (lBelowView != null) && (lDeltaYTotal > lBelowView.getTop());
		boolean lIsAbove = (lAboveView != null) && (lDeltaYTotal < lAboveView.getTop());
		if (lIsBelow || lIsAbove) {
			final long lSwitchItemId = lIsBelow ? _myBelowItemId : _myAboveItemId;
			View lSwitchView = lIsBelow ? lBelowView : lAboveView;
			final int lOriginalItem = getPositionForView(lMobileView);
			if (lSwitchView == null) {
				updateNeighborViewsForId(mobileItemId);
				return;
			}
			ListAdapter lAdapter = getAdapter();
			// A ClientDataSet adapter reorders its rows. Any other BaseAdapter is only notified,
			// and its data is not reordered here.
			if (lAdapter instanceof ListAdapterAncestor_ClientDataSet) {
				((ListAdapterAncestor_ClientDataSet) lAdapter).swapElements(lOriginalItem, getPositionForView(lSwitchView));
			} else if (lAdapter instanceof BaseAdapter) {
				((BaseAdapter) lAdapter).notifyDataSetChanged();
			}
			// The next delta starts from zero at the current finger position.
			_myDownY = _myLastEventY;
			final int lSwitchViewStartTop = lSwitchView.getTop();
			lMobileView.setVisibility(View.VISIBLE);
			// After the swap, the mobile row's data lands in the switched slot, so that slot is
			// hidden and the old one shown.
			lSwitchView.setVisibility(View.INVISIBLE);
			updateNeighborViewsForId(mobileItemId);
			final ViewTreeObserver lObserver = getViewTreeObserver();
			// The animator runs before the next draw, after relayout, with the switched view's old
			// top as its start.
			lObserver.addOnPreDrawListener(new ListItemMoveAnimator(this, lObserver, lSwitchItemId, lDeltaY, lSwitchViewStartTop));
		}
	}

	/**
	 * Fin du glisser : la ligne mobile revient se poser à sa nouvelle place
	 */
	public void touchEventsEnded() {
		// Looked up before the flags are cleared, while mobileItemId is still set.
		final View lMobileView = getViewForId(mobileItemId);
		if (cellIsMobile || waitingForScrollFinish) {
			cellIsMobile = false;
			waitingForScrollFinish = false;
			mobileScrolling = false;
			_myActivePointerId = INVALID_POINTER_ID;
			if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				// The drop is postponed while the list scrolls; the flag stays true until a later
				// call.
				waitingForScrollFinish = true;
				return;
			}
			if (lMobileView == null) {
				// A row scrolled off screen is dropped without an animation.
				resetMobileCell(null);
				return;
			}
			_myHoverCellCurrentBounds.offsetTo(_myHoverCellOriginalBounds.left, lMobileView.getTop());
			// Animates the drawable's bounds through setBounds from their current value to the
			// row's top.
			ObjectAnimator lAnimator = ObjectAnimator.ofObject(_myHoverCell, "bounds", BOUNDS_EVALUATOR, _myHoverCellCurrentBounds);
			lAnimator.addUpdateListener(new RedrawOnAnimationListener(this));
			lAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator pAnimation) {
					// Touches are disabled during the animation so a new drag cannot start
					// mid-drop.
					setEnabled(false);
				}

				@Override
				public void onAnimationEnd(Animator pAnimation) {
					resetMobileCell(lMobileView);
					setEnabled(true);
				}
			});
			lAnimator.setDuration(MOVE_DURATION);
			lAnimator.start();
		} else {
			touchEventsCancelled();
		}
	}

	private void touchEventsCancelled() {
		View lMobileView = getViewForId(mobileItemId);
		// A cancelled drag restores the row without animation.
		if (cellIsMobile && lMobileView != null) {
			resetMobileCell(lMobileView);
		}
		cellIsMobile = false;
		mobileScrolling = false;
		_myActivePointerId = INVALID_POINTER_ID;
	}

	private void resetMobileCell(View pMobileView) {
		_myAboveItemId = INVALID_ROW_ID;
		mobileItemId = INVALID_ROW_ID;
		_myBelowItemId = INVALID_ROW_ID;
		if (pMobileView != null) {
			pMobileView.setVisibility(VISIBLE);
		}
		_myHoverCell = null;
		// Redraws so the cleared snapshot disappears.
		invalidate();
	}

	private static final TypeEvaluator<Rect> BOUNDS_EVALUATOR = new TypeEvaluator<Rect>() {
		@Override
		public Rect evaluate(float pFraction, Rect pStartValue, Rect pEndValue) {
			return new Rect(interpolate(pStartValue.left, pEndValue.left, pFraction),
					interpolate(pStartValue.top, pEndValue.top, pFraction),
					interpolate(pStartValue.right, pEndValue.right, pFraction),
					interpolate(pStartValue.bottom, pEndValue.bottom, pFraction));
		}

		private int interpolate(int pStart, int pEnd, float pFraction) {
			// Linear per edge, truncated: going from top 260 to 300 at fraction 0.5 gives 280.
			return (int) (pStart + pFraction * (pEnd - pStart));
		}
	};

	/**
	 * Fait défiler la liste quand la ligne mobile touche un bord
	 */
	public void handleMobileCellScroll() {
		mobileScrolling = handleMobileCellScroll(_myHoverCellCurrentBounds);
	}

	private boolean handleMobileCellScroll(Rect pRect) {
		int lOffset = computeVerticalScrollOffset();
		int lHeight = getHeight();
		int lExtent = computeVerticalScrollExtent();
		int lRange = computeVerticalScrollRange();
		int lHoverViewTop = pRect.top;
		int lHoverHeight = pRect.height();
		// The snapshot reached the top edge while the list is scrolled down, so the list scrolls
		// up one step at once.
		if (lHoverViewTop <= 0 && lOffset > 0) {
			smoothScrollBy(-_mySmoothScrollAmountAtEdge, 0);
			return true;
		}
		// The snapshot's bottom reached the bottom edge and content remains below, so the list
		// scrolls down one step.
		if (lHoverViewTop + lHoverHeight >= lHeight && (lOffset + lExtent) < lRange) {
			smoothScrollBy(_mySmoothScrollAmountAtEdge, 0);
			return true;
		}
		return false;
	}
}
