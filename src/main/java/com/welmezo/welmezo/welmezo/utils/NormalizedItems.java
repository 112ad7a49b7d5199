/*
 * Single instance created on the first getInstance call and shared by the whole process. Its list
 * stays null until setArticleDataBases runs, and later readers such as LaunchTest get whatever
 * list was stored.
 */
package com.welmezo.welmezo.welmezo.utils;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;

import java.util.List;

/**
 * Keeps the normalised BOOK rows that the splash screen loads, for the offline search.
 */
public class NormalizedItems {
    private static NormalizedItems instance;
    private List<ArticleSearchDataBase> articleDataBases;

    private NormalizedItems() {
    }

    /**
     * The context is not used. The first call creates the instance and every later call returns
     * that same object.
     */
    public static NormalizedItems getInstance(Context context) {
        if (instance == null)
            instance = new NormalizedItems();
        return instance;
    }

    public List<ArticleSearchDataBase> getArticleDataBases() {
        return articleDataBases;
    }

    public void setArticleDataBases(List<ArticleSearchDataBase> articleDataBases) {
        this.articleDataBases = articleDataBases;
    }
}
