/*
 * Holds one characteristic of an article description: it links a descriptif, a criterion and a
 * chosen criterion value, and adds free-value translations plus creation and modification stamps
 * kept as text. There is no logic, so fields are filled only through the setters or a reflective
 * mapper such as Gson. Because the descriptif reference can point back to a
 * DescriptifAvecCaracteristiquesAvecMedias, these objects can nest inside one another.
 */
package fr.fendato.fwk.webservices.xol.objects;

import java.util.ArrayList;

public class CaracteristiqueMobileArticle {

	
	// Attribut de type int.
	private int numeroCaracteristique;

	// Attribut de type Descriptif.
	private DescriptifAvecCaracteristiquesAvecMedias descriptif;

	// Attribut de type Critere.
	private Critere critere;

	// Attribut de type CritereValeur.
	private CritereValeur critereValeur;

	// Attribut de type Traduction.
    private ArrayList<Traduction> valeurLibre;

	// Attribut de type String.
	private String dateCreation;

	// Attribut de type String.
	private String dateModification;

    /**
     * A plain int, unlike the list-valued valeurLibre; it stays 0 when never set.
     */
    private int libelleTraduction;

    public int getNumeroCaracteristique() {
		return numeroCaracteristique;
	}

	public void setNumeroCaracteristique(int numeroCaracteristique) {
		this.numeroCaracteristique = numeroCaracteristique;
	}

	public DescriptifAvecCaracteristiquesAvecMedias getDescriptif() {
		return descriptif;
	}

	public void setDescriptif(DescriptifAvecCaracteristiquesAvecMedias descriptif) {
		this.descriptif = descriptif;
	}

	public Critere getCritere() {
		return critere;
	}

	public void setCritere(Critere critere) {
		this.critere = critere;
	}

	public CritereValeur getCritereValeur() {
		return critereValeur;
	}

	public void setCritereValeur(CritereValeur critereValeur) {
		this.critereValeur = critereValeur;
	}

    /**
     * Returns the stored list itself, so a caller's changes show in this object; it is null until
     * set.
     */
    public ArrayList<Traduction>  getValeurLibre() {
		return valeurLibre;
	}

	public void setValeurLibre(ArrayList<Traduction>  valeurLibre) {
		this.valeurLibre = valeurLibre;
	}

	public String getDateCreation() {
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


    public int getLibelleTraduction() {
        return libelleTraduction;
    }

    public void setLibelleTraduction(int libelleTraduction) {
        this.libelleTraduction = libelleTraduction;
    }
}
