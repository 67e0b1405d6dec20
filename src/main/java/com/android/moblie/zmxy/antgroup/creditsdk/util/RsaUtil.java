/*
 * RSA helpers working on Base64 keys: an X.509-encoded public key encrypts text, and a
 * PKCS#8-encoded private key signs text with SHA1withRSA. Base64Codec decodes the keys and encodes
 * the outputs. Encryption reports failure by logging and returning null, while signing lets its
 * checked exceptions reach the caller.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
   /**
    * Decodes the Base64 PKCS#8 key, signs the data with the given algorithm and returns the
    * signature as Base64 text.
    */
   private static String signBytes(byte[] data, String privateKey, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
      byte[] keyBytes = Base64Codec.decode(privateKey);
      PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
      PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
      Signature signature = Signature.getInstance(algorithm);
      signature.initSign(key);
      signature.update(data);
      return Base64Codec.encode(signature.sign());
   }

   // Encrypts the UTF-8 bytes of the data block by block with the public key.
   public static byte[] encryptRsa(String data, String publicKey) {
      ByteArrayOutputStream output = null;

      try {
         PublicKey key = loadPublicKey("RSA", publicKey);
         Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         // Mode 1 is Cipher.ENCRYPT_MODE.
         cipher.init(1, key);
         byte[] bytes = data.getBytes("UTF-8");
         int blockSize = cipher.getBlockSize();
         output = new ByteArrayOutputStream();

         // Each chunk of at most blockSize bytes is encrypted by its own doFinal and the
         // ciphertexts are concatenated. If blockSize were 100, a 250-byte input would give chunks
         // of 100, 100 and 50 at offsets 0, 100 and 200. Empty data skips the loop and yields an
         // empty array.
         for(int offset = 0; offset < bytes.length; offset += blockSize) {
            int length;
            if(bytes.length - offset < blockSize) {
               length = bytes.length - offset;
            } else {
               length = blockSize;
            }

            output.write(cipher.doFinal(bytes, offset, length));
         }

         return output.toByteArray();
      } catch (Exception e) {
         Logger.get().e("RSA", "error");
         return null;
      } finally {
         if(output != null) {
            try {
               output.close();
            } catch (Exception e) {
            }
         }
      }

   }

   public static String encryptToBase64(String data, String publicKey) {
      String result;
      try {
         // Whatever encryptRsa returns, including null, goes straight to the encoder, and an
         // exception from either step is logged and becomes a null result.
         result = Base64Codec.encode(encryptRsa(data, publicKey));
      } catch (Exception e) {
         Logger.get().e("RSA", "error");
         return null;
      }

      return result;
   }

   /**
    * Signs the UTF-8 bytes of the data with SHA1WithRSA and returns Base64 text, and its
    * exceptions propagate to the caller, unlike encryption.
    */
   public static String sign(String data, String privateKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
      byte[] bytes = data.getBytes("UTF-8");
      return signBytes(bytes, privateKey, "SHA1WithRSA");
   }

   private static PublicKey loadPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
      // The key string must be Base64 of an X.509 SubjectPublicKeyInfo, or generatePublic throws
      // InvalidKeySpecException.
      byte[] keyBytes = Base64Codec.decode(key);
      X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
      return KeyFactory.getInstance(algorithm).generatePublic(spec);
   }
}
