/*
 * Holds a page number together with a list of pagination items; toString prints both.
 */
package com.welmezo.welmezo.welmezo.data.model;

import java.util.ArrayList;

public class Page {
    private int page;
    /**
     * Starts as an empty list, so getPaginationItems returns null only after setPaginationItems is
     * given null. The getter returns the live list, not a copy.
     */
    private ArrayList<PaginationItem> paginationItems = new ArrayList<>();

    public Page() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ArrayList<PaginationItem> getPaginationItems() {
        return paginationItems;
    }

    public void setPaginationItems(ArrayList<PaginationItem> paginationItems) {
        this.paginationItems = paginationItems;
    }

    @Override
    public String toString() {
        return "Page{" +
                "page=" + page +
                ", paginationItems=" + paginationItems +
                '}';
    }
}
