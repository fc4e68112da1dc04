/*
 * Holds one criterion category: its number, a type code, an order, translated labels, the société,
 * mode and translation ids, and creation and modification strings. Critere refers to it through
 * its category field. Values pass through get/set pairs unchecked.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class CritereCategorie {

	
	// Attribut de type String.
	private String _dateCreation;

	// Attribut de type String.
	private String _dateModification;

	// Attribut de type int.
	private int _numeroCategorieCritere;
    // Attribut de type Traduction.
    private ArrayList<Traduction> _libelle;


	// Attribut de type int.
	private int _type;

	// Attribut de type int.
	private int _ordre;
    /**
     * This and the two ints below stay 0 when never set.
     */
    private int modeXol ;

    private int numeroSociete;

    private int idTraduction;


	public int get_numeroCategorieCritere() {
		return _numeroCategorieCritere;
	}

	public void set_numeroCategorieCritere(int _numeroCategorieCritere) {
		this._numeroCategorieCritere = _numeroCategorieCritere;
	}

	public int get_type() {
		// The type code is kept as a raw int, stored exactly as given.
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

    public ArrayList<Traduction> get_libelle() {
        // Returns the stored list itself, null until set.
        return _libelle;
    }

    public void set_libelle(ArrayList<Traduction> _libelle) {
        this._libelle = _libelle;
    }

    public int get_ordre() {
		return _ordre;
	}

	public void set_ordre(int _ordre) {
		this._ordre = _ordre;
	}

    public int getModeXol() {
        return modeXol;
    }

    public void setModeXol(int modeXol) {
        this.modeXol = modeXol;
    }

	public String get_dateCreation() {
		// Dates are Strings, so no date parsing or format applies to them.
		return _dateCreation;
	}

	public void set_dateCreation(String _dateCreation) {
		this._dateCreation = _dateCreation;
	}

	public String get_dateModification() {
		return _dateModification;
	}

	public void set_dateModification(String _dateModification) {
		this._dateModification = _dateModification;
	}

    public int getNumeroSociete() {
        return numeroSociete;
    }

    public void setNumeroSociete(int numeroSociete) {
        this.numeroSociete = numeroSociete;
    }

    public int getIdTraduction() {
        return idTraduction;
    }

    public void setIdTraduction(int idTraduction) {
        this.idTraduction = idTraduction;
    }
}
