/*
 * Holds a mail subject and body, saved to and read from JSON with Gson, with nulls kept in the
 * output. The body is wrapped in html/body tags, and the subject is rendered from HTML to plain
 * text.
 */
package fr.fendato.android.objects;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import unnamed.StringUtils2;
import unnamed.StringUtils3;

public class ObjectMailConfig$MailConfig {

	public String myObject;
	public String myMessage;

	public String toJsonFormat() {
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(this);
	}

	public static ObjectMailConfig$MailConfig fromJsonFormat(String sJsonConfig) {
		Gson gson = new GsonBuilder().serializeNulls().create();

		ObjectMailConfig$MailConfig mailConfig = new ObjectMailConfig$MailConfig();
		try {
			// On malformed JSON the error is logged and the empty default config is returned
			// instead.
			mailConfig = gson.fromJson(sJsonConfig, ObjectMailConfig$MailConfig.class);
		} catch (Exception e) {
			StringUtils2.logError(e);
		}
		return mailConfig;
	}

	public String getFormattedMessage() {
		StringBuilder sbMessage = new StringBuilder();
		sbMessage.append("<html><body>");
		sbMessage.append(myMessage);
		sbMessage.append("</body></html>");
		return sbMessage.toString();
	}

	public String getFormattedObject() {
		return Html.fromHtml(myObject).toString();
	}

	/**
	 * Compares the subject first, then the body, each through StringUtils3.areEqual; a null
	 * argument is never equal.
	 */
	public boolean isEqual(ObjectMailConfig$MailConfig SrcConfig) {
		if(SrcConfig == null) {
			return false;
		}

		if(!StringUtils3.areEqual(this.myObject, SrcConfig.myObject)) {
			return false;
		}
		return StringUtils3.areEqual(this.myMessage, SrcConfig.myMessage);
	}

	public ObjectMailConfig$MailConfig() {

		// Empty defaults keep a fresh config's message from rendering as the text "null".
		myObject = "";
		myMessage = "";
	}

}
