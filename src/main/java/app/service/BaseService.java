package app.service;

import app.dao.DaoManager;

public class BaseService {
  protected static String serviceName;
  protected final DaoManager daoManager;

  public BaseService() {
    Class subclass = getClass().asSubclass(getClass());
    // serviceName is static, so each new service overwrites it for all.
    serviceName = subclass.getSimpleName();
    daoManager = new DaoManager();
  }
}
