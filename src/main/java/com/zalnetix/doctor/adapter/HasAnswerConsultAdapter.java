package com.zalnetix.doctor.adapter;

import android.content.Context;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.bean.ConsultBean;

import java.util.List;

/**
 * Rows of answered consultations: the same views as the unanswered ones, in their own layout.
 */
public class HasAnswerConsultAdapter extends NotAnswerConsultAdapter {

    public HasAnswerConsultAdapter(Context context, List<ConsultBean> data) {
        super(context, data, R.layout.has_answer_consult_item);
    }
}
