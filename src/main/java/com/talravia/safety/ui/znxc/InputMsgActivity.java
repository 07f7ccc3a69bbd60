/*
 * Edits the error report of one T_Point_Task, made up of a description and up to five picture
 * paths. afterViewsInit reads the task and its list position from the intent and sets iserror to
 * "1". Then initViews builds the picture grid and populateFields fills it from the task. Pictures
 * are added through CameraActivity and removed from the grid. The confirm button writes the text
 * and paths back into the task and returns it together with the position.
 */
package com.talravia.safety.ui.znxc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.talravia.hprs.R;
import com.talravia.safety.bean.T_Point_Task;
import com.talravia.safety.common.BaseActivity;
import com.talravia.safety.ui.CameraActivity;

import app.adapter.ImageAddAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputMsgActivity extends BaseActivity {

    EditText descriptionInput;
    private GridView pictureGrid;
    private ImageAddAdapter pictureAdapter;
    private List<Map<String, Object>> pictureItems;

    T_Point_Task task;
    int position;
    /**
     * Each non-empty errorpicN becomes one grid item, in order, so gaps close up. For example, if
     * errorpic1 is "" and errorpic2 is "a.jpg", a.jpg becomes item 0 and is later saved as
     * errorpic1. Every getter must return non-null, because equals is called on it.
     */
    private void populateFields() {
        descriptionInput.setText(task.getErrortext());
        if (!task.getErrorpic1().equals("")){
            Map<String,Object> item = new HashMap<>();
            item.put("path", task.getErrorpic1());
            pictureItems.add(item);
        }
        if (!task.getErrorpic2().equals("")){
            Map<String,Object> item = new HashMap<>();
            item.put("path", task.getErrorpic2());
            pictureItems.add(item);
        }
        if (!task.getErrorpic3().equals("")){
            Map<String,Object> item = new HashMap<>();
            item.put("path", task.getErrorpic3());
            pictureItems.add(item);
        }
        if (!task.getErrorpic4().equals("")){
            Map<String,Object> item = new HashMap<>();
            item.put("path", task.getErrorpic4());
            pictureItems.add(item);
        }
        if (!task.getErrorpic5().equals("")){
            Map<String,Object> item = new HashMap<>();
            item.put("path", task.getErrorpic5());
            pictureItems.add(item);
        }

        pictureAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots are filled from the first five items in order, and the remaining slots are
                // set to ""; items past the fifth are not stored on the task.
                task.setErrorpic1(pictureItems.size()>=1?pictureItems.get(0).get("path").toString():"");
                task.setErrorpic2(pictureItems.size()>=2?pictureItems.get(1).get("path").toString():"");
                task.setErrorpic3(pictureItems.size()>=3?pictureItems.get(2).get("path").toString():"");
                task.setErrorpic4(pictureItems.size()>=4?pictureItems.get(3).get("path").toString():"");
                task.setErrorpic5(pictureItems.size()>=5?pictureItems.get(4).get("path").toString():"");
                task.setErrortext(descriptionInput.getText().toString().trim());

                // An empty trimmed description keeps the activity open with a toast; the task
                // fields have already been updated in place either way.
                if (task.getErrortext().equals("")){
                    showToast("请录入异常信息！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SELECT", task);
                    // The key POSTION matches the spelling read from the incoming intent.
                    intent.putExtra("POSTION", position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        descriptionInput = (EditText) findViewById(R.id.et_jj);
        pictureGrid = (GridView) findViewById(R.id.gw);

        pictureItems = new ArrayList<>();
        pictureAdapter = new ImageAddAdapter(pictureItems, this, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The delete button's tag carries the item index as an Integer; the item is
                // removed and the list is handed back to the adapter.
                int position = (int)v.getTag();
                pictureItems.remove(position);
                pictureAdapter.setItems(pictureItems);
            }
        });
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell one past the last picture opens the camera, with request
                // code 1.
                if (position == pictureItems.size())
                    startActivityForResult(new Intent(InputMsgActivity.this, CameraActivity.class).putExtra("TYPE", 0), 1);
            }
        });
        pictureGrid.setAdapter(pictureAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_msg;
    }

    @Override
    protected void afterViewsInit() {
        titleView.setText("巡查内容异常上报");
        rightMenu.setText("确定");
        rightMenu.setVisibility(View.VISIBLE);
        task = (T_Point_Task)getIntent().getSerializableExtra("T_Point_Task");
        // Falls back to -1 when no POSTION extra was sent.
        position = getIntent().getIntExtra("POSTION", -1);
        if (task == null){
            finish();
        } else {
            // The ID extra becomes the point task ID on the task being edited.
            task.setPointTaskID(getIntent().getStringExtra("ID"));
            task.setIserror("1");

            initViews();
            populateFields();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request 1 add the returned IMG_PATH as a new grid item.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("IMG_PATH");
            Map<String,Object> item = new HashMap<>();
            item.put("path", path);
            pictureItems.add(item);
            pictureAdapter.notifyDataSetChanged();
        }
        super.onActivityResult( requestCode, resultCode, data );
    }
}
