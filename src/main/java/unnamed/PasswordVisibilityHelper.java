/*
 * Shows or hides the text of a bound EditText by setting or clearing its password transformation
 * method. The visibility state is read back from that method, and with no field bound the text
 * counts as visible. ItemClickListener of kind 9 serves as the click handler, and binding a field
 * or calling refresh re-runs updateVisibility.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class PasswordVisibilityHelper extends VisibilityHelperBase {
    public EditText editText;
    public int iconRes = 2131230923;
    public final ItemClickListener toggleListener = new ItemClickListener(this, 9);

    public PasswordVisibilityHelper(HelperHost host, int i) {
        super(host);
        // An icon of 0 keeps the default resource.
        if (i != 0) {
            iconRes = i;
        }
    }

    @Override
    public final void refresh() {
        updateVisibility();
    }

    @Override
    public final int iconRes() {
        return iconRes;
    }

    @Override
    public final int getTitleRes() {
        return R.string.password_item_show;
    }

    @Override
    public final android.view.View.OnClickListener getActionListener() {
        return toggleListener;
    }

    @Override
    public final boolean isPasswordVisible() {
        TextView textView = editText;
        // Visible when no field is bound or its transformation is not a
        // PasswordTransformationMethod.
        return !(textView != null && (textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override
    public final boolean isVisibleAction() {
        return true;
    }

    @Override
    public final void bindEditText(EditText editText) {
        this.editText = editText;
        updateVisibility();
    }

    @Override
    public final void maskPasswordInput() {
        TextView textView = editText;
        // The input type is compared with ==, so only these four exact values trigger masking.
        if (textView != null && (textView.getInputType() == 16 || editText.getInputType() == 128 || editText.getInputType() == 144 || editText.getInputType() == 224)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void maskPassword() {
        TextView textView = editText;
        if (textView != null) {
            // Unlike maskPasswordInput, this masks any bound field whatever its input type.
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

}
