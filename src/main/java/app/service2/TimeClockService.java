/*
 * Client for the time clock endpoints: punching in and out, breaks, listing and editing work
 * periods, and an automatic clock-out. Each call builds a JSON body from a map keyed by the
 * constants below and posts it to a path under baseUrl; fetchPunchIn and checkPunchIn issue a GET
 * instead. Listing and editing calls parse a WorkTime list when JsonChecker reports userName in
 * the reply and set serviceStatus to "1". Punch and break calls only pass the raw reply back as
 * serviceStatus. An IOException is sent to CrashReporter and leaves the result map empty;
 * autoClockOut returns nothing at all.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.WorkTime;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class TimeClockService extends ServerBaseService {


    /**
     * These are JSON key names shared by several requests. Changing one changes the field name the
     * server receives in every method that uses it.
     */
    private static final String USER_ID = "userId";
    private static final String FROM_DATE = "selectFromDateTime";
    private static final String TO_DATE = "selectToDateTime";
    private static final String WORK_TIME_ID = "workTimeId";
    private static final String BREAK_TIME = "breakTime";
    private static final String PUNCH_STATUS = "punchStatus";
    private static final String WORK_TIME = "workTime";
    private static final String WORK_TIME_LIST = "workTimeList";
    /**
     * fetchWorkingTime sends the password together with a flag for whether it came from a magnetic
     * stripe.
     */
    private static final String PASSWORD = "password";
    private static final String MAGNETIC_STRIPE = "magneticStripe";




    /**
     * The context goes straight to ServerBaseService; nothing else is set up here.
     */
    public TimeClockService(Context context) {
        super(context);
    }

    public Map<String, Object> deleteAllWork(long userId, String fromDate, String toDate) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The user id and date range are posted to the deleteAll endpoint. The dates are plain
            // strings passed through unchanged, so their format is whatever the server accepts.
            inputMap.put(USER_ID, userId);
            inputMap.put(FROM_DATE, fromDate);
            inputMap.put(TO_DATE, toDate);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "timeClockService/deleteAll.action";

            String result = HttpUtil.post(urlPath, json);
            // When the reply carries userName it is parsed as a WorkTime list; any other reply,
            // including a message from the server, becomes the status text.
            if (JsonChecker.containsValue(result, "userName")) {
                Type type = new TypeToken<List<WorkTime>>() {
                }.getType();
                List<WorkTime> workTimes = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", workTimes);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    public Map<String, Object> deleteWork(long workTimeId, long userId, String fromDate,
            String toDate) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The record id is sent together with the user and date range, and the reply is
            // handled the same way as in deleteAllWork.
            inputMap.put(WORK_TIME_ID, workTimeId);
            inputMap.put(USER_ID, userId);
            inputMap.put(FROM_DATE, fromDate);
            inputMap.put(TO_DATE, toDate);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "timeClockService/deleteWork.action";

            String result = HttpUtil.post(urlPath, json);


            if (JsonChecker.containsValue(result, "userName")) {
                Type type = new TypeToken<List<WorkTime>>() {
                }.getType();
                List<WorkTime> workTimes = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", workTimes);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    public Map<String, Object> fetchPunchIn() {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            String urlPath = baseUrl + "timeClockService/fetchPunchIn.action";

            // Here json holds the server reply, not a request body; the GET sends no parameters.
            String json = HttpUtil.get(urlPath);

            // The list is parsed only from a reply containing userName, the same key the other
            // list calls test.
            if (JsonChecker.containsValue(json, "userName")) {
                Type type = new TypeToken<List<WorkTime>>() {
                }.getType();
                List<WorkTime> list = gson.fromJson(json, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            } else {
                result.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * <Pre>
     * Fetch all work period which matches with the select date condition.
     *
     * <Pre>
     * @param userId user id
     * @param fromDate from date time
     * @param toDate to date time
     * @param roundingInterval rounding interval
     * @return list of work time
     */
    public Map<String, Object> fetchWorkTime(long userId,
            String fromDate,
            String toDate,
            double roundingInterval) {

        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put(USER_ID, userId);
            map.put(FROM_DATE, fromDate);
            map.put(TO_DATE, toDate);
            // The rounding interval is sent as a double under interval, the key autoClockOut also
            // uses for its float allowance. The server applies it; no rounding is done here.
            map.put("interval", roundingInterval);
            String json = gson.toJson(map);

            String urlPath = baseUrl + "timeClockService/fetchWorkTime.action";

            // The user id and both date strings are sent exactly as given with no range check, so
            // an empty or reversed range reaches the server unchanged.
            String resultStr = HttpUtil.post(urlPath, json);
            if (JsonChecker.containsValue(resultStr, "userName")) {
                Type type = new TypeToken<List<WorkTime>>() {
                }.getType();
                List<WorkTime> list = gson.fromJson(resultStr, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            } else {
                result.put("serviceStatus", resultStr);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    public Map<String, Object> punchOut(WorkTime workTime) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            inputMap.put(WORK_TIME, workTime);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "timeClockService/punchOut.action";
            // The reply is returned as is; callers read success from serviceStatus themselves.
            String serviceStatus = HttpUtil.post(urlPath, json);
            result.put("serviceStatus", serviceStatus);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    public Map<String, Object> punchOutAll(List<WorkTime> work) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // All records go in one request under workTimeList, so the whole batch is punched out
            // by a single post and one status comes back.
            map.put(WORK_TIME_LIST, work);
            String json = gson.toJson(map);
            String urlPath = baseUrl + "timeClockService/punchOutAll.action";
            String serviceStatus = HttpUtil.post(urlPath, json);
            result.put("serviceStatus", serviceStatus);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    public Map<String, Object> updateWork(WorkTime workTime,
            long userId,
            String fromDate,
            String toDate) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The edited WorkTime travels with the user and date range, and the reply is handled
            // like the other WorkTime list calls.
            inputMap.put(WORK_TIME, workTime);
            inputMap.put(USER_ID, userId);
            inputMap.put(FROM_DATE, fromDate);
            inputMap.put(TO_DATE, toDate);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "timeClockService/updateWork.action";
            String resultStr = HttpUtil.post(urlPath, json);

            if (JsonChecker.containsValue(resultStr, "userName")) {
                Type type = new TypeToken<List<WorkTime>>() {
                }.getType();
                List<WorkTime> list = gson.fromJson(resultStr, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            } else {
                result.put("serviceStatus", resultStr);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;

    }

    public Map<String, Object> startBreak(BreakTime breakTime, WorkTime workTime) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The break and the work period are sent together under breakTime and workTime in one
            // body.
            map.put(WORK_TIME, workTime);
            map.put(BREAK_TIME, breakTime);
            String json = gson.toJson(map);
            String urlPath = baseUrl + "timeClockService/startBreak.action";
            String serviceStatus = HttpUtil.post(urlPath, json);
            result.put("serviceStatus", serviceStatus);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    public Map<String, Object> endBreak(
            String endTime, long breakTimeId, int punchStatus, long workTimeId) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();

            // Unlike startBreak, ending a break sends only ids, the end time string and the punch
            // status rather than whole objects. The workTimeId literal matches the WORK_TIME_ID
            // key.
            inputMap.put("endBreakTime", endTime);
            inputMap.put("breakTimeId", breakTimeId);
            inputMap.put(PUNCH_STATUS, punchStatus);
            inputMap.put("workTimeId", workTimeId);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "timeClockService/endBreak.action";
            String resultStr = HttpUtil.post(urlPath, json);

            result.put("serviceStatus", resultStr);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    public Map<String, Object> checkPunchIn() {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            String urlPath = baseUrl + "timeClockService/checkPunchIn.action";

            // This is a GET with no body, and the reply is expected to be a bare JSON boolean.
            String resultStr = HttpUtil.get(urlPath);

            // This is a substring test, so an error text containing either word is handed to
            // Gson; if it fails to parse as a Boolean it is returned as the raw status.
            if (JsonChecker.containsValue(resultStr, "true")
                    || JsonChecker.containsValue(resultStr, "false")) {
                Gson gson = new Gson();
                try {
                    // For a reply of true Gson yields Boolean.TRUE, and for false Boolean.FALSE;
                    // serviceData then holds that Boolean while serviceStatus is "1".
                    Boolean isPunchIn = gson.fromJson(resultStr, Boolean.class);
                    result.put("serviceData", isPunchIn);
                    result.put("serviceStatus", "1");
                } catch (JsonParseException e) {
                    // The inner catch keeps a parse failure from escaping and makes the raw reply
                    // the status, the same as the no-match branch.
                    result.put("serviceStatus", resultStr);
                }
            } else {
                result.put("serviceStatus", resultStr);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    public void autoClockOut(float timeAllowed) {
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The allowance is sent under interval and the reply is discarded, so the caller
            // learns neither success nor failure; an IOException is only logged.
            map.put("interval", timeAllowed);
            String json = gson.toJson(map);
            String urlPath = baseUrl + "timeClockService/autoClockOut.action";
            HttpUtil.post(urlPath, json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
    }


    public Map<String, Object> fetchWorkingTime(String password, boolean isMagneticStripe) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The password and the stripe flag go into one request body.
            map.put(PASSWORD, password);
            map.put(MAGNETIC_STRIPE, isMagneticStripe);
            String json = gson.toJson(map);

            String urlPath = baseUrl + "timeClockService/fetchWorkingTime.action";

            String resultStr = HttpUtil.post(urlPath, json);

            if (JsonChecker.containsValue(resultStr, "userName")) {
                // Unlike the list calls, a reply with userName is parsed here as a single WorkTime
                // object, not a list.
                WorkTime workTime = gson.fromJson(resultStr, WorkTime.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", workTime);
            } else {
                result.put("serviceStatus", resultStr);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Insert a newly punch in shift .
     *
     * @param workTime
     *            WorkTime
     * @return Map
     */

    public Map<String, Object> punchIn(WorkTime workTime) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            inputMap.put(WORK_TIME, workTime);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "timeClockService/punchIn.action";

            // The new WorkTime is sent under workTime, and the raw reply becomes the status, the
            // same pattern as punchOut.
            String serviceStatus = HttpUtil.post(urlPath, json);

            result.put("serviceStatus", serviceStatus);

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

}
