/*
 * Decrypts hex-encoded RC4 cipher text. decryRC4 checks its inputs, hexToBytes turns the hex into
 * bytes, and rc4 runs the key schedule and XORs the generated keystream over those bytes; the
 * result is then read as UTF-8. Each call builds its own state table, so calls share no state.
 */
package com.smart.core.tools;

import java.nio.charset.Charset;

/**
 * RC4 stream cipher. The server hands out the API token RC4-encrypted under a shared key and
 * written as hex; decryRC4 turns it back into text.
 */
public class RC4Util {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * data is the cipher text as hex digits (either case), key is used as its UTF-8 bytes, and the
     * plain bytes are read as UTF-8. Null data, an empty key or data that is not whole hex bytes
     * give null.
     */
    public static String decryRC4(String data, String key) {
        if (data == null || key == null || key.length() == 0) {
            return null;
        }
        byte[] cipher = hexToBytes(data.trim());
        if (cipher == null) {
            return null;
        }
        return new String(rc4(cipher, key.getBytes(UTF8)), UTF8);
    }

    /**
     * The same routine would also encrypt, since XOR with the keystream undoes itself. s stays a
     * permutation of 0..255 throughout. key must not be empty, or i % key.length divides by zero;
     * decryRC4 rules that out.
     */
    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // & 0xff reads the key byte as unsigned and keeps j within 0..255.
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        // Keystream, XORed over the input
        byte[] out = new byte[input.length];
        int i = 0;
        j = 0;
        for (int n = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /**
     * Two hex digits make each byte, high nibble first: "4a" gives 4<<4 | 10 = 74. An odd length
     * or a non-hex character gives null.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int n = 0; n < bytes.length; n++) {
            int hi = Character.digit(hex.charAt(2 * n), 16);
            int lo = Character.digit(hex.charAt(2 * n + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[n] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
