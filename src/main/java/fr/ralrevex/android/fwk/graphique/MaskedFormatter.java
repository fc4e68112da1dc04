package fr.ralrevex.android.fwk.graphique;

import java.text.ParseException;

/**
 * Fills a mask with the typed characters, as javax.swing.text.MaskFormatter does (see the escape
 * characters listed in MaskedWatcher; a quote makes the next mask character a literal). The value
 * holds only the typed characters: the mask's literals are inserted, and the slots left empty take
 * the placeholder character. A character that does not fit its slot, or one beyond the mask, gives
 * a ParseException whose offset is its index in the value.
 */
public class MaskedFormatter
{
    private final String _myMask;
    private boolean _myValueContainsLiteralCharacters = false;
    private char _myPlaceholder = ' ';

    public MaskedFormatter(String pMask)
    {
        this._myMask = pMask;
    }

    public void setValueContainsLiteralCharacters(boolean pContains)
    {
        this._myValueContainsLiteralCharacters = pContains;
    }

    public void setPlaceholderCharacter(char pPlaceholder)
    {
        this._myPlaceholder = pPlaceholder;
    }

    public String valueToString(Object pValue) throws ParseException
    {
        String lValue = pValue == null ? "" : pValue.toString();
        StringBuilder lResult = new StringBuilder();
        int lIndex = 0;
        for (int i = 0; i < _myMask.length(); i++)
        {
            char lMaskChar = _myMask.charAt(i);
            if (lMaskChar == '\'' && i + 1 < _myMask.length())
            {
                lMaskChar = _myMask.charAt(++i);
                lIndex = appendLiteral(lResult, lMaskChar, lValue, lIndex);
                continue;
            }
            if ("#?AULH*".indexOf(lMaskChar) < 0)
            {
                lIndex = appendLiteral(lResult, lMaskChar, lValue, lIndex);
                continue;
            }
            if (lIndex >= lValue.length())
            {
                lResult.append(_myPlaceholder);
                continue;
            }
            char lChar = lValue.charAt(lIndex);
            if (!isValid(lMaskChar, lChar))
            {
                throw new ParseException("Invalid character: " + lChar, lIndex);
            }
            lResult.append(lMaskChar == 'U' ? Character.toUpperCase(lChar) : lMaskChar == 'L' ? Character.toLowerCase(lChar) : lChar);
            lIndex++;
        }
        if (lIndex < lValue.length())
        {
            throw new ParseException("Invalid character: " + lValue.charAt(lIndex), lIndex);
        }
        return lResult.toString();
    }

    private int appendLiteral(StringBuilder pResult, char pLiteral, String pValue, int pIndex) throws ParseException
    {
        pResult.append(pLiteral);
        if (_myValueContainsLiteralCharacters && pIndex < pValue.length())
        {
            if (pValue.charAt(pIndex) != pLiteral)
            {
                throw new ParseException("Invalid character: " + pValue.charAt(pIndex), pIndex);
            }
            return pIndex + 1;
        }
        return pIndex;
    }

    private static boolean isValid(char pMaskChar, char pChar)
    {
        switch (pMaskChar)
        {
            case '#':
                return Character.isDigit(pChar);
            case '?':
            case 'U':
            case 'L':
                return Character.isLetter(pChar);
            case 'A':
                return Character.isLetterOrDigit(pChar);
            case 'H':
                return Character.digit(pChar, 16) >= 0;
            default:
                return true;
        }
    }
}
