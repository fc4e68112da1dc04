/*
 * List adapter whose binding and validation depend on the mode fixed at construction. In any
 * non-zero mode, the five-argument bindView colors the QUERESULTMESSAGE view red when the record's
 * QUERESULTERROR equals 1 and green otherwise, and validate defers to BaseListAdapter. Mode 0
 * leaves views untouched and accepts every value. The three-argument bindView does nothing in any
 * mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * List adapter whose behaviour depends on a mode: mode 0 accepts every edit,
 * other modes color the result message by its error flag.
 */
public final class StatusTextField extends BaseListAdapter {
    public final int mode;

    public StatusTextField(Context ctx, int resource, int textResource, ClientDataSet table, String[] fields, int mode) {
        super(ctx, resource, textResource, table, fields);
        this.mode = mode;
    }

    private final void onBindDefault(View view, View row, String fieldName) {}

    private final void onFieldRenderDefault(View view, View row, String fieldName, CursorRecord record, int index) {}

    @Override
    public void bindView(View view, View row, String fieldName) {
        // The switch is empty, so no mode adds anything to this binding.
        switch (this.mode) {
        }
    }

    @Override
    public final void bindView(View view, View row, String fieldName, CursorRecord record, int index) {
        switch (this.mode) {
            case 0:
                break;
            default:
                switch (fieldName) {
                    case "QUERESULTMESSAGE":
                        TextView textView = (TextView) view;
                        // Only the value 1 counts as an error; 0 or any other value gets the green
                        // color.
                        if (record.findField("QUERESULTERROR").getIntValue() == 1) {
                            textView.setTextColor(Color.RED);
                        } else {
                            textView.setTextColor(Color.parseColor("#357a38"));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public boolean validate(View view, String fieldName, String value, String oldValue) {
        switch (this.mode) {
            default:
                return super.validate(view, fieldName, value, oldValue);
            case 0:
                return true;
        }
    }
}
