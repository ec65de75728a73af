/*
 * Inserts, deletes, updates and lists dish recipes through the recipe DAO taken from the inherited
 * daoManager. Each method runs its work inside runAndFinish, never transact. Each returns a map
 * with serviceStatus "1" and serviceData set to the DAO's getModifiers() result, read after any
 * write.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryRecipeDao;
import com.dormevo.pos.bean.InventoryDishRecipe;

import java.util.HashMap;
import java.util.Map;

public class DishRecipeService extends BaseService {

	private final InventoryRecipeDao recipeManager = daoManager.getInventoryRecipeDao();

	/**
	 * With the wildcard return type, callers can read the map but cannot put non-null entries into
	 * it without a cast.
	 */
	public Map<? extends String, ?> addRecipe(final InventoryDishRecipe recipe) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// getModifiers() is called only after insertRecipe within the same action, so
				// serviceData is read after the write.
				DishRecipeService.this.recipeManager.insertRecipe(recipe);
				result.put("serviceData", DishRecipeService.this.recipeManager
						.getModifiers());
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<? extends String, ?> deleteRecipe(final InventoryDishRecipe recipe) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// Works like addRecipe: deleteRecipe first, then the same getModifiers() read
				// fills serviceData.
				DishRecipeService.this.recipeManager.deleteRecipe(recipe);
				result.put("serviceData", DishRecipeService.this.recipeManager
						.getModifiers());
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	/**
	 * Same reply shape as the write methods, with no write beforehand.
	 */
	public Map<String, Object> listRecipes() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				result.put("serviceData",
						DishRecipeService.this.recipeManager.getModifiers());
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<? extends String, ?> updateRecipe(final InventoryDishRecipe recipe) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The whole recipe object goes to updateRecipe; the reply is the same
				// getModifiers() read as the other methods.
				DishRecipeService.this.recipeManager.updateRecipe(recipe);
				result.put("serviceData",
						DishRecipeService.this.recipeManager.getModifiers());
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}
}
