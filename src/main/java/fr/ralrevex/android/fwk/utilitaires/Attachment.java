/*
 * Describes a file to attach: the file, its disposition ("attachment" or "inline") and a content
 * id, readable by code in the same package. Instances come only from the static factories.
 * File-based ones use the file name as content id. Resource-based ones first copy the resource
 * into a file via Utils.createFileFromResource and default the content id to the resource id in
 * decimal.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;

import java.io.File;

public class Attachment {
	final File myFile;
	final String myDisposition;
	final String myCid;
	
	private Attachment(File pFile, String pDisposition) {
		this(pFile, pDisposition, pFile.getName());
	}
	
	private Attachment(File pFile, String pDisposition, String pCid) {
		myFile = pFile;
		myDisposition = pDisposition;
		myCid = pCid;
	}
	
	private Attachment(Context pContext, int pResId, String pDisposition, String pCid) {
		// The copied file is named from the id and the disposition; id 42 inline gives
		// "42.inline".
		this(Utils.createFileFromResource(pContext, pResId,  pResId + "." + pDisposition),
				pDisposition, pCid);
	}
	
	public String getCid() {
		return myCid;
	}
	
	public static Attachment build(File pFile) {
		return new Attachment(pFile, "attachment");
	}
	
	public static Attachment build(Context pContext, int pResId) {
		return new Attachment(pContext, pResId, "attachment", Integer.toString(pResId));
	}
	
	public static Attachment build(Context pContext, int pResId, String pCid) {
		return new Attachment(pContext, pResId, "attachment", pCid);
	}
	
	public static Attachment buildInline(File pFile) {
		return new Attachment(pFile, "inline");
	}
	
	public static Attachment buildInline(Context pContext, int pResId) {
		return new Attachment(pContext, pResId, "inline", Integer.toString(pResId));
	}
}
