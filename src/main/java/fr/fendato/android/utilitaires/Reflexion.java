package fr.fendato.android.utilitaires;

import java.lang.reflect.Field;

public class Reflexion {

    /**
     * Retourne l'identifiant de la ressource en paramètre, ou -1 s'il est introuvable
     */
    public static int getResId(String pResId, Class<?> pClasse) {

        try {
            Field idField = pClasse.getDeclaredField(pResId);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
