/*
 * Models one printable receipt line with a position, format, name, abbreviation, value,
 * description and a must-print flag. Position alone drives identity and ordering: equals, hashCode
 * and compareTo all use it. Lines therefore sort by ascending position, and two lines at the same
 * position count as equal even if their text differs. describe renders the fields as tab-indented
 * text, leaving out the description.
 */
package com.adyen.posregister;

public class ReceiptLine implements Comparable
{
    private int position;
    private Format format;
    private String name;
    private String abbreviation;
    private String value;
    private String description;
    private boolean mustPrint;

    /**
     * Raw Comparable, so the argument is cast; anything other than a ReceiptLine throws
     * ClassCastException, and null throws NullPointerException when its position is read.
     */
    @Override
    public int compareTo(Object other)
    {
        return compareByPosition((ReceiptLine)other);
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public Format getFormat()
    {
        return format;
    }

    public void setFormat(Format format)
    {
        this.format = format;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public boolean isMustPrint()
    {
        return mustPrint;
    }

    public void setMustPrint(boolean mustPrint)
    {
        this.mustPrint = mustPrint;
    }

    public String describe()
    {

        final String abbr = "\tabbreviation: " + abbreviation + "\n";
        final String pos = "\tposition    : " + position + "\n";
        final String name = "\tname        : " + this.name + "\n";
        final String value = "\tvalue       : " + this.value + "\n";
        final String format = "\tformat      : " + this.format + "\n";
        final String mustPrint = "\tmust print  : " + this.mustPrint + "\n";
        return "Receipt Line\n" + abbr + pos + name + value + format + mustPrint;
    }

    public enum Format
    {
        Normal,
        Emphasis,
        SignatureArea,
        ImageBMP,
        ImageJPEG,
        ImagePNG,
        ImageSVG
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if ((obj == null) || (obj.getClass() != this.getClass()))
        {
            return false;
        }
        else
        {
            final ReceiptLine instance = (ReceiptLine)obj;
            // Compares the boxed position with the other line's autoboxed position, e.g. two lines
            // both at position 3 are equal whatever their name or value.
            return (Integer.valueOf(this.getPosition()).equals(instance.getPosition()));
        }
    }

    @Override
    public int hashCode()
    {
        // Returning the position keeps hashCode consistent with equals, since equal lines share a
        // position.
        return this.position;
    }

    public int compareByPosition(ReceiptLine other)
    {
        // Integer comparison cannot overflow the way a subtraction could; e.g. position 2 against
        // 5 gives a negative result, so position 2 sorts first.
        return Integer.valueOf(this.getPosition()).compareTo(other.getPosition());
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
