package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.bean.FormBean;
import com.zalnetix.doctor.bean.TimeInfoBean;

import java.util.List;

/**
 * One weekday column of MyFormView: row 0 is the day, rows 1-3 morning, afternoon, evening.
 * slots holds only this day's entries and is kept by reference, since MyFormView adds to it
 * after building the adapter.
 */
public class FormCellAdapter extends BaseAdapter {

    private List<FormBean> data;
    private List<TimeInfoBean> slots;
    private LayoutInflater mInflater;

    public FormCellAdapter(Context context, List<FormBean> data, List<TimeInfoBean> slots, int pos, String extra) {
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.slots = slots;
    }

    public List<FormBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormBean bean = data.get(position);
        if (position == 0) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.form_top_layout, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.form_cell_text1)).setText(bean.getText1());
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.form_cell_null_layout, parent, false);
        }
        // An open slot is checked, so that the next tap closes it (MyFormView toggles checked).
        if (slots != null) {
            for (TimeInfoBean slot : slots) {
                if (String.valueOf(bean.getDayTime()).equals(slot.getDayTime()) && slot.getStatus() == 1) {
                    bean.setChecked(1);
                }
            }
        }
        convertView.findViewById(R.id.form_cell_view)
                .setVisibility(bean.getChecked() == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
