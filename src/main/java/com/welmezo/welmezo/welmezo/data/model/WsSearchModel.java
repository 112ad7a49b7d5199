package com.welmezo.welmezo.welmezo.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A search response: one page of results and the total number of matches.
 */
public class WsSearchModel {
    @Expose
    @SerializedName("list")
    private ArrayList<SearchItem> list;
    @Expose
    @SerializedName("total")
    private int total;

    public ArrayList<SearchItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
