/*
 * Delegates vendor add, delete, list and update to VendorService when service.isEnableServer() is
 * true and to InventoryVendorService otherwise, checking the flag on every call. Add, delete and
 * update take the whole InventoryVendor object, not just an id.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.InventoryVendor;

import java.util.HashMap;
import java.util.Map;

import app.service.InventoryVendorService;
import app.service2.VendorService;

public class InventoryVendorFacade extends BaseFacade {

    private final InventoryVendorService mInvVendorService;

    private final VendorService mInvVendorService2;

    public InventoryVendorFacade(Context context) {
        super(context);
        mInvVendorService = new InventoryVendorService();
        mInvVendorService2 = new VendorService(context);
    }

    public Map<String, Object> addVendor(InventoryVendor vo) {
        if (service.isEnableServer()) {
            return mInvVendorService2.addVendor(vo);
        } else {
            return mInvVendorService.addVendor(vo);
        }
    }

    public Map<String, Object> deleteVendor(InventoryVendor vo) {
        if (service.isEnableServer()) {
            return mInvVendorService2.deleteVendor(vo);
        } else {
            return mInvVendorService.deleteVendor(vo);
        }
    }

    public Map<String, Object> findAllVendors() {
        if (service.isEnableServer()) {
            return mInvVendorService2.fetchVendors();
        } else {
            // Copies the listVendors result into a new HashMap (a shallow copy), so the caller
            // receives a different map object from the one the service returned; the server branch
            // returns its map directly.
            return new HashMap<>(mInvVendorService.listVendors());
        }
    }

    public Map<String, Object> updateVendor(InventoryVendor vo) {
        if (service.isEnableServer()) {
            return mInvVendorService2.updateVendor(vo);
        } else {
            return mInvVendorService.updateVendor(vo);
        }
    }
}
