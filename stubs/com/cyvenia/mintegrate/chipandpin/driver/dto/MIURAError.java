package com.cyvenia.mintegrate.chipandpin.driver.dto;

/**
 * Stand-in for the Mintegrate card-reader SDK's reader-driver type of this name (not served by a registry); used here as a type
 * only.
 */
public class MIURAError {
}
