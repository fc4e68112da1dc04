/*
 * Provides an X509TrustManager whose trust anchor is a single CA certificate read from a stream at
 * construction. The constructor builds an in-memory key store holding that certificate.
 * checkClientTrusted then validates a presented chain against that store with the PKIX algorithm,
 * and any failure reaches the caller as a CertificateException.
 */
package com.alnolix.pclservice;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

/**
 * The Class PCLTrustManager.
 */
class PCLTrustManager implements X509TrustManager 
{
	static final String TAG = "PCLSERVICELIB_2.10.00"; //$NON-NLS-1$
	
	/**
	 * Filled by the constructor; stays null if reading the certificate or creating the store
	 * fails, because those exceptions are only printed.
	 */
	private KeyStore trustStore = null;

	/***
	 * Instantiates a new PCL trust manager.
	 * 
	 * @param CaStream
	 *            the ca stream
	 */
	public PCLTrustManager( InputStream CaStream  ) 
	{
		try 
		{	
			CertificateFactory cf = CertificateFactory.getInstance( "X.509" );
			X509Certificate ca = (X509Certificate) cf.generateCertificate( CaStream );	
			PclService.PclLog.d( TAG, "ca = " + ca.toString() ); //$NON-NLS-1$
	
			// Create a KeyStore containing our trusted CAs
			trustStore = KeyStore.getInstance( KeyStore.getDefaultType() );
			// Loading with a null stream initialises an empty store, which must happen before any
			// entry can be set.
			trustStore.load( null );
			
			// The subject's distinguished name serves as the alias, so the store holds exactly one
			// entry.
			String principal = ca.getSubjectX500Principal().getName();
			trustStore.setCertificateEntry( principal, ca );	
		} 
		catch ( CertificateException e ) 
		{
			e.printStackTrace();
		} 
		catch ( NoSuchAlgorithmException e ) 
		{
			e.printStackTrace();
		} catch (KeyStoreException e) 
		{		
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	/*
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) 
			throws CertificateException 
	{
		PKIXParameters params = null 	;
		CertPath cp 			= null	;
		CertPathValidator cpv 	= null	;

		try 
		{
			cpv = CertPathValidator.getInstance("PKIX");
			cp = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(chain));
			// Every entry in the trust store becomes a trust anchor; revocation checking is
			// switched off so validation does not try to consult revocation lists.
			params = new PKIXParameters(trustStore);
			params.setRevocationEnabled(false);
		} 
		catch (KeyStoreException e) 
		{
			PclService.PclLog.e(TAG, Log.getStackTraceString(e));
			throw new CertificateException(e);
		} 
		catch (InvalidAlgorithmParameterException e) 
		{
			PclService.PclLog.e(TAG, Log.getStackTraceString(e));
			throw new CertificateException(e);
		} 
		catch (NoSuchAlgorithmException e) 
		{
			PclService.PclLog.e(TAG, Log.getStackTraceString(e));
			throw new CertificateException(e);
		}

		try 
		{		
			// Throws if the chain does not lead to the stored CA or a certificate in it fails PKIX
			// checks; both failure types are rethrown as CertificateException so callers handle a
			// single exception type.
			cpv.validate(cp, params);
		}
		catch(CertPathValidatorException e)
		{
			PclService.PclLog.e(TAG, Log.getStackTraceString(e));
			throw new CertificateException(e);
		}
		
		catch (InvalidAlgorithmParameterException e) 
		{
			PclService.PclLog.e(TAG, Log.getStackTraceString(e));
			throw new CertificateException(e);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) 
	{
		// Nothing
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() 
	{
		return new X509Certificate[0] ;
	}
}
