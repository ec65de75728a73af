/*
 * Client for cash close-out records on the server. Each method serializes its arguments with Gson
 * into a JSON object, posts it to a path under baseUrl through httpHelper, and returns a map keyed
 * by "serviceStatus" and, for fetches, "serviceData". Add and delete calls store the raw reply as
 * the status. Fetch and start calls treat the reply as data only when JsonChecker.containsValue
 * finds a marker field in it; they then parse it and set the status to "1", or otherwise keep the
 * raw reply as the status. An IOException is logged through CrashReporter, and the map comes back
 * without a status key.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.CashCloseOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCloseOutService extends ServerBaseService {
   public CashCloseOutService(Context context) {
      super(context);
   }

   /**
    * Sends {"cashCloseOut": ...} with the bean's fields as Gson writes them; the reply string is
    * stored unparsed as the status.
    */
   public Map<String, Object> addCashCloseOut(CashCloseOut closeOut) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("cashCloseOut", closeOut);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashCloseOutService/add.action";
         result.put("serviceStatus", this.httpHelper.postJson(url, json));
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   /**
    * The id is boxed to a Long, so the body is, for example, {"closeOutId":17}.
    */
   public Map<String, Object> deleteCashCloseOut(long closeOutId) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("closeOutId", closeOutId);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashCloseOutService/delete.action";
         result.put("serviceStatus", this.httpHelper.postJson(url, json));
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   /**
    * The range goes out under the keys "fromTime" and "endTime", unlike fetchCashCloseOut, which
    * sends "toTime".
    */
   public Map<String, Object> deleteAllCashCloseOut(String fromTime, String endTime) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("fromTime", fromTime);
         params.put("endTime", endTime);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashCloseOutService/deleteAll.action";
         result.put("serviceStatus", this.httpHelper.postJson(url, json));
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   public Map<String, Object> fetchCashCloseOut(String fromTime, String toTime) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("fromTime", fromTime);
         params.put("toTime", toTime);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashCloseOutService/fetch.action";
         String response = this.httpHelper.postJson(url, json);
         if (JsonChecker.containsValue(response, "startAmount")) {
            // The anonymous TypeToken subclass keeps the generic List<CashCloseOut> type at
            // runtime, which a plain class literal cannot carry because of erasure.
            List data = gson.fromJson(response, (new TypeToken<List<CashCloseOut>>() {
            }).getType());
            result.put("serviceStatus", "1");
            result.put("serviceData", data);
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   // On success the parsed response map itself is returned, with the status added.
   public Map<String, Object> fetchCloseOutDetail(String fromTime, String toTime, long closeOutId, int cashDrawerId, boolean isRefundNew) {
      // The posted body carries all five arguments, and the path is under cashInOutService rather
      // than cashCloseOutService.
      Map result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("fromTime", fromTime);
         params.put("toTime", toTime);
         params.put("closeOutId", closeOutId);
         params.put("cashDrawerId", cashDrawerId);
         params.put("isRefundNew", isRefundNew);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashInOutService/fetchCloseOut.action";
         String response = this.httpHelper.postJson(url, json);
         // The marker here is "serviceCashInAmount" rather than "startAmount", and a matching
         // reply is parsed as a generic map instead of a CashCloseOut.
         if (JsonChecker.containsValue(response, "serviceCashInAmount")) {
            result = gson.fromJson(response, (new TypeToken<Map<String, Object>>() {
            }).getType());
            result.put("serviceStatus", "1");
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   /**
    * Posts {"drawerId": ..., "cashInOutType": ...} and, when the reply mentions "startAmount",
    * parses it as a single CashCloseOut rather than a list.
    */
   public Map<String, Object> fetchCurrentCloseOut(int drawerId, int cashInOutType) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("drawerId", drawerId);
         params.put("cashInOutType", cashInOutType);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashCloseOutService/fetchCurrent.action";
         String response = this.httpHelper.postJson(url, json);
         if (JsonChecker.containsValue(response, "startAmount")) {
            CashCloseOut closeOut = gson.fromJson(response, CashCloseOut.class);
            result.put("serviceStatus", "1");
            result.put("serviceData", closeOut);
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   /**
    * Uses the same request shape as addCashCloseOut but posts to start.action; the reply is parsed
    * into a new CashCloseOut, so serviceData holds that object rather than the argument.
    */
   public Map<String, Object> startCashCloseOut(CashCloseOut closeOut) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("cashCloseOut", closeOut);
         String json = gson.toJson(params);
         String url = this.baseUrl + "cashCloseOutService/start.action";
         String response = this.httpHelper.postJson(url, json);
         if (JsonChecker.containsValue(response, "startAmount")) {
            CashCloseOut started = gson.fromJson(response, CashCloseOut.class);
            result.put("serviceStatus", "1");
            result.put("serviceData", started);
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }
}
