/*
 * Builds a grid-pad button view. Its Configuration holds the button's text, colors, style, icon,
 * image, action, filter and optional child pad, and keeps a dirty flag saying whether any of them
 * changed. The view inflates a layout with a background image loader, a label and a click overlay,
 * and takes its Configuration either from the caller or from XML attributes. applyConfig then
 * pushes text, colors and the pressed overlay onto those children, and applyStyle sizes and places
 * the label, icon and background picture. applyStyle reads the button's ButtonPosition spans, so
 * applyConfig should run again once layout params are set.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.cacheUtility.ImageFetcher;
import fr.ralrevex.android.fwk.graphique.ImageViewLoader;
import fr.ralrevex.android.fwk.utilitaires.IconDrawables;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;

import java.io.File;

import unnamed.ButtonPosition;
import unnamed.GridPad2;

@SuppressLint("ViewConstructor")
public class GridPadButton extends RelativeLayout {
	public enum Type {
		BACK,
		NORMAL,
	}
	
	public enum IconGravity {
		left,
		top,
		right,
		bottom,
	}
	
	/**
	 * Each setter ORs into _myIsChanged whether the new value differs from the stored one. The
	 * flag therefore stays true until setIsChanged(false) clears it. Strings compare with equals,
	 * enums, ints and the Filter by reference.
	 */
	public static class Configuration {
		private Type _myType;
		private int _myAction;
		private String _myText;
		private String _myDescription;
		
		private String _myImage;
		private ScaleType _myImageScaleType;
		private int _myStyle;
		private int _myColor;
		private int _myTextColor;
		private int _myTextSize;
		
		private String _myIcon;
		private IconGravity _myIconGravity;
		
		private Filter _myFilter;
		private boolean _myIsChanged;
		
		private GridPad.Configuration _myGridPadConfig;
		
		/**
		 * Each default here differs from the zero or null starting value, so a new Configuration
		 * reports isChanged() true until it is cleared. Text, description, image and icon stay
		 * null, so haveText, haveIcon and haveImage are false until their setters run.
		 */
		public Configuration() {
			setColor(Color.LTGRAY);
			setTextColor(Color.GRAY);
			setTextSize(24);
			setIconGravity(IconGravity.left);
			setImageScaleType(ScaleType.CENTER_CROP);
			setType(Type.NORMAL);
		}
		
		public void setType(Type type) {
			_myIsChanged |= _myType != type;
			_myType = type;
		}
		
		/**
		 * Set a type
		 * @param type in {"", "NORMAL", "BACK"}
		 */
		public void setType(String type) {
			// Type.valueOf matches names exactly, so only "NORMAL" or "BACK" are accepted, with
			// null or empty mapped to NORMAL. Any other string, such as "normal", throws
			// IllegalArgumentException.
			if(type == null || type.isEmpty())
				type = "NORMAL";
			
			setType(Type.valueOf(type));
		}
		
		public void setText(String text) {
			// Null is stored as an empty string, so after any setText call haveText() is true,
			// even for null input.
			if(text == null)
				text = "";
			_myIsChanged |= !text.equals(_myText);
			_myText = text;
		}
		
		public void setDescription(String description) {
			if(description == null)
				description = "";
			_myIsChanged |= !description.equals(_myDescription);
			_myDescription = description;
		}
		
		public void setColor(int color) {
			_myIsChanged |= _myColor != color;
			_myColor = color;
		}
		
		public void setTextColor(int color) {
			_myIsChanged |= _myTextColor != color;
			_myTextColor = color;
		}
		
		public void setTextSize(int size) {
			_myIsChanged |= _myTextSize != size;
			_myTextSize = size;
		}
		
		public void setAction(GridPadAction action) {
			// Only the int key is kept, so two action objects with the same key are
			// indistinguishable afterwards.
			setAction(action.key());
		}
		
		public void setAction(int action) {
			_myIsChanged |= _myAction != action;
			_myAction = action;
		}
		
		public void setImage(String image) {
			if(image == null)
				image = "";
			_myIsChanged |= !image.equals(_myImage);
			_myImage = image;
		}
		
		public void setImageScaleType(ScaleType scaleType) {
			_myIsChanged |= _myImageScaleType != scaleType;
			_myImageScaleType = scaleType;
		}
		
		/**
		 * Set ScaleType
		 * @param scaleType in {"", "CENTER", "CENTER_CROP", "CENTER_INSIDE"..}
		 */
		public void setImageScaleType(String scaleType) {
			// Null or empty falls back to CENTER_CROP; any string that is not an exact ScaleType
			// constant name throws IllegalArgumentException.
			if(scaleType == null || scaleType.isEmpty())
				scaleType = "CENTER_CROP";
			
			setImageScaleType(ScaleType.valueOf(scaleType));
		}
		
		public void setIcon(String icon) {
			if(icon == null)
				icon = "";
			_myIsChanged |= !icon.equals(_myIcon);
			_myIcon = icon;
		}
		
		public void setIconGravity(IconGravity gravity) {
			_myIsChanged |= _myIconGravity != gravity;
			_myIconGravity = gravity;
		}
		
		/**
		 * Set Icon Gravity
		 * @param gravity in {"", "left", "top", "right"..}
		 */
		public void setIconGravity(String gravity) {
			// IconGravity constants are lower case, so "LEFT" throws IllegalArgumentException
			// while null or empty falls back to left.
			if(gravity == null || gravity.isEmpty())
				gravity = "left";
			
			setIconGravity(IconGravity.valueOf(gravity));
		}
		
		public void setIcon(String icon, IconGravity gravity) {
			setIcon(icon);
			setIconGravity(gravity);
		}
		
		public void setStyle(int style) {
			_myIsChanged |= _myStyle != style;
			_myStyle = style;
		}
		
		public void setFilter(Filter filter) {
			// Compared by reference, so a different Filter object with identical fields still
			// marks the configuration changed.
			_myIsChanged |= _myFilter != filter;
			_myFilter = filter;
		}
		
		public boolean isChanged() {
			// A change in the child pad configuration also counts as a change of this button.
			return _myIsChanged || (_myGridPadConfig != null && _myGridPadConfig.isChanged());
		}
		
		public void setIsChanged(boolean changed) {
			// The new state is pushed down to the child pad config, so both report the same value
			// afterwards.
			_myIsChanged = changed;
			if (_myGridPadConfig != null) {
				_myGridPadConfig.setIsChanged(changed);
			}
		}

		public Type getType() {
			return _myType;
		}

		public String getText() {
			return _myText;
		}
		
		public String getDescription() {
			return _myDescription;
		}

		public String getImage() {
			return _myImage;
		}

		public ScaleType getImageScaleType() {
			return _myImageScaleType;
		}
		
		public int getStyle() {
			return _myStyle;
		}

		public String getIcon() {
			return _myIcon;
		}

		public IconGravity getIconGravity() {
			return _myIconGravity;
		}
		
		public int getColor() {
			return _myColor;
		}
		
		public int getTextColor() {
			return _myTextColor;
		}
		
		public int getTextSize() {
			return _myTextSize;
		}
		
		public int getAction() {
			return _myAction;
		}
		
		public Filter getFilter() {
			return _myFilter;
		}
		
		public boolean haveDescription() {
			// A description counts only when non-empty. Text, icon and image count as present
			// whenever non-null, including empty strings.
			return _myDescription != null && !_myDescription.isEmpty();
		}
		
		public boolean haveText() {
			return _myText != null;
		}
		
		public boolean haveIcon() {
			return _myIcon != null;
		}
		
		public boolean haveFilter() {
			// A filter counts only when both its name and value are set; type and id are not
			// checked.
			return _myFilter != null && _myFilter.name != null && _myFilter.value != null;
		}
		
		public boolean haveImage() {
			return _myImage != null;
		}
		
		public GridPad.Configuration getChildPadConfig() {
			return _myGridPadConfig;
		}
		
		public void setGridPad(GridPad.Configuration config) {
			_myGridPadConfig = config;
		}
		
		public boolean haveChildPad() {
			return _myGridPadConfig != null;
		}
	}
	
	/**
	 * GridPadButton style STYLE_SIMPLE without image
	 */
	public static final int STYLE_SIMPLE = 0;
	
	/**
	 * GridPadButton style STYLE_IMAGE with image
	 */
	public static final int STYLE_IMAGE = 1;

	private static final int sPressedColor = 0x7700DDFF;
	/**
	 * Label background used only in STYLE_IMAGE; every other style sets the label background to 0.
	 */
	private static final int sTransPanColor = 0x77000000;
	
	private final Context _myContext;
	private final Resources _myRes;
	private ImageFetcher _myImageFetcher;
	
	private final Configuration _myConfig;
	private ImageViewLoader _myIvBackground;
	private TextView _myTvLabel;
	private View _myBtnClick;

	public GridPadButton(Context context, Configuration config, ImageFetcher imageWorker) 
	{
		super(context);
		
		_myContext = context;
		_myRes = getResources();
		
		_myConfig = config;
		_myImageFetcher = imageWorker;
		
		// No attributes are read on this path, so the given configuration is applied as it is.
		init(context, null);
	}

	public GridPadButton(Context context, AttributeSet attrs, ImageFetcher worker) 
	{
		super(context, attrs);
		
		_myContext = context;
		_myRes = getResources();
		
		// Starts from a default Configuration; XML attributes then override color, text and icon
		// gravity.
		_myConfig = new Configuration();
		_myImageFetcher = worker;
		
		init(context, attrs);
	}
	
	public GridPadButton(Context context, AttributeSet attrs, int defStyle, ImageFetcher worker) 
	{
		super(context, attrs, defStyle);
		
		_myContext = context;
		_myRes = getResources();
		
		_myConfig = new Configuration();
		_myImageFetcher = worker;
		
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) 
	{
		// Inflates into this view and caches the three children that applyConfig and applyStyle
		// update, so the layout must provide these ids.
		inflate(context, R.layout.layout_gridpadbutton, this);
		_myIvBackground = (ImageViewLoader) findViewById(R.id.iv_background);
		_myTvLabel = (TextView) findViewById(R.id.tv_label);
		_myBtnClick = findViewById(R.id.btn_click);
		
		if (attrs != null) {
			Resources.Theme  theme = context.getTheme();
			if (theme == null) throw new NullPointerException("Theme is NULL.");
			
			TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.GridPadButton, 0, 0);
			if (typedArray == null) throw new NullPointerException("Error on obtaining styled attributes.");
			
			try {
				// Defaults to GRAY when the attribute is absent, replacing the LTGRAY set by
				// Configuration's constructor.
				int color = typedArray.getColor(R.styleable.GridPadButton_gcolor, Color.GRAY);
				_myConfig.setColor(color);
				
				String text = typedArray.getString(R.styleable.GridPadButton_text);
				_myConfig.setText(text);
				
				// The attribute holds an ordinal: 0 left, 1 top, 2 right, 3 bottom. A value
				// outside 0..3 makes the array index throw.
				int iconGravity = typedArray.getInt(R.styleable.GridPadButton_icon_gravity, IconGravity.left.ordinal());
				_myConfig.setIconGravity(IconGravity.values()[iconGravity]);

			} finally {
				// Recycled in finally so the TypedArray is released even if a setter throws.
				typedArray.recycle();
			}
		}
		
		applyConfig();
	}
	
	public Configuration getConfig() 
	{
		return _myConfig;
	}
	
	/**
	 * Copies the configuration into the child views and restyles on every call. It neither reads
	 * nor clears isChanged, so callers track the dirty flag themselves.
	 */
	public void applyConfig() 
	{
		// Apply text info
		_myTvLabel.setText(_myConfig.getText());
		_myTvLabel.setTextColor(_myConfig.getTextColor());
		_myTvLabel.setContentDescription(_myConfig.getDescription());
		_myTvLabel.setTypeface(Typeface.DEFAULT_BOLD);
		
		// Apply background info
		_myIvBackground.setBackgroundColor(_myConfig.getColor());
		_myIvBackground.setScaleType(_myConfig.getImageScaleType());
		
		// Apply pressed
		StateListDrawable sld = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the pressed state must come before
		// the wildcard. If the order were swapped, the wildcard would also match while pressed and
		// the overlay would never show.
		sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(sPressedColor));
		sld.addState(StateSet.WILD_CARD, null);
		_myBtnClick.setBackgroundDrawable(sld);
		
		applyStyle();
	}
	
	/**
	 * Derives label size, placement and icon from the style and the button's grid span, then sets
	 * or clears the background picture.
	 */
	private void applyStyle() {
		// A rule subject of 0 turns bottom alignment off, so restyling from STYLE_IMAGE back to
		// simple undoes the alignment.
		int alignParentBottom = 0;
		int transpan = 0;
		int padding = 0;
		// -2 is WRAP_CONTENT; STYLE_IMAGE switches it to -1, MATCH_PARENT.
		int gridWidth = -2;
		Drawable icon = null;
		String image = null;
		int gravity = Gravity.CENTER;
		float size_factor = 1;

		// Find gridpad size
		ButtonPosition params = (ButtonPosition) getLayoutParams();
		if(params != null)
			size_factor = Math.min(params.rowSpan, params.columnSpan);
		
		// Image names are appended directly to this prefix, with no separator added.
		String path = GridPad2.defaultName;
		
		// Apply style
		switch (_myConfig.getStyle()) {
		case STYLE_IMAGE:
			// Image buttons shrink the label: the 2-span example gives 1.5, so a text size of 24
			// is drawn at 36.
			size_factor = size_factor * 0.75f;
			gridWidth = -1;
			gravity = Gravity.LEFT;
			transpan = sTransPanColor;
			padding = 5;
			alignParentBottom = RelativeLayout.TRUE;
			image = _myConfig.getImage();
			break;

		default: // STYLE_SIMPLE
			// The icon box is multiplied by the whole-number span, so a span of 2 doubles both
			// dimensions. image stays null in this style, so the background picture is cleared
			// further down.
			int iconWidth = _myRes.getDimensionPixelSize(R.dimen.gridpad_button_icon_width);
			int iconHeight = _myRes.getDimensionPixelSize(R.dimen.gridpad_button_icon_height);
			
			icon = IconDrawables.getDrawable(_myContext, 
					_myConfig.getIcon(), iconWidth * (int) size_factor, iconHeight * (int) size_factor);
			icon.setDither(true);
			icon.setFilterBitmap(true);
			break;
		}
		
		// Apply label style
		_myTvLabel.setBackgroundColor(transpan);
		// TextView.setTextSize(float) takes scaled pixels.
		_myTvLabel.setTextSize(_myConfig.getTextSize() * size_factor);
		_myTvLabel.setGravity(gravity);
		
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)_myTvLabel.getLayoutParams();
		if (textParams != null) {
			textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, alignParentBottom);
			textParams.width = gridWidth;
		}
		_myTvLabel.setPadding(padding, padding, padding, padding);
		
		// Apply icon info
		switch (_myConfig.getIconGravity()) {
		case left:
			_myTvLabel.setCompoundDrawablesWithIntrinsicBounds(
					icon, null, null, null);
			break;
			
		case top:
			_myTvLabel.setCompoundDrawablesWithIntrinsicBounds(
					null, icon, null, null);
			break;
			
		case right:
			_myTvLabel.setCompoundDrawablesWithIntrinsicBounds(
					null, null, icon, null);
			break;

		case bottom:
			_myTvLabel.setCompoundDrawablesWithIntrinsicBounds(
					null, null, null, icon);
			break;
		}
		
		// Apply background picture if any
		if (_myImageFetcher != null) {
			// With a fetcher, the picture is loaded only if the file exists; a missing file clears
			// the view as if no image were set.
			if(image != null && new File(path + image).exists()) {
				_myImageFetcher.loadImage(path + image, _myIvBackground);
			} else {
				// All three setters are called so that any earlier drawable, bitmap or resource is
				// dropped.
				_myIvBackground.getImageView().setImageDrawable(null);
				_myIvBackground.getImageView().setImageBitmap(null);
				_myIvBackground.getImageView().setImageResource(0);
			}
		} else {
			if (image != null) {
				// Without a fetcher, the drawable is loaded directly on the calling thread with no
				// existence check.
				_myIvBackground.getImageView().setImageDrawable(DisplayUtils.loadDrawable(_myContext, path + image));
			}
			else {
				_myIvBackground.getImageView().setImageDrawable(null);
				_myIvBackground.getImageView().setImageBitmap(null);
				_myIvBackground.getImageView().setImageResource(0);
			}
		}
	}
}
