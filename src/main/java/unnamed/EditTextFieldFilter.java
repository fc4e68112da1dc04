/*
 * Field handler for customer screens that accepts EditText views. In filter mode 1 it hides the
 * field flagged "SOCNOACCISE" when the session runs the viti edition.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class EditTextFieldFilter extends BaseCustomerField {
    /**
     * Set once in the constructor; onBindView acts only when it is 1.
     */
    public final int filterMode;

    public EditTextFieldFilter(Context pContext,
                               ClientDataSet pDataTable,
                               View view, int pFilterMode) {
        super(pContext, pDataTable, view);
        filterMode = pFilterMode;
    }

    @Override
    public final boolean accepts(View pView, String pFlags) {
        return switch (filterMode) {
            case 0 -> pView instanceof EditText;
            default -> pView instanceof EditText;
        };
    }

    @Override
    public void onBindView(View view, String flags) {
        // Modes other than 1 leave the view untouched.
        switch (filterMode) {
            case 1: {
                if (SessionManager.getInstance(context).environment == AppEdition.viti
                        && flags.equals("SOCNOACCISE")) {
                    // Do not display Company's accise number in Viti version
                    view.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
