/*
 * Collects a defect-improvement proposal (title, remark, found problem, improvement method and
 * effect) with up to three problem photos and up to three improvement photos, and posts it to the
 * server. Each of the two GridViews shares a list of path maps with an ImageAddAdapter. Tapping
 * the cell after the last photo opens the photo picker with request code 1 or 2, and
 * onActivityResult appends the returned paths to the matching list. The OK button checks that four
 * text fields are filled, then submit shows a non-cancelable progress dialog and builds a JSON
 * payload with Base64 photos on a worker thread before posting it. The reply reaches a UI-thread
 * Handler, which reports the outcome and closes the dialog. Three TextWatchers keep a
 * remaining-character count against maxLength for the effect, problem and method fields.
 */
package com.talravia.safety.ui.gszdy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.common.BaseActivity;

import org.json.JSONObject;

import app.adapter.ImageAddAdapter;
import app.presenter.AuditPresenter;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.FileUtil;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AuditView so the AuditPresenter created in afterViewsInit can call back into this
 * screen; submit itself posts through HttpUtil rather than through the presenter.
 */
public class TjBldgsActivity extends BaseActivity implements
        AuditPresenter.AuditView {

    EditText titleEdit;
    EditText remarkEdit;
    TextView effectCountView;
    TextView problemCountView;
    TextView methodCountView;
    Button okButton;
    Button cancelButton;
    View bottomView;//底部view
    EditText effectEdit;
    EditText problemEdit;
    EditText methodEdit;
    private AuditPresenter presenter;
    private ProgressDialog progressDialog = null;
    /**
     * Shared by the three counting TextWatchers; each count view shows maxLength minus the current
     * length, e.g. 1000 - 37 = 963.
     */
    private int maxLength = 1000;//字数最大限制

    private GridView problemGrid;
    private GridView improveGrid;
    private ImageAddAdapter problemAdapter;
    private ImageAddAdapter improveAdapter;
    /**
     * Each entry is a map with a single "path" key holding a picked file path. The same list
     * instance is given to problemAdapter, so what is added or removed here is what the grid shows
     * once it is notified, and submit reads these paths back.
     */
    private List<Map<String, Object>> problemPics;
    /**
     * Same shape as problemPics, filled by request code 2 and sent as impicdata.
     */
    private List<Map<String, Object>> improvePics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gs_bldgs;
    }

    @Override
    protected void afterViewsInit() {

        titleView.setText("提交不良点改善");
        rightMenu.setVisibility(View.GONE);
        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        presenter = new AuditPresenter(this);
        presenter.setListener(this);

        // findViews must run before initListeners, because the listeners are attached to the grids
        // and buttons that findViews looks up.
        findViews();
        initListeners();
    }

    // 软键盘弹出较高时隐藏底部按钮
    @Override
    public void onKeyboardChanged(boolean isShown, int keyHeight) {
        // The threshold is exclusive: a keyboard height of exactly 300 still leaves bottomView
        // visible.
        if (keyHeight > 300)
            bottomView.setVisibility(View.GONE);
        else
            bottomView.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        problemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell at index problemPics.size(), the one after the last picture,
                // starts the picker; taps on existing pictures do nothing here. The picker is
                // capped at the free slots, e.g. with one picture chosen size = 3 - 1 = 2. Request
                // code 1 routes the result to problemPics in onActivityResult.
                if (position == problemPics.size()) {
                    int size = 3 - problemPics.size();
                    PickerOptions.PickerOptionsBuilder pickerOptionsBuilder = new PickerOptions.PickerOptionsBuilder();
                    pickerOptionsBuilder.setMultiMode(true);
                    pickerOptionsBuilder.setMaxCount(size);
                    PickPhotoActivity.start(TjBldgsActivity.this, pickerOptionsBuilder.build(), 1);
                }
            }
        });
        improveGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the problem grid but uses request code 2, so the returned paths land in
                // improvePics.
                if (position == improvePics.size()) {
                    int size = 3 - improvePics.size();
                    PickerOptions.PickerOptionsBuilder pickerOptionsBuilder = new PickerOptions.PickerOptionsBuilder();
                    pickerOptionsBuilder.setMultiMode(true);
                    pickerOptionsBuilder.setMaxCount(size);
                    PickPhotoActivity.start(TjBldgsActivity.this, pickerOptionsBuilder.build(), 2);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order title, problem, method, effect and stop at the first
                // empty field with its own toast; remarkEdit is not checked. Only an exactly empty
                // string fails, so text made only of spaces passes.
                if (titleEdit.getText().toString().equals("")) {
                    Toast.makeText(TjBldgsActivity.this, "请输入提案标题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (problemEdit.getText().toString().equals("")) {
                    Toast.makeText(TjBldgsActivity.this, "请输入发现的问题点！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (methodEdit.getText().toString().equals("")) {
                    Toast.makeText(TjBldgsActivity.this, "请输入改善方法！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (effectEdit.getText().toString().equals("")) {
                    Toast.makeText(TjBldgsActivity.this, "请输入产生效果！", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 转义用户输入，避免破坏 JSON 结构
    private static String escapeJson(String value) {
        // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
        // control characters. Dropping the first and last character leaves only the escaped body,
        // e.g. a"b becomes a\"b, ready to sit between the quotes of the format string in submit.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    @SuppressLint("HandlerLeak")
    void submit() {
        // The dialog is dismissed only in handleMessage, so it stays up until the worker's catch
        // or the HTTP call delivers a message to handler.
        showProgress(true);
        // The Handler is created on the UI thread, so handleMessage may touch views even though
        // the worker thread sends to it. Only what == 1 with a body is parsed. The -1 sent from the
        // worker's catch shows the failure toast. Any other message just closes the dialog.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> result = JsonUtil.parseResultMap(msg.obj.toString());
                        // Code "1" means success: the server's msg is shown, effectEdit is cleared
                        // and the screen closes. Any other code only shows msg and keeps the
                        // inputs so the user can try again.
                        if (result.get("code").equals("1")) {
                            Toast.makeText(TjBldgsActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                            effectEdit.setText("");
                            finish();
                        } else {
                            Toast.makeText(TjBldgsActivity.this, result.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(TjBldgsActivity.this, "提交建议失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == -1) {
                    Toast.makeText(TjBldgsActivity.this, "提交建议失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                // Reached for every message, including a what other than 1 or -1, so the dialog
                // closes on any outcome.
                showProgress(false);
            }
        };

        // Bitmap loading, Base64 encoding and the request run off the UI thread. Any exception
        // thrown inside becomes a what == -1 message, so the Handler still shows the failure toast
        // and closes the dialog.
        new Thread() {
            @Override
            public void run() {
                try {
                    // wtpics is created at the first bitmap that loads, and each later one is
                    // prefixed with a comma, so two photos give {"pic":"A"},{"pic":"B"}. A path
                    // whose bitmap comes back null is skipped. With no photos the builder is empty
                    // and the format string turns it into wtpicdata:[].
                    StringBuilder wtpics = null;
                    if (problemPics.size() > 0) {
                        for (int i = 0; i < problemPics.size(); i++) {
                            Bitmap bm = BitmapLoader.load(problemPics.get(i).get("path").toString());
                            if (bm != null) {
                                if (wtpics == null) {
                                    wtpics = new StringBuilder();
                                    wtpics.append("{\"pic\":\"" + ImageUtils.toBase64(bm) + "\"}");
                                } else {
                                    wtpics.append(",{\"pic\":\"" + ImageUtils.toBase64(bm) + "\"}");
                                }
                            }
                        }
                    } else {
                        wtpics = new StringBuilder();
                    }

                    // Built the same way as wtpics, for the improvement photos sent as impicdata.
                    StringBuilder impics = null;
                    if (improvePics.size() > 0) {
                        for (int i = 0; i < improvePics.size(); i++) {
                            Bitmap bm = BitmapLoader.load(improvePics.get(i).get("path").toString());
                            if (bm != null) {
                                if (impics == null) {
                                    impics = new StringBuilder();
                                    impics.append("{\"pic\":\"" + ImageUtils.toBase64(bm) + "\"}");
                                } else {
                                    impics.append(",{\"pic\":\"" + ImageUtils.toBase64(bm) + "\"}");
                                }
                            }
                        }
                    } else {
                        impics = new StringBuilder();
                    }
                    // User text passes through escapeJson because it lands inside quoted JSON
                    // strings; the user id, the fixed TYPE "2" and the picture arrays are inserted
                    // as they are. remarkEdit fills CLASSA, titleEdit REPTTITLE, problemEdit
                    // REPTCONTEXT, methodEdit IMPROVECONTEXT and effectEdit EFFECT.
                    String data = String.format("{\"REPTUSERID\":\"%s\",\"CLASSA\":\"%s\",\"REPTTITLE\":\"%s\",\"REPTCONTEXT\":\"%s\",\"IMPROVECONTEXT\":\"%s\",\"EFFECT\":\"%s\",\"TYPE\":\"%s\",\"wtpicdata\":[%s],\"impicdata\":[%s]}",
                            AppPrefs.getCurrentUser().getId(), escapeJson(remarkEdit.getText().toString()),
                            escapeJson(titleEdit.getText().toString()), escapeJson(problemEdit.getText().toString()),
                            escapeJson(methodEdit.getText().toString()), escapeJson(effectEdit.getText().toString()),
                            "2", wtpics.toString(), impics.toString());
                    FormBody.Builder params = new FormBody.Builder();
                    // The server dispatches on action, and the whole JSON document travels as the
                    // single form field data.
                    params.add("action", "addImproveBOE");
                    params.add("data", data);
                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Looks up the views, creates both picture lists with their adapters, attaches the three
     * counting watchers and prepares the progress dialog. afterViewsInit calls it before
     * initListeners, which relies on the grids and buttons set here.
     */
    protected void findViews() {

        bottomView = findViewById(R.id.ll_bottom);
        effectEdit = (EditText) findViewById(R.id.et_csxg);
        problemEdit = (EditText) findViewById(R.id.et_fxwt);
        methodEdit = (EditText) findViewById(R.id.et_gsff);
        effectCountView = (TextView) findViewById(R.id.tv_csxg);
        problemCountView = (TextView) findViewById(R.id.tv_fxwt);
        methodCountView = (TextView) findViewById(R.id.tv_gsff);
        titleEdit = (EditText) findViewById(R.id.et_title);
        remarkEdit = (EditText) findViewById(R.id.et_bz);
        problemGrid = (GridView) findViewById(R.id.gw);
        problemPics = new ArrayList<>();
        problemAdapter = new ImageAddAdapter(problemPics, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag carries the picture index. Removing that entry from the
                // shared list and handing the list back through setItems refreshes the grid and
                // frees a slot for the picker.
                int position = (Integer) v.getTag();
                problemPics.remove(position);
                problemAdapter.setItems(problemPics);
            }
        });
        // Three matches the 3 used by the picker cap in initListeners.
        problemAdapter.setMaxCount(3);
        problemGrid.setAdapter(problemAdapter);

        improveGrid = (GridView) findViewById(R.id.gw_gs);
        improvePics = new ArrayList<>();
        improveAdapter = new ImageAddAdapter(improvePics, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                improvePics.remove(position);
                improveAdapter.setItems(improvePics);
            }
        });
        improveAdapter.setMaxCount(3);
        improveGrid.setAdapter(improveAdapter);

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        effectEdit.addTextChangedListener(new TextWatcher() {
            // previousText is set in onTextChanged and read in afterTextChanged, which the
            // framework calls next for the same edit.
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            //此处是输入后的反应
            @Override
            public void afterTextChanged(Editable s) {
                //剩余字数 = 1000(总数) - 输入字数
                int number = maxLength - s.length();
                effectCountView.setText("" + number);
                //获取输入框光标的位置
                selectionStart = effectEdit.getSelectionStart();
                selectionEnd = effectEdit.getSelectionEnd();
                // Past maxLength, the range from one character before the cursor to the selection
                // end is deleted, the text is written back, and the saved selectionEnd is restored
                // as the cursor. For one character typed at the end of 1001 characters, start and
                // end are both 1001, so delete(1000, 1001) removes the character just typed.
                if (previousText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    effectEdit.setText(s);
                    effectEdit.setSelection(tempSelection);
                }
            }

            //文字改变前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //文字改变中
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                previousText = s;
            }
        });

        // Same counting and trimming as the effect watcher, reporting to problemCountView.
        problemEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            //此处是输入后的反应
            @Override
            public void afterTextChanged(Editable s) {
                //剩余字数 = 1000(总数) - 输入字数
                int number = maxLength - s.length();
                problemCountView.setText("" + number);
                //获取输入框光标的位置
                selectionStart = problemEdit.getSelectionStart();
                selectionEnd = problemEdit.getSelectionEnd();
                if (previousText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    problemEdit.setText(s);
                    problemEdit.setSelection(tempSelection);
                }
            }

            //文字改变前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //文字改变中
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                previousText = s;
            }
        });

        // Same counting and trimming as the effect watcher, reporting to methodCountView.
        methodEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            //此处是输入后的反应
            @Override
            public void afterTextChanged(Editable s) {
                //剩余字数 = 1000(总数) - 输入字数
                int number = maxLength - s.length();
                methodCountView.setText("" + number);
                //获取输入框光标的位置
                selectionStart = methodEdit.getSelectionStart();
                selectionEnd = methodEdit.getSelectionEnd();
                if (previousText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    methodEdit.setText(s);
                    methodEdit.setSelection(tempSelection);
                }
            }

            //文字改变前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //文字改变中
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                previousText = s;
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中，请稍后...");
        // Not cancelable, so the dialog stays up until showProgress(false) runs in the submit
        // Handler.
        progressDialog.setCancelable(false);

    }

    /**
     * The Boolean is unboxed for the comparison: true shows the dialog and false dismisses it.
     */
    void showProgress(Boolean bool) {
        if (bool == true) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 comes from the problem grid and 2 from the improvement grid. Each path in
        // the "result" extra is wrapped as a map under "path", the key submit reads back. A
        // missing or empty list returns at once, before super.onActivityResult runs.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("result");
            if (list == null || list.size() == 0) {
                return;
            }
            for (String str : list) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", str);
                problemPics.add(map);
            }
            problemAdapter.notifyDataSetChanged();
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("result");
            if (list == null || list.size() == 0) {
                return;
            }
            for (String str : list) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", str);
                improvePics.add(map);
            }
            improveAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the app-specific external DCIM directory to FileUtil.delete after the base class
        // has finished its own teardown.
        FileUtil.delete(new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()));
    }
}
