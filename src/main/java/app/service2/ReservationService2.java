/*
 * Sends reservation calls to the POS server. Saving, deleting, updating and fetching pass
 * selectDate along and read the reply as a map from a date key to the reservations on that date.
 * The table lookup, the customer list and the table list each return a plain list, and marking a
 * reservation done returns a status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.pos.bean.Table;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.ReservationService, paired call by call in ReservationFacade:
 * changes answer with the reservations grouped by date, as the local twin does.
 */
public class ReservationService2 extends ServerBaseService {

    /**
     * The map type is shared by every call that returns reservations grouped by date. The reply
     * must start with "{" for it.
     */
    private static final Type GROUPED = new TypeToken<Map<String, List<Reservation>>>() {
    }.getType();

    public ReservationService2(Context context) {
        super(context);
    }

    public Map<String, Object> saveReservation(Reservation reservation, boolean selectDate) {
        return request("reservationService/add.action",
                params("reservation", reservation, "selectDate", selectDate), "{", GROUPED);
    }

    public Map<String, Object> deleteReservation(int id, boolean selectDate) {
        return request("reservationService/delete.action",
                params("id", id, "selectDate", selectDate), "{", GROUPED);
    }

    public Map<String, Object> findReservations(boolean selectDate) {
        return request("reservationService/fetch.action", params("selectDate", selectDate), "{",
                GROUPED);
    }

    /**
     * Unlike findReservations, this returns one flat list for the table, with no grouping, so it
     * uses "[" and a list type.
     */
    public Map<String, Object> findReservationsByTable(int tableId) {
        return request("reservationService/fetchByTable.action", params("tableId", tableId), "[",
                new TypeToken<List<Reservation>>() {
                }.getType());
    }

    public Map<String, Object> fetchCustomers() {
        return request("reservationService/fetchCustomer.action", null, "[",
                new TypeToken<List<Customer>>() {
                }.getType());
    }

    /**
     * The area text is sent as it is, and the reply is read as a list of tables.
     */
    public Map<String, Object> fetchTables(String area) {
        return request("reservationService/fetchTable.action", params("area", area), "[",
                new TypeToken<List<Table>>() {
                }.getType());
    }

    /**
     * Only the id is sent. The reply is a status, not the updated grouping.
     */
    public Map<String, Object> markReservationDone(int id) {
        return request("reservationService/done.action", params("id", id), null, null);
    }

    public Map<String, Object> updateReservation(Reservation reservation, boolean selectDate) {
        return request("reservationService/update.action",
                params("reservation", reservation, "selectDate", selectDate), "{", GROUPED);
    }
}
