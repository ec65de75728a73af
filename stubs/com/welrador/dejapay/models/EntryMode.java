package com.welrador.dejapay.models;

/**
 * Stand-in for the DejaPay terminal SDK's enum of this name (not served by a registry); the models
 * carry it by ordinal and the code here names none of its constants.
 */
public enum EntryMode {
}
