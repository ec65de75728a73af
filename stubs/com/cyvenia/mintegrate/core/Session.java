package com.cyvenia.mintegrate.core;

/**
 * Stand-in for the Mintegrate card-reader SDK's session handle (not served by a registry). The callbacks and errors
 * only pass it on.
 */
public interface Session {
}
