package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.CFDOrder;
import com.google.gson.Gson;

import app.core.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CfdOrderService {
   private final String baseUrl;
   private final ApiClient httpHelper;

   public CfdOrderService(Context context, String host) {
      this.baseUrl = "http://" + host + "/posst/";
      this.httpHelper = ApiClient.getInstance(context);
   }

   public Map<String, Object> sendCfdOrder(CFDOrder order) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         // The order goes into the result map itself, which is serialized as the body before
         // serviceStatus is added, so the status is not sent and the returned map holds both keys.
         result.put("cfdOrder", order);
         String json = gson.toJson(result);
         String url = this.baseUrl + "CFDHttpServer/sendOrder.action";
         result.put("serviceStatus", this.httpHelper.postJson(url, json));
         return result;
      } catch (IOException e) {
         e.printStackTrace();
         result.put("serviceStatus", "0");
         return result;
      }
   }
}
