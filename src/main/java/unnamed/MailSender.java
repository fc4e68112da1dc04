/*
 * Sends one mail through SmtpMailSender and records each attempt in the EMAILHISTORY table. Every
 * constructor leads to the Attachment constructor, so recordHistory is always true and historyId
 * is 0 unless passed in. send returns a blank string on success or an error text, then writes SENT
 * or ERROR history. With historyId 0 it looks up each recipient's row by address, type, customer
 * and document number, updates that row if found and inserts one otherwise. customerNumber and
 * documentNumber must be set before send so that this lookup uses them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

public final class MailSender {

	private static final String MAIL_HISTORY = "EMAILHISTORY";
	public final Context context;
	public final String mailObject;
	public final String mailMessage;
	public final String[] recipients;
	/**
	 * Entries may be null; insertHistory and send skip those and any whose file no longer exists.
	 */
	public final ArrayList<Attachment> attachments = new ArrayList<>();
	public final DocumentType2 messageType;
	/**
	 * Stays null unless the caller sets it; its value is concatenated straight into the lookup
	 * query.
	 */
	public Integer customerNumber;
	public Integer documentNumber;
	/**
	 * 0 means no known history row, so each recipient is matched or inserted separately.
	 */
	public final int historyId;
	public final boolean recordHistory;

	public MailSender(final DocumentType2 messageType, final Context context,
			final String[] recipients,
			final String mailObject,
			final String mailMessage,
			final ArrayList<File> attachments) {

		this(messageType, context, recipients, mailObject, mailMessage, attachments.toArray(new File[0]));

	}
	
	public MailSender(final DocumentType2 messageType, final Context context,
			final String[] recipients,
			final String mailObject,
			final String mailMessage,
			final File... attachments) {

		this(messageType, 0, context, recipients, mailObject, mailMessage);

		for (File file : attachments) {
			this.attachments.add(new Attachment(file));
		}

	}

	public MailSender(final DocumentType2 messageType, final int historyId, final Context context,
			final String[] recipients,
			final String mailObject,
			final String mailMessage,
			final Attachment... attachments) {

		this.context = context;
		this.recipients = recipients;
		this.mailObject = mailObject;
		this.mailMessage = mailMessage;
		this.attachments.addAll(Arrays.asList(attachments));
		this.messageType = messageType;
		this.historyId = historyId;
		this.recordHistory = true;

	}

	/**
	 * Returns EMHIDMAIL of the first matching row, or -1 when no row matches. The cursor is closed
	 * before returning.
	 */
	public final int findHistoryId(final String address, final Integer customerNumber,
			final DocumentType2 messageType, final Integer operationNumber) {

		String query = "SELECT EMHIDMAIL FROM " + MAIL_HISTORY
			+ " WHERE EMHDESTINATIONS = ?"
			+ " AND EMHMESSAGETYPE = ?"
			+ " AND EMHNUMOPERATION = " + operationNumber
			+ " AND EMHNOCUSTOMER = " + customerNumber;

		final Cursor select = DatabaseProvider.getDatabase(context).rawQuery(query,
				new String[] {String.valueOf(address), messageType.toString()});
		int result = -1;

		if (select.moveToFirst()) {
			result = select.getInt(select.getColumnIndex("EMHIDMAIL"));
		}

		select.close();

		return result;

	}

	public final void insertHistory(final SendState sendState, final String address) {

		final SQLiteDatabase database = DatabaseProvider.getDatabase(context);
		final ContentValues values = new ContentValues();
		// Both dates get the current date, so a first attempt has equal initial and last-try
		// dates.
		values.put("EMHINITIALSENDDATE", StringUtils2.currentDate());
		values.put("EMHLASTTRYDATE", StringUtils2.currentDate());
		values.put("EMHMESSAGETYPE", messageType.toString());
		values.put("EMHSTATE", sendState.toString());
		values.put("EMHMAILOBJECT", mailObject);
		values.put("EMHMAILMESSAGE", mailMessage);
		values.put("EMHNOCUSTOMER", customerNumber);
		values.put("EMHNUMOPERATION", documentNumber);
		values.put("EMHDESTINATIONS", address);
		final StringBuilder attachmentsPath = new StringBuilder();

		// The paths of existing attachments are joined with "|||", and the column is left out when
		// none exist.
		for (final Attachment attachment : attachments) {
			if ((attachment != null) && attachment.file.exists()) {
				if (attachmentsPath.length() > 0) {
					attachmentsPath.append("|||");
				}

				attachmentsPath.append(attachment.file.getAbsolutePath());
			}
		}

		if (attachmentsPath.length() > 0) {
			values.put("EMHATTACHEMENTS", attachmentsPath.toString());
		}
		// Throws SQLException if the row cannot be inserted, and send does not catch it.
		database.insertOrThrow(MAIL_HISTORY, null, values);

	}

	/**
	 * Only the network check and configure() sit inside the try, so only their exceptions produce
	 * a failure message.
	 */
	public final String send() {

		final StringBuilder message = new StringBuilder();
		final SmtpMailSender sender = new SmtpMailSender(context, false, mailObject, mailMessage);
		sender.recipients = recipients;
		for (final Attachment attachment : attachments) {
			if ((attachment != null) && attachment.file.exists()) {
				// An attachment that cannot be added is skipped silently, and the mail goes
				// without it.
				try {
					sender.addAttachment(attachment);
				} catch (MessagingException e) {
				}
			}
		}

		try {
			// The missing-network Exception is caught by the last branch, so its text is prefixed
			// with "Exception : ".
			if (!StringUtils2.isNetworkAvailable(context)) {
				if (StringUtils2.debug) {
					throw new Exception(context.getString(2132019970));
				} else {
					throw new Exception(context.getString(2132020631));
				}
			}
			sender.configure();
		} catch (AuthenticationFailedException afe) {
			message.append(context.getString(2132017408));
		} catch (SendFailedException sfe) {
			// A failure with a null message gets the generic error text, so it does not count as sent.
			if (sfe.getMessage() != null && sfe.getMessage().contains("Authentication Required")) {
				message.append(context.getString(2132017401));
			} else {
				message.append("SendFailedException : " + sfe.getMessage());
			}
		} catch (MessagingException me) {
			if (me.getMessage() != null && me.getMessage().contains("Could not connect to SMTP host")) {
				message.append(context.getString(2132017402));
			} else {
				message.append("MessagingException : " + me.getMessage());
			}
		} catch (Exception e) {
			message.append("Exception : ").append(StringUtils2.describe(e));
		}
		
		// Any appended text marks failure; the two branches differ only in the state they record.
		if (StringUtils3.isBlank(message.toString())) {
			// mail sent
			if (recordHistory) {
				final SendState state = SendState.SENT;
				if (historyId == 0) {
					for (final String address : recipients) {
						final int historyId_ = findHistoryId(address, customerNumber, messageType, documentNumber);
						if (historyId_ != -1) {
							updateHistoryState(historyId_, state);
						} else {
							insertHistory(state, address);
						}
					}
				} else {
					updateHistoryState(historyId, state);
				}
			}
		} else {
			if (recordHistory) {
				final SendState state = SendState.ERROR;
				if (historyId == 0) {
					for (final String address : recipients) {
						final int historyId_ = findHistoryId(address, customerNumber, messageType, documentNumber);
						if (historyId_ != -1) {
							updateHistoryState(historyId_, state);
						} else {
							insertHistory(state, address);
						}
					}
				} else {
					updateHistoryState(historyId, state);
				}
			}
		}

		return message.toString();

	}

	/**
	 * Sets the state and last-try date of one row. An SQLException is swallowed, so send still
	 * returns its message.
	 */
	public final void updateHistoryState(final int historyId, final SendState state) {

		final StringBuilder builder = new StringBuilder()
				.append("UPDATE " + MAIL_HISTORY + "  SET ")
				.append("EMHSTATE = '").append(state.toString()).append("', ")
				.append("EMHLASTTRYDATE = '").append(StringUtils2.currentDate()).append("'  ")
				.append("WHERE EMHIDMAIL = ").append(historyId);

		try {
			DatabaseProvider.execLogged(context, builder.toString());
		} catch (SQLException e) {
		}

	}

}
