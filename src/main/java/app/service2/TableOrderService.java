/*
 * Talks to the server's table-list endpoints for table status, table orders, kitchen barcodes and
 * order item status. Each method posts a Gson-built JSON body through HttpUtil.postJson to a path
 * under the inherited baseUrl and returns a new map. In the four fetch methods, serviceStatus "1"
 * marks a parsed reply held under serviceData, and any other value is the server's raw text.
 * updateOrderItemStatus always stores the raw text. An IOException is logged with CrashReporter
 * and leaves the map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class TableOrderService extends ServerBaseService {

	public TableOrderService(Context context) {
		super(context);
	}

	/**
	 * An empty HashMap serializes to "{}", so the endpoint is still called by POST with a JSON
	 * body even though no parameters are sent.
	 */
	public Map<String, Object> fetchKitchenBarcodes() {
		Map<String, Object> serviceData = new HashMap<String, Object>();
		try {

			Gson gson = new Gson();
			HashMap<String, Object> data = new HashMap<String, Object>();
			String jsonRequest = gson.toJson(data);

			String jsonUrl = baseUrl + "tableListService/fetchKitchenBarcode.action";
			// send json data and parse json result
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			// The marker here is "[", the opening of a JSON array, rather than a field name,
			// because the expected elements are plain strings. A match is parsed as List<String>.
			if (JsonChecker.containsValue(jsonResult, "[")) {
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> barList = gson.fromJson(jsonResult, type);
				serviceData.put("serviceStatus", "1");
				serviceData.put("serviceData", barList);
			} else {
				serviceData.put("serviceStatus", jsonResult);
			}

		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return serviceData;
	}

	/**
	 * Looks up a single order by barcode. A reply matched on "orderNum" is parsed as one Order
	 * object, not a list, so serviceData holds an Order here, unlike fetchTableOrders.
	 */
	public Map<String, Object> fetchOrderByBarcode(String barcode) {
		Map<String, Object> serviceData = new HashMap<String, Object>();
		try {

			Gson gson = new Gson();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("barcode", barcode);
			String jsonRequest = gson.toJson(data);

			String jsonUrl = baseUrl + "tableListService/fetchOrderByBarcode.action";
			// send json data and parse json result
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			if (JsonChecker.containsValue(jsonResult, "orderNum")) {
				Order o = gson.fromJson(jsonResult, Order.class);
				serviceData.put("serviceStatus", "1");
				serviceData.put("serviceData", o);
			} else {
				serviceData.put("serviceStatus", jsonResult);
			}

		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return serviceData;
	}

	/**
	 * The table id is sent as a long under "tableId". A reply matched on "orderNum" is read as a
	 * list of Order objects.
	 */
	public Map<String, Object> fetchTableOrders(long tableId) {
		Map<String, Object> serviceData = new HashMap<String, Object>();
		try {

			Gson gson = new Gson();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("tableId", tableId);
			String jsonRequest = gson.toJson(data);

			String jsonUrl = baseUrl + "tableListService/fetchTableOrders.action";
			// send json data and parse json result
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			if (JsonChecker.containsValue(jsonResult, "orderNum")) {
				Type type = new TypeToken<List<Order>>() {
				}.getType();
				List<Order> orderList = gson.fromJson(jsonResult, type);
				serviceData.put("serviceStatus", "1");
				serviceData.put("serviceData", orderList);
			} else {
				serviceData.put("serviceStatus", jsonResult);
			}

		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return serviceData;
	}

	/**
	 * The group id, reservation flag and reservation time all go into the body unchanged. This
	 * method does no checking or conversion of them.
	 */
	public Map<String, Object> fetchTablesWithStatus(int tableGroupId, boolean enableReservation,
			int reservationTime) {
		Map<String, Object> serviceData = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("tableGroupId", tableGroupId);
			data.put("enableReservation", enableReservation);
			data.put("reservationTime", reservationTime);
			String jsonRequest = gson.toJson(data);

			String jsonUrl = baseUrl + "tableListService/fetchTableWithStatus.action";
			// send json data and parse json result
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			// A reply starting with "[" is parsed as the table list, which may be empty; any
			// other text is returned as the status.
			if (jsonResult != null && jsonResult.trim().startsWith("[")) {
				Type type = new TypeToken<List<Table>>() {
				}.getType();
				List<Table> tableList = gson.fromJson(jsonResult, type);
				serviceData.put("serviceStatus", "1");
				serviceData.put("serviceData", tableList);
			} else {
				serviceData.put("serviceStatus", jsonResult);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return serviceData;
	}

	/**
	 * The whole list of order items is sent under "orderItemList" in one request. The reply is not
	 * parsed, so the caller must read serviceStatus to tell success from failure.
	 */
	public Map<String, Object> updateOrderItemStatus(List<OrderItem> orderItems) {
		Map<String, Object> serviceData = new HashMap<String, Object>();
		try {

			Gson gson = new Gson();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("orderItemList", orderItems);
			String jsonRequest = gson.toJson(data);

			String jsonUrl = baseUrl + "tableListService/updateOrderItemStatus.action";
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			serviceData.put("serviceStatus", jsonResult);

		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return serviceData;
	}
}
