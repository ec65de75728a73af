package jalvario.terminal;

/**
 * A request that has been handed out to a caller.
 */
public interface RequestHandle {
}
