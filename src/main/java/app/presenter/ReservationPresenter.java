/*
 * Backs the reservation management screen by running each reservation, table and customer request
 * as a ProgressSyncTask on AsyncTask's shared thread pool, with the facade call in fetch and the
 * activity callback in onSuccess. The two save paths, checkPass for a new reservation and
 * checkPassAgain for an edit, first look up reservations on the same table. They save only when
 * none falls within the configured number of minutes of the requested date and time. Their fetch
 * adds an isPass entry to the returned map and keeps a compared date-time in a handler field, and
 * both go to the activity.
 */
package app.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dormevo.pos.bean.Reservation;
import com.dormevo.restpos.MgrReservationActivity;
import com.dormevo.retail.pos.server.R;

import app.core.DateCalculator;
import app.facade.ReservationFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.PosPreferences;
import model.ToastHelper;

import java.util.List;
import java.util.Map;

public class ReservationPresenter extends BasePresenter<MgrReservationActivity> {

    private final MgrReservationActivity activity;
    /**
     * The one facade behind every request in this presenter.
     */
    private final ReservationFacade service;

    public ReservationPresenter(MgrReservationActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new ReservationFacade(activity);
    }

    public void checkPass(final Reservation reservation, final PosPreferences settings) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            // Handler fields, so fetch can set them and onSuccess can read them afterwards.
            private boolean isPass;
            private String otherDateTime;

            @Override
            public Map<String, Object> fetch() {
                String date = reservation.getReservedDate();
                String time = reservation.getReservedTime();
                // Joined with a space so it has the same shape as the date-time strings built from
                // the stored reservations below.
                String dateTime = date + " " + time;

                Map<String, Object> result = service.findReservationsByTable(reservation.getTableId());
                String serviceStatus = (String) result.get("serviceStatus");
                isPass = true;
                // For any status but "1" the check is skipped, isPass stays true and the
                // reservation is saved.
                if ("1".equals(serviceStatus)) {
                    List<Reservation> reservations = (List<Reservation>) result.get("serviceData");
                    //tableId不为0或tableName不为空时才会判断重复
                    if (reservation.getTableId() != 0 || !TextUtils.isEmpty(reservation.getTableName())) {
                        // Example: with a window of 30 minutes, a stored reservation 20 minutes
                        // earlier or later gives an absolute difference of 20, which is at most
                        // 30, so isPass turns false and the loop stops; one exactly 30 minutes
                        // away also clashes, one 31 minutes away does not.
                        for (Reservation r : reservations) {
                            String reservedDate = r.getReservedDate();
                            String reservedTime = r.getReservedTime();
                            // Set before the comparison, so after the loop this holds the clashing
                            // date-time, or the last one examined if none clashed, or stays null
                            // when the list is empty or the check is skipped.
                            otherDateTime = reservedDate + " " + reservedTime;
                            //计算两个日期的分钟差
                            long minutes = DateCalculator.minutesDifference(dateTime, otherDateTime);
                            // The absolute value makes the result the same whichever reservation
                            // comes first.
                            minutes = Math.abs(minutes);
                            if (minutes <= settings.getReservationTime()) {
                                isPass = false;
                                break;
                            }
                        }
                    }
                }
                if (isPass) {
                    // On a pass the lookup result is replaced by the save result; on a clash the
                    // lookup map itself is returned.
                    result = service.saveReservation(reservation, activity.isTodayOnly());
                }

                // The flag is added to whichever map is returned, so the activity finds it in both
                // cases.
                result.put("isPass", isPass);
                return result;
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The toast shows whenever onSuccess runs, whether or not isPass is true; the
                // activity reads the outcome from the map.
                ToastHelper.showToastResource(R.string.msgSuccess);
                activity.verifyReservation(map, otherDateTime);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadTables() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // null is passed as the area argument.
                return service.listTablesByArea(null);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showDetailData(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteReservation(final Reservation reservation) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The activity's today-only flag is read when the task runs and passed along with
                // the id.
                return service.deleteReservation(reservation.getId(), activity.isTodayOnly());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onReservationDeleted(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Uses the todayOnly argument rather than the activity's own flag.
     */
    public void loadReservations(final boolean todayOnly) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.findReservations(todayOnly);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshListData(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadCustomers() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.listCustomers();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showCustomerSuggestions(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * This makes the same call as loadTables but sends the result to showTransferTables.
     */
    public void loadAllTables() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.listTablesByArea(null);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showTransferTables(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * There is no onSuccess override, so the activity gets no callback of its own after
     * marking the reservation done.
     */
    public void markReservationDone(final int reservationId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.markReservationDone(reservationId);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Same clash check as checkPass for an edited reservation, except its own stored entry is
     * skipped by id and a pass updates instead of saving a new one.
     */
    public void checkPassAgain(final Reservation reservation, final PosPreferences settings) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            private boolean isPass;
            private String otherDateTime;

            @Override
            public Map<String, Object> fetch() {
                String date = reservation.getReservedDate();
                String time = reservation.getReservedTime();
                String dateTime = date + " " + time;

                Map<String, Object> result = service.findReservationsByTable(reservation.getTableId());
                String serviceStatus = (String) result.get("serviceStatus");
                isPass = true;
                if ("1".equals(serviceStatus)) {
                    List<Reservation> reservations = (List<Reservation>) result.get("serviceData");
                    //tableId不为0或tableName不为空时才会判断重复
                    if (reservation.getTableId() != 0 || !TextUtils.isEmpty(reservation.getTableName())) {
                        for (Reservation r : reservations) {
                            String reservedDate = r.getReservedDate();
                            String reservedTime = r.getReservedTime();
                            // Assigned even for the skipped entry with the same id, so with no
                            // clash it may hold this reservation's own stored date-time.
                            otherDateTime = reservedDate + " " + reservedTime;
                            //当ID不相等时才会判断
                            if (r.getId() != reservation.getId()) {
                                //计算两个日期的分钟差
                                long minutes = DateCalculator.minutesDifference(dateTime, otherDateTime);
                                minutes = Math.abs(minutes);
                                if (minutes <= settings.getReservationTime()) {
                                    isPass = false;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (isPass) {
                    // The lookup result is replaced by the update result only when no other
                    // reservation clashed.
                    result = service.updateReservation(reservation, activity.isTodayOnly());
                }
                result.put("isPass", isPass);
                return result;
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                ToastHelper.showToastResource(R.string.msgSuccess);
                // Edits report through verifyReservationDialog rather than verifyReservation.
                activity.verifyReservationDialog(map, otherDateTime);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
