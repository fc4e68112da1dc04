/*
 * A picture viewer. onFinishInflate inflates its layout into itself and wires the previous and
 * next buttons, two tap areas, four slide animations and a gesture detector. setList fills the
 * ViewAnimator with one ImageView per path. Vertical flings and button clicks both reach onClick,
 * which sets the matching in and out animation pair and flips the animator. The end of each
 * animation calls updateControls to refresh the "n / total" counter and which controls are
 * visible. The fields used by onClick, onTouch and setList are set only in onFinishInflate outside
 * edit mode, so setList must come after inflation.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;

import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;

import java.io.File;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class PictureFlipper extends RelativeLayout implements View.OnClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener, Animation.AnimationListener {

	public Animation previousOutAnimation;
	public Animation previousInAnimation;
	public Animation nextOutAnimation;
	public Animation nextInAnimation;
	public View previousButton;
	public View nextButton;
	public ViewAnimator viewAnimator;
	public TextView counterText;
	public GestureDetector gestureDetector;
	/**
	 * This is the fling threshold on the Y axis, in the pixels per second that GestureDetector
	 * reports; setVelocity changes it.
	 */
	public float velocity = 800;
	/**
	 * This holds the last list given to setList; the buttons flip only when it has more than one
	 * entry.
	 */
	public List list;
	public TextView emptyText;
	public ImageFetcher imageFetcher;

	public PictureFlipper(Context context) {
		super(context);
	}

	public PictureFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Updates the "page counter" and the visibility of the controls.
	 */
	public final void updateControls() {

		int count = viewAnimator.getChildCount();
		int display = viewAnimator.getDisplayedChild();

		// The counter is 1-based except when empty. For example, three children with index 0
		// showing reads "1 / 3", and no children reads "0 / 0".
		counterText.setText((display + (count == 0 ? 0 : 1)) + " / "
				+ count);

		// The arrows show only with two or more pictures, the counter with at least one, and the
		// empty text only with none.
		previousButton.setVisibility(count > 1 ? VISIBLE : GONE);
		nextButton.setVisibility(count > 1 ? VISIBLE : GONE);
		counterText.setVisibility(count > 0 ? VISIBLE : GONE);
		emptyText.setVisibility(count == 0 ? VISIBLE : GONE);

		// The holder is looked up at each call, so updateControls works only after the layout has
		// been inflated.
		View holder = findViewById(R.id.id_PictureFlipper_holder);
		holder.setVisibility(count == 0 ? GONE : VISIBLE);

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// This runs for both the in and the out animation of a flip, so updateControls runs twice
		// per flip; it only reads the animator and sets visibility, so both runs give the same
		// result.
		updateControls();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {

			case R.id.id_PictureFlipper_previousButton :

				// With zero or one picture, or before setList, the click does nothing. Otherwise
				// showPrevious moves back and wraps from the first child to the last.
				if (list != null && list.size() > 1) {
					viewAnimator.setInAnimation(previousInAnimation);
					viewAnimator.setOutAnimation(previousOutAnimation);
					viewAnimator.showPrevious();
				}

				break;

			case R.id.id_PictureFlipper_nextButton :

				if (list != null && list.size() > 1) {
					viewAnimator.setInAnimation(nextInAnimation);
					viewAnimator.setOutAnimation(nextOutAnimation);
					viewAnimator.showNext();
				}

				break;

			case R.id.id_PictureFlipper_tapDisplayedView :

				int child = viewAnimator.getDisplayedChild();
				viewAnimator.getChildAt(child);
				break;

			case R.id.id_PictureFlipper_tapStillView :

				child = viewAnimator.getDisplayedChild();
				viewAnimator.getChildAt(child);
				break;

			default :
				break;
		}
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// onDown must return true for GestureDetector to keep following the gesture and later
		// report onFling.
		return true;
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();

		// Inflation runs in edit mode too. The wiring below is skipped there, which leaves the
		// animation, button and text fields null.
		View.inflate(getContext(), R.layout.pop_picture_flipper, this);

		if (!isInEditMode()) {

			final Context context = getContext();

			gestureDetector = new GestureDetector(context, this);

			previousInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.previous_in);
			previousOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.previous_out);
			nextInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.next_in);
			nextOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.next_out);

			viewAnimator = (ViewAnimator) findViewById(R.id.id_PictureFlipper_viewAnimator);
			previousButton = findViewById(R.id.id_PictureFlipper_previousButton);
			nextButton = findViewById(R.id.id_PictureFlipper_nextButton);

			View tapDisplay = findViewById(R.id.id_PictureFlipper_tapDisplayedView);
			View tapStill = findViewById(R.id.id_PictureFlipper_tapStillView);

			counterText = (TextView) findViewById(R.id.id_PictureFlipper_counterText);
			emptyText = (TextView) findViewById(R.id.id_PictureFlipper_empty);

			// All four animations report to this view, so onAnimationEnd refreshes the controls
			// after each flip.
			previousInAnimation.setAnimationListener(this);
			previousOutAnimation.setAnimationListener(this);
			nextInAnimation.setAnimationListener(this);
			nextOutAnimation.setAnimationListener(this);

			// Touches on the animator feed the gesture detector, which calls onFling below.
			viewAnimator.setOnTouchListener(this);

			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);

			tapDisplay.setOnClickListener(this);
			tapStill.setOnClickListener(this);

			updateControls();

		}
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A downward fling faster than velocity clicks next, and an upward one clicks previous.
		// For example, with 800, velocityY 1200 clicks next, -900 clicks previous, and 500 returns
		// false.
		if (velocityY > velocity) {
			nextButton.performClick();
		} else if (velocityY < -velocity) {
			previousButton.performClick();
		} else {
			return false;
		}

		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void setList(List<String> files) {

		this.list = files;

		// The shown index is kept across the rebuild. setDisplayedChild sends an index past the
		// new end to 0; for example, index 4 with a new list of 2 shows the first picture.
		int childWas = viewAnimator.getDisplayedChild();

		viewAnimator.removeAllViews();

		if (files != null) {
			for (String filePath : files) {

				ImageView imageView = new ImageView(getContext());

				// For each path, the ImageFetcher is used when one is set; otherwise Glide loads
				// an existing file, capped at 1024 by 1024 with placeholder and broken-image
				// drawables. A null or missing path still adds a cleared ImageView, so the child
				// count matches the list size.
				if (filePath != null && imageFetcher != null) {

					// A screen that hands its image cache in loads the pictures through it.
					imageFetcher.loadImage(filePath, imageView);

				} else if (filePath != null && new File(filePath).exists()) {

					Glide.with(getContext()).load(filePath)
							.apply(new RequestOptions().override(1024, 1024)).error(R.drawable.ic_broken_image_24dp)
							.placeholder(R.drawable.ic_image_large_24dp).into(imageView);

				} else {

					Glide.with(getContext()).clear(imageView);

				}

				viewAnimator.addView(imageView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			}
		}

		viewAnimator.setDisplayedChild(childWas);

		updateControls();
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}
}
