package jalvario.terminal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the network card terminal that JalvarioTerminal reaches (a device, not here). It
 * serves GET /cgi.html?TerminalTransaction=&lt;request&gt; on the host and port it is given and
 * keeps one open batch of card sales: a tip adjust or void acts on the sale with the request's
 * RefId (a RefId the batch doesn't hold is declined), and a settle answers with the batch totals
 * and opens the next batch. Card sales are run on the terminal itself, never by this program, so
 * they come into the batch through addSale.
 */
public class TerminalStandIn extends NanoHTTPD {

    /** RefId to {amount, tip}, in the order the sales were made. */
    private final Map<String, double[]> batch = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int batchNumber = 1;

    public TerminalStandIn(String host, int port) {
        super(host, port);
    }

    public synchronized void addSale(String refId, double amount) {
        batch.put(refId, new double[]{amount, 0});
    }

    /** The request XML of each transaction received, oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        List<String> values = session.getParameters().get("TerminalTransaction");
        if (!"/cgi.html".equals(session.getUri()) || values == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        String xml = values.get(0);
        requests.add(xml);
        return newFixedLengthResponse(Response.Status.OK, "text/xml",
                "<xmp><response>" + answer(xml) + "</response></xmp>");
    }

    private String answer(String xml) {
        String type = field(xml, "TransType");
        String refId = field(xml, "RefId");
        if ("Settle".equals(type)) {
            double tips = 0;
            double total = 0;
            for (double[] sale : batch.values()) {
                tips += sale[1];
                total += sale[0] + sale[1];
            }
            String totals = String.format(Locale.US, "BatchNum=%d,NumTrans=%d,TipAmt=%.2f,TotalAmt=%.2f",
                    batchNumber++, batch.size(), tips, total);
            batch.clear();
            return reply(0, "Approved", refId) + "<ExtData>" + totals + "</ExtData>";
        }
        if (!"TipAdjust".equals(type) && !"Void".equals(type)) {
            return reply(1, "Not supported", refId);
        }
        double[] sale = batch.get(refId);
        if (sale == null) {
            return reply(1, "Transaction not found", refId);
        }
        if ("TipAdjust".equals(type)) {
            sale[1] = Double.parseDouble(field(xml, "Tip"));
        } else {
            batch.remove(refId);
        }
        return reply(0, "Approved", refId);
    }

    private static String reply(int resultCode, String message, String refId) {
        try {
            return "<ResultCode>" + resultCode + "</ResultCode><RespMSG>" + URLEncoder.encode(message, "UTF-8")
                    + "</RespMSG>" + (refId.isEmpty() ? "" : "<RefId>" + refId + "</RefId>");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of the first element with this name, unescaped, or "" when there is none. */
    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }
}
