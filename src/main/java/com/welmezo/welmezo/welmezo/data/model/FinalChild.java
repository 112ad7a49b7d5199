/*
 * Holds an article's title and body as HTML text, filled by Gson from the "title" and "body" keys.
 * ArticleDetailsFragment renders both through Html.fromHtml after taking the article from a
 * DataFinal.
 */
package com.welmezo.welmezo.welmezo.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The article of a response: its title and body, both HTML.
 */
public class FinalChild implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
