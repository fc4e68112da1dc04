/*
 * Callback fired when the explanation dialog's continue button is pressed.
 */
package com.fenvevo.base.common.permission;

public interface PermissionExplanationDialogListener {
    void onPermissionContinueButtonClicked();
}
