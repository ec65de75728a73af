package com.fentevex.mintegrate.deviceconnections.error;

/**
 * Stand-in for the Mintegrate device-connection library's error kinds (not served by a registry);
 * the code here names none of them.
 */
public enum ErrorType {
}
