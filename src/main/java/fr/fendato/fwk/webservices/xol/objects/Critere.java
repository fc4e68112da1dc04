/*
 * Holds one criterion: its category, the selectable-value count as text, an order, its number, a
 * translated label list, the société, mode and translation ids, and dates kept as strings. Only
 * get/set pairs exist, with no checks. Most fields carry an underscore prefix and the last three
 * do not; a name-based mapper such as Gson with no naming policy expects JSON keys spelled exactly
 * like the fields.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class Critere {
	

	// Attribut de type CritereCategorie.
	private CritereCategorie _categorieCritere;

	// Attribut de type String.
	private String _nombreValeurSelectionnable;

	// Attribut de type int.
	private int _ordre;

	// Attribut de type String.
	private String _dateCreation;

	// Attribut de type String.
	private String _dateModification;

	// Attribut de type int.
	private int _numeroCritere;

    // Attribut de type Traduction.
    private ArrayList<Traduction> _libelle;

    /**
     * This and the two ints below stay 0 when never set.
     */
    private int numeroSociete;

    private int modeXol;

    private int idTraduction ;

	//********** GETTERS ET SETTERS **********//
	public CritereCategorie get_categorieCritere() {
		// Returns the shared CritereCategorie reference, not a copy.
		return _categorieCritere;
	}

	public void set_categorieCritere(CritereCategorie _categorieCritere) {
		this._categorieCritere = _categorieCritere;
	}

	/**
	 * The count is stored as a String, so no numeric check or conversion happens here.
	 */
	public String get_nombreValeurSelectionnable() {
		return _nombreValeurSelectionnable;
	}

	public void set_nombreValeurSelectionnable(String _nombreValeurSelectionnable) {
		this._nombreValeurSelectionnable = _nombreValeurSelectionnable;
	}

	public int get_ordre() {
		// Stored only; nothing in this class sorts by it.
		return _ordre;
	}

	public void set_ordre(int _ordre) {
		this._ordre = _ordre;
	}

	public String get_dateCreation() {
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

	public int get_numeroCritere() {
		return _numeroCritere;
	}

	public void set_numeroCritere(int _numeroCritere) {
		this._numeroCritere = _numeroCritere;
	}

    public ArrayList<Traduction> get_libelle() {
        // Returns the live list, which is null until set.
        return _libelle;
    }

    public void set_libelle(ArrayList<Traduction> _libelle) {
        this._libelle = _libelle;
    }

    public int getNumeroSociete() {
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

//********** FIN GETTERS ET SETTERS **********//
}
