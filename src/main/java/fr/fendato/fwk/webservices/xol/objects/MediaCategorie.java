/*
 * Holds one media category as a plain bean: a category number, an ordering value, creation and
 * modification dates kept as strings, and a list of Traduction entries for its label. Getters and
 * setters only read and write fields, so the stored list is the caller's own instance.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class MediaCategorie {
	private int _numeroCategorieMedia;
	private int _ordre;
	private String _dateCreation;
	private String _dateModification;

	private ArrayList<Traduction> _libelle;

	public int get_numeroCategorieMedia() {
		return _numeroCategorieMedia;
	}

	public void set_numeroCategorieMedia(int _numeroCategorieMedia) {
		this._numeroCategorieMedia = _numeroCategorieMedia;
	}

	public int get_ordre() {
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

	public ArrayList<Traduction> get_libelle() {
		return _libelle;
	}

	public void set_libelle(ArrayList<Traduction> _libelle) {
		this._libelle = _libelle;
	}

}
