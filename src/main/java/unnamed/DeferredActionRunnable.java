/*
 * Runs one of two deferred actions chosen by kind, casting owner, argument and extra differently
 * in each case. Kind 0 stores argument as a key and extra as its value through the owner's g
 * controller. It logs and ignores an IllegalArgumentException unless the app is debuggable. Any
 * other kind ends the owner's view transition for the argument view and then calls the extra's
 * a().
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final
class DeferredActionRunnable implements Runnable
{
	public final Object extra;
	public final Object argument;
	public final Object owner;
	public final int kind;
	
	@Override
	public final void run()
	{
		int dir = kind;
		Object second = extra;
		Object first = argument;

		switch (dir)
		{
			case 0:
				x41 crashlytics = (x41) owner;
				String key = (String) first;
				String value = (String) second;
				r41 controller = crashlytics.g;
				try
				{
					controller.d.d.a(key, value);
					return;
				}
				catch (IllegalArgumentException e)
				{
					// A null context is treated like a non-debuggable build, so the error is
					// logged instead of thrown.
					Context context = controller.a;
					// rethrow only in debuggable builds
					if (context == null || (context.getApplicationInfo().flags & 2) == 0)
					{
						Log.e(
							"FirebaseCrashlytics",
							"Attempting to set custom " + "attribute with null key, ignoring.",
							null
						);
						return;
					}
					throw e;
				}
			
			default:
				androidx.fragment.app.f transition = (androidx.fragment.app.f) owner;
				View view = (View) first;
				androidx.fragment.app.e callback = (androidx.fragment.app.d) second;
				transition.a.endViewTransition(view);
				callback.a();
		}
	}
	
	public DeferredActionRunnable(Object owner, Object argument, Object extra, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
		this.extra = extra;
	}
}
