/*
 * Key pair specification fixed to the RSA algorithm, with a key size chosen by the caller.
 */
package unnamed;

public final class RsaKeySpec extends KeyPairSpec {
   public RsaKeySpec(int keySize) {
      super(KeyConfig.Algorithm.RSA, keySize);
   }
}
