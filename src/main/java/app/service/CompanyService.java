/*
 * Inserts, updates and reads the company record through CompanyDao, each call wrapped in
 * daoManager.runAndFinish. Save and update answer with a fresh map whose "serviceStatus" is "1",
 * put only after the DAO call returns.
 */
package app.service;

import app.dao.CompanyDao;
import app.dao.DaoManager;
import com.dormevo.pos.bean.Company;

import java.util.HashMap;
import java.util.Map;

public class CompanyService extends BaseService {
	
	private final CompanyDao companyDao = daoManager.getCompanyDao();
    /**
     * Holds getCompany's result because the anonymous action cannot assign a local of the
     * enclosing method; it is returned after runAndFinish.
     */
    private Company company;
	
		
	public Map<String, Object> saveCompany(final Company c){
		final Map<String, Object> map = new HashMap<>();
		daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				companyDao.insert(c);
				map.put("serviceStatus", "1");
			}
		});
		return map;
	}
    
    public Company getCompany() {
    	daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				company = companyDao.findCompany();
			}
		});
		
		return company;
	}
	
	public Map<String, Object> updateCompany(final Company c){
		final Map<String, Object> map = new HashMap<>();
		daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				companyDao.update(c);
				map.put("serviceStatus", "1");
			}
		});
		return map;
	}

}
