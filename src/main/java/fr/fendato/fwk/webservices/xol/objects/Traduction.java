package fr.fendato.fwk.webservices.xol.objects;

/**
 * One translated text of a label or description, as sent by the web service in the lists of
 * the other objects.
 */
public class Traduction {

	// Attribut de type String.
	private String traduction;

	public String getTraduction() {
		return traduction;
	}

}
