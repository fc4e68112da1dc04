/*
 * Builds and sends an HTML email with file attachments over SMTP through JavaMail, reading server,
 * account and security settings from the default shared preferences. The caller sets recipients,
 * adds attachments, then calls configure. configure validates the settings, builds the session
 * properties and, when the required values are present, calls sendMessage. The instance is also
 * the session's Authenticator, so getPasswordAuthentication supplies the credentials configure
 * read. Missing settings or invalid addresses throw an Exception with a localized message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Patterns;

import com.microsoft.identity.client.PublicClientApplication;

import fr.ralrevex.android.fwk.utilitaires.mail.ClientMailAppListener;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.activation.CommandMap;
import javax.mail.MessagingException;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public final class SmtpMailSender extends Authenticator {
   public final Context context;
   public final boolean debugEnabled;
   /**
    * Must be assigned before configure, which reads its length; sendMessage trims and validates
    * each entry.
    */
   public String[] recipients;
   public boolean authEnabled;
   public String username;
   public String password;
   public String fromAddress;
   public final String subject;
   public final String body;
   /**
    * Collects attachment parts in the order addAttachment is called; sendMessage inserts the HTML
    * body at index 0 so it comes before them.
    */
   public final MimeMultipart multipart;

   public SmtpMailSender(Context context, boolean debugEnabled, String subject, String body) {
      this.context = context;
      this.multipart = new MimeMultipart();
      this.subject = subject;
      this.body = body;
      this.debugEnabled = debugEnabled;
      // Registers JavaMail content handlers for HTML, XML, plain text, multipart and RFC 822 parts
      // so DataHandler can write them. Setting the map back as the default makes the change apply
      // to the whole process.
      MailcapCommandMap mc = (MailcapCommandMap)CommandMap.getDefaultCommandMap();
      mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
      mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
      mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
      mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
      mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
      CommandMap.setDefaultCommandMap(mc);
   }

   public final void addAttachment(Attachment attachment) throws MessagingException {
      MimeBodyPart part = new MimeBodyPart();
      FileDataSource source = new FileDataSource(attachment.path);
      part.setDataHandler(new DataHandler(source));
      String attachmentName = attachment.name;
      part.setFileName(attachmentName);
      part.setDisposition(attachment.disposition);
      String contentID = "Content-ID";
      // Wraps the attachment name in angle brackets, so logo.png becomes <logo.png> and the HTML
      // body can refer to it as cid:logo.png.
      part.setHeader(contentID, "<" + attachmentName + ">");
      this.multipart.addBodyPart(part);
   }

   public final boolean configure() throws Exception {
      Properties props = new Properties();
      Context context = this.context;
      // Holds true; it is the default for each boolean preference below and the value returned
      // after a send.
      boolean smtpEnableLog = true;
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      // Authentication is on when the preference is unset.
      this.authEnabled = sharedPreferences.getBoolean(context.getString(2132020441), smtpEnableLog);
      this.fromAddress = sharedPreferences.getString(context.getString(2132020446), null);
      // The sender is trimmed before the blank check, so a value of only spaces counts as missing.
      if (this.fromAddress != null) {
         this.fromAddress = this.fromAddress.trim();
      }

      if (this.fromAddress == null || "".equals(this.fromAddress)) {
         throw new Exception(context.getString(2132017406));
      } else {
         // The username falls back to the trimmed sender address; the password is required only
         // when authentication is on.
         this.username = sharedPreferences.getString(context.getString(2132020322), this.fromAddress);
         this.password = sharedPreferences.getString(context.getString(2132020440), null);
         if (this.authEnabled && (this.password == null || "".equals(this.password))) {
            throw new Exception(context.getString(2132017403));
         } else {
            // The host and then the port must be non-empty, and each fails with its own localized
            // message.
            String host = sharedPreferences.getString(context.getString(2132020443), null);
            if (host != null && !"".equals(host)) {
               String port = sharedPreferences.getString(context.getString(2132020442), null);
               if (port != null && !"".equals(port)) {
                  // This stays empty, so both STARTTLS branches below set mail.smtp.ssl.protocols
                  // to an empty string.
                  String enabledProtocols = "";
                  // Token based authentication against Outlook; never reached since the host is not empty here
                  if ("".equals(host)) {
                     String[] array = new String[]{"https://outlook.office.com/SMTP.Send"};
                     final AtomicBoolean finished = new AtomicBoolean(true);
                     final AtomicReference savedException = new AtomicReference(null);
                     Context appContext = this.context.getApplicationContext();
                     PublicClientApplication.createSingleAccountPublicClientApplication(appContext, new ClientMailAppListener(this, array, finished, savedException));

                     // Polls every 300 ms until finished turns false; an error string stored in
                     // savedException is then rethrown.
                     while(finished.get()) {
                        try {
                           Thread.sleep(300L);
                        } catch (Exception ignored) {
                        }
                     }

                     if (savedException.get() != null) {
                        throw new Exception((String)savedException.get());
                     }

                     props.put("mail.smtp.auth.mechanisms", enabledProtocols);
                  }

                  props.put("mail.smtp.host", host);
                  props.put("mail.smtp.port", port);
                  // Connection and socket read timeouts are 15000 ms, that is 15 seconds each.
                  props.put("mail.smtp.connectiontimeout", "15000");
                  props.put("mail.smtp.timeout", "15000");
                  props.put("mail.smtp.auth", String.valueOf(this.authEnabled));
                  boolean starttls = sharedPreferences.getBoolean(context.getString(2132020445), smtpEnableLog);
                  // Supplies the default when no security value is stored. If the first boolean
                  // preference (default true) is set, it is the value that selects the SSL socket
                  // factory branch. Otherwise, if starttls is set, it is the STARTTLS branch
                  // value. Otherwise it is a value matching none of the four branches, so no SSL
                  // or STARTTLS property is added.
                  String defaultProtocole = sharedPreferences.getBoolean(context.getString(2132020444), smtpEnableLog) ? context.getString(2132020574) : (starttls ? context.getString(2132020576) : context.getString(2132020573));
                  String securityProtocol = sharedPreferences.getString(context.getString(2132020572), defaultProtocole);
                  // Four stored values are recognized; two of them also set mail.smtp.ssl.trust to
                  // "*", which tells JavaMail to trust every host.
                  if (context.getString(2132020574).equals(securityProtocol)) {
                     props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                  } else if (context.getString(2132020575).equals(securityProtocol)) {
                     props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                     props.put("mail.smtp.ssl.trust", "*");
                  } else if (context.getString(2132020576).equals(securityProtocol)) {
                     props.put("mail.smtp.starttls.enable", String.valueOf(starttls));
                     props.put("mail.smtp.ssl.protocols", enabledProtocols);
                  } else if (context.getString(2132020577).equals(securityProtocol)) {
                     // This branch enables STARTTLS unconditionally, while the branch above copies
                     // the starttls preference.
                     props.put("mail.smtp.starttls.enable", true);
                     props.put("mail.smtp.ssl.trust", "*");
                     props.put("mail.smtp.ssl.protocols", enabledProtocols);
                  }

                  boolean sent;
                  // Sending needs a non-empty username and at least one recipient, plus a
                  // non-empty password when authentication is on; otherwise false is returned
                  // without contacting the server. For example, authentication on with an empty
                  // recipients array gives false.
                  if (this.authEnabled) {
                     if (this.username != null && !this.username.equals("") && this.password != null && !this.password.equals("") && this.recipients.length > 0) {
                        this.sendMessage(props);
                        sent = smtpEnableLog;
                     } else {
                        sent = false;
                     }
                  } else {
                     if (this.username == null || "".equals(this.username) || this.recipients.length <= 0) {
                        sent = false;
                        return sent;
                     }

                     this.sendMessage(props);
                     sent = smtpEnableLog;
                  }

                  return sent;
               } else {
                  throw new Exception(context.getString(2132017405));
               }
            } else {
               throw new Exception(context.getString(2132017404));
            }
         }
      }
   }

   public final void sendMessage(Properties props) throws Exception {
      // Passing this as the Authenticator lets the session fetch the credentials configure read.
      Session session = Session.getInstance(props, this);
      MimeMessage message = new MimeMessage(session);
      String from = this.fromAddress;
      boolean validFrom;
      if (from == null) {
         validFrom = false;
      } else {
         // The sender and each recipient are checked with Patterns.EMAIL_ADDRESS. A failure throws
         // the localized error text, " : " and the rejected address before anything is sent.
         validFrom = Patterns.EMAIL_ADDRESS.matcher(from).matches();
      }

      Context context = this.context;
      if (!validFrom) {
         StringBuilder builder = new StringBuilder();
         String errorText = context.getString(2132017412);
         throw new Exception(builder.append(errorText).append(" : ").append(this.fromAddress).toString());
      } else {
         InternetAddress address = new InternetAddress(this.fromAddress);
         message.setFrom(address);
         InternetAddress[] addressesSM = new InternetAddress[this.recipients.length];
         int index = 0;

         for(int count = addressesSM.length; index < count; ++index) {
            String statut = this.recipients[index].trim();
            boolean invalid;
            if (statut == null) {
               invalid = true;
            } else {
               invalid = !Patterns.EMAIL_ADDRESS.matcher(statut).matches();
            }

            if (invalid) {
               StringBuilder builder = new StringBuilder();
               String errorText = context.getString(2132017412);
               throw new Exception(builder.append(errorText).append(" : ").append(statut).toString());
            }

            address = new InternetAddress(statut);
            addressesSM[index] = address;
         }

         message.setRecipients(Message.RecipientType.TO, addressesSM);
         message.setSubject(this.subject);
         message.setSentDate(new Date());
         MimeBodyPart messageBodyPart = new MimeBodyPart();
         messageBodyPart.setContent(this.body, "text/html; charset=utf-8");
         // Each call inserts another body part at index 0 of the shared multipart, ahead of the
         // attachments.
         this.multipart.addBodyPart(messageBodyPart, 0);
         message.setContent(this.multipart);
         // Transport.send connects with the session properties, sends and closes; a
         // MessagingException propagates to configure's caller.
         Transport.send(message);
      }
   }

   @Override
   public final PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(this.username, this.password);
   }
}
