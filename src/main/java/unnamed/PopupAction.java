package unnamed;

/** What a ListStyleHost popup list is for: picking an action, or only showing information (list disabled). */
public enum PopupAction {
    ACTION,
    INFO
}
