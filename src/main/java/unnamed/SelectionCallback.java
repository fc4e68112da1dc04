package unnamed;

import java.util.HashSet;

/** Told the keys checked in the search-fields dialog (ProgressTask) once it is confirmed. */
public interface SelectionCallback {
    void onSelected(HashSet<String> selected);
}
