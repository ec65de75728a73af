/*
 * Collects the outcome of one payment transaction, filled in field by field through setters, and
 * carries it between Android components as a Parcel. Response data and extra data are kept as
 * lists of ResultDetail and ExtraData blocks, each tagged with a reference. getBatchNumber and
 * getExtraOptions find a response block by that reference through findResponseDetail.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since the
 * Parcel carries no field names. isComplete is a separate check over the hostname, port and
 * signature fields.
 */
package payment.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransactionResult implements Parcelable, Serializable {

    private PaymentType paymentType;
    private TransactionType transactionType;
    private Integer port;
    private String security;
    /**
     * Starts as Default, and setProcessorType maps a name onto it, but reading a Parcel that holds
     * -1 for this field sets it to null.
     */
    private ProcessorType processorType = ProcessorType.Default;
    private String message;
    private String authCode;
    private String hostname;
    private String responseMessage;
    private String invoiceNumber;
    private boolean signatureRequired;
    private String pnRef;
    private ApprovalStatus resultStatus;
    private String referenceId;
    private String registerId;
    private double signatureTimeout;
    private List<ResultDetail> responseDetails;
    private List<ExtraData> extraDataList;
    private byte[] signatureData;
    private String errorMessage;
    private String errorCode;
    private String signatureText;
    private byte[] signatureImage;
    private String emvData;
    private String merchantId;
    private String serialNumber;
    private String hostSpecific;
    private String terminalId;
    private Map<CopyRecipient, String> receiptCopies;
    private boolean voided = false;
    private boolean ebtVoucher = false;

    /**
     * Both lists start empty so that addResponseDetail and addExtraData can append without a null
     * check. Other object fields, receiptCopies among them, start null, apart from processorType.
     */
    public TransactionResult() {
        responseDetails = new ArrayList<>();
        extraDataList = new ArrayList<>();
    }

    private static boolean isBlank(String text) {
        return (text == null || text.isEmpty());
    }

    /**
     * Compares the reference, ignoring case, with each block in list order and returns the first
     * match. If nothing matches and the reference is null or empty, the first block is the
     * fallback. For example, with blocks "Batch" and "Host", a null reference returns "Batch",
     * while "other" returns null.
     */
    private ResultDetail findResponseDetail(String reference) {
        if (responseDetails == null)
            return null;

        for (ResultDetail detail : responseDetails)
            if (detail.getReference().equalsIgnoreCase(reference))
                return detail;

        if (isBlank(reference) && responseDetails.size() > 0)
            return responseDetails.get(0);

        return null;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setEmvData(String emvData) {
        this.emvData = emvData;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Appends a new block even when one with the same reference already exists; lookups then find
     * the earliest of them.
     */
    public void addResponseDetail(String reference, Map<String, String> dataMap) {
        responseDetails.add(new ResultDetail(reference, dataMap));
    }

    public void setHostSpecific(String hostSpecific) {
        this.hostSpecific = hostSpecific;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSignatureText(String signatureText) {
        this.signatureText = signatureText;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setPnRef(String pnRef) {
        this.pnRef = pnRef;
    }

    public void setReceiptCopies(Map<CopyRecipient, String> receiptCopies) {
        this.receiptCopies = receiptCopies;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResultStatus(ApprovalStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignatureImage(byte[] signatureImage) {
        this.signatureImage = signatureImage;
    }

    /**
     * Gives -1 when no block matches, and also when the matched block has no usable batch number.
     */
    public int getBatchNumber(String reference) {
        ResultDetail detail = findResponseDetail(reference);
        if (detail != null)
            return detail.getBatchNumber();

        return -1;
    }

    /**
     * Sets whether the terminal asks for the cardholder's signature.
     *
     * @param signatureRequired Whether the terminal asks for the cardholder's signature.
     */
    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setSignatureTimeout(double signatureTimeout) {
        this.signatureTimeout = signatureTimeout;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Returns the matched block's own map, not a copy, so changes to it alter the stored detail;
     * that map is null if null was passed to addResponseDetail. With no match, a new empty
     * LinkedHashMap is returned.
     */
    public Map<String, String> getExtraOptions(String reference) {
        ResultDetail detail = findResponseDetail(reference);
        if (detail != null)
            return detail.getData();

        return new LinkedHashMap<>();
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setSignatureData(byte[] signatureData) {
        this.signatureData = signatureData;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public ApprovalStatus getResultStatus() {
        return resultStatus;
    }

    /**
     * Sets the type of processor in use.
     *
     * @param processorType The type of processor in use.
     */
    public void setProcessorType(String processorType) {
        // Matching ignores case but needs the exact spacing: "visa i" gives VisaI, while "VisaI"
        // without the space falls to Default. A null argument throws NullPointerException, because
        // equalsIgnoreCase is called on it.
        if (processorType.equalsIgnoreCase("Visa I"))
            this.processorType = ProcessorType.VisaI;
        else if (processorType.equalsIgnoreCase("Data Wire"))
            this.processorType = ProcessorType.DataWire;
        else
            this.processorType = ProcessorType.Default;
    }

    public String getHostname() {
        return hostname;
    }

    public byte[] getSignatureData() {
        return signatureData;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * Extra data blocks are only stored and parceled; findResponseDetail searches responseDetails
     * alone.
     */
    public void addExtraData(String reference, Map<String, String> dataMap) {
        extraDataList.add(new ExtraData(reference, dataMap));
    }

    public Integer getPort() {
        return port;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    public ProcessorType getProcessorType() {
        return processorType;
    }

    public void setEbtVoucher(boolean ebtVoucher) {
        this.ebtVoucher = ebtVoucher;
    }

    public String getSecurity() {
        return security;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Gets whether the terminal asks for the cardholder's signature.
     *
     * @return True if the terminal asks for the cardholder's signature; otherwise, false.
     */
    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // receiptCopies goes first, as a count followed by ordinal-and-text pairs, with -1
        // standing for a null key. A null map is written as count 0 and read back as an empty map.
        if (this.receiptCopies != null) {
            dest.writeInt(this.receiptCopies.size());
            for (Map.Entry<CopyRecipient, String> entry : this.receiptCopies.entrySet()) {
                dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        dest.writeString(this.referenceId);
        dest.writeString(this.registerId);
        dest.writeString(this.invoiceNumber);
        // Enums travel as ordinals, with -1 for null, and are rebuilt with values()[ordinal]. Both
        // sides must therefore declare the constants in the same order, and reordering or
        // inserting a constant changes the meaning of parceled data.
        dest.writeInt(this.resultStatus == null ? -1 : this.resultStatus.ordinal());
        dest.writeString(this.responseMessage);
        dest.writeString(this.message);
        dest.writeString(this.authCode);
        dest.writeString(this.pnRef);
        dest.writeInt(this.paymentType == null ? -1 : this.paymentType.ordinal());
        dest.writeInt(this.transactionType == null ? -1 : this.transactionType.ordinal());
        dest.writeByteArray(this.signatureData);
        dest.writeString(this.hostname);
        dest.writeValue(this.port);
        dest.writeString(this.security);
        dest.writeInt(this.processorType == null ? -1 : this.processorType.ordinal());
        // writeTypedList calls each element's writeToParcel, so the ResultDetail and ExtraData
        // layouts are nested inside this one.
        dest.writeTypedList(this.responseDetails);
        dest.writeTypedList(this.extraDataList);
        dest.writeString(this.emvData);
        dest.writeByteArray(this.signatureImage);
        dest.writeString(this.errorMessage);
        dest.writeString(this.errorCode);
        // Each boolean goes out as a single byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        dest.writeByte(this.signatureRequired ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.signatureTimeout);
        dest.writeString(this.signatureText);
        dest.writeByte(this.voided ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ebtVoucher ? (byte) 1 : (byte) 0);
        dest.writeString(this.terminalId);
        dest.writeString(this.merchantId);
        dest.writeString(this.serialNumber);
        dest.writeString(this.hostSpecific);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one side must
     * be made in the other as well, or every later field is misread.
     */
    protected TransactionResult(Parcel in) {
        int size = in.readInt();
        this.receiptCopies = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            int tmpKeyValue = in.readInt();
            // The key is decoded by ordinal, not by the CopyRecipient code field, and an ordinal
            // outside the enum's range throws ArrayIndexOutOfBoundsException here.
            CopyRecipient key = tmpKeyValue == -1 ? null : CopyRecipient.values()[tmpKeyValue];
            String value = in.readString();
            this.receiptCopies.put(key, value);
        }
        this.referenceId = in.readString();
        this.registerId = in.readString();
        this.invoiceNumber = in.readString();
        int tmpResultStatus = in.readInt();
        this.resultStatus = tmpResultStatus == -1 ? null : ApprovalStatus.values()[tmpResultStatus];
        this.responseMessage = in.readString();
        this.message = in.readString();
        this.authCode = in.readString();
        this.pnRef = in.readString();
        int tmpPaymentType = in.readInt();
        this.paymentType = tmpPaymentType == -1 ? null : PaymentType.values()[tmpPaymentType];
        int tmpTransactionType = in.readInt();
        this.transactionType = tmpTransactionType == -1 ? null : TransactionType.values()[tmpTransactionType];
        this.signatureData = in.createByteArray();
        this.hostname = in.readString();
        // writeValue tags the value with its type, which is why a null port survives the round
        // trip.
        this.port = (Integer) in.readValue(Integer.class.getClassLoader());
        this.security = in.readString();
        int tmpProcessorType = in.readInt();
        this.processorType = tmpProcessorType == -1 ? null : ProcessorType.values()[tmpProcessorType];
        // createTypedArrayList builds each element through the given CREATOR, matching the
        // writeTypedList calls on the writing side.
        this.responseDetails = in.createTypedArrayList(ResultDetail.CREATOR);
        this.extraDataList = in.createTypedArrayList(ExtraData.CREATOR);
        this.emvData = in.readString();
        this.signatureImage = in.createByteArray();
        this.errorMessage = in.readString();
        this.errorCode = in.readString();
        this.signatureRequired = in.readByte() != 0;
        this.signatureTimeout = in.readDouble();
        this.signatureText = in.readString();
        this.voided = in.readByte() != 0;
        this.ebtVoucher = in.readByte() != 0;
        this.terminalId = in.readString();
        this.merchantId = in.readString();
        this.serialNumber = in.readString();
        this.hostSpecific = in.readString();
    }

    /**
     * Lets Android rebuild a TransactionResult from a Parcel through the protected constructor;
     * newArray only allocates an empty typed array.
     */
    public static final Creator<TransactionResult> CREATOR = new Creator<TransactionResult>() {
        @Override
        public TransactionResult createFromParcel(Parcel source) {
            return new TransactionResult(source);
        }

        @Override
        public TransactionResult[] newArray(int size) {
            return new TransactionResult[size];
        }
    };


    /**
     * Complete only when there is a non-empty hostname, a port of at least 1, and signature
     * data; an empty signature array still counts.
     */
    public boolean isComplete() {
        // For example, hostname "h" with port 0 gives false whatever the signature data, because
        // the port must exceed zero. The null check on port comes before the comparison, so a
        // missing port is never unboxed.
        if (!isBlank(hostname) && port != null && port > 0 && signatureData != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Written into the Parcel by ordinal, so the order of these constants matters.
     */
    public enum ApprovalStatus {
        Succeded,
        Failed
    }

    public enum ProcessorType {
        Default,
        DataWire,
        VisaI
    }

    /**
     * Specifies the recipient of each copy of a receipt.
     */
    public enum CopyRecipient {
        /**
         * Parceling uses ordinal(), not these codes; for these two constants the values coincide.
         */
        Merchant(0),
        Customer(1);

        private int code;

        private CopyRecipient(int code) {
            this.code = code;
        }
    }

}
