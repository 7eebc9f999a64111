/*
 * Lists groups to move a patient to and marks at most one row, the one whose position equals
 * selection, by showing its groupSelected view.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.entity.GroupBean;

import java.util.List;

/**
 * Groups to move a patient to; the chosen row shows groupSelected.
 */
public class GroupSwitchListAdapter extends BaseAdapter {

    private List<GroupBean> list;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no row is marked at first.
     */
    private int selection = -1;

    public GroupSwitchListAdapter(Context context, List<GroupBean> data) {
        mInflater = LayoutInflater.from(context);
        list = data;
    }

    /**
     * Only stores the position. The caller must call notifyDataSetChanged for the mark to move on
     * screen.
     */
    public void setSeclection(int position) {
        selection = position;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_switch_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.groupName)).setText(list.get(position).getGroup_name());
        // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned whether or
        // not a row is chosen.
        convertView.findViewById(R.id.groupSelected)
                .setVisibility(position == selection ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
