/*
 * Stacks an image view and a progress spinner, both centred, in one relative layout, so a caller
 * can show the spinner while an image loads and hide it afterwards. The image view fills the
 * layout and is added first, so the spinner, added second, draws on top of it.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fr.ralrevex.android.fwk.cacheUtility.RecyclingImageView;

/**
 * Layout contenant une RecyclingImageView et un ProgressBar
 * 
 */
public class ImageViewLoader extends RelativeLayout {

	private RecyclingImageView _myImageView;
	private ProgressBar _myProgressBar;
	private boolean _myIsCropped;

	public ImageViewLoader(Context context) {
		super(context);
		init(context);
	}

	public ImageViewLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageViewLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		_myImageView = new RecyclingImageView(context);
		_myImageView.setAdjustViewBounds(true);
		LayoutParams imgLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_myImageView, imgLp);
		
		_myProgressBar = new ProgressBar(context);
		// The spinner starts hidden (GONE) and is shown only when a caller passes true here.
		setProgressVisibilty(false);
		LayoutParams progLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_myProgressBar, progLp);
	}

	/**
	 * Callers load the picture into this view directly; the layout itself never sets an image.
	 */
	public RecyclingImageView getImageView() {
		return _myImageView;
	}

	public void setProgressVisibilty(boolean visibility) {
		_myProgressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void setScaleType(ImageView.ScaleType scaleType){
		_myImageView.setScaleType(scaleType);
	}

	/**
	 * The crop flag is only stored and returned; nothing in this class reads it to change how the
	 * image is drawn.
	 */
	public void setIsCropped(boolean isCropped) {
		_myIsCropped = isCropped;
	}
	
	public boolean isCropped(){
		return _myIsCropped;
	}

}
