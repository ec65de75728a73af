/*
 * Keeps the customer zipcode list through app.service2.CustomerZipcodeService when
 * service.isEnableServer() is true and app.service.CustomerZipcodeService otherwise, reading the
 * flag on every call. Every method branches, covering single and bulk add, single and full delete,
 * listing and update.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.CustomerZipcode;

import java.util.List;
import java.util.Map;

import app.service.CustomerZipcodeService;

public class ZipcodeFacade extends BaseFacade {

    /**
     * Fully qualified since both services are named CustomerZipcodeService.
     */
    private final app.service2.CustomerZipcodeService mZipcodeService2;

    private final CustomerZipcodeService mZipcodeService;

    public ZipcodeFacade(Context context) {
        super(context);
        mZipcodeService2 = new app.service2.CustomerZipcodeService(context);
        mZipcodeService = new CustomerZipcodeService();
    }

    public Map<String, Object> addZipcode(CustomerZipcode zipcode) {
        if (service.isEnableServer()) {
            return mZipcodeService2.add(zipcode);
        } else {
            return mZipcodeService.addZipcode(zipcode);
        }
    }

    /**
     * The whole list goes in one call: addAll in the server branch, importZipcodes in the other.
     */
    public Map<String, Object> saveZipcodes(List<CustomerZipcode> zipcodeList) {
        if (service.isEnableServer()) {
            return mZipcodeService2.addAll(zipcodeList);
        } else {
            return mZipcodeService.importZipcodes(zipcodeList);
        }
    }

    public Map<String, Object> deleteZipcode(int id) {
        if (service.isEnableServer()) {
            return mZipcodeService2.delete(id);
        } else {
            return mZipcodeService.deleteZipcode(id);
        }
    }

    /**
     * Takes no argument and removes every zipcode through deleteAll or clearZipcodes.
     */
    public Map<String, Object> clearZipcodes() {
        if (service.isEnableServer()) {
            return mZipcodeService2.deleteAll();
        } else {
            return mZipcodeService.clearZipcodes();
        }
    }

    /**
     * Returns whatever map fetch or getZipcodeData builds; the facade adds no keys.
     */
    public Map<String, Object> findZipcodeCities() {
        if (service.isEnableServer()) {
            return mZipcodeService2.fetch();
        } else {
            return mZipcodeService.getZipcodeData();
        }
    }

    public Map<String, Object> updateZipcode(CustomerZipcode zipcode) {
        if (service.isEnableServer()) {
            return mZipcodeService2.update(zipcode);
        } else {
            return mZipcodeService.updateZipcode(zipcode);
        }
    }
}
