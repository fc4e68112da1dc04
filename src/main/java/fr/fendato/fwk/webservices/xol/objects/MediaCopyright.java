package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class MediaCopyright {
	/**
	 * Four ints declared together; no constructor sets them, so each stays 0 until its setter
	 * runs.
	 */
	private int modeXol, numeroSociete, idTraduction, _numeroCopyright;

	private String _dateCreation;
	private String _dateModification;

	private ArrayList<Traduction> _libelle;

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

	public int get_numeroCopyright() {
		return _numeroCopyright;
	}

	public void set_numeroCopyright(int _numeroCopyright) {
		this._numeroCopyright = _numeroCopyright;
	}

	public ArrayList<Traduction> get_libelle() {
		return _libelle;
	}

	public void set_libelle(ArrayList<Traduction> _libelle) {
		this._libelle = _libelle;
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
}
