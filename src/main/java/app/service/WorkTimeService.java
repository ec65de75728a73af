/*
 * Tracks staff time: punching in and out, breaks, automatic punch-out after a maximum number of
 * hours, and per-user lists of work times with their breaks. Edits and deletions are followed by a
 * reread of that user's list over the given date range, returned as serviceData, so the caller's
 * view refreshes in one round trip. getWorkTimeByAccount finds a user by PIN. It returns either
 * that user's active work time or an unsaved one prefilled from the user, ready for punching in.
 */
package app.service;

import app.core.DateUtil;
import app.dao.BreakTimeDao;
import app.dao.DaoManager;
import app.dao.UserDao;
import app.dao.WorkTimeDao;
import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkTimeService extends BaseService {

    private final UserDao userManager = daoManager.getUserDao();
    private final WorkTimeDao workTimeManager = daoManager.getWorkTimeDao();
    private final BreakTimeDao breakTimeManager = daoManager.getBreakTimeDao();

    public void autoClockOut(double maxPunchHour) {
        // Calls the DAO directly rather than inside a DaoManager action. Unlike fetchWorkTimes, it
        // passes maxPunchHour through without the positive check.
        workTimeManager.autoPunchOut(maxPunchHour);
    }

    public Map<String, Object> checkPunchIn() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // serviceData is whatever isPunchedIn returns, placed in the map without
                // conversion.
                result.put("serviceData", workTimeManager.isPunchedIn());
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Deletes the user's records in the range and then returns what remains, all in one
     * transaction.
     */
    public Map<String, Object> deleteWorkTimes(final long userId, final String startDate, final String endDate) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                workTimeManager.deleteByUserAndDate(userId, startDate, endDate);
                List<WorkTime> list = workTimeManager.getWorkTimesWithBreaks(userId, startDate, endDate);
                result.put("serviceData", list);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> deleteWorkTime(final long workTimeId, final long userId, final String startDate, final String endDate) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only workTimeId picks the row to delete. userId and the dates serve solely to
                // choose the list returned afterwards.
                workTimeManager.deleteById(workTimeId);
                List<WorkTime> workTimeList = workTimeManager.getWorkTimesWithBreaks(userId, startDate, endDate);
                result.put("serviceStatus", "1");
                result.put("serviceData", workTimeList);
            }
        });
        return result;
    }

    public Map<String, Object> endBreak(final String endTime, final long breakTimeId, final int punchStatus, final long workTimeId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // No list is reread here, so the caller gets only the status.
                breakTimeManager.updateBreakEnd(endTime, breakTimeId, punchStatus, workTimeId);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> getCurrentWorkTimes() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceStatus", "1");
                result.put("serviceData", workTimeManager.getPunchedInList());
            }
        });
        return result;
    }

    /**
     * Auto punch-out is skipped when maxPunchHour is zero or negative; the range list is returned
     * either way.
     */
    public Map<String, Object> fetchWorkTimes(final long userId, final String startDate, final String endDate, final double maxPunchHour) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                if (maxPunchHour > 0) {
                    // Runs before the read so that whatever autoPunchOut changes is already
                    // visible in the list below. For example, maxPunchHour 12 first calls
                    // autoPunchOut(12) and then loads the range.
                    workTimeManager.autoPunchOut(maxPunchHour);
                }
                List<WorkTime> workTimeList = workTimeManager.getWorkTimesWithBreaks(userId, startDate, endDate);
                result.put("serviceStatus", "1");
                result.put("serviceData", workTimeList);
            }
        });
        return result;
    }

    public Map<String, Object> getWorkTimeByAccount(final String pinCode, final boolean posPinCode) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The lookup with false is tried first. The second lookup with true happens only
                // when the first finds nothing and posPinCode is set. For example, posPinCode
                // false with no match gives status "3".
                User user = userManager.findUser(pinCode, false);
                if (null == user && posPinCode) {
                    user = userManager.findUser(pinCode, true);
                }
                if (user != null) {
                    WorkTime changeWorkTime = workTimeManager.findActiveByUserId(user.getId());
                    // When there is no active record, a new WorkTime is filled with the user's id,
                    // account and hourly pay but is not saved. The caller decides whether to punch
                    // in with it.
                    if (changeWorkTime == null) {
                        changeWorkTime = new WorkTime();
                        changeWorkTime.setUserId(user.getId());
                        changeWorkTime.setUserName(user.getAccount());
                        changeWorkTime.setHourlyPay(user.getHourlyPay());
                    }
                    result.put("serviceStatus", "1");
                    result.put("serviceData", changeWorkTime);
                } else {
                    // Only the status is set in this branch; no serviceData is put.
                    result.put("serviceStatus", "3");
                }
            }
        });
        return result;
    }

    public Map<String, Object> punchIn(final WorkTime workTime) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Unlike punchOut, this insert runs under runAndFinish instead of transact.
                workTimeManager.insertWorkTime(workTime);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> punchOut(final WorkTime workTime) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only the passed WorkTime is updated, and its punch-out values come from the
                // caller, unlike punchOutAll, which sets them itself.
                workTimeManager.updatePunchOut(workTime);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> punchOutAll(final List<WorkTime> punchedInList) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The caller's WorkTime objects are modified in place. An empty list yields status
                // "1" with no writes.
                for (WorkTime workTime : punchedInList) {
                    // Each row is stamped by its own DateUtil.now() call inside the loop, so rows
                    // in one batch can differ by the time between iterations. Punch status 3 is
                    // set on each row before it is written.
                    workTime.setPunchOut(DateUtil.now());
                    workTime.setPunchStatus(3);
                    workTimeManager.updatePunchOut(workTime);
                }
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Inserts a break linked to the given work time.
     */
    public Map<String, Object> startBreak(final BreakTime breakTime, final WorkTime workTime) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                breakTimeManager.insertBreakTime(breakTime, workTime);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> editWorkTime(final WorkTime workTime, final long userId, final String startDate, final String endDate) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The whole WorkTime goes to updateWorkTime. The reread list covers the given
                // userId and dates, which need not match the edited record.
                workTimeManager.updateWorkTime(workTime);
                List<WorkTime> workTimeList = workTimeManager.getWorkTimesWithBreaks(userId, startDate, endDate);
                result.put("serviceStatus", "1");
                result.put("serviceData", workTimeList);
            }
        });
        return result;
    }

}
