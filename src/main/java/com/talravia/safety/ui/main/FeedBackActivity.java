/*
 * Feedback screen where the user types text and attaches up to three photos. afterViewsInit builds
 * the photo list and its grid adapter, then initListener wires the text watcher and the grid's add
 * cell, which opens the picker with request code 1. onActivityResult appends the returned paths to
 * the list the adapter shares. Submitting checks the text, shows loading and closes the screen two
 * seconds later.
 */
package com.talravia.safety.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.widget.CustomGridView;

import app.adapter.ImageAddAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public final class FeedBackActivity extends BaseActivity {

    @BindView(R.id.advise_edit)
    EditText mContentView;
    @BindView(R.id.gv_img)
    CustomGridView imageGridView;
    /**
     * Looked up by hand in afterViewsInit, so it stays null until then; the text watcher uses it.
     */
    private Button commitButton;
    /**
     * Each entry is a map holding one picked image path under the key "path".
     */
    private List<Map<String, Object>> photoList;
    private ImageAddAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("意见反馈");
        rightMenu.setText("提交");
        rightMenu.setVisibility(View.GONE);
        rightMenu.setEnabled(false);
        commitButton = (Button) findViewById(R.id.bt_commit);
        photoList = new ArrayList<>();
        // The delete callback reads the photo's index from the view tag, so removing index 1 of
        // [a, b, c] leaves [a, c] and passes the list back to the adapter.
        imageAdapter = new ImageAddAdapter(photoList, this, v -> {
            int index = (Integer) v.getTag();
            photoList.remove(index);
            imageAdapter.setItems(photoList);
        });
        imageAdapter.setMaxCount(3);
        imageGridView.setAdapter(imageAdapter);
        initListener();
    }

    private void submit() {
        String username = mContentView.getText().toString().trim();
        // The text is trimmed, so whitespace-only input is rejected here even though the text
        // watcher enabled the button.
        if (username.equals("")) {
            this.showToast("请输入反馈内容！");
            return;
        }
        showLoading();
        // After a fixed 2000 ms delay, the progress is dismissed, thanks are shown and the
        // activity finishes.
        new Handler().postDelayed(() -> {
            System.out.println("30秒后自己关闭二维码");
            dismissProgress();
            showToast("感谢你的反馈，我们会尽快完善！");
            finish();
        }, 2000L);
    }

    protected void initListener() {
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commitButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageGridView.setOnItemClickListener((parent, v, position, id) -> {
            // A position equal to the photo count is the cell after the last photo. The picker
            // limit is what remains of three, so with one photo chosen it allows two.
            if (position == photoList.size()) {
                int num = 3 - photoList.size();
                PickerOptions.PickerOptionsBuilder builder = new PickerOptions.PickerOptionsBuilder();
                builder.setShowCamera(true);
                builder.setMaxCount(num);
                PickPhotoActivity.startForResult(FeedBackActivity.this, builder.build(), 1);
            }
        });
    }

    @OnClick(R.id.bt_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 选择完成，返回图片List
            ArrayList<String> result = data.getStringArrayListExtra("result");
            // A missing or empty list returns here and also skips the super call below.
            if (result == null || result.size() == 0) {
                return;
            }
            for (String path : result) {
                Map<String, Object> item = new HashMap<>();
                item.put("path", path);
                photoList.add(item);
            }
            imageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
