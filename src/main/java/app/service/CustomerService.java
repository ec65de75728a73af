/*
 * Wraps customer DAO calls, each inside one DaoManager action, and reports the outcome as a map
 * with serviceStatus and, for reads and imports, serviceData. Reads and addCustomer use
 * runAndFinish, and the other writes use transact. Both delete paths first ask the order DAO about
 * unpaid orders and pending deliveries, and refuse with status "25" if either exists. The reward
 * path updates the customer and appends a reward log entry in the same transact action.
 */
package app.service;

import app.dao.CustomerDao;
import app.dao.DaoManager;
import app.dao.MemberRewardLogDao;
import app.dao.OrderDao2;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberRewardLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerService extends BaseService {

  private final CustomerDao customerDao = daoManager.getCustomerDao();
  private final OrderDao2 orderDao = daoManager.getOrderDao2();
  private final MemberRewardLogDao rewardLogDao = daoManager.getMemberRewardLogDao();

  public Map<String, Object> addCustomer(final Customer customer) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // serviceStatus is put only after insert returns, so the status line is not reached when
        // the insert does not return normally.
        customerDao.insert(customer);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> deleteCustomer(final long customerId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Either check alone blocks the delete. With no unpaid orders but one pending delivery,
        // the status is "25" and the customer row stays.
        if (orderDao.hasUnpaidOrders(customerId) || orderDao.hasPendingDelivery(customerId)) {
          // customer is still referenced by an order
          result.put("serviceStatus", "25");
        } else {
          customerDao.delete(customerId);
          result.put("serviceStatus", "1");
        }
      }
    });
    return result;
  }

  public Map<String, Object> deleteAllCustomers() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // These are the same checks as deleteCustomer, called here with id 0L. A true from either
        // one leaves every customer row in place.
        if (orderDao.hasUnpaidOrders(0L) || orderDao.hasPendingDelivery(0L)) {
          // customers are still referenced by an order
          result.put("serviceStatus", "25");
        } else {
          customerDao.deleteAll();
          result.put("serviceStatus", "1");
        }
      }
    });
    return result;
  }

  public Map<String, Object> getCustomerList() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<Customer> custList = customerDao.getCustomers();
        result.put("serviceStatus", "1");
        result.put("serviceData", custList);
      }
    });
    return result;
  }

  public Map<String, Object> getCustomerByPhone(final String phone) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // The status is "1" whatever findByPhone returns, so serviceData can be null while the
        // status still reports success.
        Customer customer = customerDao.findByPhone(phone);
        result.put("serviceStatus", "1");
        result.put("serviceData", customer);
      }
    });
    return result;
  }

  public Map<String, Object> importCustomers(final List<Customer> customers) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        customerDao.insertAll(customers);
        // The full list is read back after insertAll inside the same action, so the caller gets
        // the customer table as it stands after the import.
        List<Customer> custList = customerDao.getCustomers();
        result.put("serviceData", custList);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateCustomer(final Customer customer) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        customerDao.update(customer);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateCustomerWithReward(final Customer customer, final MemberRewardLog rewardLog) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // The customer update and the reward log insert share one transact action, and the status
        // is set only once both calls have returned.
        customerDao.update(customer);
        rewardLogDao.insertMemberRewardLog(rewardLog);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
