/*
 * Service fee maintenance: writes run through transact and reread every fee, returning the list
 * under serviceData with serviceStatus "1". Deleting a fee also clears any company setting that
 * still points to it, so the company record does not keep a reference to a removed fee.
 * getServiceFees returns the bare list through the serviceFees field.
 */
package app.service;

import app.dao.CompanyDao;
import app.dao.DaoManager.Action;
import app.dao.ServiceFeeDao;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.ServiceFee;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeeService extends BaseService {
  private final ServiceFeeDao serviceFeeDao = daoManager.getServiceFeeDao();
  private final CompanyDao companyDao = daoManager.getCompanyDao();

  /**
   * Filled inside getServiceFees' Action and replaced on each call.
   */
  private List<ServiceFee> serviceFees;

  public Map<String, Object> saveServiceFee(final ServiceFee serviceFee) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        serviceFeeDao.insert(serviceFee);
        List<ServiceFee> allServiceFees = serviceFeeDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allServiceFees);
      }
    });
    return result;
  }

  public Map<String, Object> deleteServiceFee(final int serviceFeeId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        serviceFeeDao.deleteById(serviceFeeId);
        // The company is read once and then changed in place, so each later updateCompanyBase call
        // also carries fields cleared by an earlier check.
        Company company = companyDao.getCompany();
        // Each order type is checked separately and gets its own updateCompanyBase call, with type
        // 0 for dine-in, 1 take-out, 2 delivery and 3 bar tab. For example, deleting fee 4 when it
        // is both the dine-in and the delivery fee turns off both flags, sets both ids to 0 and
        // makes two update calls, with types 0 and 2.
        if (serviceFeeId == company.getServiceFeeIdDineIn()) {
          company.setIncludeServiceFeeDineIn(false);
          company.setServiceFeeIdDineIn(0);
          companyDao.updateCompanyBase(company, 0);
        }
        if (serviceFeeId == company.getServiceFeeIdTakeOut()) {
          company.setIncludeServiceFeeTakeOut(false);
          company.setServiceFeeIdTakeOut(0);
          companyDao.updateCompanyBase(company, 1);
        }
        if (serviceFeeId == company.getServiceFeeIdDelivery()) {
          company.setIncludeServiceFeeDelivery(false);
          company.setServiceFeeIdDelivery(0);
          companyDao.updateCompanyBase(company, 2);
        }
        if (serviceFeeId == company.getServiceFeeIdBarTab()) {
          company.setIncludeServiceFeeBarTab(false);
          company.setServiceFeeIdBarTab(0);
          companyDao.updateCompanyBase(company, 3);
        }
        // Read after the deletion and company updates, so the returned list reflects the deletion.
        List<ServiceFee> allServiceFees = serviceFeeDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allServiceFees);
      }
    });
    return result;
  }

  public Map<String, Object> listServiceFees() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<ServiceFee> allServiceFees = serviceFeeDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allServiceFees);
      }
    });
    return result;
  }

  public List<ServiceFee> getServiceFees() {
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        serviceFees = serviceFeeDao.findAll();
      }
    });
    return serviceFees;
  }

  public Map<String, Object> updateServiceFee(final ServiceFee serviceFee) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        serviceFeeDao.update(serviceFee);
        List<ServiceFee> allServiceFees = serviceFeeDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allServiceFees);
      }
    });
    return result;
  }
}
