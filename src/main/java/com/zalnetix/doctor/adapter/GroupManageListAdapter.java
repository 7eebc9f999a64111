/*
 * Feeds rows to a drag-sort list of patient groups. remove and insert change the caller's list in
 * place and refresh the view right away. Tapping a row's name reports its position through
 * EditGroupNameCallbak, if a callback has been set.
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
 * Rows of DragSortListView: drag_handle, the group name (a tap renames it) and click_remove.
 * Works on the caller's list.
 */
public class GroupManageListAdapter extends BaseAdapter {

    private List<GroupBean> list;
    private LayoutInflater mInflater;
    /**
     * Optional; until it is set, taps on a name do nothing.
     */
    private EditGroupNameCallbak mCallback;

    public GroupManageListAdapter(Context context, List<GroupBean> data) {
        mInflater = LayoutInflater.from(context);
        list = data;
    }

    public void setEditNameCallbak(EditGroupNameCallbak callback) {
        mCallback = callback;
    }

    /**
     * remove and insert together can move an item. For example, [A,B,C] with remove(0) becomes
     * [B,C], and insert(A,2) then gives [B,C,A]. Positions must be in range for the list.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void insert(GroupBean item, int position) {
        list.add(position, item);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_manage_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.group_name);
        name.setText(list.get(position).getGroup_name());
        // A new listener is set on every bind, so a recycled row reports the position it shows
        // now. The position parameter is final so the anonymous class can capture it.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onEdit(position);
            }
        });
        return convertView;
    }

    public interface EditGroupNameCallbak {
        void onEdit(int position);
    }
}
