/*
 * Declares a single no-argument action that callers run through execute.
 */
package callbacks;

public interface Callback<R> {
    void execute();
}
