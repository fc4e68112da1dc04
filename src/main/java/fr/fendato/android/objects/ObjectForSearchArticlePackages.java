/*
 * A mutable holder of packaging data for an article lookup: a found flag, a rounding-rule number,
 * a private packaging code with its quantity, a PCB count, five packaging codes and four
 * quantities. It has no logic, and each field has a plain setter and getter. A caller that reads a
 * field never set gets its default: false, 0 or an empty string.
 */
package fr.fendato.android.objects;

public class ObjectForSearchArticlePackages {
	/**
	 * Defaults to false, so a holder that a lookup never marks reads as not found.
	 */
	private boolean _myTrouve = false;
	private int _myNumRoundRule = 0;
	private String _myEmbPriv = "";
	private float _myQteEmbPriv = 0;
	private int _myPCB = 0;
	/**
	 * Codes default to empty strings rather than null, so getters return "" for any code left
	 * unset.
	 */
	private String _myEmb1 = "";
	private String _myEmb2 = "";
	private String _myEmb3 = "";
	private String _myEmb4 = "";
	private String _myEmb5 = "";
	private float _myQtyEmb1 = 0;
	private float _myQtyEmb2 = 0;
	private float _myQtyEmb3 = 0;
	private float _myQtyEmb4 = 0;

	public void setTrouve(boolean pTrouve) {
		_myTrouve = pTrouve;
	}

	public void setNumRoundRule(int pNumRoundRule) {
		_myNumRoundRule = pNumRoundRule;
	}

	public void setEmbPriv(String pEmbPriv) {
		_myEmbPriv = pEmbPriv;
	}

	public void setQteEmbPriv(float pQteEmbPriv) {
		_myQteEmbPriv = pQteEmbPriv;
	}

	public void setPCB(int pPCB) {
		_myPCB = pPCB;
	}

	public void setEmb1(String pEmb1) {
		_myEmb1 = pEmb1;
	}

	public void setEmb2(String pEmb2) {
		_myEmb2 = pEmb2;
	}

	public void setEmb3(String pEmb3) {
		_myEmb3 = pEmb3;
	}

	public void setEmb4(String pEmb4) {
		_myEmb4 = pEmb4;
	}

	public void setEmb5(String pEmb5) {
		_myEmb5 = pEmb5;
	}

	public void setQtyEmb1(float pQtyEmb1) {
		_myQtyEmb1 = pQtyEmb1;
	}

	public void setQtyEmb2(float pQtyEmb2) {
		_myQtyEmb2 = pQtyEmb2;
	}

	public void setQtyEmb3(float pQtyEmb3) {
		_myQtyEmb3 = pQtyEmb3;
	}

	public void setQtyEmb4(float pQtyEmb4) {
		_myQtyEmb4 = pQtyEmb4;
	}

	public boolean getTrouve() {
		return _myTrouve;
	}

	public int getNumRoundRule() {
		return _myNumRoundRule;
	}

	public String getEmbPriv() {
		return _myEmbPriv;
	}

	public float getQteEmbPriv() {
		return _myQteEmbPriv;
	}

	public int getPCB() {
		return _myPCB;
	}

	public String getEmb1() {
		return _myEmb1;
	}

	public String getEmb2() {
		return _myEmb2;
	}

	public String getEmb3() {
		return _myEmb3;
	}

	public String getEmb4() {
		return _myEmb4;
	}

	public String getEmb5() {
		return _myEmb5;
	}

	public float getQtyEmb1() {
		return _myQtyEmb1;
	}

	public float getQtyEmb2() {
		return _myQtyEmb2;
	}

	public float getQtyEmb3() {
		return _myQtyEmb3;
	}

	public float getQtyEmb4() {
		return _myQtyEmb4;
	}

}
