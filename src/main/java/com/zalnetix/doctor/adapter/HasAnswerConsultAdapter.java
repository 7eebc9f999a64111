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
 * Rows of answered consultations.
 */
public class HasAnswerConsultAdapter extends BaseAdapter {

    private List<ConsultBean> list;
    private LayoutInflater mInflater;

    public HasAnswerConsultAdapter(Context context, List<ConsultBean> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.has_answer_consult_item, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsultBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.name.setText(bean.getName());
        holder.sex.setText(bean.getSex());
        holder.age.setText(bean.getAge());
        holder.office.setText(bean.getOffice());
        holder.time.setText(DateUtil.getDateToString(bean.getAddtime()));
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.patientTitle)
        private TextView title;
        @ViewInject(R.id.patientName)
        private TextView name;
        @ViewInject(R.id.patientSex)
        private TextView sex;
        @ViewInject(R.id.patientAge)
        private TextView age;
        @ViewInject(R.id.patientOffice)
        private TextView office;
        @ViewInject(R.id.consultTime)
        private TextView time;
    }
}
