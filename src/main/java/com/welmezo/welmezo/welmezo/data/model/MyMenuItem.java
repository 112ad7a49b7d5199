package com.welmezo.welmezo.welmezo.data.model;

/**
 * One entry of the drawer menu: its icon and whether it is the selected one.
 */
public class MyMenuItem {
    private int icon;
    private boolean selected;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
