package fr.ralrevex.android.fwk.cacheUtility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import fr.ralrevex.android.fwk.utilitaires.CamUtils;

import org.jetbrains.annotations.NotNull;

/**
 * An {@link android.widget.ImageView} that notifies {@link RecyclingBitmapDrawable}s of their
 * displayed state and can draw its bitmap rotated.
 */
public class RecyclingImageView extends ImageView
{
	/**
	 * The bitmap to draw in the canvas.
	 */
	private Bitmap _myBitmap;

	/**
	 * The rect of the bitmap in the canvas.
	 */
	private RectF _myBitmapRect;

	/**
	 * The rotation of the bitmap in the canvas.
	 */
	private int _myRotation;

	public RecyclingImageView(Context context) 
	{
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(@NotNull final Canvas canvas) 
	{
		final Bitmap lBitmap;
		final RectF lBitmapRect;

		lBitmap = _myBitmap;
		lBitmapRect = _myBitmapRect;

		// The custom drawing path is used only with FIT_CENTER and only once a bitmap and its rect
		// are known; any other case is drawn by the base class.
		if (getScaleType() == ScaleType.FIT_CENTER && lBitmap != null && lBitmapRect != null)
		{
			canvas.save();
			// Rotates around the canvas centre and then centres the fitted rect, so the image
			// stays centred at any angle.
			canvas.rotate(_myRotation, canvas.getWidth() / (float) 2, canvas.getHeight() / (float) 2);
			canvas.translate((canvas.getWidth() - lBitmapRect.width()) / 2, (canvas.getHeight() - lBitmapRect.height()) / 2);

			canvas.drawBitmap(lBitmap, null, lBitmapRect, null);
			canvas.restore();
		}
		else
		{
			super.onDraw(canvas);
		}
	}

	@Override
	public void setRotation(float rotation)
	{
		// With FIT_CENTER the rotation is applied to the drawn bitmap only; otherwise the whole
		// view is rotated.
		if (getScaleType() == ScaleType.FIT_CENTER)
		{
			_myRotation = (int)rotation;
			invalidate();
		}
		else
		{
			super.setRotation(rotation);
		}
	}

	public void rotate(int pRotation, final String path)
	{
		boolean lSaved;
		int lOldRotation;

		if (getScaleType() == ScaleType.FIT_CENTER)
		{
			lOldRotation = _myRotation;
		}
		else
		{
			lOldRotation = (int) getRotation();
		}

		// The new angle is applied on screen only if it was saved to the photo at path.
		lSaved = CamUtils.setCameraPhotoOrientation(getContext(), path, lOldRotation + pRotation);

		if (lSaved)
		{
			setRotation(lOldRotation + pRotation);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		Drawable lDisplayedDrawable;

		if (drawable instanceof LayerDrawable)
		{
			// For a LayerDrawable, layer 1 is taken as the displayed bitmap, so such drawables
			// must have at least two layers.
			lDisplayedDrawable = ((LayerDrawable)drawable).getDrawable(1);
		}
		else
		{
			lDisplayedDrawable = drawable;
		}

		// A drawable that is not a bitmap clears _myBitmap, so the base class draws it.
		if (lDisplayedDrawable instanceof BitmapDrawable)
		{
			_myBitmap = ((BitmapDrawable)lDisplayedDrawable).getBitmap();
		}
		else
		{
			_myBitmap = null;
		}

		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();



		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);

		// Notify old Drawable so it is no longer being displayed
		notifyDrawable(previousDrawable, false);
	}

	/**
	 * Notifies the drawable that it's displayed state has changed.
	 *
	 * @param drawable
	 * @param isDisplayed
	 */
	private void notifyDrawable(Drawable drawable, final boolean isDisplayed)
	{
		if (drawable instanceof RecyclingBitmapDrawable)
		{
			// The drawable is a RecyclingBitmapDrawable, so notify it
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		}
		else if (drawable instanceof LayerDrawable)
		{
			// The drawable is a LayerDrawable, so recurse on each layer
			LayerDrawable layerDrawable = (LayerDrawable) drawable;

			// Walks the layers from last to first and notifies nested RecyclingBitmapDrawables
			// too.
			for (int lIndex = layerDrawable.getNumberOfLayers(); --lIndex >= 0;)
			{
				notifyDrawable(layerDrawable.getDrawable(lIndex), isDisplayed);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}

	private void calculateBitmapRect()
	{
		float lWColRatio;
		float lHColRatio;
		float lWidth;
		float lHeight;
		float lRectWidth;
		float lBitmapHeight;
		float lBitmapWidth;

		if (_myBitmap != null)
		{
			lWidth = getWidth();
			lHeight = getHeight();

			// Variables utiles originalement conçues pour le sens naturelle.
			lBitmapWidth = _myRotation % 180 == 0 ? (float)_myBitmap.getWidth() : (float)_myBitmap.getHeight();
			lBitmapHeight = _myRotation % 180 == 0 ? (float)_myBitmap.getHeight() : (float)_myBitmap.getWidth();

			lWColRatio = lWidth / lBitmapWidth;
			lHColRatio = lHeight / lBitmapHeight;

			// The smaller ratio limits the fit. Example: a 400x400 view and a 200x100 bitmap give
			// ratios 2 and 4, so the height becomes 100*2=200 and the result is 400x200.
			if (lWColRatio < lHColRatio)
			{
				lHeight = lBitmapHeight * lWColRatio;
			}
			else if (lWColRatio > lHColRatio)
			{
				lWidth = lBitmapWidth * lHColRatio;
			}

			// The fitted size is swapped back into the bitmap's own orientation, because the rect
			// is drawn before the canvas rotation applies.
			lRectWidth = _myRotation % 180 == 0 ? lWidth : lHeight;
			lHeight = _myRotation % 180 == 0 ? lHeight : lWidth;
			_myBitmapRect = new RectF(0, 0, lRectWidth, lHeight);
		}
	}

	@Override
	public void invalidate()
	{
		// The bitmap rect is recomputed on every invalidate, so size or rotation changes are
		// always reflected in the next draw.
		calculateBitmapRect();
		super.invalidate();
	}

	/**
	 * Release the drawable when detached.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		// Clearing the drawable notifies a RecyclingBitmapDrawable that it is no longer displayed.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
