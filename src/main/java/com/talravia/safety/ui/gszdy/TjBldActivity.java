/*
 * Screen for reporting a defect: the user fills in a title, the problem found, an improvement idea
 * and a remark, and may attach up to three photos. afterViewsInit attaches the presenter, then
 * binds views, then sets listeners. photoList is shared by the grid adapter, the picker result and
 * the submit step. On submit, a worker thread encodes the photos as base64 and builds a JSON
 * string. It posts that JSON as the form field "data" to UserHandler.ashx, and a main-thread
 * Handler shows the server's "msg" and closes the screen when "code" is "1". On destroy, the app's
 * external DCIM files directory is deleted.
 */
package com.talravia.safety.ui.gszdy;

import android.annotation.SuppressLint;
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

import app.adapter.ImageAddAdapter;
import app.presenter.AuditPresenter;
import app.util.FileUtil;
import app.util.ImageUtils;
import app.util.JsonUtil;
import app.util.AppPrefs;
import app.util.HttpUtil;
import app.util.BitmapLoader;

import okhttp3.FormBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交不良点
 */
public class TjBldActivity extends BaseActivity implements AuditPresenter.AuditView {
	EditText titleEdit;
	EditText problemEdit;
	EditText improveEdit;
	TextView problemCounter;
	TextView effectCounter;
	EditText remarkEdit;
	Button submitButton;
	Button cancelButton;
	View bottomLayout;

	private GridView photoGrid;
	/**
	 * Each entry holds one picked image under the key "path"; submitSuggestion reads that key when
	 * encoding.
	 */
	private List<Map<String, Object>> photoList;
	private ImageAddAdapter photoAdapter;

	private AuditPresenter keyboardWatcher;
	private ProgressDialog progressDialog = null;
	/**
	 * Shared by both text watchers; the counters show remaining characters, so 998 typed shows 2.
	 */
	private int maxLength = 1000;// 最大输入长度

	private void initListeners() {
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击最后一项（添加按钮）时打开图片选择
				if (position == photoList.size()) {
					// With one photo already added, the picker is limited to 3 - 1 = 2 more
					// selections; request code 1 is matched in onActivityResult.
					int pickerMaxCount = 3 - photoList.size();
					PickerOptions.PickerOptionsBuilder optionsBuilder = new PickerOptions.PickerOptionsBuilder();
					optionsBuilder.setMultiSelect(true);
					optionsBuilder.setMaxCount(pickerMaxCount);
					PickPhotoActivity.startForResult(TjBldActivity.this, optionsBuilder.build(), 1);
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the title and the problem text are required; the improvement and remark
				// fields may be empty.
				if (titleEdit.getText().toString().equals("")) {
					Toast.makeText(TjBldActivity.this, "请输入提案标题！", Toast.LENGTH_SHORT).show();
					return;
				}

				if (problemEdit.getText().toString().equals("")) {
					Toast.makeText(TjBldActivity.this, "请输入发现的问题点！", Toast.LENGTH_SHORT).show();
					return;
				}

				submitSuggestion();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gs_bld;
	}

	@Override
	protected void afterViewsInit() {
		titleView.setText("提交不良点");
		rightMenu.setVisibility(View.GONE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The presenter reports keyboard changes to this activity through onKeyboardChanged.
		keyboardWatcher = new AuditPresenter(this);
		keyboardWatcher.attachView(this);

		// initViews must run before initListeners, because the listeners are set on fields that
		// initViews assigns.
		initViews();
		initListeners();
	}

	@Override
	public void onKeyboardChanged(boolean shown, int keyboardHeight) {
		// A reported height above 300 hides the bottom button bar, e.g. 600 hides it and 0 shows
		// it again.
		bottomLayout.setVisibility(keyboardHeight > 300 ? View.GONE : View.VISIBLE);
	}

	// The user's text goes inside the hand-built JSON, escaped as in TjBldgsActivity.
	private static String escapeJson(String value) {
		// JSONObject.quote escapes the text and wraps it in double quotes; the substring drops
		// those outer quotes, so a"b becomes a\"b and can sit inside a quoted "%s".
		String quoted = org.json.JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * 提交改善建议
	 */
	@SuppressLint("HandlerLeak")
	void submitSuggestion() {
		showProgress(true);
		// Created on the thread that calls submitSuggestion, so handleMessage runs there; only
		// what == 1 triggers a toast, and any other value just closes the progress dialog.
		final Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					boolean handled = false;
					if (msg.obj != null) {
						try {
							// A missing "code" key throws inside the try and falls through to the
							// generic failure toast.
							Map<String, String> resultMap = JsonUtil.parseResultMap(msg.obj.toString());
							if (resultMap.get("code").equals("1")) {
								Toast.makeText(TjBldActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(TjBldActivity.this, resultMap.get("msg"), Toast.LENGTH_SHORT).show();
							}
							handled = true;
						} catch (Exception e) {
							// 解析失败时按提交失败处理
						}
					}
					if (!handled) {
						Toast.makeText(TjBldActivity.this, "提交建议失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				}
				showProgress(false);
			}
		};

		// Bitmap decoding, base64 encoding and the HTTP post run off the UI thread; the result
		// returns through loginHandler.
		new Thread() {
			@Override
			public void run() {

				try {
					StringBuilder builder;
					if (photoList.size() > 0) {
						// builder stays null until a bitmap decodes, so paths that fail to load
						// are skipped; two good photos give {"pic":"..."},{"pic":"..."} inside
						// wtpicdata.
						builder = null;
						for (int i = 0; i < photoList.size(); i++) {
							Bitmap bitmap = BitmapLoader.load(photoList.get(i).get("path").toString());
							if (bitmap != null) {
								if (builder == null) {
									builder = new StringBuilder();
									builder.append("{\"pic\":\"" + ImageUtils.toBase64(bitmap) + "\"}");
								} else {
									builder.append(",{\"pic\":\"" + ImageUtils.toBase64(bitmap) + "\"}");
								}
							}
						}
					} else {
						builder = new StringBuilder();
					}

					// The remark text goes into CLASSA. EFFECT and impicdata are sent empty, and
					// TYPE is fixed at "1".
					String data = String.format("{\"REPTUSERID\":\"%s\",\"CLASSA\":\"%s\",\"REPTTITLE\":\"%s\",\"REPTCONTEXT\":\"%s\",\"IMPROVECONTEXT\":\"%s\",\"EFFECT\":\"%s\",\"TYPE\":\"%s\",\"wtpicdata\":[%s],\"impicdata\":[%s]}",
							AppPrefs.getCurrentUser().getId(),
							escapeJson(remarkEdit.getText().toString()),
							escapeJson(titleEdit.getText().toString()),
							escapeJson(problemEdit.getText().toString()),
							escapeJson(improveEdit.getText().toString()),
							"",
							"1",
							builder == null ? "" : builder.toString(),
							"");

					FormBody.Builder params = new FormBody.Builder();
					params.add("action", "addImproveBOE");
					params.add("data", data);
					HttpUtil.postWithHandler("UserHandler.ashx", params.build(), loginHandler);
				} catch (Exception e) {
					// A failure while building or sending is sent as what = -1, so the handler
					// only closes the dialog and shows no message.
					Message msg = new Message();
					msg.what = -1;
					msg.obj = null;
					loginHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	protected void initViews() {
		problemCounter = (TextView) findViewById(R.id.tv_fxwt);
		effectCounter = (TextView) findViewById(R.id.tv_gsff);
		bottomLayout = this.findViewById(R.id.ll_bottom);
		problemEdit = (EditText) findViewById(R.id.et_fxwt);
		improveEdit = (EditText) findViewById(R.id.et_gsff);
		TextView tvCsxg = (TextView) findViewById(R.id.tv_csxg);
		titleEdit = (EditText) findViewById(R.id.et_title);
		remarkEdit = (EditText) findViewById(R.id.et_bz);

		photoGrid = (GridView) findViewById(R.id.gw);

		photoList = new ArrayList<>();
		// Each delete button's tag carries the index of the photo it removes; setItems then
		// refreshes the grid.
		photoAdapter = new ImageAddAdapter(photoList, this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				photoList.remove(index);
				photoAdapter.setItems(photoList);
			}
		});
		photoAdapter.setMaxCount(3);
		photoGrid.setAdapter(photoAdapter);

		submitButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		problemEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;
			private int selStart;
			private int selEnd;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				lastText = charSequence;
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Remaining count is maxLength minus the current length, set before any trimming
				// happens.
				int count = maxLength - editable.length();
				problemCounter.setText(count + "");

				selStart = problemEdit.getSelectionStart();
				selEnd = problemEdit.getSelectionEnd();
				// When the new text exceeds maxLength, this removes the range from one before the
				// selection start to the selection end, writes the text back, and restores the
				// caret to the saved end.
				if (lastText.length() > maxLength) {
					editable.delete(selStart - 1, selEnd);
					int tempSelection = selEnd;
					problemEdit.setText(editable);
					problemEdit.setSelection(tempSelection);
				}
			}
		});

		improveEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;
			private int selStart;
			private int selEnd;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				lastText = charSequence;
			}

			@Override
			public void afterTextChanged(Editable editable) {
				int count = maxLength - editable.length();
				effectCounter.setText(count + "");

				selStart = improveEdit.getSelectionStart();
				selEnd = improveEdit.getSelectionEnd();
				// Same trimming as the problem field, applied to the improvement text and its
				// counter.
				if (lastText.length() > maxLength) {
					editable.delete(selStart - 1, selEnd);
					int tempSelection = selEnd;
					improveEdit.setText(editable);
					improveEdit.setSelection(tempSelection);
				}
			}
		});

		// The dialog cannot be dismissed by the user; showProgress depends on it, so it works only
		// after initViews.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中，请稍后...");
		progressDialog.setCancelable(false);
	}

	void showProgress(Boolean show) {
		if (show) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picker returns file paths under "result". Each path is wrapped in a map with the
			// key "path", the form submitSuggestion expects.
			ArrayList<String> photos = data.getStringArrayListExtra("result");
			if (photos == null || photos.size() == 0) {
				return;
			}

			for (String photo : photos) {
				Map<String, Object> map = new HashMap<>();
				map.put("path", photo);
				photoList.add(map);
			}
			photoAdapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes the app's external DCIM files directory after the activity is torn down.
		File firstOrCreateDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath());
		FileUtil.deleteDir(firstOrCreateDir);
	}
}
