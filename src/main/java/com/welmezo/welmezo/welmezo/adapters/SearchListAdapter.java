/*
 * Renders search results as numbered, HTML-formatted titles in a RecyclerView. The constructor
 * numbers the items from 1 and loads a typeface, which each new view holder applies to its title.
 * When the device is online, binding rewrites the title's search-key spans into red font tags
 * before parsing it as HTML; offline, the title is parsed as given. inCrementPage renumbers the
 * held items so that numbering continues from earlier pages.
 */
package com.welmezo.welmezo.welmezo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.SearchItem;
import com.welmezo.welmezo.welmezo.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyViewHolder> {


    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private List<SearchItem> searchItems;
    private Context context;
    private String formated = "<font color=%s>%s<font/>";
    private String searchedString;
    private Typeface font ;

    /**
     * The holder is non-static so it can read the adapter's font field. Holders are only created
     * after the constructor has loaded the font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(font);
        }
    }


    public SearchListAdapter(List<SearchItem> searchItems, Context context, String searchedString) {
        this.searchItems = searchItems != null ? searchItems : new ArrayList<SearchItem>();
        this.context = context;
        this.searchedString = searchedString;
        // Page 0 takes the default branch, so the items are numbered 1, 2, 3 and so on.
        inCrementPage(0);
        font =  Typeface.createFromAsset(getContext().getAssets(), "trado.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes them back. A null input throws
     * NullPointerException.
     */
    private String forceUtf8Coding(String input) {
        return new String(input.getBytes(UTF_8), UTF_8);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SearchItem item = searchItems.get(position);
        if(Utils.isOnline(context)){
            // Online titles carry search-key spans; render them in red
            String text = item.getTitle();
            text = forceUtf8Coding(text);
            // replaceAll takes a regex, but neither pattern contains special characters, so both
            // match literally. Every closing span tag is replaced, not only the closing tags of
            // search-key spans.
            text = text.replaceAll("<span class=\"search-keys\">","<medium><font color=\"#FF0000\">");
            text = text.replaceAll("</span>","</font></medium>");

            // With index 31, the title is prefixed with "31 - ".
            text = "<medium>" + String.valueOf(searchItems.get(position).getIndex())  + " - " + "</medium>" + text;
            final String finalText = "<span style=\"color:black;font-weight: bold;display:block;\">" + text + "</span>";
            Log.e("finalText",finalText);
            holder.title.setText(Html.fromHtml(finalText));

        }else {
            // Offline titles skip the span rewrite and the UTF-8 round trip.
            String finalText = "<medium>" + String.valueOf(searchItems.get(position).getIndex())  + " - " + "</medium>" + searchItems.get(position).getTitle();
            holder.title.setText(Html.fromHtml(finalText));
        }




    }

    @Override
    public int getItemCount() {
        return searchItems != null ? searchItems.size() : 0;
    }

    public SearchItem getItem(int position) {
        return searchItems != null ? searchItems.get(position) : null;
    }

    public List<SearchItem> getSearchItems() {
        return searchItems;
    }

    public void setSearchItems(List<SearchItem> searchItems) {
        this.searchItems = searchItems;
    }

    // Numbers the items continuously across pages of 15 results
    public void inCrementPage(int page) {
        int index = 1;
        // Pages 0 and 1 both start at 1. For page 3 the first index is (3 - 1) * 15 + 1 = 31, so
        // the items get 31, 32 and so on. This assumes each earlier page held 15 items.
        if (page > 1) {
            index = (page - 1) * 15 + 1;
        }
        for (int i = 0; i < searchItems.size(); i++) {
            searchItems.get(i).setIndex(index + i);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
