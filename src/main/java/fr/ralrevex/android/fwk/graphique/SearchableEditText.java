/*
 * Wraps an EditText in a RelativeLayout with a search button and a clear button, showing one or
 * the other depending on whether the text is empty. A TextWatcher switches the buttons and the
 * left padding on every change. Clicking the clear button calls clear(true), which empties the
 * field and tells the registered onClearActionListener. myIsOnClear is true only inside clear, so
 * code run by that setText, such as other text watchers, can tell a clear from typing.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;

public class SearchableEditText extends RelativeLayout implements View.OnClickListener
{

	// true while clear() is executing.
	public boolean myIsOnClear = false;

	private Button _mBtnSearch, _mBtnClear;
	private EditText _mEdittext;
	private RelativeLayout _myRlEditContainer;
	
	// marge en pixels
	private int _mMarginLeft;
	private int _mMarginBottom;

	private onClearActionListener _mListener;

	public interface onClearActionListener
	{
		public void onClearAction(View button);
	}

	public SearchableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float marginLeftDensity = getResources().getDimension(R.dimen.marginLeft_uiEditText);
		_mMarginLeft = DisplayUtils.toPixels(getContext(), marginLeftDensity);
		
		float marginBottomDensity = getResources().getDimension(R.dimen.marginBottom_uiEditText);
		_mMarginBottom = DisplayUtils.toPixels(getContext(), marginBottomDensity);
		// Inflation happens in the constructor, so the child views exist before any setter is
		// called.
		prepareLayout(context);

	}

	public void setOnClearActionListener(onClearActionListener listener)
	{
		_mListener = listener;
	}

	private void prepareLayout(Context mContext)
	{
		inflate(mContext, R.layout.layout_editext, this);
		initView();
	}

	private void initView()
	{
		_mBtnSearch = (Button) findViewById(R.id.UiEd_BtnSearch);
		_mBtnClear    = (Button) findViewById(R.id.UiEd_BtnClear);
		_mEdittext   = (EditText) findViewById(R.id.UiEd_Ed);
		_myRlEditContainer = (RelativeLayout)findViewById(R.id.llLayout);

		_mBtnClear.setOnClickListener(this);

		_mEdittext.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				// Empty text shows the search button with the left margin as padding. Any text
				// hides it and shows the clear button, with a left padding of twice the bottom
				// margin.
				if (s.toString().length() == 0)
				{
					_mEdittext.setPadding(_mMarginLeft, 0, 0, _mMarginBottom);
					_mBtnSearch.setVisibility(View.VISIBLE);
					_mBtnClear.setVisibility(View.GONE);
				}
				else
				{
					_mEdittext.setPadding(_mMarginBottom * 2, 0, 0, _mMarginBottom);
					if (_mBtnSearch.getVisibility() == View.VISIBLE){
						_mBtnSearch.setVisibility(View.GONE);
					}
					if (_mBtnClear.getVisibility() == View.GONE){
						_mBtnClear.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

	}

	@Override
	public void onClick(View v)
	{
		// Only the clear button registers this listener, so every click here is a clear that
		// notifies.
		clear(true);
	}

	public void clear(boolean isNotify)
	{
		myIsOnClear = true;
		_mEdittext.setText("");
		// The listener is optional, and clear(false) skips it, though text watchers still run
		// because setText is called either way.
		if (isNotify && _mListener != null)
			_mListener.onClearAction(_mBtnClear);
		myIsOnClear = false;
	}

	public void setTextColor(int color)
	{
		_mEdittext.setTextColor(color);
	}

	public void setEditBackgroundColor(int color)
	{
		_myRlEditContainer.setBackgroundColor(color);
	}

	public void setTextSize(int size)
	{
		_mEdittext.setTextSize(size);
	}

	public void setHint(String hint)
	{
		_mEdittext.setHint(hint);
	}
	
	public void setText(String text)
	{
	  _mEdittext.setText(text);
	}

	public void setHint(int hint)
	{
		_mEdittext.setHint(hint);
	}
	
	/**
	 * Takes a string resource id, unlike the String overload.
	 */
	public void setText(int text)
	{
		_mEdittext.setText(text);
	}
	
	public EditText getEditText()
	{
		return _mEdittext;
	}
	
	public String getTextToString()
	{
		return _mEdittext.getText().toString();
	}

	public Editable getText()
	{
		return _mEdittext.getText();
	}
	
	public void setVisibilityOfSearchButton(boolean state){
		if(state){
			_mBtnSearch.setVisibility(VISIBLE);
		}else{
			_mBtnSearch.setVisibility(GONE);
		}
	}

	public void setVisibilityOfClearButton(boolean state){
		if(state){
			_mBtnClear.setVisibility(VISIBLE);
		}else{
			_mBtnClear.setVisibility(GONE);
		}
	}

	public void setBackgroundSearchButton(int resource){
		_mBtnSearch.setBackgroundResource(resource);
	}


	/**
	 * Places the icon as the button's left compound drawable, sized to its intrinsic bounds; the
	 * background itself is not changed.
	 */
	public void setBackgroundClearButton(int resource){
		Drawable icon = getResources().getDrawable(resource);
		_mBtnClear.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
	}
}
