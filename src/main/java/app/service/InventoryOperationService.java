/*
 * Serves the inventory screens: locations, vendors, stock operations with their item lines,
 * categories and item locations. All of it is read and written through the SI, category and item
 * DAOs. Each public method builds a result map, fills it inside a DaoManager.Action and returns
 * it. Most writes are followed by a fresh read of the affected list, so the caller gets the
 * updated data in the same reply. serviceStatus is "1" on every path except a refused location
 * delete, which reports "23". loadInventoryData bundles locations, vendors and category fields
 * into one InventoryDTO.
 */
package app.service;

import app.dao.CategoryDao;
import app.dao.DaoManager;
import app.dao.InventorySIDao;
import app.dao.ItemDao;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most methods here use runAndFinish; only deleteLocation runs in a transaction.
 */
public class InventoryOperationService extends BaseService {

	/**
	 * All three DAOs come from the inherited daoManager when the instance is built, and every call
	 * on the instance shares them.
	 */
	private final InventorySIDao inventorySIDao = daoManager.getInventorySIDao();
	private final CategoryDao categoryManager = daoManager.getCategoryDao();
	private final ItemDao itemManager = daoManager.getItemDao();

	public Map<String, Object> addLocation(final String name) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The full location list is returned.
				InventoryOperationService.this.inventorySIDao.addLocation(
						name);
				result.put("serviceStatus", "1");
				result.put("serviceData",
						InventoryOperationService.this.inventorySIDao
								.getLocations());
			}
		});
		return result;
	}

	/**
	 * Stores an operation header with its item lines and returns categories only for certain
	 * operation types.
	 */
	public Map<String, Object> saveOperation(final InventorySIOP operation,
			final List<InventorySIOperationItem> items) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The header and its item lines go to the DAO in one call, before anything is read
				// for the reply.
				InventoryOperationService.this.inventorySIDao.saveOperation(
						operation,
						items);
				// Only for operation types 3, 4, 5, 6 and 8 is the category list attached. For any
				// other type the map holds only serviceStatus, so callers must not expect
				// serviceData; for example, type 1 returns just serviceStatus "1".
				int operationType = operation.getOperationType();
				if ((operationType == 3) || (operationType == 4)
						|| (operationType == 5) || (operationType == 6)
						|| (operationType == 8)) {
					List<Category> category = InventoryOperationService.this.categoryManager
							.getCategories();
					result.put("serviceData", category);
				}
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> deleteLocation(final long locationId) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// The DAO's boolean decides the reply. True gives status "1" with the refreshed
				// location list. False gives status "23" with no serviceData, and no locations are
				// read.
				if (InventoryOperationService.this.inventorySIDao.deleteLocation(
						locationId)) {
					result.put("serviceStatus", "1");
					result.put("serviceData",
							InventoryOperationService.this.inventorySIDao
									.getLocations());
				} else {
					result.put("serviceStatus", "23");
				}
			}
		});
		return result;
	}

	public Map<String, Object> deleteOperations(final List<InventorySIOP> operations) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// No list is read after the delete, so the reply carries serviceStatus only.
				InventoryOperationService.this.inventorySIDao.deleteOperations(
						operations);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> deleteVendors(final Set<Integer> vendorIds) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// Vendor ids arrive as a Set, so duplicate ids cannot reach the DAO; the reply
				// holds the vendor list read after the delete.
				InventoryOperationService.this.inventorySIDao.deleteVendors(
						vendorIds);
				result.put("serviceStatus", "1");
				result.put("serviceData",
						InventoryOperationService.this.inventorySIDao
								.getVendors());
			}
		});
		return result;
	}

	/**
	 * Plain read of getCategories, used for the same reply shape as the category data returned
	 * after writes.
	 */
	public Map<String, Object> listCategories() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				List<Category> categoryList = InventoryOperationService.this.categoryManager
						.getCategories();
				result.put("serviceStatus", "1");
				result.put("serviceData", categoryList);
			}
		});
		return result;
	}

	public Map<String, Object> loadInventoryData() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// One action gathers three reads into a single DTO. The categories here come from
				// getCategoryFields, while the other methods in this class use getCategories.
				InventoryDTO dto = new InventoryDTO();
				dto.setLocations(InventoryOperationService.this.inventorySIDao
						.getLocations());
				dto.setVendors(InventoryOperationService.this.inventorySIDao
						.getVendors());
				dto.setCategorys(InventoryOperationService.this.categoryManager
						.getCategoryFields());
				result.put("serviceStatus", "1");
				result.put("serviceData", dto);
			}
		});
		return result;
	}

	public Map<String, Object> listLocations() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The status is stored before the locations are read; both end up in the same map
				// returned to the caller.
				result.put("serviceStatus", "1");
				List<Field> locations = InventoryOperationService.this.inventorySIDao
						.getLocations();
				result.put("serviceData", locations);
			}
		});
		return result;
	}

	/**
	 * Dates, type and item text are passed through unchanged to getOperations; nothing here parses
	 * them or checks the range.
	 */
	public Map<String, Object> queryOperations(final String startDate,
			final String endDate, final int type,
			final String item) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				List<InventorySIOP> operations = InventoryOperationService.this.inventorySIDao
						.getOperations(startDate, endDate, type, item);
				result.put("serviceData", operations);
			}
		});
		return result;
	}

	/**
	 * Returns the item lines of one operation, looked up by the operation's id.
	 */
	public Map<String, Object> getOperationItems(final long operationId) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				List<InventorySIOperationItem> opItems = InventoryOperationService.this.inventorySIDao
						.getOperationItems(operationId);
				result.put("serviceData", opItems);
			}
		});
		return result;
	}

	public Map<String, Object> listVendors() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				result.put("serviceData",
						InventoryOperationService.this.inventorySIDao
								.getVendors());
			}
		});
		return result;
	}

	/**
	 * The item DAO writes the item locations, but the reply carries the category list from the
	 * category DAO.
	 */
	public Map<String, Object> updateItemLocations(final List<Item> itemsToUpdate) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				InventoryOperationService.this.itemManager.updateLocations(
						itemsToUpdate);
				result.put("serviceStatus", "1");
				List<Category> category = InventoryOperationService.this.categoryManager
						.getCategories();
				result.put("serviceData", category);
			}
		});
		return result;
	}

	/**
	 * The edited location is a Field, the same type getLocations returns, so the list in the reply
	 * has that shape.
	 */
	public Map<String, Object> updateLocation(final Field field) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				InventoryOperationService.this.inventorySIDao.updateLocation(
						field);
				result.put("serviceStatus", "1");
				List<Field> locations = InventoryOperationService.this.inventorySIDao
						.getLocations();
				result.put("serviceData", locations);
			}
		});

		return result;
	}
	
	/**
	 * Saves a batch of vendors and replies with the full vendor list read afterwards.
	 */
	public Map<String, Object> saveVendors(final List<InventoryVendor> vendors) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				InventoryOperationService.this.inventorySIDao.saveVendors(vendors);
				result.put("serviceStatus", "1");
				// This local shadows the vendors parameter inside execute. The saveVendors call
				// above still uses the parameter, and from here on the name refers to the list
				// read again from the DAO.
				List<InventoryVendor> vendors = InventoryOperationService.this.inventorySIDao.getVendors();
				result.put("serviceData", vendors);
			}
		});

		return result;
	}
}
