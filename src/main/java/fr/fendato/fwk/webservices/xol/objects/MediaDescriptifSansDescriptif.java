/*
 * Links a MediaAvecChemin to a descriptive number and a creation date kept as a string, through
 * plain getters and setters with no checks; media stays null until set.
 */
package fr.fendato.fwk.webservices.xol.objects;

public class MediaDescriptifSansDescriptif {
	private MediaAvecChemin media;
	private int numeroDescriptif;
	private String dateCreation;

	public MediaAvecChemin getMedia() {
		return media;
	}

	public void setMedia(MediaAvecChemin media) {
		this.media = media;
	}

	public int getNumeroDescriptif() {
		return numeroDescriptif;
	}

	public void setNumeroDescriptif(int numeroDescriptif) {
		this.numeroDescriptif = numeroDescriptif;
	}

	public String getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}
}
