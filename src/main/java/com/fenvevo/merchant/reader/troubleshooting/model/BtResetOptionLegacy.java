/*
 * Lists the options offered for a Bluetooth reset. Each option pairs a drawable resource id for
 * its icon with a string resource id for its label.
 */
package com.fenvevo.merchant.reader.troubleshooting.model;

import com.fenvevo.merchant.reader.R;

public enum BtResetOptionLegacy {

    /**
     * PHONE and TABLET share one icon and differ only in their label text.
     */
    PHONE(R.drawable.sumup_vector_bt_reset_option_mobile_device, R.string.sumup_bt_reset_option_phone),

    TABLET(R.drawable.sumup_vector_bt_reset_option_mobile_device, R.string.sumup_bt_reset_option_tablet),

    READER(R.drawable.sumup_vector_bt_reset_option_reader, R.string.sumup_bt_reset_option_reader);

    private int mIcon;
    private int mText;

    BtResetOptionLegacy(int icon, int text) {
        mIcon = icon;
        mText = text;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getText() {
        return mText;
    }
}
