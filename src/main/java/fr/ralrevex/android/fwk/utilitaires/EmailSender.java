package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;

import fr.ralrevex.android.fwk.R;

import java.io.File;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

/**
 *	Send email without dialog.
 */
@SuppressWarnings("unused")
public class EmailSender
{
	private Context _myContext;
	private String[] _myDestAdd;
	private String _myObjet;
	private String _myMessage;
	private final Attachment[] _myAttachments;

	/**
	 * Constructor.
	 *
	 * @param pContext context
	 * @param pDestAdd list of recipients (destination address)
	 * @param pObject subject of the mail
	 * @param pMessage body of the mail
	 * @param pAttachedFile file to attach
	 */
	public EmailSender(Context pContext, String[] pDestAdd, String pObject, String pMessage, File pAttachedFile)
	{
		// A missing file gives an empty attachment list, and the mail is still sent.
		this(pContext, pDestAdd, pObject, pMessage, pAttachedFile.exists() ?
				new Attachment[] { Attachment.build(pAttachedFile) } :
				new Attachment[] { });
	}

	/**
	 *
	 * Constructor
	 *
	 * @param pContext context
	 * @param pDestAdd list of recipients (destination address)
	 * @param pObject subject of the mail
	 * @param pMessage body of the mail
	 * @param pAttachedFiles list of the file to attach
	 */
	public EmailSender(Context pContext, String[] pDestAdd, String pObject, String pMessage, File... pAttachedFiles)
	{
		// Slots stay null for files that do not exist, and sendEmail skips them.
		this(pContext, pDestAdd, pObject, pMessage, new Attachment[pAttachedFiles.length]);
		for (int i = 0; i < pAttachedFiles.length; i++)
		{
			if (pAttachedFiles[i].exists())
			{
				_myAttachments[i] = Attachment.build(pAttachedFiles[i]);
			}
		}
	}

	/**
	 *
	 * Constructor
	 * 
	 * @param pContext context
	 * @param pDestAdd list of recipients (destination address)
	 * @param pObject subject of the mail
	 * @param pMessage body of the mail
	 * @param pAttachedFiles list of the file to attach
	 */
	public EmailSender(Context pContext, String[] pDestAdd, String pObject, String pMessage, Attachment... pAttachedFiles)
	{
		_myContext 		= pContext;
		_myDestAdd 		= pDestAdd;
		_myObjet 		= pObject ;
		_myMessage 		= pMessage;
		_myAttachments  = pAttachedFiles;
	}

	/**
	 * @return The error if an exception was thrown, an empty string either
	 */
	public String sendEmail()
	{
		// The second argument is null; the recipients are set through setDesAddressTab instead.
		ClientMail lClientMail = new ClientMail(_myContext, null, _myObjet, _myMessage);

		lClientMail.setDesAddressTab(_myDestAdd);

		// Ajout des pièces jointes existantes
		for (Attachment lAttachment : _myAttachments)
		{
			if (lAttachment != null)
			{
				try
				{
					lClientMail.addAttachment(lAttachment);
				}
				catch (MessagingException e)
				{
					Utils.printStackTrace(e);
				}
			}
		}

		try
		{
			lClientMail.send();
		}
		catch (AuthenticationFailedException e)
		{
			return _myContext.getString(R.string.EmailErrorAuth);
		}
		catch (SendFailedException e)
		{
			// A null message gets the generic error text.
			if (e.getMessage() != null && e.getMessage().contains("Authentication Required"))
			{
				return _myContext.getString(R.string.EmailAuthenRequired);
			}
			return "SendFailedException : " + e.getMessage();
		}
		catch (MessagingException e)
		{
			if (e.getMessage() != null && e.getMessage().contains("Could not connect to SMTP host"))
			{
				return _myContext.getString(R.string.EmailCouldNotConnectSMTPHost);
			}
			return "MessagingException : " + e.getMessage();
		}
		catch (Exception e)
		{
			return "Exception : " + e.getMessage();
		}

		// An empty string means success; callers test for it rather than catching an exception.
		return "";

	}

}
