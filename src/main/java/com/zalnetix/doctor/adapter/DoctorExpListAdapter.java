/*
 * Binds patients' shares to rows that show an avatar, disease, date, text, like count and comment
 * count. Rows are recycled through a ViewHolder that xUtils injects once per inflated view and
 * keeps in the tag. The avatar is loaded by Universal Image Loader from a URL built by prefixing
 * the bean's head path with API.getMainName().
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.bean.DoctorShareBean;
import com.zalnetix.doctor.constants.API;
import com.zalnetix.doctor.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Patients' shares about the doctor: avatar, disease, date, text, likes and comments.
 */
public class DoctorExpListAdapter extends BaseAdapter {

    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<DoctorShareBean> list;
    private LayoutInflater mInflater;

    public DoctorExpListAdapter(Context context, List<DoctorShareBean> data) {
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
            convertView = mInflater.inflate(R.layout.doctor_exp_item, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorShareBean bean = list.get(position);
        // The URL is plain concatenation with no separator added. For example, base B and head h
        // give Bh, so the slash must come from one of the two parts.
        ImageLoader.getInstance().displayImage(API.getMainName() + bean.getHead(), holder.head);
        holder.disease.setText(bean.getDisease());
        // addtime is a long and is formatted by the same DateUtil.getDateToString4 used for
        // article dates.
        holder.date.setText(DateUtil.getDateToString4(bean.getAddtime()));
        holder.content.setText(bean.getContent());
        // zan and pinglun are Strings, so setText(CharSequence) is used. An int here would be read
        // as a resource id.
        holder.zan.setText(bean.getZan());
        holder.pinglun.setText(bean.getPinglun());
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.exp_patientHead)
        private ImageView head;
        @ViewInject(R.id.exp_patientDisease)
        private TextView disease;
        @ViewInject(R.id.exp_patinetDate)
        private TextView date;
        @ViewInject(R.id.exp_patientContent)
        private TextView content;
        @ViewInject(R.id.zan)
        private TextView zan;
        @ViewInject(R.id.pinglun)
        private TextView pinglun;
    }
}
