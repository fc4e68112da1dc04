/*
 * Float property adapter for MaterialButton: set and get delegate to two static MaterialButton
 * methods, and any other object fails its cast.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class  MaterialButtonFloatProperty extends NumberFormatter
{
	@Override
	public final void set( PropertyTarget o, float v) { MaterialButton.c((MaterialButton) (Object) o, v); }

	@Override
	public final float get( Object o)
	{ return MaterialButton.b((MaterialButton) o); }
}
