/*
 * Plain holder of one activity's shared state: two handlers, loading and saving flags, and public
 * references to the navigator, order data, dialog, printer, lock, list, user-data and database
 * helpers, with no behavior.
 */
package unnamed;

import android.os.Handler;

public final class ActivityState {

        public DeferredTask navigator;

        public Handler handler;
        public Handler refreshHandler;

        public static final int DEFAULT_MODE = 0;

        public boolean isLoading;

        public boolean isSaving;

        public DataModel orderData;

        public DialogManager dialogs;

        public PrinterTimer printer;

        public LockManager lockManager;

        public ListDataSource listData;

        public UserDataStore userData;

        public DatabaseAccess database;
    }
