package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back key of the delivery's first step (DeliveryFragment): on release it goes up, as the
 * screen's home button does.
 */
public final class FragmentKeyListener implements View.OnKeyListener {
    public final DeliveryFragment fragment;

    public FragmentKeyListener(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            StringUtils2.navigateUp(this.fragment.activity);
            return true;
        }
        return false;
    }
}
