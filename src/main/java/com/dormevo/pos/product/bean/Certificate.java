/*
 * Holds the parts of a certificate record as a mutable bean with one getter and one setter per
 * field and no checks between them, such as whether validityFrom precedes validityTo.
 */
package com.dormevo.pos.product.bean;

import java.math.BigInteger;
import java.util.Arrays;

public class Certificate {
    private BigInteger serialNumber;
    private String issuer;
    private String subject;
    /**
     * Modulus is kept as a String, unlike the BigInteger serial number; nothing here parses or
     * converts it.
     */
    private String modulus;
    /**
     * The getter and setter pass this array reference through unchanged, so a caller that changes
     * the returned bytes changes the state of this object.
     */
    private byte[] signature;
    /**
     * Both validity bounds are primitive longs, so they read 0 when never set rather than null.
     */
    private long validityFrom;
    private long validityTo;

    public String getIssuer() {
        return issuer;
    }

    public String getModulus() {
        return modulus;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getSubject() {
        return subject;
    }

    public long getValidityFrom() {
        return validityFrom;
    }

    public long getValidityTo() {
        return validityTo;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    public void setSerialNumber(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setValidityFrom(long validityFrom) {
        this.validityFrom = validityFrom;
    }

    public void setValidityTo(long validityTo) {
        this.validityTo = validityTo;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the signature as a bracketed list of signed byte values, or null
        // when no array is set.
        return "Certificate{" +
                "serialNumber=" + serialNumber +
                ", issuer='" + issuer + '\'' +
                ", subject='" + subject + '\'' +
                ", modulus='" + modulus + '\'' +
                ", signature=" + Arrays.toString(signature) +
                ", validityFrom=" + validityFrom +
                ", validityTo=" + validityTo +
                '}';
    }
}
