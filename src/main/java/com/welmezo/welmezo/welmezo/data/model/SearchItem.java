/*
 * Plain holder for one search result. Gson fills id and title from a search response, with title
 * possibly carrying HTML spans. bookId, body, the two normalised texts and index have no Gson
 * annotations; whatever builds the result sets them through the setters.
 */
package com.welmezo.welmezo.welmezo.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search result, from the service or from a BOOK row. The service marks the hits in the title
 * with search-keys spans; index is the row's number across pages.
 */
public class SearchItem {
    /**
     * Primitive int, so it stays 0 when the JSON has no "id".
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    private int bookId;
    private String body;
    private String normalisedTitle;
    private String normalizedBody;
    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNormalisedTitle() {
        return normalisedTitle;
    }

    public void setNormalisedTitle(String normalisedTitle) {
        this.normalisedTitle = normalisedTitle;
    }

    public String getNormalizedBody() {
        return normalizedBody;
    }

    public void setNormalizedBody(String normalizedBody) {
        this.normalizedBody = normalizedBody;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
