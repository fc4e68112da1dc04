package fr.ralrevex.android.fwk.graphique;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.ParseException;

/**
 * Text change listener that control the texte value with a mask.     <br/><br/>
 *
 * javax.swing.text.MaskFormatter character escape: <br/>
 * <li>'#' an arbitrary number
 * <li>'?' an arbitrary letter
 * <li>'A' an alphanumeric
 * <li>'U' an uppercase letter
 * <li>'L' a lowercase letter
 * <li>'H' a hexidecimal character [0 - 9, A - F, a - f]
 * <li>'*' anything goes
 *
 *
 */
public class MaskedWatcher implements TextWatcher
{
    private String _myMask;
    private String _myResult = "";

    public MaskedWatcher(String pMask)
    {
        this._myMask = pMask;
    }

    /**
     * Reformats only when the text differs from the last value this watcher wrote, so the
     * replace() below, which fires this callback again, does not loop.
     */
    @Override
    public void afterTextChanged(Editable pS)
    {
        String lMask = _myMask;
        String lValue = pS.toString();
        if (!lValue.equals(_myResult))
        {
            try
            {
                MaskedFormatter lFormatter = new MaskedFormatter(lMask);
                lFormatter.setValueContainsLiteralCharacters(false);
                // Placeholder is char 1 so unfilled mask slots can be found and cut off below; it
                // is unlikely to be typed by the user.
                lFormatter.setPlaceholderCharacter((char) 1);
                lValue = lFormatter.valueToString(lValue);

                try
                {
                    // Cut the value at the first placeholder character
                    lValue = lValue.substring(0, lValue.indexOf(1));

                    // Remove the last character if there's mask character
                    if (lValue.charAt(lValue.length() - 1) == lMask.charAt((lValue.length() - 1)))
                    {
                        lValue = lValue.substring(0, lValue.length() - 1);
                    }
                } catch (Exception e)
                {
                }

                // Set current value result
                _myResult = lValue;

                // Set edittext value
                pS.replace(0, pS.length(), lValue);
            } catch (ParseException e)
            {
                // On a parse error the offending character is dropped and the text replaced, which
                // re-enters this method and retries with the shorter value.
                int offset = e.getErrorOffset();
                lValue = removeCharAt(lValue, offset);
                pS.replace(0, pS.length(), lValue);
            }
        }
    }

    /**
     * Delete the character at the given position.
     *
     * @param s The source string.
     * @param p The position of the character to remove.
     * @return The string without that character.
     */
    public static String removeCharAt(final String s, final int p)
    {
        // Precondition: 0 <= p < s.length(); an empty string or an out-of-range p throws.
        final StringBuffer bf = new StringBuffer(s.length() - 1);
        bf.append(s.substring(0, p)).append(s.substring(p + 1));
        return bf.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Not in used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Not in used
    }
}
