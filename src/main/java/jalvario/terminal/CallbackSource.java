/*
 * Generic over the callback type, so each source names the callback it reports to.
 */
package jalvario.terminal;

/**
 * Something that starts its work once and reports to the given callback.
 */
public interface CallbackSource<C> {
    void start(C callback);
}
