package com.welmezo.welmezo.welmezo.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list response: the children of one node. When the node is a leaf, dataFinal holds its article
 * instead.
 */
public class Data {
    @Expose
    @SerializedName("list")
    private List<Parent> list;
    private DataFinal dataFinal;
    private String id;

    public List<Parent> getList() {
        return list;
    }

    public void setList(List<Parent> list) {
        this.list = list;
    }

    public DataFinal getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(DataFinal dataFinal) {
        this.dataFinal = dataFinal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
