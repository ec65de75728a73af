/*
 * Collects the outcome of a payment transaction, filled in through setters, and carries it between
 * Android components by Parcel or Java serialization. writeToParcel and the Parcel constructor
 * walk one fixed field order. The receipts map comes first, then strings, enums as ordinals with
 * -1 for null, byte arrays, the nullable threshold via writeValue, the ext-data and trans-report
 * lists as typed lists, and flags as bytes. Ext data and trans reports are appended one at a time
 * through addExtData and addTransReport. isSignatureRequired derives its answer from card data,
 * threshold and signature together.
 */
package com.welrador.dejapay.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JalvarioTransactionResponse implements Parcelable, Serializable {

    /**
     * Parceled by ordinal(), so Merchant travels as 0 and Customer as 1 by position; the int given
     * to each constant is not stored.
     */
    public enum CopyType {
        Merchant(0),
        Customer(1);

        CopyType(int value) {}
    }

    public enum ProcessorType {
        Default,
        DataWire,
        VisaI
    }

    public enum ResultStatus {
        Succeded,
        Failed
    }

    // Fields
    private Map<CopyType, String> receipts = new HashMap<>();
    private String transactionId;
    private String referenceNumber;
    private String merchantName;
    private ResultStatus resultStatus;
    private String authCode;
    private String cardholderName;
    private String batchNumber;
    private String hostResponse;
    private ResponseStatus transactionType;
    private TransactionCategory category;
    private String receiptText;
    private Integer signatureThreshold;
    private String cardData;
    private byte[] signature;
    /**
     * Defaults to Default for objects built by the no-argument constructor; the Parcel path sets
     * it to null when -1 was written.
     */
    private ProcessorType processorType = ProcessorType.Default;

    /**
     * Start empty so addExtData and addTransReport can append straight away.
     */
    private List<JalvarioResponseExtData> extDataList = new ArrayList<>();
    private List<JalvarioResponseTransReport> transReports = new ArrayList<>();

    private String customerName;

    private byte[] receiptImage;
    private String statusCode;
    private String responseMessage;
    private boolean success;
    private double amount;
    private String timestamp;
    private boolean offline = false;
    private boolean cancelled = false;
    private String terminalId;
    private String invoiceNumber;
    private String clerkId;
    private String serialNumber;

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /**
     * Explicitly clears offline and cancelled; receipts and the two lists start empty and
     * processorType starts at Default from their initializers.
     */
    public JalvarioTransactionResponse() {
        this.offline = false;
        this.cancelled = false;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setResultStatus(ResultStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setTransactionType(ResponseStatus transactionType) {
        this.transactionType = transactionType;
    }

    public void setCategory(TransactionCategory category) {
        this.category = category;
    }

    public void setSignatureThreshold(Integer signatureThreshold) {
        this.signatureThreshold = signatureThreshold;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    /**
     * Wraps the code and fields in a new JalvarioResponseExtData and appends it, so repeated calls
     * with the same code keep every entry in call order.
     */
    public void addExtData(String code, Map<String, String> fields) {
        extDataList.add(new JalvarioResponseExtData(code, fields));
    }

    /**
     * Replaces the whole map rather than merging; the map is keyed by copy type and must be
     * non-null for parceling, since writeToParcel starts with its size.
     */
    public void setReceipts(Map<CopyType, String> receipts) {
        this.receipts = receipts;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setReceiptImage(byte[] receiptImage) {
        this.receiptImage = receiptImage;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void addTransReport(String code, Map<String, String> fields) {
        transReports.add(new JalvarioResponseTransReport(code, fields));
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the receipts loop reads an
     * ordinal then a string per entry, turning -1 back into a null key.
     */
    protected JalvarioTransactionResponse(Parcel in) {
        int size = in.readInt();
        receipts = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            int keyOrdinal = in.readInt();
            CopyType key = keyOrdinal == -1 ? null : CopyType.values()[keyOrdinal];
            String value = in.readString();
            receipts.put(key, value);
        }
        transactionId = in.readString();
        referenceNumber = in.readString();
        merchantName = in.readString();
        int resultStatusOrdinal = in.readInt();
        resultStatus = resultStatusOrdinal == -1 ? null : ResultStatus.values()[resultStatusOrdinal];
        authCode = in.readString();
        cardholderName = in.readString();
        batchNumber = in.readString();
        hostResponse = in.readString();
        int transactionTypeOrdinal = in.readInt();
        transactionType = transactionTypeOrdinal == -1 ? null : ResponseStatus.values()[transactionTypeOrdinal];
        int categoryOrdinal = in.readInt();
        category = categoryOrdinal == -1 ? null : TransactionCategory.values()[categoryOrdinal];
        // createByteArray returns null when writeByteArray was given null, so an absent signature
        // stays absent.
        signature = in.createByteArray();
        cardData = in.readString();

        // readValue pairs with writeValue, which records a type tag, so a null threshold
        // round-trips as null instead of 0.
        signatureThreshold = (Integer) in.readValue(Integer.class.getClassLoader());
        receiptText = in.readString();
        int processorTypeOrdinal = in.readInt();
        processorType = processorTypeOrdinal == -1 ? null : ProcessorType.values()[processorTypeOrdinal];
        // Each list is rebuilt with its element CREATOR; the order of the two lists must match the
        // order of the writeTypedList calls.
        extDataList = in.createTypedArrayList(JalvarioResponseExtData.CREATOR);
        transReports = in.createTypedArrayList(JalvarioResponseTransReport.CREATOR);
        customerName = in.readString();
        receiptImage = in.createByteArray();
        statusCode = in.readString();
        responseMessage = in.readString();
        success = in.readByte() != 0;
        // Booleans come back as bytes compared with zero, and amount as a raw double, matching the
        // writes near the end of writeToParcel.
        amount = in.readDouble();
        timestamp = in.readString();
        offline = in.readByte() != 0;
        cancelled = in.readByte() != 0;
        terminalId = in.readString();
        invoiceNumber = in.readString();
        clerkId = in.readString();
        serialNumber = in.readString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setHostResponse(String hostResponse) {
        this.hostResponse = hostResponse;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public ResponseStatus getTransactionType() {
        return transactionType;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    public void setClerkId(String clerkId) {
        this.clerkId = clerkId;
    }

    public String getCardData() {
        return cardData;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public byte[] getSignature() {
        return signature;
    }

    public Integer getSignatureThreshold() {
        return signatureThreshold;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    /**
     * Matches processor names case-insensitively including their spaces, so "visa i" gives VisaI
     * and "Data Wire" gives DataWire, while "VisaI" without the space falls to Default; a null
     * name throws NullPointerException.
     */
    public void setProcessorType(String processorName) {
        if (processorName.equalsIgnoreCase("Visa I"))
            this.processorType = ProcessorType.VisaI;
        else if (processorName.equalsIgnoreCase("Data Wire"))
            this.processorType = ProcessorType.DataWire;
        else
            this.processorType = ProcessorType.Default;
    }

    public ProcessorType getProcessorType() { return processorType; }

    public void setReceiptText(String receiptText) {
        this.receiptText = receiptText;
    }

    public String getReceiptText() { return receiptText; }

    public TransactionCategory getCategory() {
        return category;
    }

    /**
     * Treats null and "" as blank but a space-only string such as " " as not blank.
     */
    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * True only when card data is non-blank, the threshold is set and above zero, and a signature
     * array exists; for example card data present, threshold 0 and a signature gives false.
     */
    public boolean isSignatureRequired() {
        boolean hasCard = !isBlank(cardData);
        boolean thresholdValid = signatureThreshold != null && signatureThreshold > 0;
        boolean hasSignature = signature != null;

        return hasCard && thresholdValid && hasSignature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Receipts come first, as a count then an ordinal and text per entry; the constructor
        // depends on this leading count to size its loop.
        dest.writeInt(receipts.size());
        for (Map.Entry<CopyType, String> entry : receipts.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeString(entry.getValue());
        }
        dest.writeString(transactionId);
        dest.writeString(referenceNumber);
        dest.writeString(merchantName);
        dest.writeInt(resultStatus == null ? -1 : resultStatus.ordinal());
        dest.writeString(authCode);
        dest.writeString(cardholderName);
        dest.writeString(batchNumber);
        dest.writeString(hostResponse);
        dest.writeInt(transactionType == null ? -1 : transactionType.ordinal());
        dest.writeInt(category == null ? -1 : category.ordinal());
        // writeByteArray accepts null, writing a marker that createByteArray turns back into null.
        dest.writeByteArray(signature);
        dest.writeString(cardData);
        // writeValue is used instead of writeInt so a null Integer survives the trip.
        dest.writeValue(signatureThreshold);
        dest.writeString(receiptText);
        // A null processor type is written as -1, which the constructor maps back to null rather
        // than Default.
        dest.writeInt(processorType == null ? -1 : processorType.ordinal());
        dest.writeTypedList(extDataList);
        dest.writeTypedList(transReports);
        dest.writeString(customerName);
        dest.writeByteArray(receiptImage);
        dest.writeString(statusCode);
        dest.writeString(responseMessage);
        dest.writeByte((byte) (success ? 1 : 0)); // Boolean to byte
        dest.writeDouble(amount);
        dest.writeString(timestamp);
        dest.writeByte((byte) (offline ? 1 : 0)); // Boolean to byte
        dest.writeByte((byte) (cancelled ? 1 : 0)); // Boolean to byte
        dest.writeString(terminalId);
        dest.writeString(invoiceNumber);
        dest.writeString(clerkId);
        dest.writeString(serialNumber);
    }

    /**
     * Lets Android rebuild responses from a Parcel; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<JalvarioTransactionResponse> CREATOR = new Creator<JalvarioTransactionResponse>() {
        @Override
        public JalvarioTransactionResponse createFromParcel(Parcel in) {
            return new JalvarioTransactionResponse(in);
        }

        @Override
        public JalvarioTransactionResponse[] newArray(int size) {
            return new JalvarioTransactionResponse[size];
        }
    };
}
