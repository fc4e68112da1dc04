/*
 * Builds a rich-text editor from a toolbar (colour swatch, bold, italic and underline buttons,
 * size and alignment spinners) around a SelectableEditText, and keeps every style as a span on the
 * editor's Editable. Each toolbar action reads the current selection and calls an apply*Effect
 * method. That method cuts the existing spans of its kind around the range and puts the chosen
 * style on it. With an empty selection it stores the style in a _myPending* field instead. The
 * TextWatcher replays pending styles onto the next inserted characters. The selection listener
 * clears them, then reads the spans under the new selection back into the buttons, swatch and
 * spinners.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerDialog;

import java.util.Arrays;

/**
 * Zone de saisie de texte enrichi (couleur, taille, gras, italique, souligné, alignement).
 * Un TextWatcher est appelé à chaque modification du texte, et réapplique si besoin les styles
 * (couleurs, etc) au texte inséré.
 * Quand aucun texte n'est sélectionné, le style choisi est mémorisé dans des variables "pending"
 * et appliqué au prochain texte saisi ; ces variables sont réinitialisées à chaque changement de sélection.
 */
public class RicheEditText extends LinearLayout
{
	private Button _myBtnTextColor;
	private Button _myBtnUnderLine;
	private Button _myBtnTextBold;
	private Button _myBtnTextItalic;
	private Button _myBtnTextGrow;
	private Button _myBtnTextShrink;
	private Spinner _myTextAlignmentSpinner;
	private Spinner _myTextSizeSpinner;
	private LinearLayout _mLlColor;

	private SelectableEditText _myEdMessage;

	// initial color options
	private int _mySelectedColor = Color.BLACK;
	/**
	 * Toggle states of the three style buttons. The button handlers flip them, and they are
	 * recomputed from the spans every time the selection moves.
	 */
	private boolean _myIsBtnBoldPressed;
	private boolean _myIsBtnItalicPressed;
	private boolean _myIsBtnUnderlinePressed;
	/**
	 * Pixel sizes indexed by the size spinner's position. They stay ascending because the
	 * selection listener looks them up with Arrays.binarySearch. Index 2 (15) is the default
	 * medium size.
	 */
	private int[] _myTextSizes = new int[] {8,12,15,18,24};
	/**
	 * Set just before a programmatic setSelection that changes a spinner's position, so the
	 * onItemSelected call it triggers is swallowed instead of restyling the text.
	 */
	private boolean _myIsSelectingSize;
	private boolean _myIsSelectingAlign;

	/**
	 * Styles chosen while the selection was empty, waiting for the next typed text. Null means
	 * nothing is pending; a false Boolean means the next text is inserted without that style.
	 */
	private Integer _myPendingSize;
	private Integer _myPendingColor;
	private Boolean _myPendingItalic;
	private Boolean _myPendingBold;
	private Boolean _myPendingUnderline;
	
	public Button get_myBtnTextColor()
	{
		return _myBtnTextColor;
	}

	public Button get_myBtnTextBold()
	{
		return _myBtnTextBold;
	}

	public Button get_myBtnTextItalic()
	{
		return _myBtnTextItalic;
	}

	public Button get_myBtnUnderLine()
	{
		return _myBtnUnderLine;
	}
	
	public RicheEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The children come from the layout inflated here, so every lookup below and every other
		// method depends on onFinishInflate having run.
		inflate(getContext(), R.layout.layout_richetext, this);
		_myBtnTextColor = (Button) findViewById(R.id.BtnTextColor);
		_myBtnUnderLine = (Button) findViewById(R.id.BtnUnderLine);
		_myBtnTextBold = (Button) findViewById(R.id.BtnTextBold);
		_myBtnTextItalic = (Button) findViewById(R.id.BtnTextItalic);
		_myBtnTextGrow = (Button) findViewById(R.id.BtnTextGrow);
		_myBtnTextShrink = (Button) findViewById(R.id.BtnTextShrink);
		_myTextAlignmentSpinner = (Spinner) findViewById(R.id.Sp_TextAlignment);
		_myTextSizeSpinner = (Spinner) findViewById(R.id.Sp_TextSize);
		_mLlColor = (LinearLayout) findViewById(R.id.LinearTextColor);
		_mLlColor.setBackgroundColor(Color.BLACK);
		_myEdMessage = (SelectableEditText) findViewById(R.id.EdCorps);
		
		ArrayAdapter<CharSequence> alignAdapter = ArrayAdapter.createFromResource(
				getContext(),
				R.array.ArrayOfTextALignment,
				android.R.layout.simple_spinner_item);
		alignAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_myTextAlignmentSpinner.setAdapter(alignAdapter);

		_myTextAlignmentSpinner.setSelection(0);
		_myTextAlignmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent){}

			public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
				// Skips the single callback caused by the selection listener syncing this spinner
				// to the text under the cursor.
				if(_myIsSelectingAlign){
					_myIsSelectingAlign = false;
					return;
				}
				// Positions 0, 1 and 2 map to normal, centre and opposite; any other position
				// falls back to normal.
				Alignment alignement = Alignment.ALIGN_NORMAL;
				switch (position)
				{
					case 0:
						alignement = Alignment.ALIGN_NORMAL;
						break;
					case 1:
						alignement = Alignment.ALIGN_CENTER;
						break;
					case 2:
						alignement = Alignment.ALIGN_OPPOSITE;
						break;
				}
				applyAlignementEffect(alignement);

			}

		});

		ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(
				getContext(),
				R.array.ArrayOfTextSizeValues, 
				android.R.layout.simple_spinner_item);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_myTextSizeSpinner.setAdapter(sizeAdapter);

		_myTextSizeSpinner.setSelection(2); // par défaut, c'est la taille moyenne
		_myTextSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onNothingSelected(AdapterView<?> parent){}
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
				if(_myIsSelectingSize)
				{
					_myIsSelectingSize = false;
					return;
				}
				// The spinner position indexes _myTextSizes directly, so the size array resource
				// must list its entries in the same order. For example, position 4 applies 24.
				int start = _myEdMessage.getSelectionStart();
				int end = _myEdMessage.getSelectionEnd();
				applyAbsoluteSizeEffect(_myTextSizes[position], start, end);
			}
		});

		// start and count describe the inserted characters, and each pending style is applied to
		// [start, start+count). That range is non-empty, so the apply method also clears the
		// pending field and the style is replayed on one insertion only. On a pure deletion count
		// is 0, the range is empty, and the pending value is simply stored again.
		_myEdMessage.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (_myPendingColor != null)
				{
					applyColorEffect(_myPendingColor, start, start + count);
				}
				if (_myPendingSize != null)
				{
					applyAbsoluteSizeEffect(_myPendingSize, start, start + count);
				}
				if (_myPendingUnderline != null)
				{
					applyUnderlineEffect(_myPendingUnderline, start, start + count);
				}
				if (_myPendingBold != null)
				{
					applyStyleEffect(_myPendingBold, Typeface.BOLD, start, start + count);
				}
				if (_myPendingItalic != null)
				{
					applyStyleEffect(_myPendingItalic, Typeface.ITALIC, start, count + start);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//Do Nothing and leave this method body.
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Do Nothing and leave this method body.
			}
		});

		_myEdMessage.setOnSelectionChangedListener(new SelectableEditText.OnSelectionChangedListener()
		{
			@Override
			public void onSelectionChanged(int selStart, int selEnd)
			{
				// reseting the pending effects.
				_myPendingColor = null;
				_myPendingSize = null;
				_myPendingUnderline = null;
				_myPendingBold = null;
				_myPendingItalic = null;

				_myIsBtnBoldPressed = false;
				_myIsBtnItalicPressed = false;
				_myIsBtnUnderlinePressed = false;
				_mySelectedColor = Color.BLACK;

				// Spans of every kind under the selection are scanned. When several of one kind
				// overlap, the last one in the returned array decides the colour, size or
				// alignment shown.
				Object[] spans = _myEdMessage.getText().getSpans(selStart,selEnd, Object.class);

				int size = 2; // default medium size
				int align = 0;
				for(Object span : spans)
				{
					// Only plain BOLD and ITALIC StyleSpans light a button; a StyleSpan with any
					// other style value is ignored.
					if(span instanceof StyleSpan){
						StyleSpan stylespan = (StyleSpan)span;
						if (stylespan.getStyle() == Typeface.BOLD)
						{
							_myIsBtnBoldPressed = true;
						}
						else if ((stylespan).getStyle() == Typeface.ITALIC)
						{
							_myIsBtnItalicPressed = true;
						}
					}
					else if(span instanceof UnderlineSpan){
						_myIsBtnUnderlinePressed = true;
					}
					else if(span instanceof ForegroundColorSpan){
						_mySelectedColor = ((ForegroundColorSpan)span).getForegroundColor();
					}
					else if(span instanceof AbsoluteSizeSpan){
						int spanSize = ((AbsoluteSizeSpan)span).getSize();
						// binarySearch returns a negative value for a size missing from the table,
						// for example one read from HTML or pasted; that span leaves the size as it was.
						int sizeIndex = Arrays.binarySearch(_myTextSizes, spanSize);
						if (sizeIndex >= 0)
						{
							size = sizeIndex;
						}
					}
					else if(span instanceof AlignmentSpan){
						Alignment spanAlign = ((AlignmentSpan)span).getAlignment();
						switch(spanAlign){
							case ALIGN_NORMAL:
								align = 0;
								break;
							case ALIGN_CENTER:
								align = 1;
								break;
							case ALIGN_OPPOSITE:
								align = 2;
								break;
						}
					}
				}
				_myBtnTextBold.setBackgroundResource(_myIsBtnBoldPressed ? R.drawable.ic_textbold_selected : R.drawable.ic_textbold);
				_myBtnTextItalic.setBackgroundResource(_myIsBtnItalicPressed ? R.drawable.ic_textitalic_selected : R.drawable.ic_textitalic);
				_myBtnUnderLine.setBackgroundResource(_myIsBtnUnderlinePressed ? R.drawable.ic_underline_selected : R.drawable.ic_underline);
				_mLlColor.setBackgroundColor(_mySelectedColor);

				// The flag is raised only when the position really changes, because Spinner
				// reports a selection only on a change. Raising it otherwise would swallow the
				// user's next real choice.
				_myIsSelectingSize = _myTextSizeSpinner.getSelectedItemPosition() != size;
				_myTextSizeSpinner.setSelection(size);

				_myIsSelectingAlign = _myTextAlignmentSpinner.getSelectedItemPosition() != align;
				_myTextAlignmentSpinner.setSelection(align);
			}
		});

	}
	
	/**
	 * Opens the picker on the current colour. The chosen colour updates the swatch and is applied
	 * to the selection that exists when the dialog reports it, or becomes pending if that
	 * selection is empty.
	 */
	public void btnTextColorListener()
	{
		ColorPickerDialog cpd = new ColorPickerDialog(getContext(), _mySelectedColor);
		cpd.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(View view, int color)
			{
				_mLlColor.setBackgroundColor(color);
				_mySelectedColor = color;
				int start = _myEdMessage.getSelectionStart();
				int end = _myEdMessage.getSelectionEnd();
				applyColorEffect(color, start, end);
			}
		});
		cpd.show();
	}

	/**
	 * Toggles bold and applies the new state to the selection; with no selection the state becomes
	 * pending for the next typed text. The underline and italic handlers below work the same way.
	 */
	public void btnTextBoldListener()
	{
		_myIsBtnBoldPressed = !_myIsBtnBoldPressed;
		_myBtnTextBold.setBackgroundResource(_myIsBtnBoldPressed ? R.drawable.ic_textbold_selected : R.drawable.ic_textbold);
		int start = _myEdMessage.getSelectionStart();
		int end = _myEdMessage.getSelectionEnd();
		applyStyleEffect(_myIsBtnBoldPressed, Typeface.BOLD, start, end);
	}
	
	public void btnUnderLineListener()
	{
		_myIsBtnUnderlinePressed = !_myIsBtnUnderlinePressed;
		_myBtnUnderLine.setBackgroundResource(_myIsBtnUnderlinePressed ? R.drawable.ic_underline_selected : R.drawable.ic_underline);
		int start = _myEdMessage.getSelectionStart();
		int end = _myEdMessage.getSelectionEnd();
		applyUnderlineEffect(_myIsBtnUnderlinePressed, start, end);
	}
	
	public void btnTextItalicListener()
	{
		_myIsBtnItalicPressed = !_myIsBtnItalicPressed;
		_myBtnTextItalic.setBackgroundResource(_myIsBtnItalicPressed ? R.drawable.ic_textitalic_selected : R.drawable.ic_textitalic);
		int start = _myEdMessage.getSelectionStart();
		int end = _myEdMessage.getSelectionEnd();
		applyStyleEffect(_myIsBtnItalicPressed, Typeface.ITALIC, start, end);
	}
	
	/**
	 * Removes every colour span found in [start, end) and remembers the colour of the one starting
	 * first and the one ending last. It then re-creates them only outside the range, so the new
	 * colour never overlaps an old one. Example: red on 0 to 10, then blue on 3 to 6, gives red 0
	 * to 3, blue 3 to 6 and red 6 to 10.
	 */
	private void applyColorEffect(int color, int start, int end)
	{
		Editable et = _myEdMessage.getText();
		ForegroundColorSpan[] spans = et.getSpans(start, end, ForegroundColorSpan.class);
		// Fallbacks only; with no span found, firstPart stays MAX_VALUE and lastPart stays -1, so
		// neither outer piece is added.
		int colorBefore = Color.BLACK;
		int colorAfter = Color.BLACK;
		int firstPart = Integer.MAX_VALUE;
		int lastPart = -1;
		for (ForegroundColorSpan span : spans)
		{
			int spanStart = et.getSpanStart(span);
			int spanEnd = et.getSpanEnd(span);
			if (spanStart < firstPart)
			{
				colorBefore = span.getForegroundColor();
				firstPart = spanStart;
			}
			if (spanEnd > lastPart)
			{
				colorAfter = span.getForegroundColor();
				lastPart = spanEnd;
			}

			et.removeSpan(span);
		}

		if (start > firstPart)
		{
			et.setSpan(new ForegroundColorSpan(colorBefore), firstPart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// An empty range has nothing to colour, so the colour is kept as pending and the watcher
		// applies it to the next insertion.
		if (start != end)
		{
			// EXCLUSIVE_INCLUSIVE makes text typed right at end take this colour too, while text
			// typed at start does not.
			et.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			_myPendingColor = null;
		}
		else
		{
			_myPendingColor = color;
		}

		if (end < lastPart)
		{
			et.setSpan(new ForegroundColorSpan(colorAfter), end, lastPart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * Alignment is global: every alignment span is dropped and one span covering the whole text is
	 * set, whatever the selection.
	 */
	private void applyAlignementEffect(Alignment alignement){
		Editable et = _myEdMessage.getText();
		int start = 0;
		int end = et.length();

		AlignmentSpan[] spans = et.getSpans(start, end, AlignmentSpan.class);
		for(AlignmentSpan span : spans){
			et.removeSpan(span);
		}
		et.setSpan(new AlignmentSpan.Standard(alignement), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Selected once the new span is set, so that the selection listener reads the new alignment.
		_myEdMessage.selectAll();
	}

	/**
	 * Uses the same splitting as applyColorEffect, but an underline carries no value. Turning it
	 * off leaves [start, end) without a span while the parts before and after keep theirs.
	 */
	private void applyUnderlineEffect(boolean isSelected, int start, int end)
	{
		Editable et = _myEdMessage.getText();
		UnderlineSpan[] spans = et.getSpans(start, end, UnderlineSpan.class);
		int firstPart = Integer.MAX_VALUE;
		int lastPart = -1;
		for(UnderlineSpan span : spans)
		{
			int spanStart = et.getSpanStart(span);
			int spanEnd = et.getSpanEnd(span);
			if (spanStart < firstPart)
			{
				firstPart = spanStart;
			}
			if (spanEnd > lastPart)
			{
				lastPart = spanEnd;
			}

			et.removeSpan(span);
		}

		if (start > firstPart)
		{
			et.setSpan(new UnderlineSpan(), firstPart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (start != end)
		{
			if(isSelected)
			{
				et.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			_myPendingUnderline = null;
		}
		else
		{
			_myPendingUnderline = isSelected;
		}

		if (end < lastPart)
		{
			et.setSpan(new UnderlineSpan(), end, lastPart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	private void applyAbsoluteSizeEffect(int size, int start, int end)
	{
		Editable et = _myEdMessage.getText();
		// The outer pieces keep the size of the first and the last span found; the medium default
		// applies only when none exists.
		int sizeBefore = _myTextSizes[2]; // medium size as default
		int sizeAfter =  _myTextSizes[2];
		AbsoluteSizeSpan[] spans = et.getSpans(start, end, AbsoluteSizeSpan.class);
		int firstPart = Integer.MAX_VALUE;
		int lastPart = -1;
		for(AbsoluteSizeSpan span : spans)
		{
			int spanStart = et.getSpanStart(span);
			int spanEnd = et.getSpanEnd(span);
			if (spanStart < firstPart)
			{
				sizeBefore = span.getSize();
				firstPart = spanStart;
			}
			if (spanEnd > lastPart)
			{
				sizeAfter = span.getSize();
				lastPart = spanEnd;
			}

			et.removeSpan(span);
		}

		if (start > firstPart)
		{
			et.setSpan(new AbsoluteSizeSpan(sizeBefore), firstPart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (start != end)
		{
			// AbsoluteSizeSpan with a single int takes pixels, matching the pixel values in
			// _myTextSizes.
			et.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			_myPendingSize = null;
		}
		else
		{
			_myPendingSize = size;
		}

		if (end < lastPart)
		{
			et.setSpan(new AbsoluteSizeSpan(sizeAfter), end, lastPart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}
	
	/**
	 * Only StyleSpans whose style equals the given one are cut, so bold and italic split
	 * independently. Example: bold on 2 to 8, then bold turned off on 4 to 6, leaves bold on 2 to
	 * 4 and on 6 to 8.
	 */
	private void applyStyleEffect(boolean isStyleSet,int style,int start,int end)
	{
		Editable et = _myEdMessage.getText();
		StyleSpan[] spans = et.getSpans(start, end, StyleSpan.class);
		int firstPart = Integer.MAX_VALUE;
		int lastPart  = -1;
		for(StyleSpan span : spans)
		{
			if(span.getStyle() == style)
			{
				int spanStart = et.getSpanStart(span);
				int spanEnd = et.getSpanEnd(span);
				if (spanStart < firstPart) {
					firstPart = spanStart;
				}
				if (spanEnd > lastPart) {
					lastPart = spanEnd;
				}
				et.removeSpan(span);
			}
		}

		if (start > firstPart) {
			et.setSpan(new StyleSpan(style), firstPart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (start != end) {
			if(isStyleSet) {
				et.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// A style value other than BOLD or ITALIC touches no pending field.
			switch(style)
			{
				case Typeface.BOLD:
					_myPendingBold = null;
					break;
				case Typeface.ITALIC:
					_myPendingItalic = null;
					break;
			}
		}
		else {
			switch(style)
			{
				case Typeface.BOLD:
					_myPendingBold = isStyleSet;
					break;
				case Typeface.ITALIC:
					_myPendingItalic = isStyleSet;
					break;
			}
		}

		if (end < lastPart) {
			et.setSpan(new StyleSpan(style), end, lastPart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * Takes a string resource id and resolves it through the context's resources.
	 */
	public void setHint(int hint)
	{
		Resources res = this.getContext().getResources();
		_myEdMessage.setHint(res.getString(hint));
	}

	public void setHint(String hint)
	{
		_myEdMessage.setHint(hint);
	}

	public void setHeight(int height)
	{
		_myEdMessage.setHeight(height);
	}

	public void setWidth(int width)
	{
		_myEdMessage.setWidth(width);
	}

	/**
	 * Returns plain text with every span dropped; getTextHTML keeps the styling.
	 */
	public String getText()
	{
		return _myEdMessage.getText().toString();
	}

    /**
     * Méthode qui va retourner du HTML correspondant à tout ce qui a été saisi et stylisé dans le RichEditText.
     *
     * @return le HTML de tout ce qui a été saisi et stylisé dans le RichEditText.
     */
    public String getTextHTML()
    {
        return Html.toHtml(_myEdMessage.getText());
    }


	/**
	 * Replaces the content with the spans parsed from the HTML. A size not found in _myTextSizes
	 * leaves the size spinner on the default when that text is selected.
	 */
	public void setTextHTML(String text)
	{
		_myEdMessage.setText(Html.fromHtml(text));
	}

	public void setText(String text)
	{
		_myEdMessage.setText(text);
	}
	
	public EditText getEditText()
	{
		return _myEdMessage;
	}
}
