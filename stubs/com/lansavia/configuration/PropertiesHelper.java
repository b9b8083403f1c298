// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

public class PropertiesHelper {

    /** Loads key=value properties from input in charset; a missing input is an IOException. */
    public static Properties getProperties(InputStream input, Charset charset) throws IOException {
        if (input == null)
            throw new IOException("no properties input");
        Properties props = new Properties();
        try (InputStreamReader reader = new InputStreamReader(input, charset)) {
            props.load(reader);
        }
        return props;
    }
}
