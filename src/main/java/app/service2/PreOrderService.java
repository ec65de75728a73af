/*
 * Handles pre-orders placed through the customerAppService endpoints under baseUrl. Lists are
 * fetched by GET and saved by POST. A reply that JsonChecker.containsValue matches for "{" is
 * parsed into a List<Order> and returned with serviceStatus "1"; other text is returned as the
 * status. Deleting returns the raw reply unparsed. An IOException is logged and leaves the
 * returned map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class PreOrderService extends ServerBaseService {

	private final Context context;

	public PreOrderService(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The whole order is sent under "order", not just an id, and the server's reply text goes back
	 * as serviceStatus.
	 */
	public Map<String, Object> deletePreOrder(Order order) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("order", order);
			String param = gson.toJson(params);
			String url = baseUrl + "customerAppService/deletePreOrder.action";
			String rtn = HttpUtil.post(url, param);
			map.put("serviceStatus", rtn);
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return map;
	}

	/**
	 * A GET with no parameters. The reply is read as a list of orders using the same "{" marker as
	 * saveOrders.
	 */
	public Map<String, Object> fetchPreOrders() {
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			Gson gson = new Gson();
			String url = baseUrl + "customerAppService/fetchPreOrder.action";
			String rtn = HttpUtil.get(url);
			if (JsonChecker.containsValue(rtn, "{")) {
				Type type = new TypeToken<List<Order>>() {
				}.getType();
                List<Order> serviceData = gson.fromJson(rtn, type);
				map.put("serviceStatus", "1");
				map.put("serviceData", serviceData);
			} else {
				map.put("serviceStatus", rtn);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return map;
	}

	/**
	 * The list goes under "customerAppOrderList"; a reply without "{" is passed back as the status.
	 */
	public Map<String, Object> saveOrders(List<Order> orders) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("customerAppOrderList", orders);
			String param = gson.toJson(params);
			String url = baseUrl + "customerAppService/saveOrder.action";
			String rtn = HttpUtil.post(url, param);
			// Only a reply containing "{" is parsed into orders; any other text, such as an error
			// code, is passed back as the status.
			if (JsonChecker.containsValue(rtn, "{")) {
				Type type = new TypeToken<List<Order>>() {
				}.getType();
                // Gson's unchecked parse errors are not caught, so a reply containing "{" that is
                // not a JSON array of orders throws to the caller.
                List<Order> serviceData = gson.fromJson(rtn, type);
				map.put("serviceStatus", "1");
				map.put("serviceData", serviceData);
			} else {
				map.put("serviceStatus", rtn);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return map;
	}
}
