/*
 * Lets the user write a review opinion on the TianInfo passed to newInstance and submit it to
 * UserHandler.ashx. onCreateView reads the item's stater value, which decides the checkbox
 * caption, whether the checkbox row is shown, whether a second-reviewer picker appears, and which
 * action submitOpinion sends. The opinion text is capped at maxLength with a live
 * remaining-characters counter, and one optional photo is stored as a Base64 string in picPath.
 * Two pickers are started for results: request 1 for the photo and request 10 for the second
 * reviewer, both handled in onActivityResult. A reply with code "1" finishes the hosting activity.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.hprs.R;
import com.talravia.photopicker.PickPhotoActivity;
import com.talravia.photopicker.PickerOptions;
import com.talravia.safety.bean.TianInfo;
import com.talravia.safety.common.BaseFragment;
import com.talravia.safety.ui.gszdy.GsEcshryActivity;

import app.presenter.AuditPresenter;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.ImageUtils;
import app.util.AppPrefs;
import app.util.JsonUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.Map;

// 評審
public class OpinionFragment extends BaseFragment implements AuditPresenter.AuditView {

    EditText opinionEdit;
    TextView wordCountView;
    TextView ecshrView;
    Button okButton;
    Button cancelButton;
    CheckBox checkBox;
    View checkLayout;
    View ecshLayout;
    View bottomLayout;
    TextView titleView;
    ImageView photoView;
    /**
     * Read from the "content" argument in onCreateView. Its stater value is compared as a string
     * everywhere.
     */
    private TianInfo tianInfo;
    private AuditPresenter presenter;
    /**
     * Base64 of the picked photo, sent as opinionpic. It stays empty until a photo is chosen.
     */
    private String picPath = "";
    /**
     * The id returned by the second-reviewer picker, sent as taudituserid for stater 1 or 5. It is
     * empty if none was picked.
     */
    private String selectedUserId = "";
    private Bitmap bitmap = null;
    private ProgressDialog progressDialog = null;
    private int maxLength = 1000;

    private void bindListeners() {
        ecshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        GsEcshryActivity.class);
                // Request code 10 is matched in onActivityResult to read the picked name and id.
                startActivityForResult(intent, 10);
            }
        });

        opinionEdit.addTextChangedListener(new TextWatcher() {
            // onTextChanged keeps the latest text here so afterTextChanged can compare its length
            // with maxLength.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: 998 characters typed gives 1000 - 998 = 2 shown in the counter.
                int number = maxLength - s.length();
                wordCountView.setText(number + "");
                selectionStart = opinionEdit.getSelectionStart();
                selectionEnd = opinionEdit.getSelectionEnd();
                // When the text passes maxLength, the characters just before the cursor are
                // deleted and the text and cursor are set again.
                if (temp.length() > maxLength) {
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionEnd;
                    opinionEdit.setText(s);
                    opinionEdit.setSelection(tempSelection);
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOptions.PickerOptionsBuilder builder = new PickerOptions.PickerOptionsBuilder();
                builder.setMultiSelect(false);
                // Request code 1 is matched in onActivityResult, which takes the first path from
                // the "result" list.
                PickPhotoActivity.startForResult(OpinionFragment.this,
                        builder.build(),
                        1);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty opinion shows a prompt and sends nothing, so a photo or checkbox cannot
                // be submitted alone.
                if (opinionEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入相关意见！", Toast.LENGTH_SHORT).show();
                } else {
                    submitOpinion();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which resets the counter to maxLength.
                opinionEdit.setText("");
            }
        });

    }

    public static OpinionFragment newInstance(TianInfo tianInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", tianInfo);
        OpinionFragment fragment = new OpinionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        // The bottom bar is hidden while the reported keyboard height is over 300. For example,
        // 800 hides it and 0 shows it.
        bottomLayout.setVisibility(height > 300 ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    void submitOpinion() {
        // The dialog is dismissed at the end of handleMessage, whatever the response was, unless
        // the fragment is no longer attached to its activity.
        showProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        Map<String, String> responseMap = JsonUtil
                                .parseResultMap(msg.obj.toString());
                        // With code "1" the server's msg is shown and the activity closes. Any
                        // other code shows msg and keeps the form open for another try.
                        if (responseMap.get("code").equals("1")) {
                            Toast.makeText(getContext(),
                                    responseMap.get("msg"), Toast.LENGTH_SHORT)
                                    .show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(),
                                    responseMap.get("msg"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse, or one without a code entry, lands here and
                        // shows a fixed failure message.
                        Toast.makeText(getContext(),
                                "评审处理失败，请稍后重试！", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                showProgress(false);
            }
        };
        // The checkbox state is sent as "1" or "0".
        int useme = checkBox.isChecked() ? 1 : 0;
        FormBody.Builder params = new FormBody.Builder();
        // Stater 1 or 5 uses classauditimproveboe and also sends the chosen second reviewer.
        // Stater 12 uses twoauditImproveBOE without one.
        if (tianInfo.getStater().equals("1") || tianInfo.getStater().equals("5")) {
            params.add("action", "classauditimproveboe");
            params.add("useme", String.valueOf(useme));
            params.add("taudituserid", selectedUserId);
        } else if (tianInfo.getStater().equals("12")) {
            params.add("action", "twoauditImproveBOE");
            params.add("useme", String.valueOf(useme));
        }
        // These fields are sent for every stater, including those that match neither branch above.
        params.add("saneid", tianInfo.getID());
        params.add("userid", AppPrefs.getCurrentUser().getId());
        params.add("opinion", opinionEdit.getText().toString());
        params.add("opinionpic", picPath);
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result list leaves the current photo and picPath as they
        // were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("result");
            if (result == null || result.size() == 0) {
                return;
            }
            // picPath is updated only when the bitmap loads. A failed load keeps the earlier
            // Base64 string.
            bitmap = BitmapLoader.load(result.get(0));
            if (bitmap != null) {
                picPath = ImageUtils.toBase64(bitmap);
            }
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            photoView.setImageDrawable(bd);
            if (bitmap != null) {
                picPath = ImageUtils.toBase64(bitmap);
            }
        }
        // The picked display name goes to the label, and the id is kept for submitOpinion.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("SELECT_NAME");
            selectedUserId = data.getStringExtra("SELECT_ID");
            ecshrView.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tab_jy_ps, null);
        presenter = new AuditPresenter(getActivity());
        presenter.attachView(this);
        // The argument must hold a TianInfo, since every branch below calls getStater on it.
        tianInfo = (TianInfo) getArguments().getSerializable("content");
        bottomLayout = mView.findViewById(R.id.ll_bottom);
        checkLayout = mView.findViewById(R.id.ll_check);
        ecshLayout = mView.findViewById(R.id.ll_ecsh);
        opinionEdit = (EditText) mView.findViewById(R.id.et_xgyj);
        wordCountView = (TextView) mView.findViewById(R.id.tv_xgyj);
        titleView = (TextView) mView.findViewById(R.id.t_cb_title);
        ecshrView = (TextView) mView.findViewById(R.id.tv_ecshr);
        // Stater 4 or 10 hides the checkbox row. Values matched by no branch keep the caption from
        // the layout.
        if (tianInfo.getStater().equals("1") || tianInfo.getStater().equals("5")) {
            titleView.setText("是否采用：");
        } else if (tianInfo.getStater().equals("2")) {
            titleView.setText("是否接受：");
        } else if (tianInfo.getStater().equals("4") || tianInfo.getStater().equals("10")) {
            checkLayout.setVisibility(View.GONE);
        } else if (tianInfo.getStater().equals("11")) {
            titleView.setText("是否确认：");
        } else if (tianInfo.getStater().equals("12")) {
            titleView.setText("是否采用：");
        }
        checkBox = (CheckBox) mView.findViewById(R.id.cb_check);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for stater 1 or 5 does checking the box show the second-reviewer row.
                // Unchecking hides it but keeps selectedUserId.
                if (tianInfo.getStater().equals("1") || tianInfo.getStater().equals("5")) {
                    ecshLayout.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        });
        photoView = (ImageView) mView.findViewById(R.id.img_select);
        okButton = (Button) mView.findViewById(R.id.btn_ok);
        cancelButton = (Button) mView.findViewById(R.id.btn_cancel);
        // One dialog is created per view and shown or dismissed through showProgress around each
        // submit.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理，请稍后...");
        bindListeners();
        return (mView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    void showProgress(Boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

}
