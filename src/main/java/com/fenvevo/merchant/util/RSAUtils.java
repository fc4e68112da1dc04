package com.fenvevo.merchant.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts card details typed by hand with the server's RSA public key before they are sent.
 */
public final class RSAUtils {
    private RSAUtils() {
    }

    /**
     * The public key of a Base64 X.509 (SubjectPublicKeyInfo) text, PEM armour and line breaks
     * allowed; null when the text is not such a key.
     */
    public static PublicKey getKey(String publicKey) {
        if (publicKey == null) {
            return null;
        }
        String base64 = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    /** The text (UTF-8) encrypted with the key (RSA, PKCS#1 v1.5 padding), Base64 without line breaks. */
    public static String encryptAndBase64(PublicKey key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Card details could not be encrypted", e);
        }
    }
}
