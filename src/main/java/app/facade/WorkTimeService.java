/*
 * Routes time-clock work to a remote TimeClockService or a local WorkTimeService, chosen by the
 * inherited service's isEnableServer on each call. This covers punching in and out, breaks, edits,
 * deletions and reports. User listing is the exception and always reads the local UserService. The
 * auto clock-out setting, also read from the inherited service, gates autoClockOut and feeds the
 * work time report, so changing it alters both on the next call.
 */
package app.facade;

import android.content.Context;

import app.service2.TimeClockService;
import app.service.UserService;

import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;

import java.util.List;
import java.util.Map;

public class WorkTimeService extends BaseFacade {

    private final UserService userLocalDao;
    private final app.service.WorkTimeService localDao;
    private final TimeClockService remoteDao;

    /**
     * userLocalDao has no remote counterpart. It is only used by listWorkUsers.
     */
    public WorkTimeService(Context context) {
        super(context);
        remoteDao = new TimeClockService(context);
        userLocalDao = new UserService();
        localDao = new app.service.WorkTimeService();
    }

    /**
     * An auto clock-out of zero hours or below means it is off, and nothing is sent.
     */
    public void autoClockOut() {
        // The setting is read on every call, so a new value applies without rebuilding the facade.
        // The method returns nothing, so a caller cannot see whether the backend closed any
        // records.
        float autoClockOutHours = service.getAutoClockOut();
        if (autoClockOutHours > 0.0F) {
            if (service.isEnableServer()) {
                this.remoteDao.autoClockOut(autoClockOutHours);
            } else {
                this.localDao.autoClockOut(autoClockOutHours);
            }
        }
    }

    public Map<String, Object> checkPunchIn() {
        if (service.isEnableServer()) {
            return this.remoteDao.checkPunchIn();
        } else {
            return this.localDao.checkPunchIn();
        }
    }

    /**
     * Both branches get the same user and range.
     */
    public Map<String, Object> deleteAllWork(long userId, String date, String range) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteAllWork(userId, date, range);
        } else {
            return this.localDao.deleteWorkTimes(userId, date, range);
        }
    }

    /**
     * Unlike deleteAllWork, this also takes a punchId, and the user, date and range go along
     * unchanged.
     */
    public Map<String, Object> deleteWork(long punchId, long userId, String date, String range) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteWork(punchId, userId, date, range);
        } else {
            return this.localDao.deleteWorkTime(punchId, userId, date, range);
        }
    }

    /**
     * All four values, including the punchStatus int, pass to endBreak unchanged on both sides.
     */
    public Map<String, Object> endBreak(String endTime, long breakTimeId, int punchStatus, long workTimeId) {
        if (service.isEnableServer()) {
            return this.remoteDao.endBreak(endTime, breakTimeId, punchStatus, workTimeId);
        } else {
            return this.localDao.endBreak(endTime, breakTimeId, punchStatus, workTimeId);
        }
    }

    /**
     * Always goes to the local user service, even in remote mode.
     */
    public List<User> listWorkUsers() {
        return userLocalDao.loadUsers();
    }

    /**
     * The current punch data comes from fetchPunchIn remotely and from getCurrentWorkTimes
     * locally.
     */
    public Map<String, Object> fetchPunchIn() {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchPunchIn();
        } else {
            return this.localDao.getCurrentWorkTimes();
        }
    }

    /**
     * The auto clock-out hours are read here and passed to both backends, so report totals follow
     * the current setting. Zero is forwarded as is.
     */
    public Map<String, Object> queryWorkTimeReport(long userId, String start, String end) {
        float autoClockOutHours = service.getAutoClockOut();
        if (service.isEnableServer()) {
            return this.remoteDao.fetchWorkTime(userId, start, end, autoClockOutHours);
        } else {
            return this.localDao.fetchWorkTimes(userId, start, end, autoClockOutHours);
        }
    }

    /**
     * The account and the punchedIn flag are forwarded. Remotely the call is fetchWorkingTime;
     * locally it is getWorkTimeByAccount.
     */
    public Map<String, Object> queryPunchRecord(String account, boolean punchedIn) {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchWorkingTime(account, punchedIn);
        } else {
            return this.localDao.getWorkTimeByAccount(account, punchedIn);
        }
    }

    /**
     * Saving a WorkTime calls punchIn on both backends.
     */
    public Map<String, Object> saveWorkTime(WorkTime workTime) {
        if (service.isEnableServer()) {
            return this.remoteDao.punchIn(workTime);
        } else {
            return this.localDao.punchIn(workTime);
        }
    }

    public Map<String, Object> punchOut(WorkTime workTime) {
        if (service.isEnableServer()) {
            return this.remoteDao.punchOut(workTime);
        } else {
            return this.localDao.punchOut(workTime);
        }
    }

    /**
     * The whole list is closed in one punchOutAll call rather than one punchOut per element.
     */
    public Map<String, Object> punchOutAll(List<WorkTime> list) {
        if (service.isEnableServer()) {
            return this.remoteDao.punchOutAll(list);
        } else {
            return this.localDao.punchOutAll(list);
        }
    }

    /**
     * Saving a break calls startBreak with both the break and its WorkTime, whereas endBreak above
     * takes ids instead of objects.
     */
    public Map<String, Object> saveBreakTime(BreakTime breakTime, WorkTime workTime) {
        if (service.isEnableServer()) {
            return this.remoteDao.startBreak(breakTime, workTime);
        } else {
            return this.localDao.startBreak(breakTime, workTime);
        }
    }

    /**
     * The edit carries the user and range along with the WorkTime. Remotely it is updateWork;
     * locally it is editWorkTime.
     */
    public Map<String, Object> editWorkTime(WorkTime workTime, long userId, String start, String end) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateWork(workTime, userId, start, end);
        } else {
            return this.localDao.editWorkTime(workTime, userId, start, end);
        }
    }
}
