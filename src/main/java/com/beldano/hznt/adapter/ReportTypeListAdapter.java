package com.beldano.hznt.adapter;

import android.content.Context;

import com.beldano.hznt.domain.ReportCode;

import java.util.List;

/**
 * 举报类型列表, 每行一个举报原因
 */
public class ReportTypeListAdapter extends TextRowAdapter<ReportCode.Code> {

    public ReportTypeListAdapter(Context context, List<ReportCode.Code> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(ReportCode.Code item) {
        return item.value;
    }
}
