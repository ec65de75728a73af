/*
 * Base for services: each instance creates its own DaoManager, and the static serviceName holds
 * the simple class name of the most recently constructed instance.
 */
package app.service;

import app.dao.DaoManager;

public class BaseService {
  protected static String serviceName;
  protected final DaoManager daoManager;

  public BaseService() {
    serviceName = getClass().getSimpleName();
    daoManager = new DaoManager();
  }
}
