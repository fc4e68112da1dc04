/*
 * Holds one place: its number, a translated label list, the société, mode and translation ids, and
 * creation and modification strings. Values pass through plain get/set pairs with no checks.
 * MediaAvecChemin refers to a place through its _lieu field.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class Lieu {
	

	// Attribut de type int.
	private int _numeroLieu;

	// Attribut de type Traduction.
	private ArrayList<Traduction>   _libelle;

	// Attribut de type int.
	private int numeroSociete;

	// Attribut de type int.
	private int modeXol;

	// Attribut de type int.
	private int idTraduction;

	// Attribut de type String.
	private String _dateCreation;

	// Attribut de type String.
	private String _dateModification;


    public int getNumeroSociete() {
        // This int and the two below stay 0 when never set.
        return numeroSociete;
    }

    public void setNumeroSociete(int numeroSociete) {
        this.numeroSociete = numeroSociete;
    }

    public int getModeXol() {
        return modeXol;
    }

    public void setModeXol(int modeXol) {
        this.modeXol = modeXol;
    }

    public int getIdTraduction() {
        return idTraduction;
    }

    public void setIdTraduction(int idTraduction) {
        this.idTraduction = idTraduction;
    }

    public int get_numeroLieu() {
		// Plain int number, unchecked, 0 when never set.
		return _numeroLieu;
	}

	public void set_numeroLieu(int _numeroLieu) {
		this._numeroLieu = _numeroLieu;
	}

	public ArrayList<Traduction>  get_libelle() {
		// Returns the stored list itself, so a caller's edits show here; it is null until set.
		return _libelle;
	}

	public void set_libelle(ArrayList<Traduction>  _libelle) {
		this._libelle = _libelle;
	}

	public String get_dateCreation() {
		// Kept as text, so XOLManager's Gson date pattern does not reach it.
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

}
