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

    private final UserService userRemoteDao;
    private final app.service.WorkTimeService remoteDao;
    private final TimeClockService localDao;

    /**
     * userRemoteDao has no local counterpart. It is only used by listWorkUsers.
     */
    public WorkTimeService(Context context) {
        super(context);
        localDao = new TimeClockService(context);
        userRemoteDao = new UserService();
        remoteDao = new app.service.WorkTimeService();
    }

    /**
     * A rounding value of zero or below means rounding is off, and nothing is sent. Any positive
     * value goes to autoClockOut locally or to updateCashDrawer remotely.
     */
    public void syncRoundingSetting() {
        float roundMinutes = service.getAutoClockOut();
        if (roundMinutes > 0.0F) {
            if (service.isEnableServer()) {
                this.localDao.autoClockOut(roundMinutes);
            } else {
                this.remoteDao.updateCashDrawer(roundMinutes);
            }
        }
    }

    /**
     * Locally this returns checkPunchIn; remotely it returns listWorkTimes.
     */
    public Map<String, Object> queryWorkTimeSummary() {
        if (service.isEnableServer()) {
            return this.localDao.checkPunchIn();
        } else {
            return this.remoteDao.listWorkTimes();
        }
    }

    /**
     * The local branch calls deleteAllWork and the remote branch calls addWorkTime, both with the
     * same user, date and range.
     */
    public Map<String, Object> queryWorkTimeByStaff(long userId, String date, String range) {
        if (service.isEnableServer()) {
            return this.localDao.deleteAllWork(userId, date, range);
        } else {
            return this.remoteDao.addWorkTime(userId, date, range);
        }
    }

    /**
     * Routes to deleteWork or deleteWorkTime for the given punch.
     */
    public Map<String, Object> queryWorkTimeByDate(long punchId, long userId, String date, String range) {
        if (service.isEnableServer()) {
            return this.localDao.deleteWork(punchId, userId, date, range);
        } else {
            return this.remoteDao.deleteWorkTime(punchId, userId, date, range);
        }
    }

    /**
     * The local branch ends a break and the remote branch adds a break time, with the same four
     * arguments.
     */
    public Map<String, Object> queryBreakTimes(String filter1, long punchId, int filter3, long userId) {
        if (service.isEnableServer()) {
            return this.localDao.endBreak(filter1, punchId, filter3, userId);
        } else {
            return this.remoteDao.addBreakTime(filter1, punchId, filter3, userId);
        }
    }

    /**
     * Always goes to the remote user service, even in local mode.
     */
    public List<User> listWorkUsers() {
        return userRemoteDao.loadUsers();
    }

    public Map<String, Object> queryWorkTimeStatus() {
        if (service.isEnableServer()) {
            return this.localDao.fetchPunchIn();
        } else {
            return this.remoteDao.getCurrentWorkTimes();
        }
    }

    /**
     * The rounding minutes are read here and passed to both backends, so report totals follow the
     * current setting. Zero is forwarded as is.
     */
    public Map<String, Object> queryWorkTimeReport(long userId, String start, String end) {
        float roundMinutes = service.getAutoClockOut();
        if (service.isEnableServer()) {
            return this.localDao.fetchWorkTime(userId, start, end, roundMinutes);
        } else {
            return this.remoteDao.updateTips(userId, start, end, roundMinutes);
        }
    }

    /**
     * punchedIn selects which punch state to look up for the account.
     */
    public Map<String, Object> queryPunchRecord(String account, boolean punchedIn) {
        if (service.isEnableServer()) {
            return this.localDao.fetchWorkingTime(account, punchedIn);
        } else {
            return this.remoteDao.getWorkTimeByAccount(account, punchedIn);
        }
    }

    public Map<String, Object> saveWorkTime(WorkTime workTime) {
        if (service.isEnableServer()) {
            return this.localDao.punchIn(workTime);
        } else {
            return this.remoteDao.punchIn(workTime);
        }
    }

    /**
     * Locally this punches out the record; remotely it sends updateWorkTime.
     */
    public Map<String, Object> updateWorkTime(WorkTime workTime) {
        if (service.isEnableServer()) {
            return this.localDao.punchOut(workTime);
        } else {
            return this.remoteDao.updateWorkTime(workTime);
        }
    }

    /**
     * Punches out every record in the list on both backends.
     */
    public Map<String, Object> saveWorkTimes(List<WorkTime> list) {
        if (service.isEnableServer()) {
            return this.localDao.punchOutAll(list);
        } else {
            return this.remoteDao.punchOutAll(list);
        }
    }

    public Map<String, Object> saveBreakTime(BreakTime breakTime, WorkTime workTime) {
        if (service.isEnableServer()) {
            return this.localDao.startBreak(breakTime, workTime);
        } else {
            return this.remoteDao.updateBreakTime(breakTime, workTime);
        }
    }

    /**
     * Edits the given work time for the user within start..end via updateWork or editWorkTime.
     */
    public Map<String, Object> queryWorkTimeExport(WorkTime workTime, long userId, String start, String end) {
        if (service.isEnableServer()) {
            return this.localDao.updateWork(workTime, userId, start, end);
        } else {
            return this.remoteDao.editWorkTime(workTime, userId, start, end);
        }
    }
}
