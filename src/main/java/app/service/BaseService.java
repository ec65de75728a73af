package app.service;

import app.dao.DaoManager;

public class BaseService {
  protected static String serviceName;
  protected final DaoManager executor;
  // The same manager under the names the subclasses use.
  protected final DaoManager daoManager;
  protected final DaoManager daoFactory;
  protected final DaoManager DaoFactory;
  protected final DaoManager dm;

  public BaseService() {
    Class subclass = getClass().asSubclass(getClass());
    // serviceName is static, so each new service overwrites it for all.
    serviceName = subclass.getSimpleName();
    executor = new DaoManager();
    daoManager = executor;
    daoFactory = executor;
    DaoFactory = executor;
    dm = executor;
  }
}
