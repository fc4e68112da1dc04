package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;

/**
 * Outils sur la base de données de l'application
 */
public final class DatabaseUtils {

	/**
	 * Supprime la base : elle est recréée depuis les scripts au prochain accès
	 */
	public static boolean resetDatabase(Context pContext) {
		return pContext.deleteDatabase(DataBaseHelper.DB_NAME);
	}
}
