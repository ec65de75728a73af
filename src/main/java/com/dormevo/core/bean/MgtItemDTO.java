/*
 * Carries the data used for item management in one object: categories, items, modifier groups,
 * courses in an Integer-keyed map, kitchen displays and notes, two Integer-keyed string maps,
 * printer ids and names, and locations. It has no logic. Each setter stores the reference it is
 * given and each getter returns that same reference, so a caller that changes a returned list
 * changes the data held here. Every field is null until its setter runs.
 */
package com.dormevo.core.bean;

import com.dormevo.product.bean.Field;

import java.util.List;
import java.util.Map;

/**
 * Item management data collection DTO
 */
public class MgtItemDTO {
    private List<Category> categoryList;
    private List<Item> itemList;
    private List<ModifierGroup> modifierGroupList;
    private Map<Integer, Course> courseMap;
    private List<KitchenDisplay> kitchenDisplayList;
    private List<KitchenNote> kitchenNoteList;
    private Map<Integer, String> itemPrinters;
    private Map<Integer, String> kitchenNoteGroups;
    /**
     * printerIds and printerNames are separate lists, and nothing here keeps their lengths or
     * order matched, so code that pairs them by index must make sure of that itself.
     */
    private List<Integer> printerIds;
    private List<String> printerNames;
    /**
     * Locations use Field from the product package, not a type from this package.
     */
    private List<Field> locationList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public Map<Integer, Course> getCourseMap() {
        return courseMap;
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

    /**
     * Stores the list as given, without a copy or a null check; every setter below works the same
     * way.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCourseMap(Map<Integer, Course> courseMap) {
        this.courseMap = courseMap;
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

    public void setPrinterIds(List<Integer> printerIds) {
        this.printerIds = printerIds;
    }

    public void setPrinterNames(List<String> printerNames) {
        this.printerNames = printerNames;
    }
}
