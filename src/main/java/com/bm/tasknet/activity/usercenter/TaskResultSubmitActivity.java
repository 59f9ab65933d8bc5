/*
 * Builds a screen where the user writes a task result remark of 5 to 200 characters and attaches
 * up to 9 photos, then submits them for the task given by the rtID and taskID extras. The images
 * list is shared with ImagesAdapter and holds local paths, plus a trailing null that acts as the
 * add cell. The selector result and deletions both edit this list. On submit, any photos are
 * compressed and posted through ImageUploader, and its success callback hands the returned URLs to
 * achievementRequest. Without photos, the remark goes straight to achievementRequest. A successful
 * submit returns RESULT_OK to the caller.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.imageseletor.ImageSelectorActivity;
import com.bm.tasknet.adapter.ImagesAdapter;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.utils.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the grid's item click listener and as the adapter's delete callback, so both ways of
 * changing the image list run through this class.
 */
public class TaskResultSubmitActivity extends BaseActivity implements AdapterView.OnItemClickListener, ImagesAdapter.ImageDeleted {
    private EditText etRemark;
    private TextView tvTextNum;
    private LinearLayout llSubmittaskBack;
    private NoScrollingGridView nsgv_result_images;
    private TextView tvSubmit;
    private ImageUploader uploader;

    /**
     * Holds at most 9 local paths, and while there are fewer than 9 it ends with one null add
     * slot; the adapter reads this same list instance.
     */
    private ArrayList<String> images = new ArrayList<>();

    private ImagesAdapter imagesAdapter;
    /**
     * Both ids come from the launching intent and are only forwarded to addAchievementRequest.
     */
    String rtID;
    String taskID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submittask);
        if (UserInfo.getInstance() == null) {
            finish();
        }
        // The order matters: init and addListeners use the views found here, and addListeners
        // registers callbacks on the uploader that init creates.
        findViews();// 初始化组件
        init();// 初始化参数
        addListeners();// 添加监听
    }

    @Override
    public void findViews() {
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvTextNum = (TextView) findViewById(R.id.tv_textnum);
        llSubmittaskBack = (LinearLayout) findViewById(R.id.ll_submittask_back);
        nsgv_result_images = (NoScrollingGridView) findViewById(R.id.nsgv_result_images);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void init() {
        uploader = new ImageUploader(this);
        // 设置上传图片的参数名称
        uploader.setParamsMoreImages("file");

        rtID = getIntent().getStringExtra("rtID");
        taskID = getIntent().getStringExtra("taskID");
        // Starts the grid with only the add cell, so position 0 is the last position and opens the
        // selector.
        images.add(null);
        // The adapter gets the list itself rather than a copy, so every later change needs only
        // notifyDataSetChanged.
        imagesAdapter = new ImagesAdapter(TaskResultSubmitActivity.this, images,this);
        nsgv_result_images.setAdapter(imagesAdapter);
        imagesAdapter.notifyDataSetChanged();

    }


    @Override
    public void addListeners() {
        nsgv_result_images.setOnItemClickListener(this);
        etRemark.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Recomputes the remaining count from the full text, e.g. 12 characters typed
                // shows 还可以输入188字.
                tvTextNum.setText("还可以输入"
                        + (200 - etRemark.getText().toString().length())
                        + "字");
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        llSubmittaskBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the lower bound is checked here, e.g. a 3-character remark shows the toast
                // and nothing is sent.
                if (etRemark.getText().toString().length() < 5) {
                    showToast("请输入5-200字的任务成果说明");
                } else {
                    // The dialog stays up until one of the uploader callbacks runs or
                    // achievementRequest fails.
                    mDialogHelper.startProgressDialog();
                    mDialogHelper.setDialogMessage("正在提交，请稍候...");
                    //进行上传图片---------------------------------
                    List<String> imagePaths = new ArrayList<>();
                    // Drops the null add slot so that only real file paths are uploaded.
                    for(String data:images){
                        if (data!=null&&data.length()>0){
                            imagePaths.add(data);
                        }
                    }

                    HashMap<String, File> params = new HashMap<>();
                    // The paths returned by compressFiles replace the selected ones, so the files
                    // posted are the ones compressFiles produced.
                    imagePaths = uploader.compressFiles(imagePaths);
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // Numbers the parts from 1, e.g. two photos are sent as image1 and image2.
                        params.put("image" + (i + 1), new File(imagePaths.get(i)));
                    }
                    // With no photos, the upload is skipped and the remark is submitted with a
                    // null URL list.
                    if (params.size() > 0) {
                        Log.e("params",params.toString()+"-----------------------------------");
                        uploader.post(params);
                    } else {
                        //直接提交成果
                        achievementRequest(null);
                    }
                }
            }
        });
        uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {
            @Override
            public void onResultOk(int key, int resultCode, String data) {
                System.out.println("图片返回" + data);
                try {
                    ArrayList<String> photoesUrList = new ArrayList<String>();
                    JSONObject obj_Json = new JSONObject(data);
                    // optString gives an empty string for a missing field, so a response without
                    // status counts as a failure and shows msg.
                    String status = obj_Json.optString("status");
                    String msg = obj_Json.optString("msg");
                    if ("1".equals(status)) {
                        showToast("上传成功！！");
                        // Reads the URLs from data.imagelList and strips every space from each one
                        // before it is submitted.
                        JSONArray jsonArray = obj_Json.optJSONObject("data").getJSONArray("imagelList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            photoesUrList.add(jsonArray.getString(i).replace(" ", ""));
                        }
                    } else {
                        // 上传失败
                        showToast(msg);
                    }
                    // The result is submitted only after a successful upload; on failure the
                    // message is shown and the screen stays with its images.
                    for (String str : photoesUrList) {
                        Log.e("上传后的所有images地址", str);
                    }

                    // Closed before the result request is made; achievementRequest closes it again
                    // only on its failure paths.
                    mDialogHelper.stopProgressDialog();
                    if ("1".equals(status)) {
                        achievementRequest(photoesUrList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {
            @Override
            public void onResultErr(int key, int resultCode, String data) {
                // 隐藏对话框
                mDialogHelper.stopProgressDialog();
                // 上传失败
                showToast(data);
            }
        });


    }

    /**
     * Sends the current remark, the uploaded image URLs (null when none), both ids and the
     * logged-in user's id in one request.
     */
    private void achievementRequest(ArrayList<String> imageUrls) {
        String szRemark = etRemark.getText().toString();
        DoTaskTerminalManage dttManager = new DoTaskTerminalManage();
        dttManager.addAchievementRequest(rtID, szRemark, imageUrls, taskID, UserInfo.getInstance().id, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    showToast("提交成功！");
                    // RESULT_OK tells the launching screen that the result was accepted before
                    // this one closes.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    // The screen stays open with its text and images, so the user can retry.
                    mDialogHelper.stopProgressDialog();
                    if (!TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    } else {
                        showToast("服务器返回错误！");
                    }
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A network error only closes the dialog and shows no message.
                mDialogHelper.stopProgressDialog();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onItemClick uses to start the image selector.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The selector's list replaces the whole selection, so removals made in the
                    // selector carry over too.
                    List<String> tempList = data.getStringArrayListExtra("select_result");
                    images.clear();
                    for (String str : tempList) {
                        images.add(str);
                    }
                    // Adds the add slot back only below the cap, e.g. 3 picks give [a, b, c, null]
                    // and 9 picks give 9 paths with no slot.
                    if (images.size() < 9) {
                        images.add(null);
                    }
                    imagesAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell is the add slot, but when 9 photos fill the list it is the ninth photo,
        // and tapping it also opens the selector.
        if (position + 1 == images.size()) {
            Intent intent = new Intent(TaskResultSubmitActivity.this, ImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // This limit matches the 9-image cap that onActivityResult keeps.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            if (images.size() > 0) {
                // Passes a copy without the null add slot, so images (and its add cell) stay as
                // they are if the selector is cancelled.
                ArrayList<String> paths = new ArrayList<>(images);
                paths.remove(null);
                intent.putStringArrayListExtra("default_list", paths);
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void imageDelete(int position) {
        // The position is the tapped cell's index in the shared list.
        images.remove(position);
        // Restores the add slot after a deletion from a full list, e.g. removing one of 9 photos
        // leaves 8 paths plus null.
        if (images.get(images.size()-1)!=null){
            images.add(null);
        }
        imagesAdapter.notifyDataSetChanged();
    }
}
