/*
 * Binds unanswered consultations to rows showing title, patient name, sex, age, department and
 * time. The protected constructor lets subclasses reuse the binding with their own layout; the
 * public one uses not_answer_consult_item. Rows are recycled through a ViewHolder injected by
 * xUtils and kept in the view tag.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.bean.ConsultBean;
import com.zalnetix.doctor.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Rows of unanswered consultations.
 */
public class NotAnswerConsultAdapter extends BaseAdapter {

    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<ConsultBean> list;
    private LayoutInflater mInflater;
    private int layout;

    public NotAnswerConsultAdapter(Context context, List<ConsultBean> data) {
        this(context, data, R.layout.not_answer_consult_item);
    }

    /**
     * The layout must contain all six consult view ids that ViewHolder injects.
     */
    protected NotAnswerConsultAdapter(Context context, List<ConsultBean> data, int layout) {
        mInflater = LayoutInflater.from(context);
        list = data;
        this.layout = layout;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(layout, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsultBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getName());
        // sex and age are Strings, so setText(CharSequence) is used. An int would be read as a
        // resource id.
        holder.sex.setText(bean.getSex());
        holder.age.setText(bean.getAge());
        holder.office.setText(bean.getOffice());
        // addtime is a long, passed to DateUtil.getDateToString.
        holder.time.setText(DateUtil.getDateToString(bean.getAddtime()));
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.consultTitle)
        private TextView title;
        @ViewInject(R.id.consultRealName)
        private TextView name;
        @ViewInject(R.id.consultSex)
        private TextView sex;
        @ViewInject(R.id.consultAge)
        private TextView age;
        @ViewInject(R.id.consultOffice)
        private TextView office;
        @ViewInject(R.id.consultTime)
        private TextView time;
    }
}
