/*
 * Accepts TLS clients on one port and relays what each client sends to a local TCP port through a
 * separate bridge thread. run() first builds an SSL context from a PKCS12 key store, plus a
 * client-certificate check when a trust store is given, and broadcasts whether the certificates
 * passed. It then binds the server socket, retrying while the port is busy, and serves one client
 * at a time. This thread reads from the client and writes into the bridge's output stream. All
 * loops stop once setSocketRunning(false) clears the shared running flag.
 */
package com.alnolix.pclservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnolix.pclutilities.SslObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

// Thread that accepts SSL connections and bridges them to a local TCP port
class SslServerThread extends Thread {
    /**
     * Current client connection; null until the first accept, then replaced by each new client and
     * closed by closeSocket.
     */
    SSLSocket m_sslSocket = null;
    SSLServerSocket m_sslServerSocket = null;
    /**
     * Running flag read by every loop in run() and by the bind retry, and changed from outside
     * through setSocketRunning.
     */
    private Boolean m_socketRunning = true;
    private SslObject m_sslKeyStore;
    private SslObject m_sslTrustStore;
    private boolean m_mutualAuthentication;
    Context m_context;
    /**
     * Null until initSslContext succeeds; createSslServerSocket dereferences it, so the two must
     * be called in that order, as run() does.
     */
    private SSLServerSocketFactory m_factory;
    private int m_tcpPort;
    int m_sslPort;
    /**
     * Streams of the current client, recreated for each accepted connection and closed by
     * closeStreams; public and also handed to the bridge thread through this object.
     */
    public DataOutputStream m_os;
    public DataInputStream m_is;
    
    public SslServerThread(Context context, SslObject sslKeyStore, int sslPort, int tcpPort, SslObject sslTrustStore) {
        m_context = context;
        m_sslKeyStore = sslKeyStore;
        m_sslTrustStore = sslTrustStore;
        // Client certificates are required exactly when a trust store is supplied; the flag is
        // applied in createSslServerSocket through setNeedClientAuth.
        if (m_sslTrustStore != null)
        	m_mutualAuthentication = true;
        else
        	m_mutualAuthentication = false;
        m_factory = null;
        m_sslPort = sslPort;
        m_tcpPort = tcpPort;
    }
        
    //Clean object
    private void clean() {
    	// Closes in order: streams, client socket, then the listening socket, so no new client can
    	// be accepted afterwards.
    	closeStreams();
    	closeSocket();
	    try {
			if (m_sslServerSocket != null) {
				PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) CLOSE sslServerSocket", m_sslPort));
		        m_sslServerSocket.close();
			}
		} catch (IOException e) {
			PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) IOException", m_sslPort) + Log.getStackTraceString(e));
		} 
    }
    
    private void closeSocket() {
    	try {
			if (m_sslSocket != null) {
				PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) CLOSE sslSocket", m_sslPort));
		        m_sslSocket.close();
			}
		} catch (IOException e) {
			PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) IOException: ", m_sslPort) + Log.getStackTraceString(e));
		}
    }
    
    /**
     * Each stream is closed in its own try, so a failure closing the output stream still lets the
     * input stream be closed.
     */
    private void closeStreams() {
        try {
        	if (m_os != null) {
        		PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) CLOSE os", m_sslPort));
        		m_os.close();
        	}
        } catch (IOException e) {
            PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) IOException: ", m_sslPort) + Log.getStackTraceString(e));
        }
        try {
        	if (m_is != null) {
        		PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) CLOSE is", m_sslPort));
        		m_is.close();
        	}
        } catch (IOException e) {
            PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) IOException", m_sslPort) + Log.getStackTraceString(e));
        }
    }
    
    //Create the SSL server socket on the SSL port, retrying while the port cannot be bound
    private boolean createSslServerSocket() {

        // If the running flag is cleared while retrying a busy port, the method falls out and
        // returns false, and run() stops the thread.
        while (m_socketRunning) {
        	PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) CREATE sslServerSocket", m_sslPort));

	        try {
			    // Created unbound so that reuse-address and the timeout can be set before bind.
			    m_sslServerSocket = (SSLServerSocket) m_factory.createServerSocket();
			    m_sslServerSocket.setEnabledProtocols(new String[]{"TLSv1","TLSv1.1","TLSv1.2"});
			    m_sslServerSocket.setNeedClientAuth(m_mutualAuthentication);
			    m_sslServerSocket.setReuseAddress(true);
			    // A 1000 ms accept timeout makes accept() return every second, letting run()
			    // re-check the running flag.
			    m_sslServerSocket.setSoTimeout(1000);
			    m_sslServerSocket.bind(new InetSocketAddress(m_sslPort)); // could throw a BindException
			    return true;
			} catch (BindException e) {
				PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) createSslServerSocket BindException: ", m_sslPort) + Log.getStackTraceString(e));
			
				try {
		    		if (m_sslServerSocket != null) 
	                    m_sslServerSocket.close();
                	} catch (IOException ee) {
                    // only during close
                		PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) IOException: ", m_sslPort) + Log.getStackTraceString(ee));
                	}
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) createSslServerSocket Exception: ", m_sslPort) + Log.getStackTraceString(e));
	        	return false;
			}
        } // While
        
        return false;
    }
 
    //Inits SSL context from given keystore and trustestore
    private boolean initSslContext() {
    	 
        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");
           
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key store file is read as PKCS12, and its one password both loads the store and
            // unlocks the private keys.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream fis = null;

            try{
                fis = new FileInputStream(m_sslKeyStore.getPath());
                keyStore.load(fis, m_sslKeyStore.getPassword().toCharArray());
                keyManagerFactory.init(keyStore, m_sslKeyStore.getPassword().toCharArray());
                Enumeration<String> aliases = keyStore.aliases();
                
                // Every alias's certificate must be inside its validity window; one expired or
                // not-yet-valid certificate aborts the whole setup.
                do {
                    String currentCert = aliases.nextElement();
                	X509Certificate cert  = (X509Certificate)keyStore.getCertificate(currentCert);
                	cert.checkValidity();
                } while (aliases.hasMoreElements());

                fis.close();
            } catch (FileNotFoundException | KeyStoreException | CertificateNotYetValidException | CertificateExpiredException  | NullPointerException e) {
                if (fis != null) {
                    fis.close();
                }
                notifyNoSSLValidation();
                throw new Exception(e);
            } catch (Exception e) {
                throw new Exception(e);
            }

            // Left null when there is no trust store, so SSLContext.init uses its default trust
            // managers; otherwise a PCLTrustManager is built from the trust store file.
            X509TrustManager[] trustManagers = null;
            
            if (m_sslTrustStore != null) {
                FileInputStream trustFis = new FileInputStream(m_sslTrustStore.getPath());
                trustManagers = new X509TrustManager[]{new PCLTrustManager(trustFis)}; 
                trustFis.close();
            }

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, new SecureRandom());
            m_factory = sslContext.getServerSocketFactory();
        } catch (Exception e) {
        	PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) initSslContext Exception: ", m_sslPort) + Log.getStackTraceString(e));
            return false;
        }
       
        // VALID is broadcast only after the context and socket factory are fully built.
        notifySSLValidation();
        return true;
    }
 
    public Boolean getSocketRunning() {
        return m_socketRunning;
    }
 
    public void notifyNoSSLValidation(){
    	PclService.PclLog.w("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) notifyNoSSLValidation", m_sslPort));
   	 
    	// Both notifications share one action and differ only in the ssl_certificate extra, VALID
    	// or INVALID.
    	Intent intent = new Intent();
    	intent.setAction("com.alnolix.pclservice.intent.action.SSL_CERTIFICATE_READ");
    	intent.putExtra("ssl_certificate", "INVALID");
    	m_context.sendBroadcast(intent);
    }
    
    public void notifySSLValidation(){
    	PclService.PclLog.w("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) notifySSLValidation", m_sslPort));
    	
    	Intent intent = new Intent();
    	intent.setAction("com.alnolix.pclservice.intent.action.SSL_CERTIFICATE_READ");
      	intent.putExtra("ssl_certificate", "VALID");
    	m_context.sendBroadcast(intent);
    }
    
    @Override
    public void run() {
    	
    	PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) START THREAD", m_sslPort));
    	// A bad key store or a socket that cannot be created ends the thread here, before any
    	// accept.
    	if (initSslContext() == false) {
   		 	PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) STOP due to unrecoverable error", m_sslPort));
   		 	return;
    	}

    	if (createSslServerSocket() == false) {
 		 	PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) STOP due to unrecoverable error", m_sslPort));
 		 	return;
    	}
    	
        while (m_socketRunning) {

            try {
				// Only one client is served at a time, because the bridge loop below runs before
				// the next accept.
				m_sslSocket = (SSLSocket) m_sslServerSocket.accept(); // could throw SocketTimeoutException, SocketException
			} catch (SocketTimeoutException e) {
				// Do nothing in order to loop
				continue;
			} catch (Exception e) {
				PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception: ", m_sslPort) + Log.getStackTraceString(e));
				// Leave the loop; everything is closed by clean()
				break;
			}
            
            PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) ACCEPTED", m_sslPort));
        	try {
				// A 5000 ms read timeout turns a silent client into a SocketTimeoutException, so
				// the pump loop can re-check the flag and the bridge.
				m_sslSocket.setSoTimeout(5000);
				m_os = new DataOutputStream(m_sslSocket.getOutputStream()); // could throw SocketException
				m_is = new DataInputStream(m_sslSocket.getInputStream()); // could throw SocketException
			} catch (SSLHandshakeException e) {
				// A handshake failure broadcasts INVALID, closes the client, waits a second and
				// then leaves the accept loop, ending the thread through clean().
				PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception: ", m_sslPort) + Log.getStackTraceString(e));
				
				// Close everything and stop the thread loop
				notifyNoSSLValidation();
				closeStreams();
				closeSocket();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					Log.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception", m_sslPort), e1);
				}
				break;
			}catch (Exception e) {
				// Any other setup error closes this client only; after a one-second pause the loop
				// accepts the next connection.
				PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception: ", m_sslPort) + Log.getStackTraceString(e));
				
				// Close everything before restart thread loop
				closeStreams();
				closeSocket();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					Log.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception", m_sslPort), e1);
				}
				continue;
			}
        	
        	PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) START BRIDGE on port %d", m_sslPort, m_tcpPort));

        	// The bridge gets the TCP port and this object, which gives it access to this thread's
        	// public client streams.
        	SslToIpBridgeThread sslToIpBridgeThread = new SslToIpBridgeThread(m_tcpPort, this);
        	sslToIpBridgeThread.start();
        	
        	// Pumps client bytes while the flag is set and the bridge is alive. For example, a
        	// 300-byte TLS record gives read() = 300, and reply[0..300) is written to the bridge.
        	while (m_socketRunning && m_sslSocket != null && sslToIpBridgeThread.isAlive()) {
        		 byte[] reply = new byte[1024];
		         int length;
				try {
					length = m_is.read(reply);
					// Close everything (streams and client socket) before this restart thread loop
					if (length < 0) {
						PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) READ len=%d", m_sslPort, length));
						throw new Exception();
					}
					
			        // Bytes read before the bridge has opened its output stream are dropped, not
			        // buffered.
			        if (sslToIpBridgeThread.m_os != null && length > 0)
						sslToIpBridgeThread.m_os.write(reply, 0, length);
					
				} catch (SocketTimeoutException e1) {
					// Do nothing in order to loop
					continue;
				} catch (Exception e) {
					PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception: ", m_sslPort) + Log.getStackTraceString(e));
					// Close everything before this restart thread loop
					try {
						// Closing the bridge's input stream before interrupting it, then closing
						// this client's streams and socket, tears down both sides; break returns
						// to accept.
						if (sslToIpBridgeThread.m_is != null)
							sslToIpBridgeThread.m_is.close();
					} catch (Exception e1) {
						PclService.PclLog.e("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) Exception: ", m_sslPort) + Log.getStackTraceString(e1));
					}
					PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) INTERRUPT bridgeThread", m_sslPort));
					sslToIpBridgeThread.interrupt();
					closeStreams();
					closeSocket();
					break;
				}
        		
        	} // While
        	PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) STOP BRIDGE", m_sslPort));
        } // While
        
        // When while end, clear everything... 
    	clean();
    	PclService.PclLog.d("PCLSERVICELIB_2.10.00", this.getClass().getName() + String.format("(%d) STOP THREAD", m_sslPort));
    }
 
    /**
     * Setting false stops the thread within about one second while waiting in accept, or about
     * five seconds while reading from a client.
     */
    public void setSocketRunning(Boolean socketRunning) {
        m_socketRunning = socketRunning;
    }
}
