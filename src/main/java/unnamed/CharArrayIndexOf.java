/*
 * Finds, from a given start index, the first character of the text that is in the stored array and
 * returns its index with length 1, or null if there is none.
 */
package unnamed;

public final class CharArrayIndexOf implements TwoArgFunction {
    public final char[] chars;

    public CharArrayIndexOf(char[] chars) {
        this.chars = chars;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        CharSequence charSequence = (CharSequence) obj;
        int startIndex = (Integer) obj2;
        int index = StringSearch.indexOfChars(charSequence, this.chars, startIndex, false);
        if (index < 0) {
            return null;
        }
        return new IndexPair(Integer.valueOf(index), 1);
    }
}
