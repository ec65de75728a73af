/*
 * Wraps the remote gift card endpoints. Each method serializes its arguments with Gson into a
 * small JSON object keyed by field name, posts it to a path under baseUrl, and builds a fresh
 * result map. When a reply is recognised as card data, serviceStatus is "1" and the parsed
 * GiftCard list is under serviceData; otherwise serviceStatus holds the raw reply text. An
 * IOException is sent to CrashReporter and leaves the returned map empty, so callers must allow
 * for a missing serviceStatus key.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class GiftCardService extends ServerBaseService {

    /**
     * The context is only handed to ServerBaseService; this class keeps no reference of its own.
     */
    public GiftCardService(Context context) {
        super(context);
    }

    /**
     * add gift card.
     *
     * @param giftCard
     *            gift card
     * @param gcLog
     *            gift card log
     * @param cashInOut
     *            cash in/out record
     * @return result map
     */
    public Map<String, Object> addGiftCard(GiftCard giftCard, GiftCardLog gcLog,
            CashInOut cashInOut) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The card, its log entry and the cash record go in a single post under the keys
            // giftCard, giftCardLog and cashInOut.
            inputMap.put("giftCard", giftCard);
            inputMap.put("giftCardLog", gcLog);
            inputMap.put("cashInOut", cashInOut);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "giftCardService/add.action";
            String result = HttpUtil.post(urlPath, json);

            // The reply is treated as card data only when JsonChecker reports the key cardNumber
            // in it. It is then read as a JSON array of GiftCard, so the caller gets the list the
            // server returns rather than the card that was sent.
            if (JsonChecker.containsValue(result, "cardNumber")) {
                Type type = new TypeToken<List<GiftCard>>() {
                }.getType();
                List<GiftCard> giftCards = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", giftCards);
            } else {
                // Any other reply, such as an error message from the server, is passed through
                // unchanged as the status text, so serviceStatus equals "1" here only if the
                // server itself replied "1".
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    /**
     * delete gift card.
     *
     * @param giftcardId
     *            giftcard id
     * @return result map
     */
    public Map<String, Object> deleteGiftCard(final int giftcardId) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // Only the numeric id is sent, under the key id; no other card data goes with the
            // delete.
            inputMap.put("id", giftcardId);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "giftCardService/delete.action";
            String result = HttpUtil.post(urlPath, json);
            // The reply is not parsed, so callers judge success by comparing the raw text
            // themselves.
            outMap.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    /**
     * <Pre>
     * Fetch a list of gift card.
     *
     * @param sort
     *            sort the result by this column
     *            <Pre>
     * @return the object list of gift card
     */
    public Map<String, Object> fetchGiftCards(int sort) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The sort value is passed through as given and interpreted by the server, with no
            // check or mapping here.
            inputMap.put("sort", sort);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "giftCardService/fetch.action";
            String result = HttpUtil.post(urlPath, json);

            if (JsonChecker.containsValue(result, "cardNumber")) {
                Type type = new TypeToken<List<GiftCard>>() {
                }.getType();
                List<GiftCard> giftCards = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", giftCards);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    /**
     * <Pre>
     * Import the imported gift card list.
     *
     * @param gcList
     *            gcList gift card list
     *            <Pre>
     * @return result map
     */
    public Map<String, Object> importGiftCards(List<GiftCard> gcList) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The whole list goes in one request under giftCardList, so an import is a single call
            // whatever the list size.
            inputMap.put("giftCardList", gcList);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "giftCardService/importData.action";
            String result = HttpUtil.post(urlPath, json);

            // The reply to an import is handled like the fetch reply: it becomes a card list on a
            // cardNumber match and raw status text otherwise.
            if (JsonChecker.containsValue(result, "cardNumber")) {
                Type type = new TypeToken<List<GiftCard>>() {
                }.getType();
                List<GiftCard> giftCards = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", giftCards);
            } else {
                outMap.put("serviceStatus", result);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    /**
     * update gift card note.
     *
     * @param gc
     *            giftcard object
     * @return result map
     */
    public Map<String, Object> updateGiftCardNote(GiftCard gc) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The full GiftCard object is serialized, not only its note, so every field Gson
            // writes from gc reaches the server.
            inputMap.put("giftCard", gc);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "giftCardService/updateNote.action";

            String result = HttpUtil.post(urlPath, json);

            // As with delete, the raw reply is the only result.
            outMap.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

}
