/*
 * Bundles several lists into one object: categories and locations as Field, modifier groups,
 * vendors, dish categories, items and analysis entries. Callers fill it through the setters and
 * read it through the getters. Unlike the other beans it is not Parcelable. Each setter stores the
 * caller's list reference without copying it, and each getter returns that same reference, so a
 * change made through either side is seen by both; a list that was never set is null.
 */
package com.dormevo.pos.bean;

import java.util.List;

public class InventoryDTO {
   /**
    * categorys and locations share the Field type, so only the field they are stored in tells them
    * apart.
    */
   private List<Field> categorys;
   private List<Field> locations;
   private List<ModifierGroup> modifierGroups;
   private List<InventoryVendor> vendors;
   private List<InventoryDishCategory> dishCate;
   private List<InventoryItem> items;
   private List<InventoryAnalysis> analysis;

   public List<InventoryAnalysis> getAnalysis() {
      return analysis;
   }

   public List<Field> getCategorys() {
      return categorys;
   }

   public List<InventoryDishCategory> getDishCate() {
      return dishCate;
   }

   public List<InventoryItem> getItems() {
      return items;
   }

   public List<Field> getLocations() {
      return locations;
   }

   public List<ModifierGroup> getModifierGroups() {
      return modifierGroups;
   }

   public List<InventoryVendor> getVendors() {
      return vendors;
   }

   public void setAnalysis(List<InventoryAnalysis> analysis) {
      this.analysis = analysis;
   }

   public void setCategorys(List<Field> categorys) {
      this.categorys = categorys;
   }

   public void setDishCate(List<InventoryDishCategory> dishCate) {
      this.dishCate = dishCate;
   }

   public void setItems(List<InventoryItem> items) {
      this.items = items;
   }

   public void setLocations(List<Field> locations) {
      this.locations = locations;
   }

   public void setModifierGroups(List<ModifierGroup> modifierGroups) {
      this.modifierGroups = modifierGroups;
   }

   public void setVendors(List<InventoryVendor> vendors) {
      this.vendors = vendors;
   }
}
