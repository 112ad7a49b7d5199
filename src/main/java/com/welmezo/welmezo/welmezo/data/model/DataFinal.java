/*
 * Holds a Gson-parsed response: a list of Parent entries under the key "list" and one FinalChild
 * under "article".
 */
package com.welmezo.welmezo.welmezo.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes list and article, so Parent and FinalChild
 * must be Serializable whenever they are non-null.
 */
public class DataFinal implements Serializable {
    /**
     * Expose only has an effect when Gson is built to exclude unexposed fields. SerializedName
     * fixes the JSON keys, so renaming the fields does not change parsing.
     */
    @Expose
    @SerializedName("list")
    private List<Parent> list;
    @Expose
    @SerializedName("article")
    private FinalChild article;

    public List<Parent> getList() {
        return list;
    }

    public void setList(List<Parent> list) {
        this.list = list;
    }

    public FinalChild getArticle() {
        return article;
    }

    public void setArticle(FinalChild article) {
        this.article = article;
    }

    @Override
    public String toString() {
        return "Data{" +
                "list=" + list +
                ", article=" + article +
                '}';
    }
}
