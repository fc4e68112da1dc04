package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.os.AsyncTask;
import android.os.StrictMode;

import fr.fendato.android.tpe.core.concert.ConcertConnectionProtocol;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Arrays;

/**
 * Effectue une requête de paiement auprès du TPE via le protocole Concert,
 * sur le réseau ou par liaison USB.<br>
 * - Transmet le résultat au listener du protocole : paiement accepté,
 * paiement refusé ou tâche annulée
 */
public final class PaymentRequestTask extends AsyncTask<Void, Void, String>
{
	// Le protocole de communication avec le TPE
	public final ConcertConnectionProtocol protocol;
	public final String host;
    // Montant à payer
    public final float amount;

	/**
	 * Constructeur de la classe
	 * 
	 * @param _protocol
	 *            Le protocole utilisé pour le paiement
	 * @param asociatedId
	 *            Identifiant transmis au listener avec le résultat
	 * @param _Amount
	 *            Le montant à payer
	 */
	public PaymentRequestTask(ConcertConnectionProtocol _protocol, String asociatedId, float _Amount)
	{
		this.protocol = _protocol;
        this.host = asociatedId;
        this.amount = _Amount;
	}

	/**
	 * Returns null on an accepted payment, otherwise an error message shown to the listener.
	 */
	@Override public final String doInBackground(Void... params)
	{
		// Si la communication se formque sur le réseau
		if (protocol.device.connectionType == ConnectionType4.NETWORK) {

			final Context context = protocol.context; // Sauvegarde du contexte pour raisons pratique
			try {
				String host = protocol.device.address;
				PaymentParams paymentParams = protocol.device.tpeType;

				// Désactive la politique de thread
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				// Allows every operation on this thread, including the socket I/O below.
				StrictMode.setThreadPolicy(policy);

				// Si la connexion n'est pas établie sur le port "5000"
				// -> On passe par le port 8888
				Socket sock;
				// Port 5000 is tried first and 8888 only if that attempt throws; both use a
				// five-minute read timeout.
				try {
					// Connexion sur le port 5000
					sock = new Socket(host, 5000);
					sock.setSoTimeout(300000);
				} catch (Exception e) {
					// Connexion sur le port standard
					sock = new Socket(host, 8888);
					sock.setSoTimeout(300000);
				}

				// Si on est connecté
				if (sock.isConnected()) {

					// Construit le message à envoyer au TPE
                    PaymentMessageBuilder messageBuilder = new PaymentMessageBuilder(TransportType.NETWORK, paymentParams, amount);
                    StringBuilder serverAnswer = new StringBuilder();
					String payRequest = messageBuilder.message;

					// Journalise l'opération
					protocol.listener.info("Pay Request=" + payRequest);

					// Construits les flux IO
					BufferedReader input = new BufferedReader(new InputStreamReader(sock.getInputStream()));
					PrintWriter output = new PrintWriter(sock.getOutputStream(), true);

					// Envoie le message au TPE
					output.println(payRequest);

					// Récupère les réponses du TPE
					String inputLine;
					// Reads until the terminal closes the connection, so the reply is complete
					// only at end of stream.
					while ((inputLine = input.readLine()) != null)
						serverAnswer.append(inputLine);

					// Ferme les flux
					output.close();
					input.close();
					sock.close();

					// Journalise l'opération
					protocol.listener.info("Pay Reply= " + serverAnswer);

                    String responses = serverAnswer.toString();
                    boolean isValid = false;
                    // This compares two constants, so only the tag-based parsing branch decides
                    // the result.
                    if( ConnectionType4.USB == ConnectionType4.NETWORK)
                    {
                        // Conserve uniquement les caractères alphanumériques
                        String plainAnswer = responses.replaceAll("[^A-Za-z0-9 ]", "");
                        // Vérifie que la réponse du TPE a une longueur attendue
                        if (plainAnswer.length() == 25 || plainAnswer.length() == 80) {

                            // Récupère le code de réponse ("CA")
                            String CA = plainAnswer.substring(0, 2);
                            // La transaction est validée si le code de validation est "0"
                            isValid = plainAnswer.startsWith("0", 2);

                            // Chars 3 to 10 hold the amount as eight digits with two implied
                            // decimals: "00012345" becomes 123.45.
                            String CB = plainAnswer.substring(3, 11);

                            if (CB.length() != 8) {
                                throw new Exception("Le montant envoyé n'est pas au bon format");
                            }

                            // Formatage du montant autorisé
                            String TI1 = CB.substring(0, 6);
                            String TI2 = CB.substring(6, 8);
                            String sFinal = TI1 + "." + TI2;
                            float f = Float.parseFloat(sFinal);

                            // Récupère la chaine de validation
                            String CC = plainAnswer.substring(11, 12);

                            // Référence transaction : Normal
                            if (plainAnswer.length() == 25) {
                                String CD = plainAnswer.substring(12, 15);
                                String CE = plainAnswer.substring(15, 25);
                            }
                            // Référence transaction : Prolongée
                            else {
                                String CE = plainAnswer.substring(12, 67);
                                String MCC = plainAnswer.substring(67, 70);
                                String AN = plainAnswer.substring(70, 80);
                            }
                        }
                    }
                    else {

                        // Analyse la réponse du terminal
                        String CA = StringUtils2.getTagValue(serverAnswer.toString(), "CA");
                        String AE = StringUtils2.getTagValue(serverAnswer.toString(), "AE");

                        // La transaction est validée si le code de réponse est "10"
                        isValid = "10".equals(AE);

                        // Récupère le montant autorisé
                        String CB = StringUtils2.getTagValue(serverAnswer.toString(), "CB");

                        // Si le montant n'est pas exploitable
                        if (CB == null || CB.length() < 2) {
                            throw new Exception("Le montant envoyé n'est pas au bon format");
                        }

                        // Formatage du montant
                        String TI1 = CB.substring(0, CB.length() - 2);
                        String TI2 = CB.substring(CB.length() - 2);
                        String sFinal = TI1 + "." + TI2;
                        float f = Float.parseFloat(sFinal);

                        // Récupère la chaine de validation
                        String CD = StringUtils2.getTagValue(serverAnswer.toString(), "CD");

                        // Récupère la référence de la transaction
                        String CE = StringUtils2.getTagValue(serverAnswer.toString(), "CE");

                        // Référence du ticket
                        String CF = StringUtils2.getTagValue(serverAnswer.toString(), "CF");
                    }
                    return (isValid ? null
                                : context.getString(R.string.err_server_error, serverAnswer.toString()));
				} else {
                    return context.getString(R.string.err_failed_connection);
				}

			} catch (Exception e) {
				// Any failure on the network path, including a bad amount, ends up here with its
				// message.
				return context.getString(R.string.err_ip_address) + ": " + e.getMessage();
			}
		}
		// Si la communication se formque avec un liaison USB
		else if (protocol.device.connectionType == ConnectionType4.USB) {

			// Récupère le TPE sélectionné pour la communication
			UsbDevice device_ = protocol.findUsbDevice(protocol.device);
			if (device_ == null) {
				return "Aucun TPE sélectionné pour la communication";
			}

			// Ouvre une connexion sur liaison USB avec le TPE
			UsbDeviceConnection usbDeviceConnection2 = protocol.usbManager.openDevice(device_);

			// Si la connexion à échoué
			if (usbDeviceConnection2 == null) {
				return "Impossible de communiquer avec le TPE : " + "Echec de connexion, vérifier que l'usb est autorisé à communiquer";
			}

			// Récupère les informations relatives au TPE
			int vendorId = device_.getVendorId();
			int productId = device_.getProductId();

			// Si le TPE est répertorié comme périphérique USB brut
			boolean isRawUsb = Arrays.binarySearch(UsbFallbackPortIds.ids, NumberFormatter.toDeviceKey(device_.getVendorId(), device_.getProductId())) >= 0;
			if (!isRawUsb && device_.getVendorId() == 1240 && device_.getProductId() == 10) {
				// Recherche une interface propriétaire du constructeur
				for (int iInterfaceIndex = 0; iInterfaceIndex < device_.getInterfaceCount(); iInterfaceIndex++) {
					UsbInterface vendorInterface = device_.getInterface(iInterfaceIndex);
					// Class 255, subclass 255, protocol 0 marks a vendor-specific interface, which
					// also selects the raw USB port.
					if (vendorInterface.getInterfaceClass() == 255 && vendorInterface.getInterfaceSubclass() == 255
							&& vendorInterface.getInterfaceProtocol() == 0) {
						isRawUsb = true;
						break;
					}
				}
			}

			UsbPort port = null;
			if (isRawUsb) {
				port = new UsbFallbackPort(device_, usbDeviceConnection2);
			}
			// Recherche une gestion de TPE dans la liste des périphériques supportés
			else if (Arrays.binarySearch(UsbPortAdapterAIds.ids,
					NumberFormatter.toDeviceKey(vendorId, productId)) >= 0)
				port = new UsbPortAdapterA(device_, usbDeviceConnection2);
			else if (Arrays.binarySearch(UsbPortAdapterBIds.ids,
					NumberFormatter.toDeviceKey(vendorId, productId)) >= 0)
				port = new UsbPortAdapterB(device_, usbDeviceConnection2);
			else if (Arrays.binarySearch(UsbPortAdapterCIds.ids,
					NumberFormatter.toDeviceKey(vendorId, productId)) >= 0) {
				UsbPortAdapterC adapterC = new UsbPortAdapterC(usbDeviceConnection2);
				port = adapterC;
				// This adapter runs with every modem control line disabled and always uses
				// interface 0.
				adapterC.dtrEnabled = false;
				adapterC.rtsEnabled = false;
				adapterC.ctsEnabled = false;
				adapterC.dsrEnabled = false;
				adapterC.usbInterface = device_.getInterface(0);
			}
			else {

				// Recherche le port de communication "CDC" dans la liste des
				// interfaces USB supportée par le TPE
				for (int iInterfaceIndex = 0; iInterfaceIndex <= device_
						.getInterfaceCount() - 1; iInterfaceIndex++) {

					// Récupère l'interface USB courante
					UsbInterface usbInterface = device_
							.getInterface(iInterfaceIndex);

					// Si l'interface est compatible avec le TPE => Utiliser le
					// CDC
					if (usbInterface.getInterfaceClass() == 10) {
						port = new UsbInterfacePort(device_,
								usbDeviceConnection2);
						break;
					}
				}
			}

			// Si aucune gestion d'interface de communication USB n'a été trouvée
			if (port == null) {
				return "Impossible de communiquer avec le TPE : " + "Impossible de s'interfacer avec le TPE";
			}

			// Si le périphérique ne s'ouvre pas
			if (!port.open()) {
				return "Impossible de communiquer avec le TPE : " + "Echec d'ouverture du port";
			}

			byte[] dataEnq = new byte[] { (byte) 0x05 };
			byte[] dataEot = new byte[] { (byte) 0x04 };

			byte[] recieved = new byte[1];

			// Configure la liaison série
			port.configureBaudRate();
			port.configureDataBits();
			port.configureStopBits();
			port.configureParity();
			port.configureFlowControl();
			port.configureLines();

			// Envoi la première commande
			port.write(1000, dataEnq);

			// Vérifie la réponse
			port.read(1000, recieved);
			int counter = 0;

			// Tant qu'on a pas la réponse : répéter l'envoi
			while (counter <= 3 && recieved[0] != 0x06) {
				counter++;
				port.write(1000, dataEot);
				port.write(1000, dataEnq);
				port.read(1000, recieved);
			}

			// Si le TPE ne répond toujours pas
			if (recieved[0] != 0x06) {
				port.close();
				usbDeviceConnection2.close();
				return "Impossible d'ouvrir une session avec le TPE (ENQ)";
			}

            // Construit le message à envoyer au TPE
            PaymentMessageBuilder messageBuilder = new PaymentMessageBuilder(TransportType.USB, protocol.device.tpeType, amount);
            StringBuilder serverAnswer = new StringBuilder();

			// Trame envoyée au TPE
			final byte paymentInputStream[] = messageBuilder.message.getBytes();

			// Envoi les données de paiement au TPE
			port.write(1000, paymentInputStream);
			// Valide l'envoi des données
			port.read(1000, recieved);

			// Si l'envoi a échoué
			if (recieved[0] != 0x06) {
				port.close();
				usbDeviceConnection2
						.close();
				return "Données refusées par le TPE";
			}

			// Envoi de la syncronisation entre le TPE et l'appareil mobile
			port.write(1000, dataEot);

			// Indique la fin de l'attente après plusieurs ENQ
			boolean isPause = false;

			// Indique que le début du message (STX) a été reçu
			int indexMessage = 0;

			// Nombre de fois ou le PDA a reçu ENQ
			int waitAnswerCounter = 0;

			// Tant qu'on a pas reçu le message de fin ("fin de message 0x03")
			long waitDeadline = System.currentTimeMillis() + 300000;
			while (!isPause && System.currentTimeMillis() < waitDeadline) {

				// Vérifie la trame reçue depuis le TPE
				recieved[0] = 0;
				port.read(1000, recieved);

				// Si la trame reçue est ENQ
				if (recieved[0] == 0x05) {
					// On acquitte (ACK)
					port.write(1000, new byte[] { 0x06 });
					// On compte les ENQ
					waitAnswerCounter++;
					// Three ENQ from the terminal with no message end the wait with a failure.
					if (waitAnswerCounter >= 3) {
						// Si on a reçu ENQ 3 fois -> On met un terme à
						// la boucle
						isPause = true;
					}
				} else if (recieved[0] == 0x15) {
					port.close();
					usbDeviceConnection2.close();
					return "Impossible de recevoir la réponse du TPE";
				}
				// Début du message (STX)
				else if (recieved[0] == 0x02) {
					port.write(1000, new byte[] { 0x06 });
					indexMessage = 1;
				} else if (recieved[0] == 0x03) {
					port.write(1000, new byte[] { 0x06 });
					port.close();
					usbDeviceConnection2.close();
					return protocol.validateResponse(serverAnswer.toString());
				} else if (recieved[0] == 0x04) {
					port.close();
					usbDeviceConnection2.close();
					return "Fin de session avec le TPE";
				} else {
					// Si on a commencé à lire la réponse
					if (indexMessage == 1 && recieved[0] != 0) {
						// The reply is capped at 255 bytes; reaching the cap validates what has
						// been collected so far.
						if (serverAnswer.length() > 254) {
							port.close();
							usbDeviceConnection2.close();
							return protocol.validateResponse(serverAnswer.toString());
						}
						serverAnswer.append(new String(recieved));
					}
				}
			}

			port.close();
			usbDeviceConnection2.close();
			return "Impossible de recevoir la réponse du TPE";
		} else {
			return "le type de connection '" + protocol.device.connectionType
                    + "' non supporté par le protocole Concert!";
		}
	}

	@Override public final void onPostExecute(String message)
	{
		super.onPostExecute(message);
        // Le TPE à renvoyé un message d'erreur
        if (message != null)
            protocol.listener.error(host, message);
        // Le paiement fut accepter
        else
            protocol.listener.success(host);
    }

	@Override public final void onCancelled()
	{
		// Cancellation reports to its own callback; onPostExecute then never runs.
		super.onCancelled();
        // La tâche a été arrêtée
        protocol.listener.onTransactionCanceled(host);
	}
}
