/*
 * Reservation service: adding and updating a reservation also saves its customer by phone number,
 * updating the stored customer with that phone if one exists or inserting a new one. Writes run
 * through daoManager.transact and finish by rereading reservations through findGrouped with the
 * caller's selectDate flag, so the returned serviceData is a map of reservation lists. Reads for
 * one table, all customers and the tables of an area return their lists with serviceStatus "1",
 * and markReservationDone returns only the status.
 */
package app.service;

import app.dao.CustomerDao;
import app.dao.DaoManager.Action;
import app.dao.ReservationDao;
import app.dao.TableDao;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.pos.bean.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationService extends BaseService {
  private final ReservationDao reservationDao = daoManager.getReservationDao();
  private final TableDao tableDao = daoManager.getTableDao();
  private final CustomerDao customerDao = daoManager.getCustomerDao();

  public Map<String, Object> addReservation(final Reservation reservation, final boolean selectDate) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        // The reservation is inserted before its customer is saved, and reservation.getCustomer()
        // must not be null because getTel() is called on it directly.
        reservationDao.insert(reservation);
        Customer customer = reservation.getCustomer();
        Customer existingCustomer = customerDao.findByTel(customer.getTel());
        // A stored customer counts here only with a positive id; a match whose id is 0 or less is
        // treated as absent and a new customer is inserted.
        if (existingCustomer != null && existingCustomer.getId() > 0) {
          // Copying the stored id onto the incoming customer lets update address the stored row.
          customer.setId(existingCustomer.getId());
          customerDao.update(customer);
        } else {
          customerDao.insert(customer);
        }
        // selectDate is passed straight to findGrouped, so the same flag the caller uses with
        // listReservations decides which reservations come back after a write.
        Map<String, List<Reservation>> groupedReservations = reservationDao.findGrouped(selectDate);
        result.put("serviceStatus", "1");
        result.put("serviceData", groupedReservations);
      }
    });
    return result;
  }

  public Map<String, Object> deleteReservation(final int reservationId, final boolean selectDate) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        reservationDao.deleteById(reservationId);
        Map<String, List<Reservation>> groupedReservations = reservationDao.findGrouped(selectDate);
        result.put("serviceStatus", "1");
        result.put("serviceData", groupedReservations);
      }
    });
    return result;
  }

  public Map<String, Object> listReservations(final boolean selectDate) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        Map<String, List<Reservation>> groupedReservations = reservationDao.findGrouped(selectDate);
        result.put("serviceStatus", "1");
        result.put("serviceData", groupedReservations);
      }
    });
    return result;
  }

  public Map<String, Object> getTableReservations(final int tableId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        result.put("serviceStatus", "1");
        result.put("serviceData", reservationDao.findByTable(tableId));
      }
    });
    return result;
  }

  public Map<String, Object> listCustomers() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<Customer> allCustomers = customerDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allCustomers);
      }
    });
    return result;
  }

  public Map<String, Object> listTablesByArea(final String tableArea) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<Table> tables = tableDao.findByArea(tableArea);
        result.put("serviceStatus", "1");
        result.put("serviceData", tables);
      }
    });
    return result;
  }

  public Map<String, Object> markReservationDone(final int reservationId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        // Runs through runAndFinish and returns no list, so callers reload with listReservations
        // to see the change.
        reservationDao.markDone(reservationId);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateReservation(final Reservation reservation, final boolean selectDate) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        Customer customer = reservation.getCustomer();
        Customer existingCustomer = customerDao.findByTel(customer.getTel());
        // Here any match counts, whatever its id, unlike addReservation's positive-id check.
        if (existingCustomer != null) {
          customer.setId(existingCustomer.getId());
          customerDao.update(customer);
        } else {
          customerDao.insert(customer);
        }
        // The customer is saved first and the reservation updated after, within the same transact
        // call.
        reservationDao.update(reservation);
        Map<String, List<Reservation>> groupedReservations = reservationDao.findGrouped(selectDate);
        result.put("serviceStatus", "1");
        result.put("serviceData", groupedReservations);
      }
    });
    return result;
  }
}
