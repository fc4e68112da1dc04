package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class MediaAvecChemin {

	// Attribut de type String.
	private String image;


	// Attribut de type int.
	private int idTraduction;


	// Attribut de type MediaCopyright.
	private MediaCopyright _copyright;

	// Attribut de type MediaCategorie.
	private MediaCategorie _mediaCategorie;

	// Attribut de type double.
	private double _latitude;

	// Attribut de type double.
	private double _longitude;

	// Attribut de type String.
	private String _dateCreation;

	// Attribut de type String.
	private String _dateModification;

	// Attribut de type Lieu.
	private Lieu _lieu;

	// Attribut de type int.
	private int _numeroMedia;

	// Atribut de type Ensemble<Traduction>
	private ArrayList<Traduction>   _nom;


	//****************GETTERS ET SETTERS***************//

	public ArrayList<Traduction>  get_nom() {
		// Returns the live list, which is null until set.
		return _nom;
	}
	
	public void set_nom(ArrayList<Traduction>  _nom) {
		this._nom = _nom;
	}


	public String getImage() {
		// The image text is kept as given, with no path or format check.
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

    public int getIdTraduction() {
        return idTraduction;
    }

    public void setIdTraduction(int idTraduction) {
        this.idTraduction = idTraduction;
    }

    public int get_numeroMedia() {
        // Stays 0 when never set.
        return _numeroMedia;
    }

    public void set_numeroMedia(int _numeroMedia) {
        this._numeroMedia = _numeroMedia;
    }

    public Lieu get_lieu() {
        // Returns the shared Lieu reference, not a copy.
        return _lieu;
    }

    public void set_lieu(Lieu _lieu) {
        this._lieu = _lieu;
    }

    public MediaCopyright get_copyright() {
        return _copyright;
    }

    public void set_copyright(MediaCopyright _copyright) {
        this._copyright = _copyright;
    }

    public MediaCategorie get_mediaCategorie() {
        return _mediaCategorie;
    }

    public void set_mediaCategorie(MediaCategorie _mediaCategorie) {
        this._mediaCategorie = _mediaCategorie;
    }

    public double get_latitude() {
        // A double that is 0.0 when never set, so an unset coordinate cannot be told apart from a
        // real 0.0.
        return _latitude;
    }

    public void set_latitude(double _latitude) {
        this._latitude = _latitude;
    }

    public double get_longitude() {
        // Same 0.0 default as latitude; no range check is done on either.
        return _longitude;
    }

    public void set_longitude(double _longitude) {
        this._longitude = _longitude;
    }

    public String get_dateCreation() {
        // Dates are Strings, so they keep whatever text was supplied.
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
