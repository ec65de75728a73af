/*
 * Runs an embedded HTTP server on port 8978 for kitchen display requests. Each known URI parses
 * the request body as JSON: the cook action hands the raw body to a CookCallback, and the three
 * fetch actions return KitchenDisplayOrders data serialized by Gson. Plain-text "1" means success
 * and "0" failure.
 */
package model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.ui.KitchenDisplayOrders;
import app.util2.JsonChecker;

class KdsHttpServer extends NanoHTTPD {


    public KdsHttpServer() {
        // KdsServerManager writes the same port, "8978", to preferences after starting the server.
        super(8978);
        Log.e("POSHttpServer", "pos server has start at:8978");
    }

    @Override
    public Response serve(IHTTPSession session) {
        final String url = session.getUri();
        Log.e("POSHttpServer", "====url===" + url);
        try {
            // Paths must match exactly; any other path, including a query-free variant with a
            // trailing slash, falls to the 400 response at the end.
            switch (url) {
                case "/posst/kitchenDisplayOrderService/cook.action":
                    return handleCook(session);
                case "/posst/kitchenDisplayOrderService/fetchHistoryOrder.action":
                    return handleFetchHistoryOrder(session);
                case "/posst/kitchenDisplayOrderService/fetchCurrentOrder.action":
                    return handleFetchCurrentOrder(session);
                case "/posst/kitchenDisplayOrderService/fetchLastOrder.action":
                    return handleFetchLastOrder(session);
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", "0");
        } catch (ResponseException e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");

        }
        return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
    }

    /**
     * Must be set before a cook request arrives, or handleCook throws NullPointerException.
     */
    private CookCallback callback;

    private Response handleCook(IHTTPSession session) throws ResponseException, IOException {

        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        // The raw request body is read from the "postData" entry that parseBody fills.
        String postData = files.get("postData");
        if (JsonChecker.containsValue(postData, "orderId")) {
            // The callback runs on the request thread, so "1" is only sent after it returns.
            callback.onCook(postData, session.getUri());
            return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
        } else {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
        }
    }

    private Response handleFetchCurrentOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        String postData = files.get("postData");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // A missing body makes Gson return null, and map.get then throws NullPointerException.
        Map<String, String> map = gson.fromJson(postData, type);
        String kdsId = map.get("kdsId");

        KitchenDisplayOrders orders = new KitchenDisplayOrders();
        // The current orders are the pending ones from fetchOrders for the given kdsId.
        String orderInfoStr = gson.toJson(orders.getPendingOrders(orders.fetchOrders(), kdsId));

        return newFixedLengthResponse(Response.Status.OK, "application/json", orderInfoStr);

    }

    private Response handleFetchHistoryOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        String postData = files.get("postData");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = gson.fromJson(postData, type);
        String kdsId = map.get("kdsId");

        KitchenDisplayOrders orders = new KitchenDisplayOrders();
        // The history orders are the completed ones from the same fetchOrders list.
        String orderInfoStr = gson.toJson(orders.getCompletedOrders(orders.fetchOrders(), kdsId));

        return newFixedLengthResponse(Response.Status.OK, "application/json", orderInfoStr);

    }

    private Response handleFetchLastOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        String postData = files.get("postData");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = gson.fromJson(postData, type);
        String kdsId = map.get("kdsId");
        KitchenDisplayOrders orders = new KitchenDisplayOrders();
        // Unlike the other fetches, this one starts from fetchHistoryOrders.
        String orderInfoStr = gson.toJson(orders.getOrdersForKitchen(orders.fetchHistoryOrders(), kdsId));
        return newFixedLengthResponse(Response.Status.OK, "application/json", orderInfoStr);
    }


    public void setCallback(CookCallback callback) {
        this.callback = callback;
    }


    public interface CookCallback {
        /**
         * info is the raw JSON body and action is the request URI.
         */
        void onCook(String info, String action);
    }


}
