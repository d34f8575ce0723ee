/*
 * Pairs a fixed menu label with a selected flag that starts false; the home test expects the
 * tapped item's flag true and the next one's false.
 */
package com.zensaro.models;

public class Menu_Model {
    private final String menuname;
    private boolean selected;

    public Menu_Model(String menuname) {
        this.menuname = menuname;
    }

    public String getMenuname() {
        return menuname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
