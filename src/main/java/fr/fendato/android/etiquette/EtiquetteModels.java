/*
 * Keeps the known label templates in an in-memory list and finds, replaces or removes them by id
 * alone, so two objects with equal ids count as the same template.
 */
package fr.fendato.android.etiquette;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;

public class EtiquetteModels {
    private final List<Etiquette> etiquettes;

    public EtiquetteModels() {
        this.etiquettes = new ArrayList<>();
    }

    public void addEtiquette(Etiquette etiquette) {
        this.etiquettes.add(etiquette);
    }

    public void deleteEtiquette(Etiquette etiquette) {
        // Breaking right after remove ends the loop before the changed list is walked again; only
        // the first match is removed.
        for (Etiquette x : this.etiquettes) {
            if (x.getId() == etiquette.getId()) {
                this.etiquettes.remove(x);
                break;
            }
        }
    }

    public Etiquette getEtiquetteById(long id) {
        for (Etiquette x : this.etiquettes) {
            if (x.getId() == id) {
                return x;
            }
        }
        // An unknown id returns a new template named by DateUtils.getCurrentDate(), with an empty
        // query and a 51 × 10 size, which is not added to the list.
        return new Etiquette(DateUtils.getCurrentDate(), "", 51, 10);
    }

    public List<Etiquette> getEtiquettes() {
        return etiquettes;
    }

    public boolean isContainsEtiquette(Etiquette etiquette) {
        for (Etiquette x : this.etiquettes) {
            if (x.getId() == etiquette.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The replacement goes to the end of the list, so an update changes the order; an unknown id
     * adds nothing.
     */
    public void updateEtiquette(Etiquette etiquette) {
        for (Etiquette x : this.etiquettes) {
            if (x.getId() == etiquette.getId()) {
                this.etiquettes.remove(x);
                this.etiquettes.add(etiquette);
                break;
            }
        }
    }
}
