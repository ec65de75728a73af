/*
 * Adds, deletes, updates and lists inventory vendors one at a time through the vendor DAO taken
 * from the inherited daoManager. Each method runs inside runAndFinish and replies with
 * serviceStatus "1" plus the full vendor list. That list is read again after any change, so the
 * caller can replace its whole view from the reply.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryVendorDao;

import com.dormevo.pos.bean.InventoryVendor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InventoryVendorService extends BaseService {
	private final InventoryVendorDao vendorManager = daoManager.getInventoryVendorDao();

	public Map<String, Object> addVendor(final InventoryVendor vendor) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The list is read after the insert in the same action, so the reply includes the
				// new vendor if the DAO stored it.
				InventoryVendorService.this.vendorManager.addVendor(vendor);
				result.put("serviceStatus", "1");
				result.put("serviceData", InventoryVendorService.this.vendorManager
						.getVendors());
			}
		});
		return result;
	}

	public Map<String, Object> deleteVendor(final InventoryVendor vendor) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// Only the vendor's id is used for the delete. A null vendor throws a
				// NullPointerException before the DAO is reached.
				InventoryVendorService.this.vendorManager.deleteVendor(vendor.getId());
				result.put("serviceStatus", "1");
				result.put("serviceData", InventoryVendorService.this.vendorManager
						.getVendors());
			}
		});
		return result;
	}

	public Map<String, Object> listVendors() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// getVendors returns an ArrayList; the other methods here put that same result
				// into the map directly.
				ArrayList<InventoryVendor> vendors = InventoryVendorService.this.vendorManager
						.getVendors();
				result.put("serviceStatus", "1");
				result.put("serviceData", vendors);
			}
		});
		return result;
	}

	public Map<String, Object> updateVendor(final InventoryVendor vendor) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The whole vendor object goes to updateVendor, and the reply is the freshly read
				// vendor list.
				InventoryVendorService.this.vendorManager.updateVendor(vendor);
				result.put("serviceStatus", "1");
				result.put("serviceData", InventoryVendorService.this.vendorManager
						.getVendors());
			}
		});
		return result;
	}
}
