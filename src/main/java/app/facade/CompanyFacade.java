/*
 * Saves and updates the company record through the remote or local service chosen by the server
 * flag. Reading the company always goes to the local service.
 */
package app.facade;

import android.content.Context;

import app.service.CompanyService;
import app.service2.CompanyService2;
import com.dormevo.pos.bean.Company;

import java.util.Map;

public class CompanyFacade extends BaseFacade {
    private final CompanyService2 remoteSource;
    private final CompanyService localSource;

    public CompanyFacade(Context context) {
        super(context);
        remoteSource = new CompanyService2(context);
        localSource = new CompanyService();
    }

    public Map<String, Object> addCompany(Company company) {
        return service.isEnableServer()
                ? remoteSource.saveCompany(company)
                : localSource.saveCompany(company);
    }

    /**
     * Reads only the local service even when the server flag is on, and returns the Company object
     * itself rather than a result map.
     */
    public Company getCompany() {
        return localSource.getCompany();
    }

    public Map<String, Object> updateCompany(Company company) {
        return service.isEnableServer()
                ? remoteSource.updateCompany(company)
                : localSource.updateCompany(company);
    }
}
