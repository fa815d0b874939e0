/*
 * Static encode and decode calls collect their output in a ByteArrayOutputStream through one
 * shared Encoder instance. Encoding uses java.util.Base64's basic alphabet, with padding and no
 * line breaks. Decoding uses the MIME decoder, which skips characters outside the alphabet.
 * IOException is rethrown as IllegalStateException, although a ByteArrayOutputStream does not
 * throw it on write.
 */
package com.sina.alex.sinapaypluginsumsang.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Base64 of the messages that the plug-in exchanges with the platform. The work goes through an
 * {@link Encoder}, which hands the alphabet to the platform's Base64.
 */
public class Base64 {
    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final Encoder encoder = new Base64Encoder();

    public static byte[] encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encoder.encode(data, 0, data.length, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Input that is not valid Base64 raises IllegalArgumentException from java.util.Base64, which
     * the IOException handler lets through. A null argument fails with NullPointerException.
     */
    public static byte[] decode(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encoder.decode(data, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static class Base64Encoder implements Encoder {
        public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
            // Only the off to off+length slice is copied and encoded, so the caller's array is
            // untouched. A length of 0 gives empty output.
            byte[] encoded = java.util.Base64.getEncoder().encode(Arrays.copyOfRange(data, off, off + length));
            out.write(encoded);
            return encoded.length;
        }

        public int decode(byte[] data, int off, int length, OutputStream out) throws IOException {
            // the MIME decoder passes over line breaks that a server may put into long lines
            byte[] decoded = java.util.Base64.getMimeDecoder().decode(Arrays.copyOfRange(data, off, off + length));
            out.write(decoded);
            return decoded.length;
        }

        public int decode(String data, OutputStream out) throws IOException {
            // A character outside ASCII becomes '?', which the MIME decoder then skips. For
            // example, "+wE=\n" decodes to the two bytes fb 01.
            byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);
            return decode(bytes, 0, bytes.length, out);
        }
    }
}
