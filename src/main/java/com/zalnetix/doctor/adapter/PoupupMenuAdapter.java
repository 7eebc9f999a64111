/*
 * Shows a list of strings as popup menu rows, one TextView per item, reusing recycled rows.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;

import java.util.List;

/**
 * Text rows of a popup menu.
 */
public class PoupupMenuAdapter extends BaseAdapter {

    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<String> list;
    private LayoutInflater mInflater;

    public PoupupMenuAdapter(Context context, List<String> data) {
        mInflater = LayoutInflater.from(context);
        list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only recycled rows are reused here. The text is set on every call so a reused row shows
        // its new item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_menu_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.popupMenuItem)).setText(list.get(position));
        return convertView;
    }
}
