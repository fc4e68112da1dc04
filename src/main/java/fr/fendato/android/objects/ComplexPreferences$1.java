/*
 * TypeToken subclass capturing Object as its type argument, holding a reference to its owning
 * ComplexPreferences.
 */
package fr.fendato.android.objects;

import com.google.gson.reflect.TypeToken;

class ComplexPreferences$1 extends TypeToken<Object> {

    public ComplexPreferences$1(ComplexPreferences complexPreferences) {
        super();
        this.outer = complexPreferences;
    }

    final ComplexPreferences outer;

}
