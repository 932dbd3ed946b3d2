/*
 * decode ignores both of its arguments, logs one debug line and returns null for every input, so
 * each caller must cope with a null result.
 */
package dallafen.popsci.shtvbum;

import android.util.Log;

/**
 * Holder of the decode step for the program's hidden strings. Decoding them is not part of this
 * program: decode() opens nothing and returns null, so a caller that needs a decoded address gets
 * no address (its request then fails and is reported through its error listener).
 */
public final class StringCipher {

    public static String decode(String encoded, byte[] key) {
        Log.d("StringCipher", "decode: hidden string left undecoded");
        return null;
    }
}
