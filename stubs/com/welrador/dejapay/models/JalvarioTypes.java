package com.welrador.dejapay.models;

/**
 * Stand-in for the DejaPay terminal SDK's type holder (not served by a registry); the models carry
 * TenderType by ordinal and the code here names none of its constants.
 */
public class JalvarioTypes {

    public enum TenderType {
    }
}
