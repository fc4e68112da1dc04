/*
 * Carries one article: an integer identifier, an external number, a QR-code key, a state code and
 * label, and a DescriptifAvecCaracteristiquesAvecMedias description. It can be built empty and
 * filled through setters, or filled at once by the full constructor.
 */
package fr.fendato.fwk.webservices.xol.objects;

public class WSArticle {

	private DescriptifAvecCaracteristiquesAvecMedias descriptif;
	private int identifiant;
	private String numeroExterne, codeEtat, libelleEtat, cleQRCode;

	public WSArticle() {
		super();
	}

	/**
	 * Parameter order differs from the field declaration: cleQRCode comes before libelleEtat, and
	 * libelleEtat before codeEtat, so positional callers must pass the state label ahead of the
	 * state code.
	 */
	public WSArticle(int identifiant, String numeroExterne, String cleQRCode,
			String libelleEtat, String codeEtat,
			DescriptifAvecCaracteristiquesAvecMedias descriptif) {
		super();
		this.identifiant = identifiant;
		this.numeroExterne = numeroExterne;
		this.cleQRCode = cleQRCode;
		this.libelleEtat = libelleEtat;
		this.codeEtat = codeEtat;
		this.descriptif = descriptif;
	}

	public int getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(int identifiant) {
		this.identifiant = identifiant;
	}

	public String getNumeroExterne() {
		return numeroExterne;
	}

	public void setNumeroExterne(String numeroExterne) {
		this.numeroExterne = numeroExterne;
	}

	public String getCleQRCode() {
		return cleQRCode;
	}

	public void setCleQRCode(String cleQRCode) {
		this.cleQRCode = cleQRCode;
	}

	public String getLibelleEtat() {
		return libelleEtat;
	}

	public void setLibelleEtat(String libelleEtat) {
		this.libelleEtat = libelleEtat;
	}

	public String getCodeEtat() {
		return codeEtat;
	}

	public void setCodeEtat(String codeEtat) {
		this.codeEtat = codeEtat;
	}

	public DescriptifAvecCaracteristiquesAvecMedias getDescriptif() {
		return descriptif;
	}

	public void setDescriptif(
			DescriptifAvecCaracteristiquesAvecMedias descriptif) {
		this.descriptif = descriptif;
	}

}
