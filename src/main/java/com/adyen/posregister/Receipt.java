/*
 * Holds a receipt as three lists of lines, header, content and footer, and renders them with
 * describe. Each section prints its heading, then every line's own describe output in list order,
 * or a "no ... available" line when the list is null.
 */
package com.adyen.posregister;

import java.util.List;

public class Receipt
{
    /**
     * describe walks these lists in their stored order; it does not sort them by ReceiptLine
     * position.
     */
    private List<ReceiptLine> header;
    private List<ReceiptLine> content;
    private List<ReceiptLine> footer;

    /**
     * @return the header
     */
    public List<ReceiptLine> getHeader()
    {
        return header;
    }

    /**
     * @param header the header to set
     */
    public void setHeader(List<ReceiptLine> header)
    {
        this.header = header;
    }

    /**
     * @return the content
     */
    public List<ReceiptLine> getContent()
    {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(List<ReceiptLine> content)
    {
        this.content = content;
    }

    /**
     * @return the footer
     */
    public List<ReceiptLine> getFooter()
    {
        return footer;
    }

    /**
     * @param footer the footer to set
     */
    public void setFooter(List<ReceiptLine> footer)
    {
        this.footer = footer;
    }

    public String describe()
    {
        final StringBuilder builder = new StringBuilder();

        builder.append("\nReceipt\n");

        builder.append("header\n");
        // An empty list prints the heading with no lines, while null adds the placeholder; each
        // element must be non-null because describe is called on it.
        if (header != null)
        {
            for (final ReceiptLine l : header)
            {
                builder.append(l.describe());
            }
        }
        else
        {
            builder.append("no header available\n");
        }

        builder.append("content\n");
        if (content != null)
        {
            for (final ReceiptLine l : content)
            {
                builder.append(l.describe());
            }
        }
        else
        {
            builder.append("no content available\n");
        }

        builder.append("footer\n");
        if (footer != null)
        {
            for (final ReceiptLine l : footer)
            {
                builder.append(l.describe());
            }
        }
        else
        {
            builder.append("no footer available\n");
        }

        return builder.toString();
    }

}
