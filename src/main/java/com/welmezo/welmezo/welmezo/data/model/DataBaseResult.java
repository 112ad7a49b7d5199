package com.welmezo.welmezo.welmezo.data.model;

import java.util.ArrayList;

/**
 * One local page of search results.
 */
public class DataBaseResult {
    private ArrayList<SearchItem> items = new ArrayList<>();

    public ArrayList<SearchItem> getItems() {
        return items;
    }
}
