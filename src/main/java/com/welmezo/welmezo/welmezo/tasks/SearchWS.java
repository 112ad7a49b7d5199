/*
 * Thread that, when started, sends one search request to the content service with the given keys,
 * filter strings and page number, reporting through the callback.
 */
package com.welmezo.welmezo.welmezo.tasks;

import retrofit.Callback;
import retrofit.client.Response;

public class SearchWS extends Thread {


    private Callback<Response> callback;
    private String skeys;
    private String xclude;
    private String st;
    private String sc;
    private int page;

    public SearchWS( String skeys, String st,String sc,String xclude, int page,Callback<Response> callback) {
        this.st = st;
        this.sc = sc;
        this.xclude = xclude;
        this.skeys = skeys;
        this.page = page;
        this.callback = callback;

    }

    @Override
    public void run() {
        // The api query parameter is always sent as 1 here; only page and the strings come from
        // the constructor.
        WSRetroApiManager.getInstance().serach(skeys,st,sc,xclude,1,page,callback);
    }
}
