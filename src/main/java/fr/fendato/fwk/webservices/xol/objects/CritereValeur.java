/*
 * Holds one possible value of a criterion: its number, a reference to a Critere, an order, a
 * translated value list, the société, mode and translation ids, and date strings.
 * CaracteristiqueMobileArticle holds a Critere and a CritereValeur side by side, and this class's
 * own _critere can carry a criterion as well. Only get/set pairs exist, with no checks.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class CritereValeur {

    /**
     * Unlike the underscore-prefixed fields below, this name has no prefix; a name-based mapper
     * matches it only by this exact spelling.
     */
    private int numeroCritereValeur;

    // Attribut de type Critere.
    private Critere _critere;

    // Attribut de type String.
    private String _dateCreation;

    // Attribut de type String.
    private String _dateModification;


    // Attribut de type int.
    private int _ordre;
	// Attribut de type Traduction.
	private ArrayList<Traduction>  _valeur;

    private int modeXol;
    private int numeroSociete;
    private int idTraduction;


    public int getNumeroCritereValeur() {
        return numeroCritereValeur;
    }

    public void setNumeroCritereValeur(int numeroCritereValeur) {
        this.numeroCritereValeur = numeroCritereValeur;
    }

    public Critere get_critere() {
        // Returns the stored reference directly, so edits through it change the shared Critere.
        return _critere;
    }

    public void set_critere(Critere _critere) {
        this._critere = _critere;
    }

	public ArrayList<Traduction>  get_valeur() {
		// Returns the live list, which is null until set.
		return _valeur;
	}

	public void set_valeur(ArrayList<Traduction>  _valeur) {
		this._valeur = _valeur;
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

    public int get_ordre() {
        // Stored only; nothing in this class orders values by it.
        return _ordre;
    }

    public void set_ordre(int _ordre) {
        this._ordre = _ordre;
    }

    public String get_dateCreation() {
        // Kept as text; XOLManager's Gson date pattern does not apply to Strings.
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
