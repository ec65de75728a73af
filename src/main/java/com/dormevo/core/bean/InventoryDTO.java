/*
 * Groups seven lists of inventory data into one plain holder with a getter and setter per list:
 * modifier groups, items, categories and locations as Field, analysis entries, vendors and dish
 * categories. It has no logic and no Parcelable support, and each list starts null and stays so
 * until its setter is called.
 */
package com.dormevo.core.bean;

import com.dormevo.product.bean.Field;

import java.util.List;

/**
 * Inventory Dto.
 * 
 *
 */
public class InventoryDTO {

	/**
	 * No field is initialized, so the getter for a list that was never set returns null rather
	 * than an empty list, and callers must check for that.
	 */
	private List<ModifierGroup> modifierGroups;
	private List<InventoryItem> items;
	private List<Field> categorys;
	private List<Field> locations;
	private List<InventoryAnalysis> analysis;
	private List<InventoryVendor> vendors;
	private List<InventoryDishCategory> dishCate;

	/**
	 * @return analysis
	 */
	public List<InventoryAnalysis> getAnalysis() {
		// Getters hand back the stored list itself, not a copy, so changes made through the
		// returned list show up in this object.
		return analysis;
	}

	/**
	 * @return categorys
	 */
	public List<Field> getCategorys() {
		return categorys;
	}

	/**
	 * @return dishCate
	 */
	public List<InventoryDishCategory> getDishCate() {
		return dishCate;
	}

	/**
	 * @return items
	 */
	public List<InventoryItem> getItems() {
		return items;
	}

	/**
	 * @return locations
	 */
	public List<Field> getLocations() {
		return locations;
	}

	/**
	 * @return modifierGroups
	 */
	public List<ModifierGroup> getModifierGroups() {
		return modifierGroups;
	}

	/**
	 * @return vendors
	 */

	public List<InventoryVendor> getVendors() {
		return vendors;
	}

	/**
	 * @param analysis
	 */
	public void setAnalysis(List<InventoryAnalysis> analysis) {
		this.analysis = analysis;
	}

	/**
	 * @param categorys
	 */
	public void setCategorys(List<Field> categorys) {
		this.categorys = categorys;
	}

	/**
	 * @param dishCate
	 */
	public void setDishCate(List<InventoryDishCategory> dishCate) {
		this.dishCate = dishCate;
	}

	/**
	 * @param items
	 */
	public void setItems(List<InventoryItem> items) {
		this.items = items;
	}

	/**
	 * @param locations
	 */
	public void setLocations(List<Field> locations) {
		this.locations = locations;
	}

	/**
	 * @param modifierGroups
	 */
	public void setModifierGroups(List<ModifierGroup> modifierGroups) {
		this.modifierGroups = modifierGroups;
	}

	/**
	 * @param vendors
	 */

	public void setVendors(List<InventoryVendor> vendors) {
		this.vendors = vendors;
	}
}
