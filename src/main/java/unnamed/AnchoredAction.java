package unnamed;

import android.view.View;

/**
 * An action tied to an anchor view (TooltipAction): its host, its anchor and its kind;
 * showTooltip shows it.
 */
public abstract class AnchoredAction {
    public final TooltipHost host;
    public final View anchor;
    public final int kind;

    public AnchoredAction(TooltipHost host, View anchor, int kind) {
        this.host = host;
        this.anchor = anchor;
        this.kind = kind;
    }

    public abstract void showTooltip();
}
