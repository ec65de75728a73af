/*
 * Manages service fees through app.service2.ServiceFeeService when service.isEnableServer() is
 * true and app.service.ServiceFeeService otherwise. listServiceFees is not switched and always
 * reads the app.service one, returning typed ServiceFee objects instead of a result map.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.ServiceFee;

import java.util.List;
import java.util.Map;

import app.service.ServiceFeeService;

public class ServiceFeeFacade extends BaseFacade {

    private final ServiceFeeService mServiceFeeService;

    /**
     * Fully qualified since both service classes share the simple name ServiceFeeService.
     */
    private final app.service2.ServiceFeeService mServiceFeeService2;

    public ServiceFeeFacade(Context context) {
        super(context);
        mServiceFeeService2 = new app.service2.ServiceFeeService(context);
        mServiceFeeService = new ServiceFeeService();
    }

    public Map<String, Object> saveServiceFee(ServiceFee serviceFee) {
        if (service.isEnableServer()) {
            return mServiceFeeService2.add(serviceFee);
        } else {
            return mServiceFeeService.saveServiceFee(serviceFee);
        }
    }

    /**
     * Deletion is by int id, forwarded unchanged.
     */
    public Map<String, Object> deleteServiceFee(int feeId) {
        if (service.isEnableServer()) {
            return mServiceFeeService2.delete(feeId);
        } else {
            return mServiceFeeService.deleteServiceFee(feeId);
        }
    }
    public Map<String, Object> findServiceFees() {
        if (service.isEnableServer()) {
            return mServiceFeeService2.fetch();
        } else {
            return mServiceFeeService.listServiceFees();
        }
    }

    /**
     * Even when the flag is true this reads the app.service delegate, not the one findServiceFees
     * uses.
     */
    public List<ServiceFee> listServiceFees() {

        return mServiceFeeService.getServiceFees();
    }

    public Map<String, Object> updateServiceFee(ServiceFee serviceFee) {
        if (service.isEnableServer()) {
            return mServiceFeeService2.update(serviceFee);
        } else {
            return mServiceFeeService.updateServiceFee(serviceFee);
        }
    }
}
