/*
 * About screen that shows the app name with its version and opens two static server pages in
 * WebUrlActivity, each with its own title.
 */
package com.talravia.safety.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;

import app.util.AppPrefs;
import app.util.DeviceUtils;

public class AboutActivity extends BaseActivity {

    TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("关于我们");
        rightMenu.setVisibility(View.GONE);
        versionText = findViewById(R.id.tv_version);
        // Joins the app name resource and the versionName. For example, versionName 2.1 shows the
        // name followed by " v2.1".
        versionText.setText(getText(R.string.app_name)+" v"+ DeviceUtils.getVersionName(this));
        // The page URL is AppPrefs.baseUrl concatenated directly with a static path, so the base
        // value must end in a separator for the path to join correctly.
        findViewById(R.id.ll_yszc).setOnClickListener(v -> {
            startActivity(new Intent(this, WebUrlActivity.class)
                    .putExtra("title","隐私政策")
                    .putExtra("url", AppPrefs.baseUrl+"static/PrivacyPolicy.html")
            );
        });
        findViewById(R.id.ll_fwxy).setOnClickListener(v -> {
            startActivity(new Intent(this, WebUrlActivity.class)
                    .putExtra("title","服务协议")
                    .putExtra("url", AppPrefs.baseUrl+"static/UserAgreements.html")
            );
        });
    }

}
