/*
 * Serves the item management and menu screens. Most methods wrap one itemDao call in a daoManager
 * callback and return a map with "serviceStatus" and, for reads, "serviceData". Several updates
 * take a category id and apply one attribute (modifier groups, printers, taxes, department,
 * customer-app flag, kitchen display or note group) to that category through the DAO. Deletes
 * first ask isUnordered and refuse with status "25" when it returns false. getMenuData and
 * getPosMenuData gather lookup lists from several DAOs into one MgtItemDTO.
 */
package app.service;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MgtItemDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.CategoryDao;
import app.dao.ConfigDao;
import app.dao.CourseDao;
import app.dao.DaoManager.Action;
import app.dao.DepartmentDao;
import app.dao.InventorySIDao;
import app.dao.ItemDao;
import app.dao.KitchenNoteDao;
import app.dao.KitchenOrderDao;
import app.dao.ModifierGroupDao;

public class ItemService extends BaseService {

	/**
	 * Carries isUnordered's answer out of its callback, as the anonymous Action cannot assign an
	 * enclosing local; it is only current right after that call.
	 */
	private boolean itemUnordered;
	private final ConfigDao configDao = daoManager.getConfigDao();
	private final ModifierGroupDao modifierGroupDao = daoManager.getModifierGroupDao();
	private final KitchenNoteDao kitchenNoteDao = daoManager.getKitchenNoteDao();
	private final KitchenOrderDao kitchenOrderDao = daoManager.getKitchenOrderDao();
	private final CategoryDao categoryDao = daoManager.getCategoryDao();
	private final ItemDao itemDao = daoManager.getItemDao();
	private final InventorySIDao inventorySIDao = daoManager.getInventorySIDao();
	private final CourseDao courseDao = daoManager.getCourseDao();
	private final DepartmentDao departmentDao = daoManager.getDepartmentDao();

	/**
	 * The first argument is an item id when delete is true and a category id when it is false,
	 * matching how deleteItem and deleteItemsByCategory call it. The DAO decides how each case is
	 * read.
	 */
	private boolean isUnordered(final long itemId, final boolean delete) {
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				itemUnordered = itemDao.isItemUnordered(itemId, delete);
			}
		});
		return itemUnordered;
	}

	public Map<String, Object> updateModifierGroups(final long categoryId, final String modifierGroupIds,
			final String modifierGroupMinQtys, final String modifierGroupMaxQtys) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// The three strings are passed through as given; parsing and pairing ids with min
				// and max quantities happen in the DAO.
				itemDao.updateModifierGroups(categoryId, modifierGroupIds, modifierGroupMinQtys, modifierGroupMaxQtys);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updatePrinterIds(final long categoryId, final String printerIds) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				itemDao.updatePrinterIds(categoryId, printerIds);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}



	public Map<String, Object> updateItemSortOrder(
			final Map<String, Integer> itemBySortOrder) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Keys are strings and values are the new sort positions; the map goes to the DAO
				// in one call.
				itemDao.updateSequences(itemBySortOrder);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updateTaxIds(final long categoryId, final int tax1Id, final int tax2Id,
			final int tax3Id, final int taxType) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// All three tax ids and the tax type are written together for the category.
				itemDao.updateTaxIds(categoryId, tax1Id, tax2Id, tax3Id, taxType);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> saveItem(final Item item) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// 1. save.
				itemDao.insertItem(item);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> deleteItem(final long itemId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// The polarity is the reverse of the category check: a true answer allows the
				// delete, while false leaves the item and returns "25".
				if (isUnordered(itemId, true)) {
					// 1. delete item.
					itemDao.deleteItem(itemId);
					result.put("serviceStatus", "1");
				} else {
					result.put("serviceStatus", "25");
				}
			}
		});
		return result;
	}

	public Map<String, Object> deleteItemsByCategory(final long categoryId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Passes the category id with delete false, so the DAO checks the whole category
				// rather than one item.
				if (isUnordered(categoryId, false)) {
					// 1. delete master item.
					itemDao.deleteByCategory(categoryId);
					result.put("serviceStatus", "1");
				} else {
					result.put("serviceStatus", "25");
				}
			}
		});
		return result;
	}

	public Map<String, Object> getItemsByCategory(final long categoryId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// The response holds only the items of that category.
				List<Item> itemList = itemDao.getItemsByCategory(categoryId);

				result.put("serviceStatus", "1");
				result.put("serviceData", itemList);
			}
		});
		return result;
	}

	public Map<String, Object> getCategoriesForMenu() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// Uses getCategoryList, not getAllCategories as the category service does.
				List<Category> categoryList = categoryDao.getCategoryList();
				result.put("serviceStatus", "1");
				result.put("serviceData", categoryList);
			}
		});
		return result;
	}

	public Map<String, Object> getMenuData() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// The DTO is filled from many DAOs in one runAndFinish callback; each setter gets
				// a fresh read, and the printer list is fetched with argument 2.
				MgtItemDTO itemDTO = new MgtItemDTO();
				//getKitchenDisplays.
				itemDTO.setKitchenDisplayList(kitchenOrderDao.getKitchenDisplays());
				//getAllKitchenNotes.
				itemDTO.setKitchenNoteList(kitchenNoteDao.getKitchenNotes());
				//getAllKitchenNoteCodes.
				itemDTO.setKitchenNoteGroups(kitchenNoteDao.getKitchenNoteGroups());

				// get all printers
				itemDTO.setItemPrinters(configDao.getPrinters(2));

				// get modifierGroup list
				itemDTO.setModifierGroupList(modifierGroupDao
						.getAllModifierGroups());
				//getAllLocations.
				itemDTO.setLocationList(inventorySIDao.getLocations());
				// get categoryList
				List<Category> categoryList = categoryDao.getCategoryList();
				itemDTO.setCategoryList(categoryList);

				//getCouseMap.
				itemDTO.setCourseMap(courseDao.getCourseMap());

				//getAllDepartments.
				itemDTO.setDepartmentList(departmentDao.getAllDepartments());

				// The data is set before the status; callers read both keys, so the order does not
				// matter.
				result.put("serviceData", itemDTO);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> getItem(final long itemId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				result.put("serviceStatus", "1");
				// The item goes back as the DAO returns it; a missing id is not checked here.
				result.put("serviceData", itemDao.getItem(itemId));
			}
		});
		return result;
	}
	public Map<String, Object> getPosMenuData() {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// A smaller DTO for the POS side: only categories, locations and printers, the
				// printers fetched with argument 9 instead of 2.
				MgtItemDTO itemDTO = new MgtItemDTO();
				// get categoryList
				List<Category> categoryList = categoryDao.getCategoryList();
				itemDTO.setCategoryList(categoryList);
				//getAllLocations.
				itemDTO.setLocationList(inventorySIDao.getLocations());
				// get all printers
				itemDTO.setItemPrinters(configDao.getPrinters(9));

				result.put("serviceStatus", "1");
				result.put("serviceData", itemDTO);
			}
		});
		return result;
	}

	public Map<String, Object> saveItems(final List<Item> items) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// The whole list goes to insertItemsWithQty in one call, inside one transact
				// callback.
				itemDao.insertItemsWithQty(items);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updateItem(final Item item) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// 1. update.
				itemDao.updateItem(item);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updateDepartment(final long categoryId, final int departmentId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Sets the department on the category's items; no department list is returned.
				itemDao.updateDepartment(categoryId, departmentId);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updateCustomerApp(final long categoryId, final boolean isCustomerApp) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// Applies the customer-app flag to the category as given.
				itemDao.updateCustomerApp(categoryId, isCustomerApp);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updateKitchenDisplayIds(final long categoryId, final String kitchenDisplayIds) {
		final Map<String, Object> result = new HashMap<String, Object>();
		// This category update runs through runAndFinish, where the other category updates use
		// transact.
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				itemDao.updateKitchenDisplayIds(categoryId, kitchenDisplayIds);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> updateKitchenNoteGroup(final long categoryId, final String kitchenNoteGroupId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				// The note group id is a string and is passed to the DAO unchanged.
				itemDao.updateKitchenNoteGroup(categoryId, kitchenNoteGroupId);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

}
