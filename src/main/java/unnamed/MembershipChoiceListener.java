package unnamed;

/** The action picked in a membership row's pop-up: 0 see the detail, 1 print (the choices' order). */
public final class MembershipChoiceListener implements PageChangeListener {
    public final MembershipDetailItem item;
    public final int position;

    public MembershipChoiceListener(MembershipDetailItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onPageChanged(int choice) {
        if (choice == 0) {
            item.showDetail(position);
        } else if (choice == 1) {
            item.print(position);
        }
    }
}
