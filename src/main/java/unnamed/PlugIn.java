/*
 * Abstract FrameLayout base for plug-in views: subclasses supply layout preparation and resource
 * release, while the base holds a view mode and a list of ActivationCallback listeners.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PlugIn extends FrameLayout {
    public ArrayList<ActivationCallback> resultListeners;
    public ViewMode pluginType;

    public ViewMode getPlugInType() {
        return pluginType;
    }

    public void setPluginType(ViewMode plugInType) {
        this.pluginType = plugInType;
    }

    public abstract void prepareLayout();

    public abstract void releaseResources();

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this plug-in.
     */
    public final List<ActivationCallback> getResultListeners() {
        return resultListeners;
    }

    public PlugIn(Context context) {
        super(context);
    }
}
