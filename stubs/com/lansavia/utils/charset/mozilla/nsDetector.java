// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils.charset.mozilla;

import org.mozilla.universalchardet.UniversalDetector;

import java.nio.charset.Charset;

/**
 * Hands the detection on to juniversalchardet.
 */
public class nsDetector {

    private Charset charset;

    /** True when a charset was found for data. */
    public boolean handleData(byte[] data) {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, data.length);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        charset = (name == null || !Charset.isSupported(name)) ? null : Charset.forName(name);
        return charset != null;
    }

    public Charset getCharset() {
        return charset;
    }
}
