/*
 * Decrypts Base64 AES content with a key and IV both derived from one passphrase: HashDeriver
 * supplies SHA-256 bytes 0 to 15 as the key and 16 to 31 as the IV, and AesDecryptor does the
 * rest. Empty content or any failure gives null.
 */
package com.renrovo.divaboadapter.decryption;

public class ContentDecryptor {
    private final HashDeriver hasher;
    private final AesDecryptor aesDecryptor;

    public ContentDecryptor() {
        this.hasher = new HashDeriver();
        this.aesDecryptor = new AesDecryptor();
    }

    public String decrypt(String content, String decryptionKey) {
        if (content.isEmpty()) {
            return null;
        }
        byte[] aesKey = hasher.getAesKey(decryptionKey);
        byte[] iv = hasher.getIv(decryptionKey);
        return aesDecryptor.decrypt(content,aesKey, iv);
    }
}
