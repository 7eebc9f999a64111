/*
 * Shows the replies to one consultation, one ConsultSeekBean per row. Each row gets the reply time
 * formatted by DateUtil.getDateToString, the reply text and a PicturesView of attached images.
 * Rows are recycled through an injected ViewHolder kept in the view tag. The picture view is
 * hidden when the bean has no picture string, and filled from the split string otherwise.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.bean.ConsultSeekBean;
import com.zalnetix.doctor.util.DateUtil;
import com.zalnetix.doctor.util.ListUtils;
import com.zalnetix.doctor.widget.PicturesView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The answers under a consultation: time, text and pictures.
 */
public class ConsultAnswerAdapter extends BaseAdapter {

    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<ConsultSeekBean> list;
    private LayoutInflater mInflater;

    public ConsultAnswerAdapter(Context context, List<ConsultSeekBean> data) {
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
            // Inflated without attaching to parent; the list view adds the row itself.
            convertView = mInflater.inflate(R.layout.answer_detail, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsultSeekBean bean = list.get(position);
        holder.time.setText(DateUtil.getDateToString(bean.getAddtime()));
        holder.content.setText(bean.getReply());
        // Pictures arrive as "a.jpg|b.jpg", like the question's.
        if (TextUtils.isEmpty(bean.getPicture())) {
            // Visibility is set in both branches because a recycled row may still carry the other
            // state. TextUtils.isEmpty is true for both null and "".
            holder.pics.setVisibility(View.GONE);
        } else {
            holder.pics.setVisibility(View.VISIBLE);
            holder.pics.initPictures(ListUtils.stringToList(bean.getPicture(), "\\|"));
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.user_consult_time)
        private TextView time;
        @ViewInject(R.id.user_consult_question)
        private TextView content;
        @ViewInject(R.id.consultDetailPV)
        private PicturesView pics;
    }
}
