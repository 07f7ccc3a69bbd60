/*
 * Starts WplzListActivity as soon as it is constructed, with an int extra FLAG of 2, so creating
 * the object is the whole action.
 */
package com.talravia.safety.ui.func.menu;

import android.content.Context;
import android.content.Intent;

import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.ui.func.BaseFunc;
import com.talravia.safety.ui.wplz.WplzListActivity;

import app.adapter.FuncAdapter;

public class WplzListFunc extends BaseFunc {
    public WplzListFunc(Context context, FuncInfo outInfo, FuncAdapter adapter) {
        super(context, outInfo, adapter);
        Intent intent = new Intent(context, WplzListActivity.class);
        intent.putExtra("FLAG", 2);
        context.startActivity(intent);
    }
}
