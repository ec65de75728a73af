/*
 * Manages the zipcode list. Each write runs its DAO call and, except clearZipcodes, reads back the
 * full list into serviceData, so one call returns the list as it stands after the change.
 * getZipcodeData is the plain read. Only clearZipcodes runs through transact, and the other
 * methods use runAndFinish.
 */
package app.service;

import app.dao.CustomerZipcodeDao;
import app.dao.DaoManager;
import com.dormevo.pos.bean.CustomerZipcode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerZipcodeService extends BaseService {

  private final CustomerZipcodeDao zipcodeDao = daoManager.getCustomerZipcodeDao();

  public Map<String, Object> addZipcode(final CustomerZipcode zipcode) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        zipcodeDao.insertZipcode(zipcode);
        result.put("serviceStatus", "1");
        // The list is read after the insert returns, so it includes the new entry.
        result.put("serviceData", zipcodeDao.getZipcodes());
      }
    });
    return result;
  }

  public Map<String, Object> importZipcodes(final List<CustomerZipcode> zipcodes) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // The batch insert and the read-back happen in one runAndFinish action, and the list is
        // read only after insertZipcodes returns.
        zipcodeDao.insertZipcodes(zipcodes);
        result.put("serviceStatus", "1");
        result.put("serviceData", zipcodeDao.getZipcodes());
      }
    });
    return result;
  }

  public Map<String, Object> deleteZipcode(final int zipcodeId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        zipcodeDao.deleteZipcode(zipcodeId);
        List<CustomerZipcode> list = zipcodeDao.getZipcodes();
        result.put("serviceStatus", "1");
        result.put("serviceData", list);
      }
    });
    return result;
  }

  public Map<String, Object> clearZipcodes() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Unlike the other writes, this one puts no serviceData in the map.
        zipcodeDao.deleteAllZipcodes();
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> getZipcodeData() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        List<CustomerZipcode> list = zipcodeDao.getZipcodes();
        result.put("serviceStatus", "1");
        result.put("serviceData", list);
      }
    });
    return result;
  }

  public Map<String, Object> updateZipcode(final CustomerZipcode zipcode) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        zipcodeDao.updateZipcode(zipcode);
        List<CustomerZipcode> list = zipcodeDao.getZipcodes();
        result.put("serviceStatus", "1");
        result.put("serviceData", list);
      }
    });
    return result;
  }
}
