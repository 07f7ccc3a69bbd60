/*
 * Shows one improvement proposal passed in through the Intent as a TianInfo, lets the user edit
 * its text fields and two photo grids, and posts the edits back to the server. Start-up runs
 * afterViewsInit, which calls initViews, then bindListeners, then readIntentData; readIntentData
 * fills the form from the Intent and then calls loadImproveInfo, which replaces those values with
 * the server copy. The OK button validates the fields and calls submitImprove, which builds a JSON
 * string on a worker thread and posts it. Picker results come back through onActivityResult and
 * are added to picList or impicList.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.bean.PicInfo;
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseActivity;

import app.adapter.ImageAddAdapter;
import app.presenter.AuditPresenter;
import app.util.ImageUtils;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.BitmapLoader;
import app.util.FileUtil;

import okhttp3.FormBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsDetailActivity extends BaseActivity implements AuditPresenter.AuditView {
    /**
     * Set as the listener target in afterViewsInit; its callbacks arrive in onKeyboardChanged.
     */
    private AuditPresenter keyboardWatcher;
    /**
     * Character limit shared by the three counted text watchers, both for the remaining-count
     * label and for trimming.
     */
    private int maxTextLength = 1000;
    EditText titleEdit;
    EditText classEdit;
    EditText effectEdit;
    EditText problemEdit;
    EditText improveEdit;
    TextView effectCountText;
    TextView problemCountText;
    TextView improveCountText;
    Button okButton;
    Button cancelButton;
    private ProgressDialog progressDialog = null;
    private GridView picGrid;
    /**
     * Each entry holds one image under the key "path": either a server URL containing
     * AppPrefs.baseUrl or a local file path from the picker. The list object is shared with
     * picAdapter, so changes here show in the grid after a notify or setItems.
     */
    private List<Map<String, Object>> picList;
    private ImageAddAdapter picAdapter;
    private GridView impicGrid;
    /**
     * Same layout as picList, but for the images of the improvement section (request code 2, JSON
     * key "impicdata").
     */
    private List<Map<String, Object>> impicList;
    private ImageAddAdapter impicAdapter;
    /**
     * Comma-separated JSON objects for the problem images, rebuilt inside the synchronized block
     * on every submit and placed between brackets in the request.
     */
    StringBuilder picJson = null;
    StringBuilder impicData = null;

    View bottomLayout;
    /**
     * Set in readIntentData from the "TianInfo" extra; its ID and TYPE drive both the load request
     * and the submit payload.
     */
    private TianInfo tianInfo;

    /**
     * Fetches the full record by ID and fills both grids and all text fields from the reply. The
     * Handler is created here on the calling thread, so handleMessage runs on that thread's
     * looper; a message with what 1 and a non-null obj is treated as a reply body, and any other
     * message only hides the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private void loadImproveInfo() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject obj = JSON.parseObject(msg.obj.toString());
                        // Server thumbnails go into picList as paths; because they contain the
                        // server URL, submitImprove later sends them back unchanged instead of
                        // re-encoding them.
                        List<PicInfo> wtpics = JsonUtil.parseList(obj.getString("wtpic"), PicInfo.class);
                        if (wtpics.size() > 0) {
                            for (PicInfo pi : wtpics) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("path", pi.getThumbnail());
                                picList.add(map);
                                picAdapter.notifyDataSetChanged();
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                        TianInfo tian = JsonUtil.parseObject(obj.getString("data"), TianInfo.class);
                        // TYPE "1" hides the improvement section, so its images are not loaded;
                        // any other TYPE shows the section and fills impicList from "impic".
                        if (tian.getTYPE().equals("1")) {
                            findViewById(R.id.gsxg).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.gsxg).setVisibility(View.VISIBLE);
                            List<PicInfo> impics = JsonUtil.parseList(obj.getString("impic"), PicInfo.class);
                            if (impics.size() > 0) {
                                for (PicInfo pi : impics) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("path", pi.getThumbnail());
                                    impicList.add(map);
                                    impicAdapter.notifyDataSetChanged();
                                }
                                impicAdapter.notifyDataSetChanged();
                            }
                        }
                        titleEdit.setText(tian.getReptTitle());
                        classEdit.setText(tian.getClassA());
                        effectEdit.setText(tian.getEffect());
                        problemEdit.setText(tian.getReptContext());
                        improveEdit.setText(tian.getImproveContext());
                    } catch (Exception ex) {
                        Toast.makeText(GsDetailActivity.this, "加载信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                showProgress(false);
            }
        };
        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "getoneImproveBOE");
        // Runs after readIntentData has set tianInfo, so the ID is present.
        params.add("ID", tianInfo.getID());
        HttpUtil.postWithHandler("UserHandler.ashx",
                params.build(),
                handler);
    }

    /**
     * Adds length limits to three multi-line fields, field checks to OK, and photo-picking to both
     * grids.
     */
    private void bindListeners() {
        effectEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            // Shows the characters left and trims input past the limit. For example, 990
            // characters shows 10; typing the 1001st character with the cursor at 1001 deletes the
            // range 1000 to 1001, leaving 1000 characters, and puts the cursor back at the saved
            // end position.
            @Override
            public void afterTextChanged(Editable s) {
                // 还可以输入多少字
                int number = maxTextLength - s.length();
                effectCountText.setText("" + number);
                selectionStart = effectEdit.getSelectionStart();
                selectionEnd = effectEdit.getSelectionEnd();
                if (temp.length() > maxTextLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int location = selectionEnd;
                    // Calling setText from inside afterTextChanged runs this watcher again, now
                    // with the trimmed text, so the count is redrawn.
                    effectEdit.setText(s);
                    effectEdit.setSelection(location);
                }
            }
        });
        problemEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 还可以输入多少字
                int number = maxTextLength - s.length();
                problemCountText.setText("" + number);
                selectionStart = problemEdit.getSelectionStart();
                selectionEnd = problemEdit.getSelectionEnd();
                if (temp.length() > maxTextLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int location = selectionEnd;
                    problemEdit.setText(s);
                    problemEdit.setSelection(location);
                }
            }
        });
        improveEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 还可以输入多少字
                int number = maxTextLength - s.length();
                improveCountText.setText("" + number);
                selectionStart = improveEdit.getSelectionStart();
                selectionEnd = improveEdit.getSelectionEnd();
                if (temp.length() > maxTextLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int location = selectionEnd;
                    improveEdit.setText(s);
                    improveEdit.setSelection(location);
                }
            }
        });

        // Title and problem text are needed for every TYPE; TYPE "2" also needs the improvement
        // method and the effect before submitImprove is called.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEdit.getText().toString();
                String pro = problemEdit.getText().toString();
                if (title.equals("")) {
                    Toast.makeText(GsDetailActivity.this, "请输入提案标题！", Toast.LENGTH_SHORT).show();
                } else if (pro.equals("")) {
                    Toast.makeText(GsDetailActivity.this, "请输入发现的问题点！", Toast.LENGTH_SHORT).show();
                } else {
                    if (tianInfo.getTYPE().equals("2")) {
                        String gs = improveEdit.getText().toString();
                        if (gs.equals("")) {
                            Toast.makeText(GsDetailActivity.this, "请输入改善方法！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String ef = effectEdit.getText().toString();
                        if (ef.equals("")) {
                            Toast.makeText(GsDetailActivity.this, "请输入产生效果！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    submitImprove();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GsDetailActivity.this.finish();
            }
        });
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to the list size is the cell after the last image, used as
                // the add tile. The picker limit is the room left: with the cap of 9 and 4 images,
                // up to 5 more can be picked.
                if (position == picList.size()) {//添加图片
                    int max = picAdapter.getMaxCount() - picList.size();
                    PickerOptions.PickerOptionsBuilder builder = new PickerOptions.PickerOptionsBuilder();
                    builder.setMultiSelect(true);
                    builder.setMaxCount(max);
                    // Request code 1 sends the picked paths to picList in onActivityResult; the
                    // improvement grid below uses 2.
                    PickPhotoActivity.startForResult(GsDetailActivity.this
                            , builder.build(), 1);
                }
            }
        });
        impicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == impicList.size()) {//添加图片
                    int max = impicAdapter.getMaxCount() - impicList.size();
                    PickerOptions.PickerOptionsBuilder builder = new PickerOptions.PickerOptionsBuilder();
                    builder.setMultiSelect(true);
                    builder.setMaxCount(max);
                    PickPhotoActivity.startForResult(GsDetailActivity.this
                            , builder.build(), 2);
                }
            }
        });
    }

    /**
     * A missing extra shows a toast and finishes at once; otherwise the Intent values are shown
     * right away and loadImproveInfo then overwrites them with the server copy.
     */
    private void readIntentData() {
        try {
            tianInfo = (TianInfo) getIntent().getSerializableExtra("TianInfo");
            if (tianInfo == null) {
                Toast.makeText(GsDetailActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (!tianInfo.getTYPE().equals("1"))
                    findViewById(R.id.gsxg).setVisibility(View.VISIBLE);
                titleEdit.setText(tianInfo.getReptTitle());
                classEdit.setText(tianInfo.getClassA());
                effectEdit.setText(tianInfo.getEffect());
                problemEdit.setText(tianInfo.getReptContext());
                improveEdit.setText(tianInfo.getImproveContext());
                loadImproveInfo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views and sets up both image grids. Each adapter shares its list with this
     * activity, and its delete click reads the image index from the clicked view's tag.
     */
    private void initViews() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        bottomLayout = findViewById(R.id.ll_bottom);

        titleEdit = (EditText) findViewById(R.id.et_title);
        classEdit = (EditText) findViewById(R.id.et_bz);
        effectEdit = (EditText) findViewById(R.id.et_csxg);
        problemEdit = (EditText) findViewById(R.id.et_fxwt);
        improveEdit = (EditText) findViewById(R.id.et_gsff);
        effectCountText = (TextView) findViewById(R.id.tv_csxg);
        problemCountText = (TextView) findViewById(R.id.tv_fxwt);
        improveCountText = (TextView) findViewById(R.id.tv_gsff);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");

        picGrid = (GridView) findViewById(R.id.gw);
        picList = new ArrayList<Map<String, Object>>();
        picAdapter = new ImageAddAdapter(picList, GsDetailActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        picList.remove(index);
                        picAdapter.setItems(picList);
                    }
                });
        // Caps each grid at 9 images; the add-tile handlers use this cap to limit each picker
        // call.
        picAdapter.setMaxCount(9);
        picGrid.setAdapter(picAdapter);

        impicGrid = (GridView) findViewById(R.id.gw_gs);
        impicList = new ArrayList<Map<String, Object>>();
        impicAdapter = new ImageAddAdapter(impicList, GsDetailActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        impicList.remove(index);
                        impicAdapter.setItems(impicList);
                    }
                });
        impicAdapter.setMaxCount(9);
        impicGrid.setAdapter(impicAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gs_detail;
    }

    @Override
    protected void afterViewsInit() {
        // afterViewsInit runs the set-up steps in order: views must exist before listeners are
        // bound, and listeners before readIntentData sets text, so the counters show the loaded
        // lengths.
        titleView.setText("改善总动员");
        rightMenu.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        keyboardWatcher = new AuditPresenter(this);
        keyboardWatcher.setListener(this);
        initViews();
        bindListeners();
        readIntentData();
    }

    /**
     * Callback from the keyboard watcher: heights over 300 hide the bottom button bar, for example
     * 800 while typing hides it and 0 after closing shows it again.
     */
    @Override
    public void onKeyboardChanged(boolean open, int keyboardHeight) {
        if (keyboardHeight > 300)
            bottomLayout.setVisibility(View.GONE);
        else bottomLayout.setVisibility(View.VISIBLE);
    }

    // Escapes user text so it can be placed inside a JSON string literal
    private static String jsonText(String text) {
        // fastjson writes the string as a quoted, escaped JSON literal; cutting the first and last
        // character keeps the escaped body. For example, a"b becomes "a\"b", and the result is
        // a\"b, which is ready to be put between the quotes of the format string.
        String quoted = JSON.toJSONString(text);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Posts the edited record with action "editImproveBOE". The reply handler is made on the UI
     * thread before the worker starts, so toasts and finish run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    void submitImprove() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Stays false when the message is not a good reply (what not 1, for example the -1
                // sent from the worker on an error) or when reading the reply throws, for example
                // with no "code" key; then the generic failure toast is shown.
                boolean handled = false;
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> map = JsonUtil.parseResultMap(msg.obj.toString());
                        // Code "1" means success: the server message is shown and the screen
                        // closes; any other code shows the server message and keeps the form open.
                        if (map.get("code").equals("1")) {
                            Toast.makeText(GsDetailActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                            GsDetailActivity.this.finish();
                        } else
                            Toast.makeText(GsDetailActivity.this, map.get("msg"), Toast.LENGTH_SHORT).show();
                        handled = true;
                    } catch (Exception ignored) {
                    }
                }
                if (!handled)
                    Toast.makeText(GsDetailActivity.this, "更新信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                showProgress(false);
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // The lock on the activity keeps two submit threads from building picJson and
                    // impicData at the same time.
                    synchronized (GsDetailActivity.this) {
                    // Build the picture lists afresh on every submit
                    picJson = null;
                    impicData = null;
                    if (picList.size() > 0) {
                        for (int i = 0; i < picList.size(); i++) {
                            String pth = picList.get(i).get("path").toString();
                            // Paths containing the server base URL are already uploaded and are
                            // sent as they are; other paths are local files, loaded and sent as
                            // Base64 data. A local file that cannot be loaded is skipped.
                            if (pth.indexOf(AppPrefs.baseUrl) > -1) {
                                if (picJson == null) {
                                    picJson = new StringBuilder();
                                    picJson.append(String.format("{\"pic\":\"%s\"}", pth));
                                } else
                                    picJson.append(String.format(",{\"pic\":\"%s\"}", pth));
                            } else {
                                Bitmap bmp = BitmapLoader.loadBitmap(pth);
                                if (bmp == null) continue;
                                if (picJson == null) {
                                    picJson = new StringBuilder();
                                    picJson.append(String.format("{\"pic\":\"%s\"}", ImageUtils.toBase64(bmp)));
                                } else
                                    picJson.append(String.format(",{\"pic\":\"%s\"}", ImageUtils.toBase64(bmp)));
                            }
                        }
                    } else
                        picJson = new StringBuilder();

                    if (impicList.size() > 0) {
                        for (int i = 0; i < impicList.size(); i++) {
                            String pth = impicList.get(i).get("path").toString();
                            if (pth.indexOf(AppPrefs.baseUrl) > -1) {
                                if (impicData == null) {
                                    impicData = new StringBuilder();
                                    impicData.append(String.format("{\"pic\":\"%s\"}", pth));
                                } else
                                    impicData.append(String.format(",{\"pic\":\"%s\"}", pth));
                            } else {
                                Bitmap bmp = BitmapLoader.loadBitmap(pth);
                                if (bmp == null) continue;
                                if (impicData == null) {
                                    impicData = new StringBuilder();
                                    impicData.append(String.format("{\"pic\":\"%s\"}", ImageUtils.toBase64(bmp)));
                                } else
                                    impicData.append(String.format(",{\"pic\":\"%s\"}", ImageUtils.toBase64(bmp)));
                            }
                        }
                    } else
                        impicData = new StringBuilder();

                    // User-typed text passes through jsonText so quotes and backslashes are
                    // escaped; the ID, user ID, TYPE and picture lists are written in as they are.
                    // Both picture strings go inside brackets, for example
                    // [{"pic":"..."},{"pic":"..."}].
                    String data = String.format("{\"ID\":\"%s\",\"REPTUSERID\":\"%s\"," +
                                    "\"CLASSA\":\"%s\",\"REPTTITLE\":\"%s\",\"REPTCONTEXT\":\"%s\"," +
                                    "\"IMPROVECONTEXT\":\"%s\",\"EFFECT\":\"%s\",\"TYPE\":\"%s\"," +
                                    "\"wtpicdata\":[%s],\"impicdata\":[%s]}",
                            tianInfo.getID(),
                            AppPrefs.getCurrentUser().getId(),
                            jsonText(classEdit.getText().toString()),
                            jsonText(titleEdit.getText().toString()),
                            jsonText(problemEdit.getText().toString()),
                            jsonText(improveEdit.getText().toString()),
                            jsonText(effectEdit.getText().toString()),
                            tianInfo.getTYPE(),
                            picJson.toString(),
                            impicData.toString());
                    FormBody.Builder params = new FormBody.Builder();
                    params.add("action", "editImproveBOE");
                    params.add("data", data);
                    HttpUtil.postWithHandler("UserHandler.ashx",
                            params.build(),
                            handler);
                    }
                } catch (Exception ex) {
                    // Any error while building or sending goes to the handler as what -1, which
                    // shows the failure toast and hides the dialog started above.
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Request codes 1 and 2 match the add-tile handlers of the problem and improvement grids. Each
     * picked path is added as a new "path" entry; a null or empty "result" list returns early,
     * which also skips the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            if (paths == null || paths.size() == 0) return;
            for (String p : paths) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", p);
                picList.add(map);
            }
            picAdapter.notifyDataSetChanged();
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            if (paths == null || paths.size() == 0) return;
            for (String p : paths) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", p);
                impicList.add(map);
            }
            impicAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the app's own external DCIM folder is deleted with everything in
        // it.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath());
        FileUtil.deleteDir(folder);
    }

    /**
     * One dialog is shared by the load and submit calls; each hides it in its handler once the
     * reply or the error message has been processed.
     */
    void showProgress(Boolean isShow) {
        if (isShow)
            progressDialog.show();
        else progressDialog.dismiss();
    }
}
