package payment.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a terminal transaction. The Parcel layout is positional, so the field order in
 * writeToParcel and the Parcel constructor must match exactly.
 */
public class TransactionResult implements Parcelable, Serializable {

    private PaymentType paymentType;
    private TransactionType transactionType;
    private Integer quantity;
    private String referenceNumber;
    private ProcessorType processorType = ProcessorType.Default;
    private String responseCode;
    private String statusMessage;
    private String cardNumber;
    private String cardholderName;
    private String approvalCode;
    private boolean cardPresent;
    private String hostResponse;
    private ApprovalStatus extraData;
    private String merchantId;
    private String terminalId;
    private double amountTotal;
    private List<ResultDetail> responseDetails;
    private List<ExtraData> extraDataList;
    private byte[] signatureData;
    private String customerName;
    private String customerPhone;
    private String signatureText;
    private byte[] signatureImage;
    private String receiptText;
    private String receiptHeader;
    private String lineNote;
    private String footerNote;
    private String receiptFooter;
    private Map<CopyRecipient, String> receiptCopies;
    private boolean approved = false;
    private boolean voided = false;

    public TransactionResult() {
        responseDetails = new ArrayList<>();
        extraDataList = new ArrayList<>();
    }

    private static boolean isBlank(String text) {
        return (text == null || text.isEmpty());
    }

    /**
     * Matches a detail by reference ignoring case; a null or empty reference that matches nothing
     * falls back to the first detail. A detail with a null reference throws here.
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

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setReceiptText(String receiptText) {
        this.receiptText = receiptText;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void addResponseDetail(String reference, Map<String, String> dataMap) {
        responseDetails.add(new ResultDetail(reference, dataMap));
    }

    public void setFooterNote(String footerNote) {
        this.footerNote = footerNote;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setReceiptHeader(String receiptHeader) {
        this.receiptHeader = receiptHeader;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setSignatureText(String signatureText) {
        this.signatureText = signatureText;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setHostResponse(String hostResponse) {
        this.hostResponse = hostResponse;
    }

    public void setReceiptCopies(Map<CopyRecipient, String> receiptCopies) {
        this.receiptCopies = receiptCopies;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setExtraData(ApprovalStatus extraData) {
        this.extraData = extraData;
    }

    public void setLineNote(String lineNote) {
        this.lineNote = lineNote;
    }

    public void setSignatureImage(byte[] signatureImage) {
        this.signatureImage = signatureImage;
    }

    /**
     * Returns -1 when no detail matches, the same value ResultDetail uses for a missing or
     * unparsable batch number.
     */
    public int getBatchNumber(String reference) {
        ResultDetail detail = findResponseDetail(reference);
        if (detail != null)
            return detail.getBatchNumber();

        return -1;
    }

    /**
     * Sets whether the card was present during the transaction.
     *
     * @param cardPresent Whether the card was present during the transaction.
     */
    public void setCardPresent(boolean cardPresent) {
        this.cardPresent = cardPresent;
    }

    public void setAmountTotal(double amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Returns the matched detail's own map, which may be null for a detail built with a null map;
     * with no match an empty map is returned.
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

    public String getCardholderName() {
        return cardholderName;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ApprovalStatus getExtraData() {
        return extraData;
    }

    /**
     * Sets the type of processor in use.
     *
     * @param processorType The type of processor in use.
     */
    public void setProcessorType(String processorType) {
        // Throws on a null argument; any name other than the two recognised ones, compared
        // ignoring case, maps to Default.
        if (processorType.equalsIgnoreCase("Visa I"))
            this.processorType = ProcessorType.VisaI;
        else if (processorType.equalsIgnoreCase("Data Wire"))
            this.processorType = ProcessorType.DataWire;
        else
            this.processorType = ProcessorType.Default;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public byte[] getSignatureData() {
        return signatureData;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void addExtraData(String reference, Map<String, String> dataMap) {
        extraDataList.add(new ExtraData(reference, dataMap));
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public ProcessorType getProcessorType() {
        return processorType;
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Gets whether the card was present during the transaction.
     *
     * @return True if the card was present during the transaction; otherwise, false.
     */
    public boolean isCardPresent() {
        return cardPresent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enum keys travel as ordinals with -1 for null, so reordering or inserting CopyRecipient
        // constants changes how existing Parcels decode.
        if (this.receiptCopies != null) {
            dest.writeInt(this.receiptCopies.size());
            for (Map.Entry<CopyRecipient, String> entry : this.receiptCopies.entrySet()) {
                dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        dest.writeString(this.merchantId);
        dest.writeString(this.terminalId);
        dest.writeString(this.approvalCode);
        // The same ordinal scheme is used for ApprovalStatus, PaymentType, TransactionType and
        // ProcessorType; a -1 read back becomes null.
        dest.writeInt(this.extraData == null ? -1 : this.extraData.ordinal());
        dest.writeString(this.cardholderName);
        dest.writeString(this.responseCode);
        dest.writeString(this.statusMessage);
        dest.writeString(this.hostResponse);
        dest.writeInt(this.paymentType == null ? -1 : this.paymentType.ordinal());
        dest.writeInt(this.transactionType == null ? -1 : this.transactionType.ordinal());
        dest.writeByteArray(this.signatureData);
        dest.writeString(this.cardNumber);
        dest.writeValue(this.quantity);
        dest.writeString(this.referenceNumber);
        dest.writeInt(this.processorType == null ? -1 : this.processorType.ordinal());
        // A null list is written in a form that createTypedArrayList reads back as null, so the
        // lists are not always non-null after unparcelling.
        dest.writeTypedList(this.responseDetails);
        dest.writeTypedList(this.extraDataList);
        dest.writeString(this.receiptText);
        dest.writeByteArray(this.signatureImage);
        dest.writeString(this.customerName);
        dest.writeString(this.customerPhone);
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        dest.writeByte(this.cardPresent ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.amountTotal);
        dest.writeString(this.signatureText);
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voided ? (byte) 1 : (byte) 0);
        dest.writeString(this.receiptFooter);
        dest.writeString(this.receiptHeader);
        dest.writeString(this.lineNote);
        dest.writeString(this.footerNote);
    }

    protected TransactionResult(Parcel in) {
        int size = in.readInt();
        // A null receiptCopies map was written as count zero, so it comes back as an empty map
        // rather than null.
        this.receiptCopies = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            int tmpKeyValue = in.readInt();
            CopyRecipient key = tmpKeyValue == -1 ? null : CopyRecipient.values()[tmpKeyValue];
            String value = in.readString();
            this.receiptCopies.put(key, value);
        }
        this.merchantId = in.readString();
        this.terminalId = in.readString();
        this.approvalCode = in.readString();
        int tmpExtraData = in.readInt();
        this.extraData = tmpExtraData == -1 ? null : ApprovalStatus.values()[tmpExtraData];
        this.cardholderName = in.readString();
        this.responseCode = in.readString();
        this.statusMessage = in.readString();
        this.hostResponse = in.readString();
        int tmpPaymentType = in.readInt();
        this.paymentType = tmpPaymentType == -1 ? null : PaymentType.values()[tmpPaymentType];
        int tmpTransactionType = in.readInt();
        this.transactionType = tmpTransactionType == -1 ? null : TransactionType.values()[tmpTransactionType];
        this.signatureData = in.createByteArray();
        this.cardNumber = in.readString();
        // writeValue tags the value with its type, which is why a null quantity survives the round
        // trip.
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.referenceNumber = in.readString();
        int tmpProcessorType = in.readInt();
        this.processorType = tmpProcessorType == -1 ? null : ProcessorType.values()[tmpProcessorType];
        this.responseDetails = in.createTypedArrayList(ResultDetail.CREATOR);
        this.extraDataList = in.createTypedArrayList(ExtraData.CREATOR);
        this.receiptText = in.readString();
        this.signatureImage = in.createByteArray();
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.cardPresent = in.readByte() != 0;
        this.amountTotal = in.readDouble();
        this.signatureText = in.readString();
        this.approved = in.readByte() != 0;
        this.voided = in.readByte() != 0;
        this.receiptFooter = in.readString();
        this.receiptHeader = in.readString();
        this.lineNote = in.readString();
        this.footerNote = in.readString();
    }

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
     * Complete only when there is a non-empty card number, a quantity of at least 1, and signature
     * data; an empty signature array still counts.
     */
    public boolean isComplete() {
        if (!isBlank(cardNumber) && quantity != null && quantity > 0 && signatureData != null) {
            return true;
        } else {
            return false;
        }
    }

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
        Merchant(0),
        Customer(1);

        private int code;

        private CopyRecipient(int code) {
            this.code = code;
        }
    }

}
