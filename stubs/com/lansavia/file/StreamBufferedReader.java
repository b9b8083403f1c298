// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.file;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * A line reader whose methods throw no checked exceptions.
 */
public class StreamBufferedReader implements Closeable {

    private final BufferedReader reader;

    public StreamBufferedReader(InputStream input, Charset charset) {
        reader = new BufferedReader(new InputStreamReader(input, charset));
    }

    /** The next line without its line break, or null at the end. */
    public String readLine() {
        try {
            return reader.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            // ignored
        }
    }
}
