package unnamed;

import com.fenvevo.designlib.circuitui.R;

/**
 * The attribute set SumUpHeaderBar reads from its XML, in the order of the indexes it reads them
 * by: 0 action enabled, 1 action icon, 2 overflow icon, 3 navigation style, 4 superscript title,
 * 5 title, 6 layout mode. obtainStyledAttributes needs the ids ascending: the names sort in that order.
 */
public final class HeaderBarAttrs {
    public static final int[] attrs = {
        R.attr.headerBarActionEnabled,
        R.attr.headerBarActionIcon,
        R.attr.headerBarActionOverflowIcon,
        R.attr.headerBarNavigationStyle,
        R.attr.headerBarSuperscriptTitle,
        R.attr.headerBarTitle,
        R.attr.headerBarTitleLayoutMode,
    };
}
