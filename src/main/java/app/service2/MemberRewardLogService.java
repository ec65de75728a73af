/*
 * Calls the server's member reward log endpoints with a filter made of a start and end date-time
 * and a namePhone string. The filter is sent as JSON through HttpUtil.postJson to a path under the
 * inherited baseUrl. Results come back in a new map holding serviceStatus and, for a parsed fetch,
 * serviceData. An IOException is logged with CrashReporter and leaves the map empty.
 */
package app.service2;

import android.content.Context;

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

public class MemberRewardLogService extends ServerBaseService {

	public MemberRewardLogService(Context context) {
		super(context);
	}

	/**
	 * The three filter values go into the body unchanged. The reply is never parsed, so
	 * serviceStatus carries the server's text as is and never a synthetic "1".
	 */
	public Map<String, Object> deleteAllMemberRewardLogs(
			String startDateTime, String endDateTime, String namePhone) {
		Map<String, Object> result = new HashMap<>();
		try {
			Gson gson = new Gson();
			Map<String, Object> data = new HashMap<>();
			data.put("startDateTime", startDateTime);
			data.put("endDateTime", endDateTime);
			data.put("namePhone", namePhone);
			String jsonRequest = gson.toJson(data);
			String jsonUrl = baseUrl + "memberRewardLogService/deleteAll.action";
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			result.put("serviceStatus", jsonResult);
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return result;
	}

	public Map<String, Object> fetchMemberRewardLogs(
			String startDateTime, String endDateTime, String namePhone) {
		Map<String, Object> result = new HashMap<>();
		try {
			Gson gson = new Gson();
			Map<String, Object> data = new HashMap<>();
			data.put("startDateTime", startDateTime);
			data.put("endDateTime", endDateTime);
			data.put("namePhone", namePhone);
			String jsonRequest = gson.toJson(data);
			String jsonUrl = baseUrl + "memberRewardLogService/fetch.action";
			// send json data and parse json result
			String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
			// A reply accepted by JsonChecker.containsValue for "customerName" is parsed into a
			// list of MemberRewardLog entries with status "1". Anything else, including a server
			// message, is returned as the status text.
			if (JsonChecker.containsValue(jsonResult, "customerName")) {
				Type type = new TypeToken<List<MemberRewardLog>>() {
				}.getType();
				List<MemberRewardLog> mlList = gson.fromJson(jsonResult, type);
				result.put("serviceStatus", "1");
				result.put("serviceData", mlList);
			} else {
				result.put("serviceStatus", jsonResult);
			}
		} catch (IOException e) {
			CrashReporter.logException(e);
		}
		return result;
	}
}
