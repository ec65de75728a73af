/*
 * Holds the fields of one payment request, filled through setters and read back through getters.
 * Only amount and tip are changed on the way in: both are rounded half up to two decimal places by
 * roundToCents before they are stored. The options map starts as an empty HashMap. toString
 * renders a fixed subset of the fields as one line of text.
 */
package payment.terminal;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRequest {

    private PaymentType paymentType;

    private TransactionType transactionType;

    private String authenticationKey;

    private Float amount;

    private ReceiptOption receiptType;

    private ReceiptOption printReceipt;

    private String cardData;

    private List<LineItem> products;

    private Map<String, String> options;

    private Map<String, String> requestFields;

    private Map<String, String> customOptions;

    private PaymentFrequency paymentFrequency;

    private List<LineItem> services;

    private Integer transactionNumber;

    private String accountLast4;

    private Float tip;

    private Integer points;

    private String invoiceNumber;

    private String param;

    private String referenceId;

    private String authenticationCode;

    private String registerId;

    private byte[] signature;

    private String ticketNumber;

    private boolean repeat = false;

    private Integer clerkId;

    private boolean signCapable;

    private String tableNumber;

    private byte[] receiptImage;

    private Boolean approval;

    private String token;

    /**
     * Only options is created here; products, services, requestFields and customOptions all start
     * as null.
     */
    public TransactionRequest() {
        options = new HashMap<>();
    }

    /**
     * The BigDecimal is built from Float.toString rather than from the float itself, so rounding
     * works on the short decimal text. For example 2.675f becomes "2.675", which rounds half up to
     * 2.68, whereas the float's exact binary value lies just below 2.675 and would round to 2.67.
     * The result goes back through floatValue, so it is the nearest float to 2.68, not an exact
     * decimal. The places argument sets the scale, and every caller here passes 2.
     */
    private static Float roundToCents(float f, int places) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    public String getToken() {
        return token;
    }

    public String getCardData() {
        return cardData;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * True whenever approval is set, whatever its Boolean value, so Boolean.FALSE also counts as
     * having approval.
     */
    public boolean hasApproval() {
        return approval != null;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isSignCapable() {
        return signCapable;
    }

    public void setAccountLast4(String accountLast4) {
        this.accountLast4 = accountLast4;
    }


    /**
     * The Double is narrowed to float before rounding. For example 19.999 becomes the float
     * 19.999, then the text "19.999", which rounds half up at two places to 20.00 and is stored as
     * 20.0. Passing null clears the amount.
     */
    public void setAmount(Double amount) {
        if (amount != null) {
            this.amount = roundToCents(amount.floatValue(), 2);
        } else {
            this.amount = null;
        }
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setReceiptType(ReceiptOption receiptType) {
        this.receiptType = receiptType;
    }

    public void setPrintReceipt(ReceiptOption printReceipt) {
        this.printReceipt = printReceipt;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * The raw value is stored first and then replaced by its rounded form, so a null tip stays
     * null and 1.005f is stored as 1.01.
     */
    public void setTip(Float tip) {
        this.tip = tip;
        if (tip != null) {
            this.tip = roundToCents((float) tip, 2);
        }
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getAccountLast4() {
        return accountLast4;
    }

    public Float getAmount() {
        return amount;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public ProcessorInfo getProcessorInfo() {
        return null;
    }

    public Integer getClerkId() {
        return clerkId;
    }

    public Map<String, String> getRequestFields() {
        return requestFields;
    }

    public Map<String, String> getCustomOptions() {
        return customOptions;
    }

    public List<LineItem> getServices() {
        return services;
    }

    public PaymentFrequency getPaymentFrequency() {
        return paymentFrequency;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getParam() {
        return param;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public Integer getPoints() {
        return points;
    }

    public ReceiptOption getPrintReceipt() {
        return printReceipt;
    }

    public List<LineItem> getProducts() {
        return products;
    }

    public ReceiptOption getReceiptType() {
        return receiptType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    /**
     * When options is null, a fresh empty map is returned without being stored, so writes to it
     * are lost. Otherwise the live field is returned, and changes made through it stay in this
     * request.
     */
    public Map<String, String> getOptions() {
        if (options == null)
            return new HashMap<>();
        else
            return options;
    }

    /**
     * Gets the properties of a transaction request as a string.
     *
     * @return The properties as a string.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // Only the fields appended below appear. Products, services, options, requestFields,
        // signature and the other remaining fields are left out.
        stringBuilder.append("JalvarioTransactionRequest");
        stringBuilder.append('{');
        stringBuilder.append("paymentType=").append(paymentType); // enum PaymentType
        stringBuilder.append(", transactionType=").append(transactionType); // enum TransactionType
        stringBuilder.append(", authenticationKey='").append(authenticationKey).append('\'');
        stringBuilder.append(", amount=").append(amount); // Nullable<float>
        stringBuilder.append(", tip=").append(tip); // Nullable<float>
        stringBuilder.append(", points=").append(points); // Nullable<int>
        stringBuilder.append(", invoiceNumber='").append(invoiceNumber).append('\'');
        stringBuilder.append(", referenceId='").append(referenceId).append('\'');
        stringBuilder.append(", authenticationCode='").append(authenticationCode).append('\'');
        stringBuilder.append(", acntLast4='").append(accountLast4).append('\'');
        stringBuilder.append(", registerId='").append(registerId).append('\'');
        stringBuilder.append(", receiptType=").append(receiptType);
        stringBuilder.append(", printReceipt=").append(printReceipt);
        // Card data is never printed: a null String is appended, which StringBuilder renders as
        // the text "null" whatever cardData holds.
        stringBuilder.append(", cardData=").append((String) null);
        stringBuilder.append(", customOptions=").append(customOptions); // Map<String,String>
        stringBuilder.append('}');

        return stringBuilder.toString();
    }

    public String getRegisterId() {
        return registerId;
    }

    public byte[] getReceiptImage() {
        return receiptImage;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public Float getTip() {
        return tip;
    }

    /**
     * The same set of options serves both receiptType and printReceipt.
     */
    public enum ReceiptOption {
        No,
        Merchant,
        Customer,
        Both,
        Batch,
        Note,
    }

    public enum PaymentFrequency {
        OneTime(0);

        PaymentFrequency(int value) {
        }
    }
}
