/*
 * Handles the back key in DeliveryFragment3: on release it looks up the previous fragment class
 * for this screen and shows it with the fragment's arguments, or navigates back when there is
 * none.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener2 implements View.OnKeyListener {
    public final DeliveryFragment3 fragment;

    public BackKeyListener2(DeliveryFragment3 deliveryFragment3) {
        this.fragment = deliveryFragment3;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the release of back is consumed; the key press and every other key return false, so
        // normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            DeliveryFragment3 deliveryFragment3 = this.fragment;
            Class fragmentClass = ZipUtils.getPreviousFragment(deliveryFragment3.context, deliveryFragment3.getString(2132019799));
            if (fragmentClass == null) {
                StringUtils2.navigateBack(deliveryFragment3.context);
                return true;
            }
            deliveryFragment3.activity.showFragment(deliveryFragment3.getArguments(), fragmentClass);
            return true;
        }
        return false;
    }
}
