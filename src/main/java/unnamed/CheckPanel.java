package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The till's article check (SessionManager.checkPanel): the control dates taken for it. Its "add
 * date" button (ClickDispatcher8 kind 1) adds today's through dateInput.
 */
public final class CheckPanel {
    public final DateInput dateInput = new DateInput();

    /** The control dates entered, as yyyy-MM-dd (the form FieldValue keeps dates in). */
    public static final class DateInput {
        public final ArrayList<String> dates = new ArrayList<>();

        public final void addCurrentDate() {
            dates.add(new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(new Date()));
        }
    }
}
