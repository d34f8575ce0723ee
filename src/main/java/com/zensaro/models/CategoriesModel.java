/*
 * Holds a category's fixed name and a selected flag that starts false, so a list can mark which
 * rows are chosen.
 */
package com.zensaro.models;

public class CategoriesModel {
    private final String name;
    private boolean selected;

    public CategoriesModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
