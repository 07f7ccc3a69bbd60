/*
 * Lets the user choose one of three task kinds. Each handler opens RwDetailActivity with RWLX set
 * to "1", "2" or "3" and then finishes this screen, so Back does not return here.
 */
package com.talravia.safety.ui.znxc;

import android.content.Intent;
import android.view.View;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;

public class RwAddActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rw_add;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("下达任务");
        // This screen offers no right-hand menu action.
        rightMenu.setVisibility(View.GONE);
    }

    public void mrxc(View v){
        Intent intent = new Intent(this, RwDetailActivity.class);
        intent.putExtra("RWLX", "1");
        startActivity(intent);
        finish();
    }

    public void mzxc(View v){
        Intent intent = new Intent(this, RwDetailActivity.class);
        intent.putExtra("RWLX", "2");
        startActivity(intent);
        finish();
    }

    public void myxc(View v){
        Intent intent = new Intent(this, RwDetailActivity.class);
        intent.putExtra("RWLX", "3");
        startActivity(intent);
        finish();
    }
}
