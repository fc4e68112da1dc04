/*
 * Produces Ed25519-style signatures from a 32-byte private key: the constructor derives a hashed
 * key and a public key, and sign returns a 64-byte signature. sign hashes the upper half of the
 * hashed key with the message to get a nonce, and multiplies the base point by it to get the first
 * 32 bytes. It then hashes that point, the public key and the message into a challenge, and
 * computes challenge × key + nonce modulo the group order in 21-bit limbs to get the last 32
 * bytes. No randomness is used, so a given key and message always give the same signature.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

public final class SignatureKeys {
    /**
     * sign reads bytes 0 to 31 as the secret scalar and bytes 32 to 63 as the nonce seed, so this
     * array must hold at least 64 bytes.
     */
    public final byte[] hashedPrivateKey;
    /**
     * Mixed into the challenge hash, which binds each signature to this key pair.
     */
    public final byte[] publicKey;

    /**
     * Only exactly 32 bytes are accepted; any other length goes to ErrorHelper.fail before any
     * hashing happens.
     */
    public SignatureKeys(byte[] privateKey) {
        if (privateKey.length != 32) {
            ErrorHelper.fail("Given private key's length is not 32");
            throw null;
        }
        // The public key comes from the hashed key, not the raw input, so the two fields always
        // describe the same key.
        hashedPrivateKey = BitmapUtils.hashPrivateKey(privateKey);
        publicKey = BitmapUtils.scalarMultWithBase(hashedPrivateKey).toBytes();
    }

    public final byte[] sign(byte[] message) throws GeneralSecurityException {
        // Both digests read this copy, so they hash identical message bytes.
        byte[] messageCopy = Arrays.copyOfRange(message, 0, message.length);
        byte[][] parts = new byte[2][];
        MessageDigest digest = (MessageDigest) DigestProvider.DIGEST.obtain();
        // The nonce depends on both the key's upper half and the message, which is why no random
        // source is needed.
        digest.update(hashedPrivateKey, 32, 32);
        digest.update(messageCopy);
        byte[] nonce = digest.digest();
        // Reduces the digest in place; the limb reads below look only at its first 32 bytes.
        BitmapUtils.reduce(nonce);
        // Only the first 32 bytes of the encoded point are kept, as the signature's first half.
        byte[] noncePoint = parts[0] = Arrays.copyOfRange(BitmapUtils.scalarMultWithBase(nonce).toBytes(), 0, 32);
        digest.reset();
        digest.update(noncePoint);
        digest.update(publicKey);
        digest.update(messageCopy);
        byte[] challenge = digest.digest();
        BitmapUtils.reduce(challenge);

        // split the three scalars into 21-bit limbs
        long h0 = BitmapUtils.load3(0, challenge) & 0x1fffffL;
        // Limb i starts at bit 21i, so it is read from byte floor(21i/8) and shifted right by 21i
        // mod 8; for i = 1 that is bit 21, which is byte 2 shifted right by 5, and the mask keeps
        // 21 bits.
        long h1 = BitmapUtils.load4(2, challenge) >> 5 & 0x1fffffL;
        long h2 = BitmapUtils.load3(5, challenge) >> 2 & 0x1fffffL;
        long h3 = BitmapUtils.load4(7, challenge) >> 7 & 0x1fffffL;
        long h4 = BitmapUtils.load4(10, challenge) >> 4 & 0x1fffffL;
        long h5 = BitmapUtils.load3(13, challenge) >> 1 & 0x1fffffL;
        long h6 = BitmapUtils.load4(15, challenge) >> 6 & 0x1fffffL;
        long h7 = BitmapUtils.load3(18, challenge) >> 3 & 0x1fffffL;
        // Limb 8 starts at bit 168, which is exactly byte 21, so no shift is needed.
        long h8 = BitmapUtils.load3(21, challenge) & 0x1fffffL;
        long h9 = BitmapUtils.load4(23, challenge) >> 5 & 0x1fffffL;
        long h10 = BitmapUtils.load3(26, challenge) >> 2 & 0x1fffffL;
        // The top limb starts at bit 231 (byte 28, shift 7) and has no mask, so it takes every
        // remaining bit up to the end of the 32 bytes.
        long h11 = BitmapUtils.load4(28, challenge) >> 7;
        // Only the first 32 bytes of the hashed key are split, using the same layout as the
        // challenge.
        long a0 = BitmapUtils.load3(0, hashedPrivateKey) & 0x1fffffL;
        long a1 = BitmapUtils.load4(2, hashedPrivateKey) >> 5 & 0x1fffffL;
        long a2 = BitmapUtils.load3(5, hashedPrivateKey) >> 2 & 0x1fffffL;
        long a3 = BitmapUtils.load4(7, hashedPrivateKey) >> 7 & 0x1fffffL;
        long a4 = BitmapUtils.load4(10, hashedPrivateKey) >> 4 & 0x1fffffL;
        long a5 = BitmapUtils.load3(13, hashedPrivateKey) >> 1 & 0x1fffffL;
        long a6 = BitmapUtils.load4(15, hashedPrivateKey) >> 6 & 0x1fffffL;
        long a7 = BitmapUtils.load3(18, hashedPrivateKey) >> 3 & 0x1fffffL;
        long a8 = BitmapUtils.load3(21, hashedPrivateKey) & 0x1fffffL;
        long a9 = BitmapUtils.load4(23, hashedPrivateKey) >> 5 & 0x1fffffL;
        long a10 = BitmapUtils.load3(26, hashedPrivateKey) >> 2 & 0x1fffffL;
        long a11 = BitmapUtils.load4(28, hashedPrivateKey) >> 7;
        // The reduced nonce uses the same twelve-limb layout.
        long r0 = BitmapUtils.load3(0, nonce) & 0x1fffffL;
        long r1 = BitmapUtils.load4(2, nonce) >> 5 & 0x1fffffL;
        long r2 = BitmapUtils.load3(5, nonce) >> 2 & 0x1fffffL;
        long r3 = BitmapUtils.load4(7, nonce) >> 7 & 0x1fffffL;
        long r4 = BitmapUtils.load4(10, nonce) >> 4 & 0x1fffffL;
        long r5 = BitmapUtils.load3(13, nonce) >> 1 & 0x1fffffL;
        long r6 = BitmapUtils.load4(15, nonce) >> 6 & 0x1fffffL;
        long r7 = BitmapUtils.load3(18, nonce) >> 3 & 0x1fffffL;
        long r8 = BitmapUtils.load3(21, nonce) & 0x1fffffL;
        long r9 = BitmapUtils.load4(23, nonce) >> 5 & 0x1fffffL;
        long r10 = BitmapUtils.load3(26, nonce) >> 2 & 0x1fffffL;
        long r11 = BitmapUtils.load4(28, nonce) >> 7;

        // s = challenge * key + nonce, then reduced modulo the group order
        long s0 = h0 * a0 + r0;
        // Coefficient k sums every h_i × a_j with i + j = k, so two 12-limb numbers give 23
        // coefficients; limbs 0 to 11 also add nonce limb r_k. Each product of 21-bit limbs is
        // below 2^42, so these sums fit comfortably in a long.
        long s1 = h1 * a0 + (h0 * a1 + r1);
        long s2 = h2 * a0 + (h1 * a1 + (h0 * a2 + r2));
        long s3 = h3 * a0 + (h2 * a1 + (h1 * a2 + (h0 * a3 + r3)));
        long s4 = h4 * a0 + (h3 * a1 + (h2 * a2 + (h1 * a3 + (h0 * a4 + r4))));
        long s5 = h5 * a0 + (h4 * a1 + (h3 * a2 + (h2 * a3 + (h1 * a4 + (h0 * a5 + r5)))));
        long s6 = h6 * a0 + (h5 * a1 + (h4 * a2 + (h3 * a3 + (h2 * a4 + (h1 * a5 + (h0 * a6 + r6))))));
        long s7 = h7 * a0
                + (h6 * a1 + (h5 * a2 + (h4 * a3 + (h3 * a4 + (h2 * a5 + (h1 * a6 + (h0 * a7 + r7)))))));
        long s8 = h8 * a0 + (h7 * a1
                + (h6 * a2 + (h5 * a3 + (h4 * a4 + (h3 * a5 + (h2 * a6 + (h1 * a7 + (h0 * a8 + r8))))))));
        long s9 = h9 * a0 + (h8 * a1 + (h7 * a2
                + (h6 * a3 + (h5 * a4 + (h4 * a5 + (h3 * a6 + (h2 * a7 + (h1 * a8 + (h0 * a9 + r9)))))))));
        long s10 = h10 * a0 + (h9 * a1 + (h8 * a2 + (h7 * a3
                + (h6 * a4 + (h5 * a5 + (h4 * a6 + (h3 * a7 + (h2 * a8 + (h1 * a9 + (h0 * a10 + r10))))))))));
        long s11 = a0 * h11 + (h10 * a1 + (h9 * a2 + (h8 * a3 + (h7 * a4
                + (h6 * a5 + (h5 * a6 + (h4 * a7 + (h3 * a8 + (h2 * a9 + (h1 * a10 + (h0 * a11 + r11)))))))))));
        // From s12 upward, no nonce limb is added, because the nonce has only twelve limbs.
        long s12 = a1 * h11 + (h10 * a2 + (h9 * a3
                + (h8 * a4 + (h7 * a5 + (h6 * a6 + (h5 * a7 + (h4 * a8 + (h3 * a9 + (h2 * a10 + h1 * a11)))))))));
        long s13 = a2 * h11 + (h10 * a3
                + (h9 * a4 + (h8 * a5 + (h7 * a6 + (h6 * a7 + (h5 * a8 + (h4 * a9 + (h3 * a10 + h2 * a11))))))));
        long s14 = a3 * h11
                + (h10 * a4 + (h9 * a5 + (h8 * a6 + (h7 * a7 + (h6 * a8 + (h5 * a9 + (h4 * a10 + h3 * a11)))))));
        long s15 = a4 * h11 + (h10 * a5 + (h9 * a6 + (h8 * a7 + (h7 * a8 + (h6 * a9 + (h5 * a10 + h4 * a11))))));
        long s16 = a5 * h11 + (h10 * a6 + (h9 * a7 + (h8 * a8 + (h7 * a9 + (h6 * a10 + h5 * a11)))));
        long s17 = a6 * h11 + (h10 * a7 + (h9 * a8 + (h8 * a9 + (h7 * a10 + h6 * a11))));
        long s18 = a7 * h11 + (h10 * a8 + (h9 * a9 + (h8 * a10 + h7 * a11)));
        long s19 = a8 * h11 + (h10 * a9 + (h9 * a10 + h8 * a11));
        long s20 = a9 * h11 + (h10 * a10 + h9 * a11);
        long s21 = a10 * h11 + h10 * a11;
        long s22 = h11 * a11;
        // Rounding carry: adding 2^20 before shifting by 21 leaves the limb in [-2^20, 2^20). For
        // example, s0 = 3,000,000 gives carry 4,048,576 >> 21 = 1 and s0 = 902,848, while s0 =
        // 1,500,000 gives carry 1 and s0 = -597,152. Even limbs are carried first and odd limbs
        // next, so each limb ends near ±2^20 plus at most one incoming carry.
        long carry0 = s0 + 1048576L >> 21;
        s1 = s1 + carry0;
        s0 = s0 - (carry0 << 21);
        long carry2 = s2 + 1048576L >> 21;
        s3 = s3 + carry2;
        s2 = s2 - (carry2 << 21);
        long carry4 = s4 + 1048576L >> 21;
        s5 = s5 + carry4;
        s4 = s4 - (carry4 << 21);
        long carry6 = s6 + 1048576L >> 21;
        s7 = s7 + carry6;
        s6 = s6 - (carry6 << 21);
        long carry8 = s8 + 1048576L >> 21;
        s9 = s9 + carry8;
        s8 = s8 - (carry8 << 21);
        long carry10 = s10 + 1048576L >> 21;
        s11 = s11 + carry10;
        s10 = s10 - (carry10 << 21);
        long carry12 = s12 + 1048576L >> 21;
        s13 = s13 + carry12;
        s12 = s12 - (carry12 << 21);
        long carry14 = s14 + 1048576L >> 21;
        s15 = s15 + carry14;
        s14 = s14 - (carry14 << 21);
        long carry16 = s16 + 1048576L >> 21;
        s17 = s17 + carry16;
        s16 = s16 - (carry16 << 21);
        long carry18 = s18 + 1048576L >> 21;
        s19 = s19 + carry18;
        s18 = s18 - (carry18 << 21);
        long carry20 = s20 + 1048576L >> 21;
        s21 = s21 + carry20;
        s20 = s20 - (carry20 << 21);
        // the carry out of s22 is the top limb s23
        long s23 = s22 + 1048576L >> 21;
        // s23 holds whatever overflowed past limb 22.
        s22 = s22 - (s23 << 21);
        // The odd pass pushes into even limbs that were just normalized, which grow by only a
        // small carry.
        long carry1 = s1 + 1048576L >> 21;
        s2 = s2 + carry1;
        s1 = s1 - (carry1 << 21);
        long carry3 = s3 + 1048576L >> 21;
        s4 = s4 + carry3;
        s3 = s3 - (carry3 << 21);
        long carry5 = s5 + 1048576L >> 21;
        s6 = s6 + carry5;
        s5 = s5 - (carry5 << 21);
        long carry7 = s7 + 1048576L >> 21;
        s8 = s8 + carry7;
        s7 = s7 - (carry7 << 21);
        long carry9 = s9 + 1048576L >> 21;
        s10 = s10 + carry9;
        s9 = s9 - (carry9 << 21);
        long carry11 = s11 + 1048576L >> 21;
        s12 = s12 + carry11;
        s11 = s11 - (carry11 << 21);
        long carry13 = s13 + 1048576L >> 21;
        s14 = s14 + carry13;
        s13 = s13 - (carry13 << 21);
        // carry15 is computed here, but it is removed from s15 and added to s16 only inside the
        // fold lines below, which rewrite those limbs anyway.
        long carry15 = s15 + 1048576L >> 21;
        long carry17 = s17 + 1048576L >> 21;
        s18 = s18 + carry17;
        s17 = s17 - (carry17 << 21);
        long carry19 = s19 + 1048576L >> 21;
        s20 = s20 + carry19;
        s19 = s19 - (carry19 << 21);
        long carry21 = s21 + 1048576L >> 21;
        s22 = s22 + carry21;
        s21 = s21 - (carry21 << 21);
        // Each high limb s_k, for k from 18 to 23, is multiplied by the same six fixed
        // coefficients and added, with the signs shown, into limbs k-12 through k-7. Because limb
        // 12 sits at bit 252, this moves each high limb down twelve positions while keeping the
        // value modulo the group order. Limbs must be carried first; unreduced sums near 2^50
        // times these roughly 20-bit coefficients could overflow a long.
        s16 = s16 + carry15 - s23 * 683901L;
        s15 = s23 * 136657L + (s15 - (carry15 << 21)) - s22 * 683901L;
        s14 = s22 * 136657L + (s14 - s23 * 997805L) - s21 * 683901L;
        s13 = s21 * 136657L + (s23 * 654183L + s13 - s22 * 997805L) - s20 * 683901L;
        s12 = s20 * 136657L + (s22 * 654183L + (s23 * 470296L + s12) - s21 * 997805L) - s19 * 683901L;
        // After this block, s18 to s23 are no longer read.
        s6 = s18 * 666643L + s6;
        s8 = s18 * 654183L + (s19 * 470296L + (s20 * 666643L + s8));
        s10 = s18 * 136657L + (s20 * 654183L + (s21 * 470296L + (s22 * 666643L + s10)) - s19 * 997805L);
        carry6 = s6 + 1048576L >> 21;
        // Remaining fold terms for s18 and s19 and the rounding carry from s6 are added to s7 in
        // one step.
        s7 = s18 * 470296L + (s19 * 666643L + s7) + carry6;
        s6 = s6 - (carry6 << 21);
        carry8 = s8 + 1048576L >> 21;
        // carry9 is taken now but applied only in the second fold block, where s9 and s10 are
        // rewritten.
        s9 = s19 * 654183L + (s20 * 470296L + (s21 * 666643L + s9)) - s18 * 997805L + carry8;
        carry10 = s10 + 1048576L >> 21;
        s11 = s19 * 136657L + (s21 * 654183L + (s22 * 470296L + (s23 * 666643L + s11)) - s20 * 997805L)
                - s18 * 683901L + carry10;
        s10 = s10 - (carry10 << 21);
        carry12 = s12 + 1048576L >> 21;
        s13 = s13 + carry12;
        carry14 = s14 + 1048576L >> 21;
        s15 = s15 + carry14;
        carry16 = s16 + 1048576L >> 21;
        // s16 keeps carry16 until the step that also adds carry15 to it.
        s17 = s17 + carry16;
        carry7 = s7 + 1048576L >> 21;
        s8 = s8 - (carry8 << 21) + carry7;
        s7 = s7 - (carry7 << 21);
        carry9 = s9 + 1048576L >> 21;
        carry11 = s11 + 1048576L >> 21;
        s12 = s12 - (carry12 << 21) + carry11;
        s11 = s11 - (carry11 << 21);
        carry13 = s13 + 1048576L >> 21;
        s14 = s14 - (carry14 << 21) + carry13;
        s13 = s13 - (carry13 << 21);
        carry15 = s15 + 1048576L >> 21;
        s16 = s16 - (carry16 << 21) + carry15;
        s15 = s15 - (carry15 << 21);
        // The second fold moves limbs 12 to 17 into limbs 0 to 11 using the same coefficients and
        // offsets, leaving a 12-limb value.
        s10 = s10 + carry9 - s17 * 683901L;
        s9 = s17 * 136657L + (s9 - (carry9 << 21)) - s16 * 683901L;
        s8 = s16 * 136657L + (s8 - s17 * 997805L) - s15 * 683901L;
        s7 = s15 * 136657L + (s17 * 654183L + s7 - s16 * 997805L) - s14 * 683901L;
        s6 = s14 * 136657L + (s16 * 654183L + (s17 * 470296L + s6) - s15 * 997805L) - s13 * 683901L;
        s0 = s12 * 666643L + s0;
        s2 = s12 * 654183L + (s13 * 470296L + (s14 * 666643L + s2));
        s4 = s12 * 136657L + (s14 * 654183L + (s15 * 470296L + (s16 * 666643L + s4)) - s13 * 997805L);
        carry0 = s0 + 1048576L >> 21;
        s1 = s12 * 470296L + (s13 * 666643L + s1) + carry0;
        s0 = s0 - (carry0 << 21);
        carry2 = s2 + 1048576L >> 21;
        s3 = s13 * 654183L + (s14 * 470296L + (s15 * 666643L + s3)) - s12 * 997805L + carry2;
        s2 = s2 - (carry2 << 21);
        carry4 = s4 + 1048576L >> 21;
        s5 = s13 * 136657L + (s15 * 654183L + (s16 * 470296L + (s17 * 666643L + s5)) - s14 * 997805L)
                - s12 * 683901L + carry4;
        s4 = s4 - (carry4 << 21);
        carry6 = s6 + 1048576L >> 21;
        s7 = s7 + carry6;
        s6 = s6 - (carry6 << 21);
        carry8 = s8 + 1048576L >> 21;
        s9 = s9 + carry8;
        s8 = s8 - (carry8 << 21);
        carry10 = s10 + 1048576L >> 21;
        s11 = s11 + carry10;
        s10 = s10 - (carry10 << 21);
        // The odd pass normalizes limbs that just received carries from the even pass.
        carry1 = s1 + 1048576L >> 21;
        s2 = s2 + carry1;
        s1 = s1 - (carry1 << 21);
        carry3 = s3 + 1048576L >> 21;
        s4 = s4 + carry3;
        s3 = s3 - (carry3 << 21);
        carry5 = s5 + 1048576L >> 21;
        // carry5 leaves s5 only together with the s12 fold term below.
        s6 = s6 + carry5;
        carry7 = s7 + 1048576L >> 21;
        s8 = s8 + carry7;
        s7 = s7 - (carry7 << 21);
        carry9 = s9 + 1048576L >> 21;
        s10 = s10 + carry9;
        s9 = s9 - (carry9 << 21);
        // the carry out of s11 becomes the new s12
        s12 = s11 + 1048576L >> 21;
        s11 = s11 - (s12 << 21);
        // The carry out of s11, now held in s12, is folded once more into limbs 0 to 5.
        s0 = s12 * 666643L + s0;
        s5 = s5 - (carry5 << 21) - s12 * 683901L;
        // From here on, carries use plain >> 21 with no rounding; this floors, so every limb ends
        // in [0, 2^21), which the byte packing needs. For example, s0 = -5 gives carry -1 and s0 =
        // 2,097,147.
        carry0 = s0 >> 21;
        s1 = s12 * 470296L + s1 + carry0;
        s0 = s0 - (carry0 << 21);
        carry1 = s1 >> 21;
        s2 = s12 * 654183L + s2 + carry1;
        s1 = s1 - (carry1 << 21);
        carry2 = s2 >> 21;
        s3 = s3 - s12 * 997805L + carry2;
        s2 = s2 - (carry2 << 21);
        carry3 = s3 >> 21;
        s4 = s12 * 136657L + s4 + carry3;
        s3 = s3 - (carry3 << 21);
        carry4 = s4 >> 21;
        s5 = s5 + carry4;
        s4 = s4 - (carry4 << 21);
        carry5 = s5 >> 21;
        s6 = s6 + carry5;
        s5 = s5 - (carry5 << 21);
        carry6 = s6 >> 21;
        s7 = s7 + carry6;
        s6 = s6 - (carry6 << 21);
        carry7 = s7 >> 21;
        s8 = s8 + carry7;
        s7 = s7 - (carry7 << 21);
        carry8 = s8 >> 21;
        s9 = s9 + carry8;
        s8 = s8 - (carry8 << 21);
        carry9 = s9 >> 21;
        s10 = s10 + carry9;
        s9 = s9 - (carry9 << 21);
        carry10 = s10 >> 21;
        s11 = s11 + carry10;
        s10 = s10 - (carry10 << 21);
        // The floor pass can carry out of s11 again, so the fold and floor pass are repeated once
        // more.
        s12 = s11 >> 21;
        s11 = s11 - (s12 << 21);
        s0 = 666643L * s12 + s0;
        s5 = s5 - s12 * 683901L;
        carry0 = s0 >> 21;
        s1 = 470296L * s12 + s1 + carry0;
        s0 = s0 - (carry0 << 21);
        carry1 = s1 >> 21;
        s2 = 654183L * s12 + s2 + carry1;
        s1 = s1 - (carry1 << 21);
        carry2 = s2 >> 21;
        s3 = s3 - 997805L * s12 + carry2;
        s2 = s2 - (carry2 << 21);
        carry3 = s3 >> 21;
        s4 = 136657L * s12 + s4 + carry3;
        s3 = s3 - (carry3 << 21);
        carry4 = s4 >> 21;
        s5 = s5 + carry4;
        s4 = s4 - (carry4 << 21);
        carry5 = s5 >> 21;
        s6 = s6 + carry5;
        s5 = s5 - (carry5 << 21);
        carry6 = s6 >> 21;
        s7 = s7 + carry6;
        s6 = s6 - (carry6 << 21);
        carry7 = s7 >> 21;
        s8 = s8 + carry7;
        s7 = s7 - (carry7 << 21);
        carry8 = s8 >> 21;
        s9 = s9 + carry8;
        s8 = s8 - (carry8 << 21);
        carry9 = s9 >> 21;
        s10 = s10 + carry9;
        s9 = s9 - (carry9 << 21);
        carry10 = s10 >> 21;
        s11 = s11 + carry10;
        s10 = s10 - (carry10 << 21);
        // Packs the twelve limbs into 32 little-endian bytes, with limb i starting at bit 21i.
        // Byte 2 takes s0's bits 16 to 20 in its low five bits and s1's low three bits on top;
        // byte 21 is s8 alone because bit 168 is byte-aligned; the last byte is s11 >> 17, which
        // is bits 248 to 255.
        parts[1] = new byte[]{(byte) (int) s0, (byte) (int) (s0 >> 8), (byte) (int) (s0 >> 16 | s1 << 5),
                (byte) (int) (s1 >> 3), (byte) (int) (s1 >> 11), (byte) (int) (s1 >> 19 | s2 << 2),
                (byte) (int) (s2 >> 6), (byte) (int) (s2 >> 14 | s3 << 7), (byte) (int) (s3 >> 1),
                (byte) (int) (s3 >> 9), (byte) (int) (s3 >> 17 | s4 << 4), (byte) (int) (s4 >> 4),
                (byte) (int) (s4 >> 12), (byte) (int) (s4 >> 20 | s5 << 1), (byte) (int) (s5 >> 7),
                (byte) (int) (s5 >> 15 | s6 << 6), (byte) (int) (s6 >> 2), (byte) (int) (s6 >> 10),
                (byte) (int) (s6 >> 18 | s7 << 3), (byte) (int) (s7 >> 5), (byte) (int) (s7 >> 13),
                (byte) (int) s8, (byte) (int) (s8 >> 8), (byte) (int) (s8 >> 16 | s9 << 5),
                (byte) (int) (s9 >> 3), (byte) (int) (s9 >> 11), (byte) (int) (s9 >> 19 | s10 << 2),
                (byte) (int) (s10 >> 6), (byte) (int) (s10 >> 14 | s11 << 7), (byte) (int) (s11 >> 1),
                (byte) (int) (s11 >> 9), (byte) (int) (s11 >> 17)};

        // signature is the nonce point followed by the scalar
        int totalLength = 0;
        // Throws GeneralSecurityException if the summed lengths would pass Integer.MAX_VALUE; the
        // two 32-byte parts here always total 64.
        for (int index = 0; index < 2; index++) {
            byte[] part = parts[index];
            if (totalLength > Integer.MAX_VALUE - part.length) {
                throw new GeneralSecurityException("exceeded size limit");
            }
            totalLength += part.length;
        }
        byte[] signature = new byte[totalLength];
        int offset = 0;
        // Writes the nonce point, then the scalar, back to back.
        for (int index = 0; index < 2; index++) {
            byte[] part = parts[index];
            System.arraycopy(part, 0, signature, offset, part.length);
            offset += part.length;
        }
        return signature;
    }
}
