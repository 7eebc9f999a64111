/*
 * Lists site messages. Each row's layout is chosen by status: 1 gets the gray layout and any other
 * value gets the red one. The two view types keep recycled rows with their own layout. Each row
 * shows title and formatted time, and a tap starts MessageDetailActivity with title, time and
 * content as extras.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.common.MessageDetailActivity;
import com.zalnetix.doctor.entity.MessageBean;
import com.zalnetix.doctor.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Site messages: unread rows are red, read ones gray. A tap opens the message.
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Used to start the detail screen. From a context that is not an Activity, startActivity would
     * need FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private List<MessageBean> list;
    private LayoutInflater mInflater;

    public MessageListAdapter(Context context, List<MessageBean> data) {
        mContext = context;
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

    /**
     * Two types let the list view hand a recycled row only to a row of the same status. The layout
     * is picked only at inflation, so this keeps red and gray rows apart.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Status 1 maps to type 1 (gray); 0 or any other value maps to type 0 (red).
        return list.get(position).getStatus() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(getItemViewType(position) == 1
                    ? R.layout.message_list_item_gray : R.layout.message_list_item_red, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageBean bean = list.get(position);
        // Formatted once and used both in the row and in the extra, so the detail screen shows the
        // same text.
        final String time = DateUtil.getDateToString(bean.getTime());
        holder.title.setText(bean.getTitle());
        holder.time.setText(time);
        // Reset on each bind so that a recycled row opens the message it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("time", time);
                intent.putExtra("content", bean.getContent());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.messageTitle)
        private TextView title;
        @ViewInject(R.id.messageTime)
        private TextView time;
    }
}
