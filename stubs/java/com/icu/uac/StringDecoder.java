// Stand-in for com.icu.uac.StringDecoder: decodes nothing and hands back what it is given.
package com.icu.uac;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
