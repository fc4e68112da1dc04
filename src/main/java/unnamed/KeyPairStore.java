/*
 * The till's signing key pair is looked up as two Base64 strings in a private preferences file,
 * named after the key kind. When either string is missing, a new 2048-bit RSA pair is generated,
 * both halves are stored and the new pair is returned. Otherwise the public half is rebuilt from
 * its X.509 encoding and the private half from its PKCS#8 encoding. A stored text that cannot be
 * rebuilt ends the call with an IOException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * The till's own RSA key pair that PrinterBase.signData signs its chained records with (SHA512withRSA).
 * Made once on first use and kept in the app's private preferences, one pair per key kind, so every
 * later signature comes from the same key.
 */
public final class KeyPairStore {
    private static final String PREFS = "signing_keys";

    /**
     * Static synchronized, so two first calls cannot both generate a pair and overwrite each
     * other's stored keys.
     */
    public static synchronized KeyPair loadKeyPair(Context context, ReflectionSupport keyKind) throws IOException, NoSuchAlgorithmException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String privateName = "private_" + keyKind.kind;
        String publicName = "public_" + keyKind.kind;
        String privateText = prefs.getString(privateName, null);
        String publicText = prefs.getString(publicName, null);
        // A single missing half regenerates both: with a private key stored but no public key, the
        // private key is replaced too.
        if (privateText == null || publicText == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            // commit writes synchronously, so the pair is on disk before it is returned and used
            // to sign.
            prefs.edit()
                    .putString(privateName, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .putString(publicName, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                    .commit();
            return pair;
        }
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicText, Base64.NO_WRAP))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateText, Base64.NO_WRAP))));
        } catch (GeneralSecurityException e) {
            // The unreadable entries are not removed, so a later call reads the same text again.
            throw new IOException("Stored signing key unreadable", e);
        }
    }
}
