/*
 * Turns a TransactionRequest into an XML request body and parses the terminal's XML reply into a
 * TransactionResult. buildRequest appends one element per set field in a fixed order, formatting
 * and escaping through toXmlElement, and wraps the result in a request root. parseResponse trims
 * and normalizes the reply, then walks it with an XmlPull parser. It tracks the latest start-tag
 * name and text and dispatches on each end tag to a setter or to the ExtData, TransReport and
 * Receipt sub-parsers. The extData field carries the App value from ExtData to later TransReport
 * elements and stays on the instance between calls.
 */
package gateway.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import payment.terminal.DataLine;
import payment.terminal.PaymentType;
import payment.terminal.TransactionRequest;
import payment.terminal.TransactionResult;
import payment.terminal.TransactionType;

public class XmlMessageCodec {

    /**
     * Set by each ExtData element and used as the key for the TransReport data that follows.
     * parseResponse never resets it, so a TransReport with no ExtData before it is keyed by the
     * previous response's App value, or by the initial empty key on a new instance.
     */
    private String extData = "";
    /**
     * Encodes receipt images and signatures for the outgoing Sign and msg elements, and decodes
     * the same elements in replies.
     */
    private final ByteTextCodec decoder;

    public XmlMessageCodec() {
        decoder = new ByteTextCodec();
    }

    private static Double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return 120.0;
        }
    }

    /**
     * Null values and empty strings give an empty string, so the element is omitted. Strings are
     * escaped and Floats get exactly two decimals. Anything else goes through toString unescaped:
     * an Integer 5 named Points gives <Points>5</Points> plus a newline.
     */
    private static <T> String toXmlElement(T base, String name) {
        if (base == null) {
            return "";
        }

        if (base instanceof String) {
            String str = (String) base;
            // Only null or empty counts as blank, so a value made of spaces is still written.
            return !isBlank(str)
                    ? new StringBuilder()
                    .append("<")
                    .append(name)
                    .append(">")
                    .append(escapeXmlText(str)).append("</")
                    .append(name)
                    .append(">\n")
                    .toString()
                    : "";
        }

        if (base instanceof Float) {
            // Locale.ROOT keeps the decimal separator a dot, and the two fixed fraction digits
            // turn 10f into 10.00 and 3.14159f into 3.14, using DecimalFormat's default half-even
            // rounding.
            DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setMinimumFractionDigits(2);
            return "<"
                    + name + ">"
                    + decimalFormat.format(base).replace(",", ".") + "</"
                    + name + ">\n";
        }

        return "<"
                + name + ">"
                + base +
                "</"
                + name
                + ">\n";
    }

    /**
     * Splits comma-separated key=value pairs into the result and returns the
     * value of the "App" key, or an empty string.
     */
    private static String parseExtData(TransactionResult transactionResult, String extDataAttribute) {
        // For "App=Main, Tip=1.00,Flag" the pairs are App=Main, Tip=1.00 and Flag with an empty
        // value, keys and values trimmed, and "Main" is returned.
        String id = "";
        try {
            Map<String, String> pairs = new LinkedHashMap<>();
            List<String> items = new ArrayList<>(Arrays.asList(extDataAttribute.split(",")));
            for (String item : items) {
                // The item is split on every '=', so "K=a=b" (three parts) and "K=" (one part,
                // since split drops trailing empties) both store K with an empty value. A repeated
                // key overwrites the value but keeps its first position.
                String[] parts = item.split("=");
                if (parts.length > 0) {
                    String key = parts[0];
                    if (key != null)
                        key = key.trim();
                    String value = "";
                    if (parts.length == 2) {
                        value = parts[1];
                        if (value != null)
                            value = value.trim();
                        pairs.put(key, value);
                    } else {
                        pairs.put(key, value);
                    }
                }
            }

            // The pairs are registered under the App value, or under an empty key when App is
            // absent.
            if (pairs.containsKey("App")) {
                transactionResult.addResponseDetail(pairs.get("App"), pairs);
                id = pairs.get("App");
            } else {
                transactionResult.addResponseDetail("", pairs);
            }

        } catch (Exception e) {
            // Failures such as a null attribute are only printed; the empty id is returned and the
            // response parse continues.
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Splits comma-separated key=value pairs and stores them in the result
     * under the given key.
     */
    private static void parseTransReport(
            String key,
            TransactionResult transactionResult,
            String reportDataValue) {

        // Same splitting rules as parseExtData: "Count=3, Total=9.00" gives Count=3 and
        // Total=9.00, stored under the key parseResponse passes in from extData.
        try {
            Map<String, String> pairs = new LinkedHashMap<String, String>();
            List<String> items = new ArrayList<String>(Arrays.asList(reportDataValue.split(",")));

            for (String item : items) {
                String[] parts = item.split("=");
                if (parts.length > 0) {
                    String k = parts[0];
                    if (k != null)
                        k = k.trim();

                    String v = "";
                    if (parts.length == 2) {
                        v = parts[1];
                        if (v != null)
                            v = v.trim();
                        pairs.put(k, v);
                    } else {
                        pairs.put(k, v);
                    }
                }
            }

            transactionResult.addExtraData(key, pairs);

        } catch (Exception e) {
            // A failure is printed, this report is skipped, and the rest of the parse is
            // unaffected.
            e.printStackTrace();
        }

    }

    private static boolean isBlank(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Replaces only &, < and >, which element text requires. Quotes pass through, so "A&B<1>"
     * becomes "A&amp;B&lt;1&gt;".
     */
    private static String escapeXmlText(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Splits the receipt into merchant and customer copies, cutting from the
     * later marker first.
     */
    private void parseReceipt(TransactionResult transactionResult, String receipt) {

        // Keys sort in descending order, so the marker found later in the receipt is handled
        // first. Its tail is cut off before the earlier marker's tail is taken.
        Map<Integer, String> markedIndexes = new TreeMap<>(
                new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((Integer) o2).compareTo((Integer) o1);
                    }
                }
        );

        String custStr = "Customer=";
        String merchStr = "Merchant=";

        // Only the first occurrence of each marker is located, and a receipt with neither marker
        // yields an empty copy map.
        int customerIndex = receipt.indexOf(custStr);
        if (customerIndex != -1)
            markedIndexes.put(customerIndex, custStr);

        int merchantIndex = receipt.indexOf(merchStr);
        if (merchantIndex != -1)
            markedIndexes.put(merchantIndex, merchStr);

        Map<TransactionResult.CopyRecipient, String> receiptStrings = new HashMap<>();

        for (Integer pos : markedIndexes.keySet()) {

            // Trace for "Merchant=AAA Customer=BBB": Customer sits at index 13 and is handled
            // first, giving the customer copy "BBB" and shrinking the receipt to "Merchant=AAA ".
            // The merchant copy then decodes to "AAA ".
            String substring = receipt.substring(pos);
            String marker = markedIndexes.get(pos);

            if (marker.equals(merchStr)) {
                try {
                    // URLDecoder turns '+' into a space and decodes %XX escapes as UTF-8. A
                    // malformed escape throws IllegalArgumentException, which propagates out of
                    // parseResponse.
                    receiptStrings.put(TransactionResult.CopyRecipient.Merchant,
                            URLDecoder.decode(substring.replace(merchStr, ""), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // the copy is left out
                }
            } else if (marker.equals(custStr)) {
                try {
                    receiptStrings.put(TransactionResult.CopyRecipient.Customer,
                            URLDecoder.decode(substring.replace(custStr, ""), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // the copy is left out
                }
            }

            // Removing the processed tail keeps the later copy out of the earlier one; replace
            // drops every occurrence of that text.
            receipt = receipt.replace(substring, "");
        }

        transactionResult.setReceiptCopies(new HashMap<>(receiptStrings));

    }

    /**
     * Parses a response XML into a <code>TransactionResult</code>.
     *
     * @param source response text; anything after the last &lt;/xmp&gt; is dropped
     * @return <code>TransactionResult</code> object populated from the
     * <code>source</code>, or null if the XML can't be read
     */
    public TransactionResult parseResponse(String source) {

        // The result is filled field by field as end tags arrive. contentCache maps each element
        // name to the last text seen under it and is read only for error and code.
        TransactionResult transactionResult = new TransactionResult();
        Map<String, String> contentCache = new HashMap<>();

        // Everything after the last </xmp> is cut, but the tag itself (6 characters) is kept;
        // without that tag the text is used whole.
        int xmpIndex = source.lastIndexOf("</xmp>");
        if (xmpIndex != -1)
            source = source.substring(0, xmpIndex + 6);

        // Dropping whitespace between tags keeps indentation out of TEXT events. A whitespace-only
        // value such as <Message> </Message> therefore reads as empty.
        source = source.replaceAll(">\\s*<", "><");

        try {
            XmlPullParser parser = XmlPullParserFactory
                    .newInstance()
                    .newPullParser();

            // getBytes uses the platform default charset, and the null encoding leaves charset
            // detection to the parser.
            parser.setInput(new ByteArrayInputStream(source.getBytes()), null);

            transactionResult.setSignatureText(source);
            int eventType = parser.getEventType();

            String currentName = "";
            String currentText = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // The XmlPull parser reports no name for TEXT events, so lastName is only
                // meaningful on tags.
                String lastName = parser.getName();

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        currentName = lastName;
                        currentText = "";
                        break;

                    case XmlPullParser.TEXT:
                        currentText = parser.getText();
                        // Text is cached under the most recently opened tag name, even when that
                        // tag has already closed.
                        contentCache.put(currentName, currentText);
                        break;

                    case XmlPullParser.END_TAG:

                        // currentText is reset at each start tag, so an empty element gives an
                        // empty value.
                        if (lastName.equals("ResultCode")) {
                            // Only the text 0 counts as success; 05, an empty code or any other
                            // text marks the result Failed.
                            if (currentText.equalsIgnoreCase("0")) {
                                transactionResult.setResultStatus(TransactionResult.ApprovalStatus.Succeded);
                            } else {
                                transactionResult.setResultStatus(TransactionResult.ApprovalStatus.Failed);
                            }
                        } else if (lastName.equals("Message")) {
                            transactionResult.setMessage(currentText);
                        } else if (lastName.equals("InvNum")) {
                            transactionResult.setInvoiceNumber(currentText);
                        } else if (lastName.equals("ExtData")) {
                            // Order matters, because the App value returned here becomes the key
                            // for any TransReport that follows.
                            extData = parseExtData(transactionResult, currentText);
                        } else if (lastName.equals("TransReport")) {
                            parseTransReport(extData, transactionResult, currentText);
                        } else if (lastName.equals("Receipt")) {
                            parseReceipt(transactionResult, currentText);
                        } else if (lastName.equals("PNRef")) {
                            transactionResult.setPnRef(currentText);
                        } else if (lastName.equals("AuthCode")) {
                            transactionResult.setAuthCode(currentText);
                        } else if (lastName.equals("RefId")) {
                            transactionResult.setReferenceId(currentText);
                        } else if (lastName.equals("RegisterId")) {
                            transactionResult.setRegisterId(currentText);
                        } else if (lastName.equals("RespMSG")) {
                            // RespMSG arrives URL-encoded, so Approved%20OK or Approved+OK is
                            // stored as Approved OK.
                            transactionResult.setResponseMessage(URLDecoder.decode(currentText, "UTF-8"));
                        } else if (lastName.equals("hostname")) {
                            transactionResult.setHostname(currentText);
                        } else if (lastName.equals("port")) {
                            // An empty or non-numeric port throws NumberFormatException, which the
                            // catches below don't handle, so it leaves parseResponse.
                            transactionResult.setPort(Integer.parseInt(currentText));
                        } else if (lastName.equals("security")) {
                            transactionResult.setSecurity(currentText);
                        } else if (lastName.equals("protocol")) {
                            transactionResult.setProcessorType(currentText);
                        } else if (lastName.equals("SignatureTimeout")) {
                            transactionResult.setSignatureTimeout(parseDoubleOrDefault(currentText, 120.0));
                        } else if (lastName.equals("SignatureRequired")) {
                            // Only a case-insensitive true sets the flag; yes or an empty value
                            // gives false.
                            transactionResult.setSignatureRequired(currentText == null
                                                                     ? Boolean.FALSE
                                                                     : currentText.equalsIgnoreCase("true"));
                        } else if (lastName.equals("EMVData")) {
                            transactionResult.setEmvData(currentText);
                        } else if (lastName.equals("Sign")) {
                            // Decoded with the same codec that encodes Sign and msg in
                            // buildRequest.
                            transactionResult.setSignatureImage(decoder.decode(currentText));
                        } else if (lastName.equals("msg")) {
                            transactionResult.setSignatureData(decoder.decode(currentText));
                        } else if (lastName.equals("error")) {
                            // Reading the cache means an empty error element reuses text from an
                            // earlier error element in the same response. With no error text at
                            // all, the message stays unset.
                            if (contentCache.containsKey(lastName)) {
                                transactionResult.setErrorMessage(
                                        URLDecoder.decode(contentCache.get(lastName), "UTF-8")
                                );
                            }
                        } else if (lastName.equals("code")) {
                            if (contentCache.containsKey(lastName)) {
                                transactionResult.setErrorCode(contentCache.get(lastName));
                            }
                        } else if (lastName.equals("Voided")) {
                            // Any value other than a case-insensitive true, including an empty
                            // one, records false rather than leaving the flag unset.
                            if (currentText.equalsIgnoreCase("true")) {
                                transactionResult.setVoided(true);
                            } else {
                                transactionResult.setVoided(false);
                            }
                        } else if (lastName.equals("PaymentType")) {
                            // Matched against enum names ignoring case; an unknown name leaves the
                            // payment type unset.
                            for (PaymentType pt : PaymentType.values()) {
                                if (pt.name().equalsIgnoreCase(currentText)) {
                                    transactionResult.setPaymentType(pt);
                                    break;
                                }
                            }
                        } else if (lastName.equals("TransType")) {

                            // The voucher flag is only ever set here: "EBT Voucher Sale" sets it,
                            // and text without Voucher leaves it as it was.
                            if (AbstractRule.containsIgnoreCase(currentText, "Voucher")) {
                                transactionResult.setEbtVoucher(true);
                            }

                            // The Void prefix test is case-sensitive, so VoidSale maps to Void
                            // directly. Lowercase void falls through to the name loop, which
                            // matches Void ignoring case, and unmatched text leaves the type
                            // unset.
                            if (currentText.equalsIgnoreCase("Purchase Correction") || currentText.startsWith("Void")) {
                                transactionResult.setTransactionType(TransactionType.Void);
                            } else {
                                for (TransactionType tt : TransactionType.values()) {
                                    if (tt.name().equalsIgnoreCase(currentText)) {
                                        transactionResult.setTransactionType(tt);
                                        break;
                                    }
                                }
                            }
                        } else if (lastName.equals("TID")) {
                            transactionResult.setTerminalId(currentText);
                        } else if (lastName.equals("MID")) {
                            transactionResult.setMerchantId(currentText);
                        } else if (lastName.equals("SN")) {
                            transactionResult.setSerialNumber(currentText);
                        } else if (lastName.equals("HostSpecific")) {
                            transactionResult.setHostSpecific(currentText);
                        }
                } // End switch

                eventType = parser.next();
            } // end while

        } catch (XmlPullParserException xmlException) {
            // Fail silently
            return null;
        } catch (IOException ioException) {
            // Read failures also return null, and fields already set are discarded along with the
            // partial result.
            return null;
        }

        return transactionResult;
    }

    public String buildRequest(TransactionRequest request) {
        // Elements are appended in a fixed order and each ends with a newline. Null fields and
        // blank strings are omitted, and the body is wrapped in a request root at the end.
        String messageXml = "";

        if (request.getPaymentType() != null) {
            messageXml += ("<PaymentType>" + request.getPaymentType().name() + "</PaymentType>\n");
        }

        if (request.getTransactionType() != null) {
            // The three EBT voucher types are sent as their base type plus a flag:
            // EBTVoucherReturn produces <TransType>Return</TransType> followed by
            // <EBT_Voucher>Yes</EBT_Voucher>. Every other type is sent by its enum name.
            switch (request.getTransactionType()) {
                case EBTVoucher:
                    messageXml += "<TransType>Sale</TransType>\n";
                    messageXml += "<EBT_Voucher>Yes</EBT_Voucher>\n";
                    break;
                case EBTVoucherReturn:
                    messageXml += "<TransType>Return</TransType>\n";
                    messageXml += "<EBT_Voucher>Yes</EBT_Voucher>\n";
                    break;
                case EBTVoucherVoid:
                    messageXml += "<TransType>Void</TransType>\n";
                    messageXml += "<EBT_Voucher>Yes</EBT_Voucher>\n";
                    break;
                default:
                    messageXml += "<TransType>" + request.getTransactionType().name() + "</TransType>\n";
                    break;
            }
        }

        //Transaction data
        messageXml += toXmlElement(request.getAuthenticationKey(), "AuthKey");
        // When the amount is a Float it gets toXmlElement's two-decimal format, so 7.5f is sent as
        // 7.50.
        messageXml += toXmlElement(request.getAmount(), "Amount");
        messageXml += toXmlElement(request.getTip(), "Tip");
        messageXml += toXmlElement(request.getPoints(), "Points");
        messageXml += toXmlElement(request.getInvoiceNumber(), "InvNum");
        messageXml += toXmlElement(request.getReferenceId(), "RefId");
        messageXml += toXmlElement(request.getAuthenticationCode(), "AuthCode");
        messageXml += toXmlElement(request.getClerkId(), "ClerkId");
        messageXml += toXmlElement(request.getTableNumber(), "TableNum");
        messageXml += toXmlElement(request.getTicketNumber(), "TicketNum");
        messageXml += toXmlElement(request.getAccountLast4(), "AcntLast4");
        messageXml += toXmlElement(request.getRegisterId(), "RegisterId");
        messageXml += toXmlElement(request.getParam(), "Param");
        messageXml += toXmlElement(request.getToken(), "Token");
        messageXml += toXmlElement(request.getCardData(), "TPN");
        messageXml += toXmlElement(request.getTransactionNumber(), "TransNum");


        //ExtendedFields
        if (request.getServices() != null && request.getServices().size() > 0) {
            // Each line's text is followed by a newline, so lines A and B give A, newline, B,
            // newline. A non-empty list always yields newlines, so the element is written even
            // when every text is empty; the joined text is escaped.
            String extFields = "";
            for (DataLine dataLine : request.getServices()) {
                extFields += dataLine.getText() + "\n";
            }
            messageXml += (toXmlElement(extFields, "ExtReceiptData"));
        }

        //Printer Lines
        if (request.getProducts() != null && request.getProducts().size() > 0) {
            String printLines = "";
            for (DataLine dataLine : request.getProducts()) {
                printLines += dataLine.getText() + "\n";
            }
            messageXml += (toXmlElement(printLines, "Printer"));
        }

        if (request.getPaymentFrequency() != null) {
            // Frequency goes through toXmlElement and is escaped, unlike GetReceipt and
            // PrintReceipt below, which are written raw.
            messageXml += toXmlElement(request.getPaymentFrequency().name(), "Frequency");
        }

        if (request.getReceiptType() != null) {
            messageXml += "<GetReceipt>" + request.getReceiptType().name() + "</GetReceipt>\n";
        }

        if (request.getPrintReceipt() != null) {
            messageXml += "<PrintReceipt>" + request.getPrintReceipt().name() + "</PrintReceipt>\n";
        }

        // SignCapable is always sent.
        messageXml += "<SignCapable>" + (request.isSignCapable() ? "true" : "false") + "</SignCapable>\n";

        if (request.hasApproval()) {
            // SigCapture No is added only when the request already has an approval.
            messageXml += "<SigCapture>No</SigCapture>\n";
        }

        if (request.isRepeat()) {
            messageXml += toXmlElement("true", "Repeat");
        }

        if (request.getOptions() != null) {
            for (Map.Entry<String, String> entry : request.getOptions().entrySet()) {
                // Options with a blank key or value are skipped. The rest become elements named
                // Register_ plus the unescaped key, so key Mode with value 2 gives
                // <Register_Mode>2</Register_Mode>, in the map's iteration order.
                if (!isBlank(entry.getKey()) && !isBlank(entry.getValue())) {
                    messageXml += toXmlElement(entry.getValue(), "Register_" + entry.getKey());
                }
            }
        }

        request.getProcessorInfo();

        if (request.getReceiptImage() != null) {
            // The encoding is written without escaping and skipped when it comes back blank.
            String encodedImage = decoder.encode(request.getReceiptImage());

            if (!isBlank(encodedImage)) {
                messageXml += "<Sign>" + encodedImage + "</Sign>\n";
            }
        }

        if (request.getSignature() != null) {
            // Newlines are stripped so msg carries the signature on one line; the Sign image keeps
            // its newlines.
            String encodedSignature = decoder.encode(request.getSignature()).replace("\n", "");

            if (!isBlank(encodedSignature)) {
                messageXml += "<msg>" + encodedSignature + "</msg>\n";
            }
        }

        if (request.getRequestFields() != null) {
            int i = 1;
            for (Map.Entry<String, String> entry : request.getRequestFields().entrySet()) {
                //ex. <Cust1>key</Cust1><Cust1Value>value</Cust1Value>
                messageXml += toXmlElement(entry.getKey(), String.format(Locale.ROOT, "Cust%d", i));
                // The counter advances for every entry even when toXmlElement drops a blank key or
                // value, so each CustN and CustNValue pair shares the same N.
                messageXml += toXmlElement(entry.getValue(), String.format(Locale.ROOT, "Cust%dValue", i));
                i++;
            }
        }

        if (request.getCustomOptions() != null) {
            for (Map.Entry<String, String> entry : request.getCustomOptions().entrySet()) {
                // The map key becomes the element name unchanged; only the value is escaped, and a
                // blank value drops the element.
                messageXml += toXmlElement(entry.getValue(), entry.getKey());
            }
        }

        return "<request>" + messageXml + "</request>";
    }
}
