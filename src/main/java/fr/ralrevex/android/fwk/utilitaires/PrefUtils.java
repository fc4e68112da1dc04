/*
 * Saving serializes a HashMap copy of every default SharedPreferences entry into a file. Loading
 * reads that map back through an ObjectInputStream that only resolves listed class names. It then
 * clears the preferences, re-puts each entry by its runtime type and commits them all at once.
 * Both methods catch every exception, log it through Utils.printStackTrace and return false.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sauvegarde et restauration des préférences de l'application dans un fichier (transfert de la
 * configuration d'une tablette à l'autre)
 */
public final class PrefUtils {

	/**
	 * Classes acceptées à la lecture du fichier de préférences
	 */
	private static final Set<String> ALLOWED_CLASSES = new HashSet<String>(Arrays.asList(
			"java.util.HashMap", "java.util.HashSet", "java.lang.Number", "java.lang.Boolean",
			"java.lang.Float", "java.lang.Integer", "java.lang.Long", "java.lang.String"));

	/**
	 * Écrit toutes les préférences dans pFile ; renvoie faux si l'écriture échoue
	 */
	public static boolean saveSharedPreferencesToFile(Context pContext, File pFile) {
		boolean lResult = false;
		try {
			ObjectOutputStream lOutput = new ObjectOutputStream(new FileOutputStream(pFile));
			try {
				// The copy makes the written object a HashMap, a class the reader accepts,
				// whatever map class getAll returns.
				lOutput.writeObject(new HashMap<String, Object>(PreferenceManager.getDefaultSharedPreferences(pContext).getAll()));
				lResult = true;
			} finally {
				lOutput.close();
			}
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
		return lResult;
	}

	/**
	 * Remplace les préférences par celles du fichier pFile ; renvoie faux si la lecture échoue
	 */
	@SuppressWarnings("unchecked")
	public static boolean loadSharedPreferencesFromFile(Context pContext, File pFile) {
		boolean lResult = false;
		try {
			ObjectInputStream lInput = new ObjectInputStream(new FileInputStream(pFile)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass pDesc) throws IOException, ClassNotFoundException {
					// Each class descriptor in the stream, superclasses included, is checked by
					// name before loading. Number is listed because the boxed numbers' descriptors
					// include it. Any other class stops reading with InvalidClassException, which
					// the outer catch turns into false.
					if (!ALLOWED_CLASSES.contains(pDesc.getName())) {
						throw new InvalidClassException(pDesc.getName());
					}
					return super.resolveClass(pDesc);
				}
			};
			try {
				// This cast is unchecked: a top-level object that is not a Map fails with
				// ClassCastException and ends in false.
				Map<String, ?> lEntries = (Map<String, ?>) lInput.readObject();
				SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(pContext).edit();
				// Clearing first removes keys that are absent from the file. Nothing is applied
				// before commit, so a failure earlier in the loop leaves the current preferences
				// as they were.
				lEditor.clear();
				for (Map.Entry<String, ?> lEntry : lEntries.entrySet()) {
					Object lValue = lEntry.getValue();
					String lKey = lEntry.getKey();
					// Values of any other type are skipped; a Set is assumed to hold Strings.
					if (lValue instanceof Boolean) {
						lEditor.putBoolean(lKey, (Boolean) lValue);
					} else if (lValue instanceof Float) {
						lEditor.putFloat(lKey, (Float) lValue);
					} else if (lValue instanceof Integer) {
						lEditor.putInt(lKey, (Integer) lValue);
					} else if (lValue instanceof Long) {
						lEditor.putLong(lKey, (Long) lValue);
					} else if (lValue instanceof String) {
						lEditor.putString(lKey, (String) lValue);
					} else if (lValue instanceof Set) {
						lEditor.putStringSet(lKey, (Set<String>) lValue);
					}
				}
				lResult = lEditor.commit();
			} finally {
				lInput.close();
			}
		} catch (Exception e) {
			Utils.printStackTrace(e);
		}
		return lResult;
	}
}
