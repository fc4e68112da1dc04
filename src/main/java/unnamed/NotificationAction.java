/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent, and reads
 * the icon's resource id back when the icon is resource-based. Extras start as an empty Bundle,
 * and showsUserInterface and allowGeneratedReplies are both set true.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public boolean allowGeneratedReplies;
    public final boolean showsUserInterface;
    public final CharSequence title;
    public int resId;
    public IconCompat icon;
    public final Bundle extras;


    public NotificationAction(int i, String str, PendingIntent pendingIntent) {
        IconCompat iconCompat;
        // An id of 0 means no icon; icon and resId then stay null and 0.
        if (i == 0) {
            iconCompat = null;
        } else {
            iconCompat = IconCompat.a(i);
        }
        Bundle bundle = new Bundle();
        allowGeneratedReplies = true;
        this.icon = iconCompat;
        if (iconCompat != null) {
            int type = iconCompat.a;
            // A type of -1 means the IconCompat wraps a platform icon, so the type is read from
            // that icon: directly on API 28 and up, by reflection below it.
            if (type == -1) {
                Object platformIcon = iconCompat.b;
                if (Build.VERSION.SDK_INT >= 28) {
                    type = IconApi28.getType(platformIcon);
                } else {
                    // Any reflective failure is logged and leaves the type at -1, so resId is not
                    // set.
                    try {
                        type = (Integer) platformIcon.getClass().getMethod("getType", null).invoke(platformIcon, null);
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    }
                }
            }
            // Only resource icons (IconCompat type 2) supply a resource id.
            if (type == 2) {
                this.resId = iconCompat.b();
            }
        }
        this.title = NotificationTexts.limitLength(str);
        this.actionIntent = pendingIntent;
        this.extras = bundle;
        this.showsUserInterface = true;
        this.allowGeneratedReplies = true;
    }
}
