package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Listener of a table edited in a panel of the order screens (the order dialog's header and
 * delivery tabs): an edit started is the panel's onStart, an edit saved or cancelled its onPause.
 */
public abstract class BasePanel extends BaseEditor {
    public final OrderArticleSearch articleSearch;

    public BasePanel(OrderArticleSearch articleSearch, Context context) {
        super(context);
        this.articleSearch = articleSearch;
    }

    // Closes the soft keyboard left open by the panel's fields.
    public void closePanel() {
        if (this.context instanceof Activity) {
            View focus = ((Activity) this.context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public void onDestroy() {
    }

    @Override
    public void onEditStarted() throws CustomError, CustomErrorInvalidData {
        super.onEditStarted();
        onStart();
    }

    @Override
    public void onSaved() throws CustomError, CustomErrorInvalidData {
        super.onSaved();
        onPause();
    }

    @Override
    public void onCancelled() throws CustomError, CustomErrorInvalidData {
        super.onCancelled();
        onPause();
    }
}
