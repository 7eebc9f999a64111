/*
 * Binds ArticleListBean items to rows of a layout chosen at construction. The public constructor
 * uses doctor_art_item, and the protected one lets subclasses pass another layout. getView
 * recycles rows through a ViewHolder that xUtils injects once per inflated view and stores in the
 * view's tag. Each row shows the title and a formatted date, plus the read count when the layout
 * has a read_sum view.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.entity.ArticleListBean;
import com.zalnetix.doctor.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The doctor's articles: title and date, and the reads where the row shows them. The list may be null.
 */
public class ArticleListAdapter extends BaseAdapter {

    /**
     * Kept by reference. A null list counts as zero rows in getCount.
     */
    private List<ArticleListBean> list;
    private LayoutInflater mInflater;
    private int layout;

    public ArticleListAdapter(Context context, List<ArticleListBean> data) {
        this(context, data, R.layout.doctor_art_item);
    }

    /**
     * The layout must contain artTitle and artTime. read_sum is optional.
     */
    protected ArticleListAdapter(Context context, List<ArticleListBean> data, int layout) {
        mInflater = LayoutInflater.from(context);
        list = data;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // A new row is inflated without attaching it to parent (false), because the list view adds
        // it. The holder is injected once, then found again through the tag on recycled views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(layout, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleListBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(DateUtil.getDateToString4(bean.getTime()));
        // read is null when the inflated layout has no read_sum view. For example, read_num 12
        // shows as 阅读12.
        if (holder.read != null) {
            holder.read.setText("阅读" + bean.getRead_num());
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.artTitle)
        private TextView title;
        @ViewInject(R.id.artTime)
        private TextView time;
        @ViewInject(R.id.read_sum)
        private TextView read;
    }
}
