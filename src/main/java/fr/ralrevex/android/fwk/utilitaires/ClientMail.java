/*
 * Builds and sends an HTML email over SMTP with JavaMail, using account and server settings read
 * from the default shared preferences. The constructor stores the subject and body and creates an
 * empty multipart; addAttachment appends file parts to it, and setDesAddressTab supplies the
 * recipients, which send needs before it is called. send first loads the preferences through
 * setProperties, which also sets the user and password that getPasswordAuthentication later hands
 * to the Session. It then checks every address, puts the HTML body in front of the attachments and
 * sends synchronously through Transport.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.ralrevex.android.fwk.R;

import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class ClientMail extends Authenticator {

    private Context _myContext;
    private String _mySourceAdd;
    private String[] _myDesAddressTab;
    private String _myObjet;
    private String _myMessage;
    private Multipart _myMessageObject;
    private String _myUser;
    private String _myPwd;

    /**
     * Constructeur du ClientMail
     */
    public ClientMail(Context pContext, String pSourceAdd, String pObject, String pMessage) {
        _myContext = pContext;
        _myMessageObject = new MimeMultipart();
        _mySourceAdd = pSourceAdd;
        _myObjet = pObject;
        _myMessage = pMessage;

        // Configuration des MimeTypes
        MailcapCommandMap lCommandMap = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        // These handlers are added to the process-wide default command map, so every ClientMail
        // built updates the same shared map, not just this instance.
        lCommandMap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        lCommandMap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        lCommandMap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        lCommandMap.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        lCommandMap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(lCommandMap);
    }

    /**
     * Envoi le message
     */
    public boolean send() throws Exception {
        // Stays false when the user, password or recipient array is empty; missing preferences
        // have already thrown in setProperties by then.
        boolean lIsSent = false;

        // recuperation des préférences
        Properties lProps = setProperties();
        if ((_myUser != null && !_myUser.equals("")) && (_myPwd != null && !_myPwd.equals("")) && _myDesAddressTab.length > 0) {
            // Session de connexion et utilisateur
            Session lSession = Session.getInstance(lProps, this);
            MimeMessage lMessage = new MimeMessage(lSession);

            // Adresse d'expediteur
            if (!Utils.isValidEmailAddress(_myContext, _mySourceAdd)) {
                // The sender checked here is the trimmed preference user set by setProperties, not
                // the address given to the constructor.
                throw new Exception(_myContext.getString(R.string.EmailValidityAddress) + " : " + _mySourceAdd);
            }

            lMessage.setFrom(new InternetAddress(_mySourceAdd));

            // Adresse de destination
            InternetAddress[] lAddressTo = new InternetAddress[_myDesAddressTab.length];
            // Each recipient is trimmed before it is checked; the first invalid one throws, so
            // nothing is sent unless all of them pass.
            for (int i = 0; i < _myDesAddressTab.length; i++) {
                String lAddDes = _myDesAddressTab[i].trim();
                if (!Utils.isValidEmailAddress(_myContext, lAddDes)) {
                    throw new Exception(_myContext.getString(R.string.EmailValidityAddress) + " : " + lAddDes);
                }
                lAddressTo[i] = new InternetAddress(lAddDes);
            }
            lMessage.setRecipients(Message.RecipientType.TO, lAddressTo);

            // sujet, corps du message et piece jointe
            lMessage.setSubject(_myObjet);
            lMessage.setSentDate(new Date());

            // Body
            BodyPart lMessageBodyPart = new MimeBodyPart();
            // The body is always sent as UTF-8 HTML, so plain text containing markup characters is
            // read as HTML.
            lMessageBodyPart.setContent(_myMessage, "text/html; charset=utf-8");
            // Index 0 puts the body before any attachments already added, whatever order
            // addAttachment and send were called in.
            _myMessageObject.addBodyPart(lMessageBodyPart, 0);

            // Ajout du Body et piece jointe au contenu
            lMessage.setContent(_myMessageObject);

            // Envoi du mail
            Transport.send(lMessage);

            lIsSent = true;
        }

        return lIsSent;
    }

    /**
     * Ajout d'un fichier en piece jointe du contenu de l'email
     */
    public void addAttachment(Attachment pAttachment) throws MessagingException {
        // body part de piece-jointe
        BodyPart lMessageBodyPart = new MimeBodyPart();
        // FileDataSource only keeps the file reference; the file is read when the message is
        // written during Transport.send, so it must still exist then.
        DataSource lSource = new FileDataSource(pAttachment.myFile);
        lMessageBodyPart.setDataHandler(new DataHandler(lSource));

        // nom de la piece jointes
        lMessageBodyPart.setFileName(pAttachment.myCid);
        lMessageBodyPart.setDisposition(pAttachment.myDisposition);
        // The Content-ID uses the same myCid as the file name, so the HTML body can point to this
        // part with a cid: reference, for example an inline image.
        lMessageBodyPart.setHeader("Content-ID", "<" + pAttachment.myCid + ">");

        // Lien par une image html
        _myMessageObject.addBodyPart(lMessageBodyPart);
    }

    /**
     * Authentification avec les identifiants stockés dans les préférences
     */
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // Called by the Session created in send with this object as its Authenticator; the values
        // are the ones setProperties just loaded.
        return new PasswordAuthentication(_myUser, _myPwd);
    }

    /**
     * Setter des preference pour le protocole SMTP
     */
    private Properties setProperties() throws Exception {
        Properties props = new Properties();

        // recuperation des préférences
        SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(_myContext);

        // Each missing or empty setting throws an exception with a localized message, in this
        // order: user, password, SMTP host, port.
        _myUser = lPrefs.getString(_myContext.getString(R.string.pref_Email_User_Key), null);
        if (_myUser == null || "".equals(_myUser)) {
            throw new Exception(_myContext.getString(R.string.EmailEmptyUser));
        }

        _myPwd = lPrefs.getString(_myContext.getString(R.string.pref_Email_PWD_Key), null);
        if (_myPwd == null || "".equals(_myPwd)) {
            throw new Exception(_myContext.getString(R.string.EmailEmptyPWD));
        }

        String lSmtp = lPrefs.getString(_myContext.getString(R.string.pref_Email_SMTP_Key), null);
        if (lSmtp == null || "".equals(lSmtp)) {
            throw new Exception(_myContext.getString(R.string.EmailEmptySMTP));
        }

        String lSmtpPort = lPrefs.getString(_myContext.getString(R.string.pref_Email_SMTPPort_Key), null);
        if (lSmtpPort == null || "".equals(lSmtpPort)) {
            throw new Exception(_myContext.getString(R.string.EmailEmptySMTPPort));
        }

        // The login user doubles as the From address, so the account name must be a valid email
        // address.
        _mySourceAdd = _myUser.trim();

        props.put("mail.smtp.host", lSmtp);
        props.put("mail.smtp.port", lSmtpPort);
        // Authentication and STARTTLS default to true when their preferences were never saved.
        props.put("mail.smtp.auth", String.valueOf(lPrefs.getBoolean(_myContext.getString(R.string.pref_Email_RequiredAuth_Key), true)));
        props.put("mail.smtp.starttls.enable", String.valueOf(lPrefs.getBoolean(_myContext.getString(R.string.pref_Email_TLS_Key), true)));

        boolean lIsUsedSSL = lPrefs.getBoolean(_myContext.getString(R.string.pref_Email_SSL_Key), true);
        // Also true by default; when true, the connection uses an SSL socket from the start
        // instead of upgrading it with STARTTLS.
        if (lIsUsedSSL)
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");

        return props;
    }

    /**
     * Setter de la liste de destinataires
     *
     * @param pDesAddressTab Configuration de la liste des destinataires du mail
     */
    public void setDesAddressTab(String[] pDesAddressTab) {
        // The array is kept as given; send reads its length, so a non-null array is needed before
        // send is called.
        _myDesAddressTab = pDesAddressTab;
    }

}
