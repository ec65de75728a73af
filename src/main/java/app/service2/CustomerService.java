/*
 * Wraps the server's customer endpoints. Each method serializes its arguments with Gson into a
 * JSON object, sends it through HttpUtil to a path under the inherited baseUrl, and returns a new
 * map describing the outcome. When JsonChecker.containsValue matches the reply against "name", the
 * reply is parsed into Customer data and returned under serviceData, with serviceStatus set to
 * "1". Any other reply text goes under serviceStatus unchanged. On an IOException the error is
 * logged through CrashReporter and the map comes back empty, so callers must allow for a missing
 * serviceStatus key.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberRewardLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class CustomerService extends ServerBaseService {

	public CustomerService(Context context) {
		super(context);
	}

	/**
	 * The customer is sent under the "customer" key, and the reply is read as a list of customers
	 * rather than one record, so serviceData holds a List<Customer>.
	 */
	public Map<String, Object> addCustomer(Customer customer) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("customer", customer);
			String param = gson.toJson(params);
			String url = baseUrl + "customerService/add.action";
			String rtn = HttpUtil.post(url, param);
			// "name" is the marker of a customer payload, and replies without it go back verbatim
			// as the status. Gson's parse errors are unchecked and are not caught here, so a
			// matching but malformed reply throws to the caller.
			if (JsonChecker.containsValue(rtn, "name")) {
				// The anonymous TypeToken subclass keeps the List<Customer> generic type at run
				// time, which Gson needs to build Customer objects rather than generic maps.
				Type type = new TypeToken<List<Customer>>() {
				}.getType();
				List<Customer> serviceData = gson.fromJson(rtn, type);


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
     * Batch form of addCustomer: the whole list goes under "customerList" in one request to
     * addAll.action, and the reply is handled the same way.
     */
    public Map<String, Object> addCustomers(List<Customer> customers) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("customerList", customers);
            String param = gson.toJson(params);
            String url = baseUrl + "customerService/addAll.action";
            String rtn = HttpUtil.post(url, param);
            if (JsonChecker.containsValue(rtn, "name")) {
                Type type = new TypeToken<List<Customer>>() {
                }.getType();
                List<Customer> serviceData = gson.fromJson(rtn, type);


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
	 * The id is sent as a JSON number under "customerId". The reply is never parsed, so the caller
	 * interprets the raw text in serviceStatus.
	 */
	public Map<String, Object> deleteCustomer(long id) {
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("customerId", id);
			String param = gson.toJson(params);
			String url = baseUrl + "customerService/delete.action";
			String rtn = HttpUtil.post(url, param);
			map.put("serviceStatus", rtn);
		} catch (IOException e) {
			CrashReporter.logException(e);
		}

		return map;
	}

	/**
	 * An empty parameter map serializes to "{}", so the request carries an empty JSON object
	 * rather than no body.
	 */
	public Map<String, Object> deleteAllCustomers() {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			String param = gson.toJson(params);
			String url = baseUrl + "customerService/deleteAll.action";
			String rtn = HttpUtil.post(url, param);
			map.put("serviceStatus", rtn);
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return map;
	}

	/**
	 * Uses a GET with no parameters, while the other methods in this class POST.
	 */
	public Map<String, Object> fetchCustomers() {
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			Gson gson = new Gson();
			String url = baseUrl + "customerService/fetch.action";
			String rtn = HttpUtil.get(url);
			if (JsonChecker.containsValue(rtn, "name")) {
				Type type = new TypeToken<List<Customer>>() {
				}.getType();
				List<Customer> serviceData = gson.fromJson(rtn, type);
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
	 * The reply is parsed as one Customer object, not a list, so for this method only, serviceData
	 * holds a single Customer.
	 */
	public Map<String, Object> fetchCustomerByPhone(String phone) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phone);
			String param = gson.toJson(params);
			String url = baseUrl + "customerService/fetchByPhone.action";
			String rtn = HttpUtil.post(url, param);

			if (JsonChecker.containsValue(rtn, "name")) {
				Customer serviceData = gson.fromJson(rtn, Customer.class);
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

	public Map<String, Object> updateCustomer(Customer customer) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("customer", customer);
			String param = gson.toJson(params);
			String url = baseUrl + "customerService/update.action";
			String rtn = HttpUtil.post(url, param);
			if (JsonChecker.containsValue(rtn, "name")) {
				Type type = new TypeToken<List<Customer>>() {
				}.getType();
				List<Customer> serviceData = gson.fromJson(rtn, type);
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
	 * Posts to the same update.action as updateCustomer. The only difference is the extra
	 * "memberRewardLog" entry sent beside the customer.
	 */
	public Map<String, Object> updateCustomerReward(Customer customer, MemberRewardLog memberRewardLog) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Gson gson = new Gson();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("customer", customer);
			params.put("memberRewardLog",  memberRewardLog);
			String param = gson.toJson(params);
			String url = baseUrl + "customerService/update.action";
			String rtn = HttpUtil.post(url, param);
			if (JsonChecker.containsValue(rtn, "name")) {
				Type type = new TypeToken<List<Customer>>() {
				}.getType();
				List<Customer> serviceData = gson.fromJson(rtn, type);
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
