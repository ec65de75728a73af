/*
 * Collects in one object the data an item-management screen needs: items, kitchen notes and their
 * groups, locations, categories, departments, modifier groups, courses keyed by integer, printer
 * ids and names, per-item printer text, and kitchen displays. It does no work: each setter stores
 * the given reference as is and each getter returns it, so changes made through a returned list or
 * map are seen by every holder of this object. Unlike the member beans, it is not Parcelable.
 */
package com.dormevo.pos.bean;

import java.util.List;
import java.util.Map;

public class MgtItemDTO {
    /**
     * Every field stays null until its setter runs; no getter replaces null with an empty
     * collection, so callers must check for null.
     */
    private List<Item> itemList;
    private List<KitchenNote> kitchenNoteList;
    /**
     * Keyed by integer with text values; nothing here links these keys to the entries in
     * kitchenNoteList.
     */
    private Map<Integer, String> kitchenNoteGroups;
    private List<Field> locationList;
    private List<Category> categoryList;
    private List<Department> departmentList;
    private List<ModifierGroup> modifierGroupList;
    /**
     * A map rather than a list, so looking up a course by its integer key needs no search;
     * duplicate keys are not possible.
     */
    private Map<Integer, Course> courseMap;
    /**
     * Stored apart from printerNames; nothing here checks that the two lists have the same length
     * or order.
     */
    private List<Integer> printerIds;
    private List<String> printerNames;
    /**
     * Keyed by integer with one text value per key.
     */
    private Map<Integer, String> itemPrinters;
    private List<KitchenDisplay> kitchenDisplayList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public Map<Integer, Course> getCourseMap() {
        return courseMap;
    }

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public Map<Integer, String> getItemPrinters() {
        return itemPrinters;
    }

    public List<KitchenDisplay> getKitchenDisplayList() {
        return kitchenDisplayList;
    }

    public Map<Integer, String> getKitchenNoteGroups() {
        return kitchenNoteGroups;
    }

    public List<KitchenNote> getKitchenNoteList() {
        return kitchenNoteList;
    }

    public List<Field> getLocationList() {
        return locationList;
    }

    public List<ModifierGroup> getModifierGroupList() {
        return modifierGroupList;
    }

    public List<Integer> getPrinterIds() {
        return printerIds;
    }

    public List<String> getPrinterNames() {
        return printerNames;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCourseMap(Map<Integer, Course> courseMap) {
        this.courseMap = courseMap;
    }

    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public void setItemPrinters(Map<Integer, String> itemPrinters) {
        this.itemPrinters = itemPrinters;
    }

    public void setKitchenDisplayList(List<KitchenDisplay> kitchenDisplayList) {
        this.kitchenDisplayList = kitchenDisplayList;
    }

    public void setKitchenNoteGroups(Map<Integer, String> kitchenNoteGroups) {
        this.kitchenNoteGroups = kitchenNoteGroups;
    }

    public void setKitchenNoteList(List<KitchenNote> kitchenNoteList) {
        this.kitchenNoteList = kitchenNoteList;
    }

    public void setLocationList(List<Field> locationList) {
        this.locationList = locationList;
    }

    public void setModifierGroupList(List<ModifierGroup> modifierGroupList) {
        this.modifierGroupList = modifierGroupList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPrinterIds.
     */
    public void setPrinterIds(List<Integer> printerIds) {
        this.printerIds = printerIds;
    }

    public void setPrinterNames(List<String> printerNames) {
        this.printerNames = printerNames;
    }

}
