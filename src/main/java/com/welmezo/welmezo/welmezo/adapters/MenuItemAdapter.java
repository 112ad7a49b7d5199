/*
 * Feeds a list of menu icon buttons to an AdapterView. Each row is an ImageButton that takes its
 * icon from the item and its background from whether the item is selected. getView reuses recycled
 * rows through a ViewHolder kept in the row's tag, rebinds the icon and background on every call,
 * and then replays a staggered entry animation.
 */
package com.welmezo.welmezo.welmezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.welmezo.welmezo.welmezo.R;
import com.welmezo.welmezo.welmezo.data.model.MyMenuItem;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter  {
    LayoutInflater inflater;
    private ArrayList<MyMenuItem> menuItems;
    private Context context;
    private Integer[] icons;

    static class ViewHolder {
        ImageButton icon;
    }

    /**
     * The list is stored by reference, so changes to the caller's list show after
     * notifyDataSetChanged. It must not be null, because getCount and getView read it directly.
     */
    public MenuItemAdapter(Context contexts, ArrayList<MyMenuItem> menuItems) {
        this.context = contexts;
        this.menuItems = menuItems;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // ImageButton is cached in the tag. Otherwise the cached holder is reused and findViewById
        // is skipped.
        if (rowView  == null)
        {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.menu_item, null);
            viewHolder.icon = (ImageButton) rowView.findViewById(R.id.menu_item);
            rowView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.icon.setImageResource( menuItems.get(position).getIcon());
        if(menuItems.get(position).isSelected()){
            viewHolder.icon.setBackgroundResource(R.drawable.selected_item);
        }else {
            viewHolder.icon.setBackgroundResource(R.drawable.home_item_bg);
        }

        // Staggered entry animation: each row starts 100 ms after the previous one
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.listitem_anim);
        // For example, position 5 starts 500 ms after the animation begins. The animation runs
        // again every time a row is rebound, including while scrolling.
        animation.setStartOffset(position * 100);
        rowView.startAnimation(animation);

        return rowView;
    }
}
