package com.cyvenia.mintegrate.sdk.dto;

/**
 * Stand-in for the Mintegrate card-reader SDK's key-injection entry (not served by a registry); used here as a type only.
 */
public class InjectionKey {
}
