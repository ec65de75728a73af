/*
 * Stores and looks up printer settings and their logo and bottom image names, all through
 * ConfigDao. Map-returning methods report via serviceStatus and serviceData. The find and list
 * methods instead copy each DAO result into an instance field inside the anonymous Action and
 * return that field afterwards. Both saves choose update or insert by whether the setting has a
 * positive id. deletePrinter, updateImageNames and both saves run in transact.
 */
package app.service;

import app.dao.ConfigDao;
import app.dao.DaoManager;
import app.dao.PrinterDao;
import com.dormevo.pos.bean.POSPrinterSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterSettingService extends BaseService {

  /**
   * configDao does all of the work below, while printerDao is never read.
   */
  private final ConfigDao configDao = daoManager.getConfigDao();
  private final PrinterDao printerDao = daoManager.getPrinterDao();

  /**
   * Each of these fields holds the last value loaded by its list or find method; they carry
   * results out of Action bodies, which cannot assign locals of the enclosing method.
   */
  private List<POSPrinterSetting> printerList;
  private POSPrinterSetting printerById;
  private POSPrinterSetting printerByType;
  private POSPrinterSetting printer;
  private POSPrinterSetting defaultPrinter;

  public Map<String, Object> deletePrinter(final int printType) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Every setting that getSettings returns for printType is deleted by its own id. An empty
        // result deletes nothing and still reports status "1".
        for (POSPrinterSetting p : configDao.getSettings(printType)) {
          configDao.delete(p.getId());
        }
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * Both names are written in one transaction, so a failure in the second update also undoes the
   * first.
   */
  public Map<String, Object> updateImageNames(final int id, final String logoName, final String bottomImageName) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        configDao.updateLogoName(id, logoName);
        configDao.updateBottomImageName(id, bottomImageName);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * The logo file path is echoed back unchanged; no DAO is touched.
   */
  public Map<String, Object> fetchPrinterLogo(final String logoFile) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        result.put("serviceData", logoFile);
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public List<POSPrinterSetting> getPrinterList(final int printType) {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        printerList = configDao.getPrinters(printType, 1);
      }
    });
    return printerList;
  }

  public POSPrinterSetting findPrinterById(final int id) {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        printerById = configDao.findById(id);
      }
    });
    return printerById;
  }

  public POSPrinterSetting findPrinterByType(final int type) {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        printerByType = configDao.findByType(type);
      }
    });
    return printerByType;
  }

  /**
   * findKitchenPrinter and findReceiptPrinter share the printer field, so overlapping calls can
   * overwrite each other's result.
   */
  public POSPrinterSetting findKitchenPrinter(final int id) {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        printer = configDao.findKitchenPrinter(id);
      }
    });
    return printer;
  }

  public POSPrinterSetting findReceiptPrinter(final int tableGroupId) {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        printer = configDao.findByBinding(tableGroupId);
      }
    });
    return printer;
  }

  public Map<String, Object> getPrinterSetting(final int id) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // serviceData is whatever getSetting returns for the id, with status "1" in every case.
        POSPrinterSetting setting = configDao.getSetting(id);
        result.put("serviceStatus", "1");
        result.put("serviceData", setting);
      }
    });
    return result;
  }

  public Map<String, Object> getPrinterSettingList(final int printerId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // This is the same getSettings lookup that deletePrinter walks to find the rows it
        // removes.
        List<POSPrinterSetting> list = configDao.getSettings(printerId);
        result.put("serviceStatus", "1");
        result.put("serviceData", list);
      }
    });
    return result;
  }

  public POSPrinterSetting getDefaultPrinter() {
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        defaultPrinter = configDao.findDefault();
      }
    });
    return defaultPrinter;
  }

  public Map<String, Object> savePrinter(final POSPrinterSetting setting) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // An id of 0 or below is treated as a new setting and inserted. Any positive id is written
        // over the existing row with update.
        if (setting.getId() > 0) {
          configDao.update(setting);
        } else {
          configDao.insert(setting);
        }
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  public Map<String, Object> updatePrinter(final POSPrinterSetting setting) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new DaoManager.Action() {
      @Override
      public void execute() {
        // Same id rule as savePrinter, but an existing setting goes through updateSetting rather
        // than update.
        if (setting.getId() > 0) {
          configDao.updateSetting(setting);
        } else {
          configDao.insert(setting);
        }
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }

  /**
   * Runs without a transaction; isLogo picks whether the name is stored as the logo or as the
   * bottom image.
   */
  public Map<String, Object> saveImageName(final int id, final String imageName, final boolean isLogo) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new DaoManager.Action() {
      @Override
      public void execute() {
        // With isLogo true only the logo name changes; with false only the bottom image name
        // changes, so one call never touches both.
        if (isLogo) {
          configDao.updateLogoName(id, imageName);
        } else {
          configDao.updateBottomImageName(id, imageName);
        }
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
