package unnamed;

/**
 * What a click is passed on to: a sortable table's header cell tells it the clicked column
 * (ClickDispatcher), a floating button's action just runs it (FabClickListener kind 10).
 */
public interface ClickTarget {

    void onClicked(int id);

    void handleClick();
}
