/*
 * Writes the company's gratuity settings, to GratuityService when the inherited server flag is on,
 * otherwise to the local CompanyService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Company;

import java.util.Map;

import app.service.CompanyService;
import app.service2.GratuityService;

/**
 * Gratuity percentages of the company, sent to the POS server or the local database.
 */
public class GratuityFacade extends BaseFacade {
    private final GratuityService remoteSource;
    private final CompanyService localSource;

    public GratuityFacade(Context context) {
        super(context);
        remoteSource = new GratuityService(context);
        localSource = new CompanyService();
    }

    /**
     * Remotely only the gratuity update is called, while locally the whole Company record goes
     * through updateCompany.
     */
    public Map<String, Object> saveCompany(Company company) {
        return service.isEnableServer()
                ? remoteSource.updateGratuity(company)
                : localSource.updateCompany(company);
    }
}
