/*
 * Bundles three lists into one object: analysis rows, Field entries and InventoryItem entries.
 * Getters return the stored list references and setters keep the list they are given, so changes
 * to those lists show through this object. A list that was never set stays null.
 */
package com.dormevo.pos.bean;

import java.util.List;

public class InventoryAnalysisDTO {

    private List<InventoryAnalysis> analysis;
    private List<Field> fields;
    private List<InventoryItem> items;

    public List<InventoryAnalysis> getAnalysis() {
        return analysis;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<InventoryItem> getItems() {
        return items;
    }

    public void setAnalysis(List<InventoryAnalysis> analysis) {
        this.analysis = analysis;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setItems(List<InventoryItem> items) {
        this.items = items;
    }
}
