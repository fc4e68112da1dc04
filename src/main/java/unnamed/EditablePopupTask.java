/*
 * Handles a long press for a filter dialog, exposing the given drop-down popup. On a long press,
 * unless the dialog's internal popup is already showing, it calls checkBoxF.apply with the
 * dialog's text direction and alignment.
 */
package unnamed;

public final class EditablePopupTask extends LongPressGesture {
    public final FilterDialog dialog;
    public final DropDownPopup popup;

    public EditablePopupTask(FilterDialog filterDialog, FilterDialog filterDialog2, DropDownPopup dropDownPopup) {
        // The superclass receives the second dialog argument, while the long-press check uses the
        // first.
        super(filterDialog2);
        this.dialog = filterDialog;
        this.popup = dropDownPopup;
    }

    @Override // unnamed.LongPressGesture
    public final PopupProvider getPopup() {
        return this.popup;
    }

    @Override // unnamed.LongPressGesture
    public final boolean onLongPress() {
        if (!this.dialog.getInternalPopup().isShowing()) {
            FilterDialog filterDialog = this.dialog;
            filterDialog.checkBoxF.apply(filterDialog.getTextDirection(), this.dialog.getTextAlignment());
        }
        // Reports the press as handled whether or not apply ran.
        return true;
    }
}
