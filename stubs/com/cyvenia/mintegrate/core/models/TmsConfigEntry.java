package com.cyvenia.mintegrate.core.models;

/**
 * Stand-in for the Mintegrate card-reader SDK's model of this name (not served by a registry); used here as a type only.
 */
public class TmsConfigEntry {
}
