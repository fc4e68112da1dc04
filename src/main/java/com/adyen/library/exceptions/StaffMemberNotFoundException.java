/*
 * Checked exception whose only constructor sets a fixed message text.
 */
package com.adyen.library.exceptions;

public class StaffMemberNotFoundException extends Exception {
    public StaffMemberNotFoundException() {
        super("Staff member not found");
    }
}
