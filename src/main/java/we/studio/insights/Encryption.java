/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes: 16 bytes, two digits each,
 * 32 characters.
 */
package we.studio.insights;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Encryption
{
    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    static String encryptByMD5(String text) throws NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("MD5");

        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));

        StringBuilder builder = new StringBuilder();

        for (byte b : bytes)
        {
            // Masking keeps each value in 0..255 and %02x pads it, so byte 0x0a gives "0a".
            builder.append(String.format("%02x", b & 0xff));
        }

        return builder.toString();
    }
}
