/*
 * Shows adapter items in a horizontally scrolling row, creating views only for what is visible.
 * Gestures, handled by a listener that receives this view, set scrollX or start the scroller. Each
 * onLayout then turns the gap between the last laid-out position and the target into a shift dx.
 * It removes children that move fully off either edge into a reuse queue, adds views on the right
 * and left until both edges are filled, and lays the children out left to right. Removed views are
 * passed back to getView as convert views.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.HorizontalListGestureListener;

/**
 * Liste horizontale défilante : seules les vues visibles de l'adapter sont créées (et
 * recyclées), séparées par un trait de la couleur setDividerColor.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/** position de défilement voulue (modifiée par les gestes) */
	public int scrollX;
	/** défilement maximal, connu une fois le dernier élément placé */
	public int maxScrollX = Integer.MAX_VALUE;
	/** largeur du contenu quand elle est connue d'avance (0 sinon) */
	public int contentWidth;
	/** index dans l'adapter de l'élément placé juste avant la première vue */
	public int lastChildView = -1;
	/**
	 * The fling position is read from it on each layout.
	 */
	public final Scroller scroller;
	public OnItemClickListener onItemClickListener;
	public OnItemSelectedListener onItemSelectedListener;

	private ListAdapter _myAdapter;
	/**
	 * Adapter index of the next view to add on the right.
	 */
	private int _myRightViewIndex = 0;
	/**
	 * Scroll position at the last layout; the next layout's shift is measured from it.
	 */
	private int _myCurrentX;
	/**
	 * Left x of the first child, negative when that child is partly scrolled off.
	 */
	private int _myDisplayOffset = 0;
	/**
	 * Set by the observer under this view's lock; the synchronized onLayout reads and clears it.
	 */
	private boolean _myDataChanged;
	/**
	 * Views removed from either end are reused for any position.
	 */
	private final Queue<View> _myRemovedViewQueue = new LinkedList<View>();
	private final GestureDetector _myGesture;
	private final Paint _myDividerPaint = new Paint();
	private int _myDividerWidth = 1;

	private final DataSetObserver _myDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				_myDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		scroller = new Scroller(pContext);
		_myGesture = new GestureDetector(pContext, new HorizontalListGestureListener(this));
		// Transparent by default, so dividers are invisible until setDividerColor.
		_myDividerPaint.setColor(Color.TRANSPARENT);
		setWillNotDraw(false);
	}

	public void setDividerColor(int pColor) {
		_myDividerPaint.setColor(pColor);
		invalidate();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener pListener) {
		onItemClickListener = pListener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener pListener) {
		onItemSelectedListener = pListener;
	}

	@Override
	public ListAdapter getAdapter() {
		return _myAdapter;
	}

	/**
	 * Selection is not supported: no selected view, and setSelection does nothing.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int pPosition) {
	}

	@Override
	public void setAdapter(ListAdapter pAdapter) {
		if (_myAdapter != null) {
			// The old adapter is detached so its changes no longer trigger layouts here.
			_myAdapter.unregisterDataSetObserver(_myDataObserver);
		}
		_myAdapter = pAdapter;
		if (_myAdapter != null) {
			_myAdapter.registerDataSetObserver(_myDataObserver);
		}
		reset();
	}

	/**
	 * Revient au début de la liste et enlève toutes les vues
	 */
	public synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		_myRemovedViewQueue.clear();
		requestLayout();
	}

	private void initView() {
		lastChildView = -1;
		_myRightViewIndex = 0;
		_myDisplayOffset = 0;
		_myCurrentX = 0;
		scrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
	}

	/**
	 * Fond donné à l'élément touché pendant un défilement
	 */
	public Drawable createItemBackground(int pWidth) {
		GradientDrawable lDrawable = new GradientDrawable();
		lDrawable.setColor(_myDividerPaint.getColor());
		// The divider colour at alpha 60 of 255.
		lDrawable.setAlpha(60);
		lDrawable.setSize(pWidth, getHeight());
		return lDrawable;
	}

	private void addAndMeasureChild(View pChild, int pViewPos) {
		LayoutParams lParams = pChild.getLayoutParams();
		if (lParams == null) {
			lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// A position of -1 appends a child on the right, and 0 inserts one on the left.
		addViewInLayout(pChild, pViewPos, lParams, true);
		pChild.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
		super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
		if (_myAdapter == null) {
			return;
		}
		// After a data change, all views are rebuilt from item 0 with scrollX at the old position.
		// For example, with an old position of 500 and a width of 800, items are added until their
		// right edge passes 1300, and the first child lands at x -500.
		if (_myDataChanged) {
			int lOldCurrentX = _myCurrentX;
			initView();
			removeAllViewsInLayout();
			scrollX = lOldCurrentX;
			_myDataChanged = false;
		}
		if (maxScrollX == Integer.MAX_VALUE && contentWidth > 0) {
			// With a known content width, the limit comes at once: content 2000 and width 800 give
			// 1200.
			maxScrollX = Math.max(0, contentWidth - getWidth());
		}
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
		}
		// scrollX is clamped to 0 and maxScrollX, and a fling that hits a bound stops there.
		if (scrollX <= 0) {
			scrollX = 0;
			scroller.forceFinished(true);
		}
		if (scrollX >= maxScrollX) {
			scrollX = maxScrollX;
			scroller.forceFinished(true);
		}
		// Negative when scrolling forward: from 300 to 340 gives -40, moving every child 40 px
		// left.
		int lDx = _myCurrentX - scrollX;
		// Children are removed before filling so their views can be reused at once.
		removeNonVisibleItems(lDx);
		fillList(lDx);
		positionItems(lDx);
		_myCurrentX = scrollX;
		if (!scroller.isFinished()) {
			// While a fling runs, another layout is queued for its next step.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(int pDx) {
		int lEdge = 0;
		View lChild = getChildAt(getChildCount() - 1);
		if (lChild != null) {
			lEdge = lChild.getRight();
		}
		fillListRight(lEdge, pDx);
		lEdge = 0;
		lChild = getChildAt(0);
		if (lChild != null) {
			lEdge = lChild.getLeft();
		}
		fillListLeft(lEdge, pDx);
	}

	private void fillListRight(int pRightEdge, int pDx) {
		// Views are added while the shifted right edge is inside the view. Placing the last item
		// fixes maxScrollX: at position 0, a right edge of 1500 with a width of 800 gives 700.
		while (pRightEdge + pDx < getWidth() && _myRightViewIndex < _myAdapter.getCount()) {
			View lChild = _myAdapter.getView(_myRightViewIndex, _myRemovedViewQueue.poll(), this);
			addAndMeasureChild(lChild, -1);
			pRightEdge += lChild.getMeasuredWidth() + _myDividerWidth;
			if (_myRightViewIndex == _myAdapter.getCount() - 1) {
				maxScrollX = Math.max(0, _myCurrentX + pRightEdge - getWidth());
			}
			_myRightViewIndex++;
		}
	}

	private void fillListLeft(int pLeftEdge, int pDx) {
		// lastChildView is -1 once item 0 is the first child, which stops the fill.
		while (pLeftEdge + pDx > 0 && lastChildView >= 0) {
			View lChild = _myAdapter.getView(lastChildView, _myRemovedViewQueue.poll(), this);
			addAndMeasureChild(lChild, 0);
			pLeftEdge -= lChild.getMeasuredWidth() + _myDividerWidth;
			lastChildView--;
			// The offset moves left by the new child's width so positioning starts from it.
			_myDisplayOffset -= lChild.getMeasuredWidth() + _myDividerWidth;
		}
	}

	private void removeNonVisibleItems(int pDx) {
		View lChild = getChildAt(0);
		// A child whose shifted right edge is at or before 0 is fully off the left; the offset
		// advances past it.
		while (lChild != null && lChild.getRight() + pDx <= 0) {
			_myDisplayOffset += lChild.getMeasuredWidth() + _myDividerWidth;
			_myRemovedViewQueue.offer(lChild);
			removeViewInLayout(lChild);
			lastChildView++;
			lChild = getChildAt(0);
		}
		lChild = getChildAt(getChildCount() - 1);
		while (lChild != null && lChild.getLeft() + pDx >= getWidth()) {
			_myRemovedViewQueue.offer(lChild);
			removeViewInLayout(lChild);
			// A child off the right steps the right index back, so it is added again later.
			_myRightViewIndex--;
			lChild = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int pDx) {
		if (getChildCount() > 0) {
			// Children are placed one after another from the shifted offset, with a divider-wide
			// gap between them.
			_myDisplayOffset += pDx;
			int lLeft = _myDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View lChild = getChildAt(i);
				int lWidth = lChild.getMeasuredWidth();
				lChild.layout(lLeft, 0, lLeft + lWidth, lChild.getMeasuredHeight());
				lLeft += lWidth + _myDividerWidth;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas pCanvas) {
		super.dispatchDraw(pCanvas);
		// A divider is drawn after each child except the last.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View lChild = getChildAt(i);
			pCanvas.drawRect(lChild.getRight(), 0, lChild.getRight() + _myDividerWidth, getHeight(), _myDividerPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent) {
		boolean lHandled = super.dispatchTouchEvent(pEvent);
		// The gesture detector sees every event after normal dispatch, and either one handling it
		// counts.
		lHandled |= _myGesture.onTouchEvent(pEvent);
		return lHandled;
	}
}
