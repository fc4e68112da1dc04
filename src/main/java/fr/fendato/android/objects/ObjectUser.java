/*
 * A plain holder for a user's login, password and integer level; the no-argument constructor
 * leaves the strings null and the level 0. ObjectStore.insertHisto reads getLoginUser from the
 * user held by ContextND2.
 */
package fr.fendato.android.objects;

public class ObjectUser {
	private String _myLoginUser = null;
	private String _myPwdUser = null;
	private int _mySofLevel = 0;
	
	public ObjectUser() {
	}
	
	// Constructor
	public ObjectUser(String pLoginUser, String pPwdUser, int pSofLevel) {
		_myLoginUser = pLoginUser;
		_myPwdUser = pPwdUser;
		_mySofLevel = pSofLevel;
	}
	
	public void setLoginUser(String pLoginUser) {
		_myLoginUser = pLoginUser;
	}
	public String getLoginUser() {
		return _myLoginUser;
	}
	
	public void setPwdUser(String pPwdUser) {
		_myPwdUser = pPwdUser;
	}
	public String getPwdUser() {
		return _myPwdUser;
	}
	
	public void setSofLevel(int pSofLevel) {
		_mySofLevel = pSofLevel;
	}
	public int getSofLevel() {
		return _mySofLevel;
	}
	
}
