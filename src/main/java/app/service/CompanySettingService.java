/*
 * Settings and company-profile service: each public method hands an Action to daoManager, whose
 * execute body does the DAO work and fills a result that is returned after the daoManager call
 * comes back. Writes report success by putting serviceStatus "1" into a fresh map, while
 * getSettings and checkOption return plain values. Those two carry their value out of the
 * anonymous Action through the instance fields settingsMap and hasOption, so each call overwrites
 * whatever an earlier call on the same instance left there.
 */
package app.service;

import app.dao.CompanyDao;
import app.dao.ConfigDao;
import app.dao.DaoManager.Action;
import app.dao.ItemDao;
import app.dao.PreferenceDao;
import app.dao.UserDao;
import com.dormevo.pos.bean.Company;

import java.util.HashMap;
import java.util.Map;

public class CompanySettingService extends BaseService {
  private final CompanyDao companyDao = daoManager.getCompanyDao();
  private final ConfigDao configDao = daoManager.getConfigDao();
  private final ItemDao itemDao = daoManager.getItemDao();
  private final UserDao userDao = daoManager.getUserDao();
  private final PreferenceDao settingDao = daoManager.getPreferenceDao();

  /**
   * Set inside checkOption's Action, because an anonymous class cannot assign to the enclosing
   * method's local variables.
   */
  private boolean hasOption;
  private Map<String, String> settingsMap;

  public Map<String, Object> clearSettings() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        settingDao.resetNegativeQty();
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, String> getSettings() {
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        settingsMap = settingDao.loadAll();
      }
    });
    return settingsMap;
  }

  public boolean checkOption(final int authorizeUserTaxId) {
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        hasOption = itemDao.hasTaxId(authorizeUserTaxId);
      }
    });
    return hasOption;
  }

  public Map<String, Object> saveSetting(final String key, final String value) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        // Deleting the key before saving means a repeated save of the same key replaces its value
        // instead of adding a second entry, provided deleteByKey removes the rows for that key;
        // both steps run in one transact call.
        settingDao.deleteByKey(key);
        settingDao.save(key, value);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateCompanyBase(final Company company, final int type) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        companyDao.updateCompanyBase(company, type);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updateCompany(final Company company) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        companyDao.updateCompany(company);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
