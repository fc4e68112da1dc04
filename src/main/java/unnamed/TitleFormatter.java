/*
 * Supplies a fallback title for a DeliveryExporter: a non-blank input string is returned
 * unchanged, and a null or blank one is replaced by two localized strings from the exporter's
 * context.
 */
package unnamed;

import android.content.Context;

public final class TitleFormatter extends BaseFormatter
{
    public final int kind;
    public final DeliveryExporter      contextHolder;

    public TitleFormatter(final DeliveryExporter contextHolder, final int kind) {
        super(0);
        this.kind = kind;
        this.contextHolder = contextHolder;
    }

    @Override
    public String format(final String s, final CursorRecord dbRow) {
        switch (this.kind) {
            case 0: {
                final Context context = this.contextHolder.context;
                String string;
                // null is treated as an empty string, so it takes the blank fallback.
                if (s == null) {
                    string = "";
                }
                else {
                    string = s;
                }
                Object value;
                // Kind 0 joins its two strings with a single space.
                if (StringUtils3.isBlank(string)) {
                    value = context.getString(2132019286) + " " + context.getString(2132019282);
                }
                else {
                    value = string;
                }
                return (String)value;
            }
            default: {
                final Context context2 = this.contextHolder.context;
                String string2;
                if (s == null) {
                    string2 = "";
                }
                else {
                    string2 = s;
                }
                Object value2;
                // Every other kind uses a different first string and joins with " : ", so null
                // gives first string, " : ", second string.
                if (StringUtils3.isBlank(string2)) {
                    value2 = context2.getString(2132017218) + " : " + context2.getString(2132019282);
                }
                else {
                    value2 = string2;
                }
                return (String)value2;
            }
        }
    }
}
