/*
 * Shows pagination page numbers in a RecyclerView, one row per PaginationItem. The selected page
 * gets its own background and text color. Rows are inflated from the search list item layout and
 * bound from the list the adapter holds. The caller can read or replace that list through the
 * getter and setter.
 */
package com.welmezo.welmezo.welmezo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.PaginationItem;

import java.util.ArrayList;
import java.util.List;

public class PagerListAdapter extends RecyclerView.Adapter<PagerListAdapter.MyViewHolder> {

    private List<PaginationItem> pageItems;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView pageNumber;
        public RelativeLayout container;

        public MyViewHolder(View view) {
            super(view);
            pageNumber = (TextView) view.findViewById(R.id.page_number);
            container = (RelativeLayout) view.findViewById(R.id.search_item_container);
        }
    }

    public PagerListAdapter(List<PaginationItem> pageItems, Context context) {
        // A null list is replaced by an empty one, so counting and binding start from a usable
        // list.
        this.pageItems = pageItems != null? pageItems : new ArrayList<PaginationItem>();
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PaginationItem page = pageItems.get(position);
        holder.pageNumber.setText(page.getPage());

        // Both branches set the background and the text color, because a recycled holder keeps
        // whatever the previous page applied.
        if(page.isSelected()){
            holder.container.setBackgroundResource(R.drawable.navigation_item_selected);
            holder.pageNumber.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.container.setBackgroundResource(R.drawable.navigation_item_bg);
            holder.pageNumber.setTextColor(context.getResources().getColor(R.color.parent_clicked_color));
        }

    }

    @Override
    public int getItemCount() {
        // These null checks cover a null list passed later to setPageItems, which the
        // constructor's substitution does not guard against.
        return pageItems != null?  pageItems.size() : 0;
    }

    public PaginationItem getItem(int position) {
        return pageItems != null?  pageItems.get(position) : null;
    }
    public List<PaginationItem> getPageItems() {
        return pageItems;
    }
    /**
     * Replacing the list does not refresh the view, so the caller has to notify the adapter
     * afterwards.
     */
    public void setPageItems(List<PaginationItem> pageItems) {
        this.pageItems = pageItems;
    }

}
