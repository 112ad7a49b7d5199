/*
 * Maps one node both to Gson (id, title, parent, weight) and to ORMLite's Parent table, where the
 * ID column is the primary key. bookId and body carry no Gson annotations and exist as table
 * columns. parent holds the id of the node above as a String, and weight is text too. Identity
 * rests on id alone, so lists, sets and maps treat any two copies of a node as one.
 */
package com.welmezo.welmezo.welmezo.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A node of a book's tree: an item of the service's list, and a row of the open-all table, which
 * holds the flattened trees by BOOKID. Two nodes are equal when their ids are.
 */
@DatabaseTable(tableName = "Parent")
public class Parent implements Serializable {
    @Expose
    @SerializedName("id")
    @DatabaseField(columnName = "ID", id = true)
    private String id;
    @DatabaseField(columnName = "BOOKID")
    private int bookId;
    @Expose
    @SerializedName("title")
    @DatabaseField(columnName = "TITLE")
    private String title;
    @Expose
    @SerializedName("parent")
    @DatabaseField(columnName = "PARENT")
    private String parent;
    @Expose
    @SerializedName("weight")
    @DatabaseField(columnName = "WEIGHT")
    private String weight;
    @DatabaseField(columnName = "BODY")
    private String body;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        // For example, two nodes with id "12" and different titles are equal and hash alike, so a
        // HashSet keeps only one of them. Two nodes whose ids are both null are also equal, and
        // each hashes to 0.
        if (this == o) return true;
        // The instanceof check lets a subclass instance compare equal to a Parent with the same
        // id.
        if (!(o instanceof Parent)) return false;
        Parent other = (Parent) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
