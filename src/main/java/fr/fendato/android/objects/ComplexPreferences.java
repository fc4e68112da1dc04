/*
 * Wraps the private "USER_ACCESS" SharedPreferences with one editor opened at construction and a
 * single Gson shared by all instances; the static instance field gives callers one place to keep a
 * shared object.
 */
package fr.fendato.android.objects;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class ComplexPreferences {
	public static final Gson gson = new Gson();

	public final SharedPreferences preferences;
	public final SharedPreferences.Editor editor;

	public static ComplexPreferences instance = null;

	public ComplexPreferences(Context context)  {		
		new ComplexPreferences$1(this).getType();
		preferences = context.getSharedPreferences("USER_ACCESS",Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

}
