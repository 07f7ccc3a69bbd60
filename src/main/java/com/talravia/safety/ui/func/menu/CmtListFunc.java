/*
 * Opens CmtListActivity as soon as this function object is built: once the base class has the
 * context, info and adapter, it starts that activity with an int extra FLAG of 2.
 */
package com.talravia.safety.ui.func.menu;

import android.content.Context;
import android.content.Intent;

import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.ui.cmt.CmtListActivity;
import com.talravia.safety.ui.func.BaseFunc;

import app.adapter.FuncAdapter;

public class CmtListFunc extends BaseFunc {
    public CmtListFunc(Context context, FuncInfo outInfo, FuncAdapter adapter) {
        super(context, outInfo, adapter);
        Intent intent = new Intent(context, CmtListActivity.class);
        intent.putExtra("FLAG", 2);
        context.startActivity(intent);
    }
}
