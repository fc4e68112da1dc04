/*
 * An immutable record of a parameter, its value type and its position index, stored exactly as
 * given.
 */
package unnamed;

public final class ParameterBinding {
    public final AboutSheetSupportUtil parameter;
    public final Event valueType;
    public final int index;

    public ParameterBinding(AboutSheetSupportUtil aboutSheetSupportUtil, Event event, int index) {
        this.parameter = aboutSheetSupportUtil;
        this.valueType = event;
        this.index = index;
    }
}
