/*
 * Holds one descriptive record: its number, genre, espece and variete text, three translated text
 * lists (comment, common name, short description) each with a separate int translation id, the
 * record's characteristics and media, a first-image string and an external number. Its
 * characteristics can refer back to a descriptif, so object graphs nest as deep as the input
 * supplies. Accessors store and return references directly, with no copy or validation.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class DescriptifAvecCaracteristiquesAvecMedias {
	
	private int numeroDescriptif;
	private String genre;
	private String espece;
	private String variete;
	private ArrayList<Traduction> commentaire;
	private ArrayList<Traduction> nomCommun;
	private ArrayList<Traduction> descriptionCourte;
	private String dateCreation;
	private String dateModification;

	/**
	 * These three ids are separate ints; nothing here keeps them in step with the Traduction lists
	 * above.
	 */
	private int idTraductionNomFrancais;
	private int idTraductionDescriptionCourte;
	private int idTraductionCommentaire;

    /**
     * Null until set. The getter returns this same list, so adding items through it changes this
     * descriptif.
     */
    private ArrayList<CaracteristiqueMobileArticle> caracteristiques;
    private ArrayList<MediaDescriptifSansDescriptif> medias;

	/**
	 * A plain string, independent of medias; setting one does not update the other.
	 */
	private String premiereImage;
	/**
	 * A String with the same name as the numeroExterne query parameter that XOLManager sends when
	 * looking up articles.
	 */
	private String numeroExterne ;

    
    //**************GETTERS ET SETTERS************//
    
    public int getNumeroDescriptif() {
		// Stays 0 when never set.
		return numeroDescriptif;
	}
	public void setNumeroDescriptif(int numeroDescriptif) {
		this.numeroDescriptif = numeroDescriptif;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public String getEspece() {
		return espece;
	}
	public void setEspece(String espece) {
		this.espece = espece;
	}
    public String getVariete() {
        return variete;
    }
	public void setVariete(String variete) {
		this.variete = variete;
	}
	public ArrayList<Traduction> getCommentaire() {
        // Returns the live list, which is null until set.
        return commentaire;
	}

	public void setCommentaire(ArrayList<Traduction>  commentaire) {
        this.commentaire = commentaire;
    }

	public ArrayList<Traduction> getNomCommun() {
        return nomCommun;
    }

	/**
	 * The parameter is named niveau, but it is assigned to nomCommun.
	 */
	public void setNomCommun(ArrayList<Traduction>  niveau) {
        this.nomCommun = niveau;
    }

	public ArrayList<Traduction>  getDescriptionCourte() {
        return descriptionCourte;
	}

	public void setDescriptionCourte(ArrayList<Traduction>  descriptionCourte) {
        this.descriptionCourte = descriptionCourte;
	}
	public String getDateCreation() {
		// Dates are kept as raw text; no parsing happens here.
		return dateCreation;
	}
	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}
	public String getDateModification() {
		return dateModification;
	}
	public void setDateModification(String dateModification) {
		this.dateModification = dateModification;
	}
    public int getIdTraductionNomFrancais() {
        return idTraductionNomFrancais;
    }

    public void setIdTraductionNomFrancais(int idTraductionNomFrancais) {
        this.idTraductionNomFrancais = idTraductionNomFrancais;
    }

    public int getIdTraductionDescriptionCourte() {
        return idTraductionDescriptionCourte;
    }

    public void setIdTraductionDescriptionCourte(int idTraductionDescriptionCourte) {
        this.idTraductionDescriptionCourte = idTraductionDescriptionCourte;
    }

    public int getIdTraductionCommentaire() {
        return idTraductionCommentaire;
    }

    public void setIdTraductionCommentaire(int idTraductionCommentaire) {
        this.idTraductionCommentaire = idTraductionCommentaire;
    }

    public ArrayList<CaracteristiqueMobileArticle> getCaracteristiques() {
		// Returns the shared list, so callers can add or remove characteristics in place.
		return caracteristiques;
	}
	public void setCaracteristiques(ArrayList<CaracteristiqueMobileArticle> caracteristiques) {
		this.caracteristiques = caracteristiques;
	}
	
	public ArrayList<MediaDescriptifSansDescriptif> getMedias() {
		return medias;
	}
	public void setMedias(ArrayList<MediaDescriptifSansDescriptif> medias) {
		this.medias = medias;
	}
	
	
	
	public String getPremiereImage() {
		// Returned as stored, with no lookup in medias.
		return premiereImage;
	}
	public void setPremiereImage(String premiereImage) {
		this.premiereImage = premiereImage;
	}
	

	public String getNumeroExterne() {
		// Kept as text, so leading zeros or letters survive unchanged.
		return numeroExterne;
	}
	public void setNumeroExterne(String numeroExterne) {
		this.numeroExterne = numeroExterne;
	}


    //***************FIN GETTERS ET SETTERS************//

}
