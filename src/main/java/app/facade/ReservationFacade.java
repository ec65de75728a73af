/*
 * Handles reservations, and the customer and table lists they use, through ReservationService2
 * when service.isEnableServer() is true and ReservationService otherwise, re-reading the flag on
 * every call. Every method has both branches, and every argument is forwarded unchanged in the
 * same order, so a method's behavior is set by the delegate its branch picks.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Reservation;

import java.util.Map;

import app.service.ReservationService;
import app.service2.ReservationService2;

public class ReservationFacade extends BaseFacade {

    private final ReservationService mReservationService;

    private final ReservationService2 mReservationService2;

    public ReservationFacade(Context context) {
        super(context);
        mReservationService2 = new ReservationService2(context);
        mReservationService = new ReservationService();
    }

    /**
     * isUpdate goes to both delegates; the app.service branch names the call addReservation
     * whatever its value.
     */
    public Map<String, Object> saveReservation(Reservation reservation, boolean isUpdate) {
        if (service.isEnableServer()) {
            return mReservationService2.saveReservation(reservation, isUpdate);
        } else {
            return mReservationService.addReservation(reservation, isUpdate);
        }
    }

    /**
     * addTable goes to both.
     */
    public Map<String, Object> deleteReservation(int id, boolean addTable) {
        if (service.isEnableServer()) {
            return mReservationService2.deleteReservation(id, addTable);
        } else {
            return mReservationService.deleteReservation(id, addTable);
        }
    }
    /**
     * addTable is forwarded to both listing calls, as in deleteReservation.
     */
    public Map<String, Object> findReservations(boolean addTable) {
        if (service.isEnableServer()) {
            return mReservationService2.findReservations(addTable);
        } else {
            return mReservationService.listReservations(addTable);
        }
    }

    /**
     * Queries by table through findReservationsByTable or getTableReservations; the id is not
     * checked here.
     */
    public Map<String, Object> findReservationsByTable(int id) {
        if (service.isEnableServer()) {
            return mReservationService2.findReservationsByTable(id);
        } else {
            return mReservationService.getTableReservations(id);
        }
    }

    /**
     * The customer list is fetched from the reservation delegates rather than from a customer
     * service.
     */
    public Map<String, Object> listCustomers() {

        if (service.isEnableServer()) {
            return mReservationService2.fetchCustomers();
        } else {
            return mReservationService.listCustomers();
        }
    }
    /**
     * areaCode is passed as given; the server branch calls fetchTables.
     */
    public Map<String, Object> listTablesByArea(String areaCode) {

        if (service.isEnableServer()) {
            return mReservationService2.fetchTables(areaCode);
        } else {
            return mReservationService.listTablesByArea(areaCode);
        }
    }
    public Map<String, Object> markReservationDone(int id) {
        if (service.isEnableServer()) {
            return mReservationService2.markReservationDone(id);
        } else {
            return mReservationService.markReservationDone(id);
        }
    }

    /**
     * flag is forwarded to both updateReservation calls unchanged; its meaning is defined by those
     * services.
     */
    public Map<String, Object> updateReservation(Reservation reservation, boolean flag) {
        if (service.isEnableServer()) {
            return mReservationService2.updateReservation(reservation, flag);
        } else {
            return mReservationService.updateReservation(reservation, flag);
        }
    }
}
