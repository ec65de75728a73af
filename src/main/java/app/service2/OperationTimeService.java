/*
 * Opens, closes and fetches the last operation time on the server. Open and close post
 * {"operationTime": ...} and store the raw reply as serviceStatus. fetchLastOperationTime sends a
 * GET and parses the reply into an OperationTime only when it mentions "openTime". An IOException
 * is logged and leaves the map without a status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.OperationTime;
import com.google.gson.Gson;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OperationTimeService extends ServerBaseService {
   public OperationTimeService(Context context) {
      super(context);
   }

   /**
    * Uses the same body shape as openOperationTime and differs only in posting to close.action.
    */
   public Map<String, Object> closeOperationTime(OperationTime operationTime) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         HashMap params = new HashMap();
         params.put("operationTime", operationTime);
         String json = gson.toJson(params);
         String url = this.baseUrl + "operationTimeService/close.action";
         result.put("serviceStatus", this.httpHelper.postJson(url, json));
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   public Map<String, Object> fetchLastOperationTime() {
      HashMap result = new HashMap();

      try {
         String url = this.baseUrl + "operationTimeService/fetchLast.action";
         // No parameters are sent, so the request depends only on baseUrl.
         String response = this.httpHelper.get(url);
         if (JsonChecker.containsValue(response, "openTime")) {
            // Both keys are written only on this branch; otherwise the reply text itself, such as
            // an error message, serves as the status.
            result.put("serviceData", (new Gson()).fromJson(response, OperationTime.class));
            result.put("serviceStatus", "1");
         } else {
            result.put("serviceStatus", response);
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   public Map<String, Object> openOperationTime(OperationTime operationTime) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         HashMap params = new HashMap();
         params.put("operationTime", operationTime);
         String json = gson.toJson(params);
         String url = this.baseUrl + "operationTimeService/open.action";
         result.put("serviceStatus", this.httpHelper.postJson(url, json));
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }
}
