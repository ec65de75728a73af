/*
 * Saves company details: saveCompany passes the Company to companyDao.updateCompany inside
 * daoManager.transact and reports status "1". The DAO here comes from DaoFactory rather than from
 * daoManager.
 */
package app.service;

import com.dormevo.pos.bean.Company;

import java.util.HashMap;
import java.util.Map;

import app.dao.CompanyDao;
import app.dao.DaoManager.Action;

public class CompanyService2 extends BaseService {

	private final CompanyDao companyDao = DaoFactory.getCompanyDao();

	public Map<String, Object> saveCompany(final Company company) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {

				companyDao.updateCompany(company);

				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

}
