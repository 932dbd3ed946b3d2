/*
 * Holds one shared static string; run does nothing.
 */
package app.handlers;

public final class StringHolder implements Runnable {
    public static String value;

    @Override
    public void run() {
    }
}
