package com.zalnetix.doctor.adapter;

import android.content.Context;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.entity.ArticleListBean;

import java.util.List;

/**
 * Articles on the doctor's home page: the doctor's article rows with their reads.
 */
public class MyArtListAdapter extends ArticleListAdapter {

    public MyArtListAdapter(Context context, List<ArticleListBean> data) {
        super(context, data, R.layout.my_art_item);
    }
}
