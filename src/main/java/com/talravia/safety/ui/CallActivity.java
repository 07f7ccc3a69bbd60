/*
 * Call screen that sets its title, hides the right menu and fills containerFrameLayout with a new
 * CallTabFragment.
 */
package com.talravia.safety.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;

import app.fragment.CallTabFragment;

public class CallActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("一键呼叫");
        rightMenu.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.containerFrameLayout, CallTabFragment.newInstance());
        transaction.commit();
    }

}
