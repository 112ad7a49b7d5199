package com.welmezo.welmezo.welmezo.data.model;

/**
 * One page-number button of the search results: the page, 1-based, as text.
 */
public class PaginationItem {
    private String page;
    private boolean selected;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
