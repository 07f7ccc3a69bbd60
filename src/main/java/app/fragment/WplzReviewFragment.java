/*
 * Collects a review of a circulation record, made of an opinion, a match checkbox, an optional
 * next point and a set of camera photos, and posts it to the server. onCreateView builds the photo
 * slots from the record's state and current point, then wires the listeners. Results from the
 * camera (request 1) and the point picker (request 10) come back through onActivityResult, which
 * fills the shared photos, selectedIndex, nextPointId and freeField5 fields. The submit button
 * checks the input and asks for confirmation. At one fixed state and point it calls uploadPhotos,
 * and otherwise it calls submitReview. Both requests send six picture fields taken from the photo
 * slots.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.safety.bean.WplzInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.CameraActivity;
import com.talravia.safety.ui.TypeActivity;

import app.adapter.ImageGridAdapter;
import app.util.ImageUtils;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WplzReviewFragment extends BaseFragment {
    View opinionLayout, checkLayout, nextLayout;//意见，检查，下一级提示
    TextView selectPointView;//选择下一节点
    EditText opinionEdit;//意见输入框
    TextView opinionCountView;// 意见字数统计
    CheckBox checkBox;//相符
    Button submitButton;//提交按钮
    private GridView gridView;//照片列表区
    private List<Map<String, Object>> photos;//照片
    private ImageGridAdapter photoAdapter;//照片适配器
    private WplzInfo wplzInfo;
    /**
     * Grid position of the slot last tapped; onActivityResult writes the camera's image path into
     * this slot, so it must be set before the camera starts.
     */
    int selectedIndex = 0;
    private ProgressDialog progressDialog = null;
    /**
     * Upper bound on the opinion length, used by the text watcher both for the remaining-count
     * label and for trimming.
     */
    private int maxLength = 1000;
    /**
     * Set only by the next-point picker result; submitReview sends them as NextPointID and dbr, so
     * they go out as empty strings if no point was picked.
     */
    String nextPointId = "", freeField5 = "";

    public static WplzReviewFragment newInstance(WplzInfo content) {
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        WplzReviewFragment fragment = new WplzReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindListeners() {
        this.opinionEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with the limit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left, for example 1000 - 12 = 988 after twelve
                // characters are typed.
                int number = maxLength - s.length();
                opinionCountView.setText("" + number);
                editStart = opinionEdit.getSelectionStart();
                editEnd = opinionEdit.getSelectionEnd();
                // When the text is over the limit, it deletes from one character before the
                // selection start up to the selection end, writes the text back and puts the
                // cursor at the old selection end.
                if (temp.length() > maxLength) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editEnd;
                    opinionEdit.setText(s);
                    opinionEdit.setSelection(tempSelection);

                }

            }
        });
        this.selectPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectIntent = new Intent(WplzReviewFragment.this.getContext(), TypeActivity.class);
                selectIntent.putExtra("TYPE", "7");
                // Request code 10 is the one onActivityResult matches to read the chosen point.
                startActivityForResult(selectIntent, 10);
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && binds tighter than ||, the check passes either when the state is "3"
                // at the fixed point or when the opinion is non-empty; only then are the photo
                // slots checked.
                if(wplzInfo.getStater().equals("3") &&wplzInfo.getCurPoint().equals("1c6228c2-e1b9-472c-85d8-577b308112e3") || !opinionEdit.getText().toString().equals("")){

                    // Every slot needs a photo; the first slot with an empty path stops the submit
                    // with a toast that names that slot.
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i).get("path").toString().equals("")) {
                            Toast.makeText(getContext(), "请拍摄" + photos.get(i).get("name").toString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else{
                    Toast.makeText(getContext(), "请输入相关意见！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //弹出对话框确认提交
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("提示");
                builder.setMessage("您确定要提交吗？");
                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same state-and-point test used in onCreateView picks between the
                        // photo-only upload and the full review.
                        if(wplzInfo.getStater().equals("3") &&wplzInfo.getCurPoint().equals("1c6228c2-e1b9-472c-85d8-577b308112e3")){
                            uploadPhotos();
                        }else {
                            submitReview();
                        }
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * All dialog handling goes through here; the dialog is created in onCreateView, so this must
     * not be called before that.
     */
    void showProgress(Boolean show) {
        if (show) {
            this.progressDialog.show();
        } else {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends the user's identity, the record id, the opinion, the new and old state, the current
     * and next point and six pictures under one action.
     */
    @SuppressLint("HandlerLeak")
    void submitReview() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Returns without touching the dialog when the fragment is detached, because there
                // is no context left to show a toast.
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        // Code "1" shows the server message and closes the activity; any other
                        // code shows the message and keeps the screen open so the user can try
                        // again. A missing code throws and is caught below.
                        if (resultMap.get("code").equals("1")) {
                            Toast.makeText(getContext(), resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(WplzReviewFragment.this.getContext(), "评审处理失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                showProgress(false);
            }
        };
        FormBody.Builder params = new FormBody.Builder();

        params.add("action", "pointenablegoods");
        params.add("HandleManName", AppPrefs.getCurrentUser().getName());
        params.add("HandleMan", AppPrefs.getCurrentUser().getId());
        params.add("HandleManGH", AppPrefs.getCurrentUser().getUserCode());
        params.add("id", this.wplzInfo.getID());
        params.add("hoption",this.opinionEdit.getText().toString());
        // The checkbox decides the new state ("1" when checked, "2" when not), and oldstater
        // carries the record's current state.
        params.add("stater", this.checkBox.isChecked()?"1":"2");
        params.add("oldstater", this.wplzInfo.getStater());
        params.add("CurPointID", this.wplzInfo.getCurPoint());//当前节点ID
        params.add("NextPointID", this.nextPointId);//下一节点ID
        params.add("dbr",this.freeField5);
        //图像参数
        for (int i = 0; i < 6; i++) {
            if (this.photos.size()!=0&&i<this.photos.size()) {
                Bitmap img = BitmapLoader.load(this.photos.get(i).get("path").toString());
                if (img != null) {
                    params.add("pic" + (i + 1), ImageUtils.toBase64(img));
                }else{
                    params.add("pic" + (i + 1),"");
                }
            }else{
                params.add("pic" + (i + 1),"");
            }
        }
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result fills the slot chosen by selectedIndex and redraws the grid.
        if (requestCode == 1 && resultCode == CameraActivity.RESULT_OK) {
            String path = data.getStringExtra("IMG_PATH");
            this.photos.get(this.selectedIndex).put("path", path);
            this.photoAdapter.notifyDataSetChanged();
        }
        // The picker returns a display name for the label plus the id and the extra field that
        // submitReview sends.
        if (requestCode == 10 && resultCode == TypeActivity.RESULT_OK) {
            String name = data.getStringExtra("SELECT_NAME");
            this.nextPointId = data.getStringExtra("SELECT_ID");
            this.freeField5=data.getStringExtra("FREEFIELD5");
            this.selectPointView.setText(name);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_wplz_ps, null);
        this.wplzInfo = (WplzInfo) getArguments().getSerializable("content");
        String type = getArguments().getString("TYPE");

        this.opinionLayout = (View) view.findViewById(R.id.ll_shyj);
        this.checkLayout = (View) view.findViewById(R.id.ll_check);
        this.nextLayout = (View) view.findViewById(R.id.ll_next);
        this.selectPointView = (TextView) view.findViewById(R.id.tv_end_point);
        this.opinionEdit = (EditText) view.findViewById(R.id.et_xgyj);
        this.opinionCountView = (TextView) view.findViewById(R.id.tv_xgyj);

        TextView tv_checktitle = (TextView) view.findViewById(R.id.t_cb_title);
        this.checkBox = (CheckBox) view.findViewById(R.id.cb_check);
        // Each click replaces the whole opinion with a fixed sentence, either items match and the
        // user agrees, or they differ and the user refuses, so any typed text is lost.
        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()){
                    opinionEdit.setText("物品一致，同意操作！");
                }else {
                    opinionEdit.setText("物品不一致，不同意操作！");
                }
            }
        });

        this.submitButton = (Button) view.findViewById(R.id.btn_ok);
        this.gridView = (GridView) view.findViewById(R.id.gw);
        this.photos = new ArrayList<>();
        // The delete callback removes the slot at the view's tag index and hands the list back to
        // the adapter; editing is turned off on the next line.
        this.photoAdapter = new ImageGridAdapter(photos, getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                WplzReviewFragment.this.photos.remove(index);
                photoAdapter.setItems(WplzReviewFragment.this.photos);
            }
        });
        this.photoAdapter.setEditable(false);
        // Remembers the tapped slot before the camera starts, because the result only carries the
        // path and not the position.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;

                Intent cameraIntent = new Intent(WplzReviewFragment.this.getContext(), CameraActivity.class);
                cameraIntent.putExtra("TYPE", 0);
                startActivityForResult(cameraIntent, 1);
            }
        });

        this.gridView.setAdapter(this.photoAdapter);
        // The next-point row is visible only when the state is "2".
        if(this.wplzInfo.getStater().equals("2")){

            nextLayout.setVisibility(View.VISIBLE);
        }else{
            nextLayout.setVisibility(View.GONE);
        }
        // At state "3" with this fixed current point, only two photos are asked for, and the
        // next-point, check and opinion rows are hidden, so the submit check passes without an
        // opinion.
        if(this.wplzInfo.getStater().equals("3") && this.wplzInfo.getCurPoint().equals("1c6228c2-e1b9-472c-85d8-577b308112e3")){

            Map<String, Object> em1 = new HashMap<>();//新增元素
            em1.put("path", "");
            em1.put("name", "路中照片1");
            photos.add(em1);
            Map<String, Object> em2 = new HashMap<>();//新增元素
            em2.put("path", "");
            em2.put("name", "路中照片2");
            photos.add(em2);

            nextLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
            opinionLayout.setVisibility(View.GONE);
        }else {
            Map<String, Object> em1 = new HashMap<>();//新增元素
            em1.put("path", "");
            em1.put("name", "人照片");
            photos.add(em1);
            Map<String, Object> em2 = new HashMap<>();//新增元素
            em2.put("path", "");
            em2.put("name", "物品照片");
            photos.add(em2);
            Map<String, Object> em3 = new HashMap<>();//新增元素
            em3.put("path", "");
            em3.put("name", "人与物品照片");
            photos.add(em3);
            Map<String, Object> em4 = new HashMap<>();//新增元素
            em4.put("path", "");
            em4.put("name", "单据照片");
            photos.add(em4);
            // State "4" adds two more slots, six in total, which is the number of picture fields
            // both requests send.
            if(this.wplzInfo.getStater().equals("4")) {//如果提交状态为4
                Map<String, Object> em5 = new HashMap<>();//新增元素
                em5.put("path", "");
                em5.put("name", "开封照片");
                photos.add(em5);
                Map<String, Object> em6 = new HashMap<>();//新增元素
                em6.put("path", "");
                em6.put("name", "粉碎照片");
                photos.add(em6);
            }
        }
        // The adapter's limit is set to the number of slots just built: two, four or six.
        this.photoAdapter.setMaxCount(this.photos.size());
        this.photoAdapter.notifyDataSetChanged();
        // The dialog has to exist before the listeners are bound, because the submit path shows it
        // through showProgress.
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setMessage("正在处理，请稍后...");
        bindListeners();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

    }

    /**
     * Sends only the user's identity, the record id and the six pictures under a separate action;
     * the reply is handled the same way as in submitReview.
     */
    @SuppressLint("HandlerLeak")
    void uploadPhotos() {
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
                        if (resultMap.get("code").equals("1")) {
                            Toast.makeText(getContext(), resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(WplzReviewFragment.this.getContext(), "评审处理失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                showProgress(false);
            }
        };

        FormBody.Builder params = new FormBody.Builder();
        params.add("action", "newgfkpathpic");
        params.add("HandleManName", AppPrefs.getCurrentUser().getName());
        params.add("HandleMan", AppPrefs.getCurrentUser().getId());
        params.add("HandleManGH", AppPrefs.getCurrentUser().getUserCode());
        params.add("id", this.wplzInfo.getID());
        // The same six-field rule as submitReview applies: an empty string stands in for each slot
        // that is missing or whose image cannot be loaded.
        for (int i = 0; i < 6; i++) {
            if (this.photos.size()!=0&&i<this.photos.size()) {
                Bitmap img = BitmapLoader.load(this.photos.get(i).get("path").toString());
                if (img != null) {
                    params.add("pic" + (i + 1), ImageUtils.toBase64(img));
                }else{
                    params.add("pic" + (i + 1),"");
                }
            }else{
                params.add("pic" + (i + 1),"");
            }
        }
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }
}
