package com.sina.alex.sinapaypluginsumsang.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementations write their output to the given stream rather than returning it. Decoding takes
 * either bytes or a String.
 */
public interface Encoder {

    /**
     * encode the input data, writing it to the given output stream.
     */
    public int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException;

    /**
     * decode the encoded byte data, writing it to the given output stream.
     */
    public int decode(byte[] data, int off, int length, OutputStream out)
        throws IOException;

    /**
     * decode the encoded String data, writing it to the given output stream.
     */
    public int decode(String data, OutputStream out)
        throws IOException;
}
