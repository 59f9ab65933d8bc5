/*
 * Lets the user compose a forum post with a title, a body and up to three pictures, then sends it
 * in two stages. The picture grid is backed by the images list, whose last entry is an empty
 * placeholder while fewer than three pictures are chosen. Tapping the last cell opens
 * ImageSelectorActivity with request code 1, and onActivityResult rebuilds the list from its
 * result. The send button runs legalJudge and then uploadImages, which either uploads local files
 * through ImageUploader and publishes from its success callback, or calls publishPost directly
 * when nothing needs uploading. publishPost sends the note through TaskCircleManage and finishes
 * with RESULT_OK on success.
 */
package com.bm.tasknet.activity.taskcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.imageseletor.ImageSelectorActivity;
import com.bm.tasknet.bean.ImageBeanSelecter;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.bm.tasknet.utils.ImageUploader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布帖子
 */
public class SendPostActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout llBack;// 返回
    private TextView tvTitle;// 标题

    private EditText etPostTitle;// 主题帖子标题输入框
    private EditText etPostContent;// 主题帖子内容
    private NoScrollingGridView gvShowImage;// 上传数的图片展示
    private LinearLayout llSendPost;// 发送帖子

    private GridViewAdapter gridViewAdapter;// 选择相片适配器

    /**
     * Grid data shared by the adapter, the selector launch and the upload step; an entry with
     * neither ImagePath nor imageURL is a placeholder that stands for the add-picture cell.
     */
    private ArrayList<ImageBeanSelecter> images;

    private ImageUploader uploader;
    private Map<String, File> files = new LinkedHashMap<String, File>();

    /**
     * Limit passed to the selector, and the size at which no placeholder is appended; the
     * adapter's position <= 2 check matches this value of 3.
     */
    private int imageMaxCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
        findViews();
        init();
        addListeners();

    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etPostTitle = (EditText) findViewById(R.id.et_post_title);
        etPostContent = (EditText) findViewById(R.id.et_post_content);
        gvShowImage = (NoScrollingGridView) findViewById(R.id.nsgv_show_Image);

        llSendPost = (LinearLayout) findViewById(R.id.ll_sendpost);

    }

    @Override
    public void init() {
        tvTitle.setText("发布帖子");

        // 初始化上传图片类对象
        uploader = new ImageUploader(this);
        uploader.setParamsMoreImages("file");
        images = new ArrayList<ImageBeanSelecter>();
        // Start with one placeholder so the grid shows a single add-picture cell before anything
        // is chosen.
        images.add(new ImageBeanSelecter(null, null));
        gridViewAdapter = new GridViewAdapter(this);
        gvShowImage.setAdapter(gridViewAdapter);
    }

    @Override
    public void addListeners() {

        llBack.setOnClickListener(this);
        gvShowImage.setOnItemClickListener(this);
        llSendPost.setOnClickListener(this);

        uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {

            @Override
            public void onResultOk(int key, int resultCode, String jsonString) {
                System.out.println("图片返回" + jsonString);
                try {
                    ArrayList<String> photoesUrList = new ArrayList<String>();
                    JSONObject obj_Json = new JSONObject(jsonString);
                    String status = obj_Json.optString("status");
                    String msg = obj_Json.optString("msg");
                    // Status "1" means the upload succeeded. The URL list is then the server's
                    // returned addresses from data.imagelList, with spaces stripped, followed by
                    // any entries that already carry an imageURL; for example, two uploaded and
                    // one existing give three URLs in that order.
                    if ("1".equals(status)) {
                        showToast("上传成功！！");
                        // getJSONObject throws if data or imagelList is absent, which lands in the
                        // catch below and ends without publishing.
                        JSONArray jsonArray = obj_Json.getJSONObject("data").getJSONArray("imagelList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            photoesUrList.add(jsonArray.getString(i).replace(" ", ""));
                        }
                        for (ImageBeanSelecter bean : images) {
                            if (bean.imageURL != null)
                                photoesUrList.add(bean.imageURL);
                        }
                        for (String url : photoesUrList) {
                            System.out.println(url + "-----------------------------------------------------------------------");
                        }
                    } else {
                        showToast(msg);
                    }
                    // Close the upload dialog here because publishPost() opens its own. The post is
                    // published only after a successful upload, so it never goes out without its images.
                    mDialogHelper.stopProgressDialog();
                    for (String url : photoesUrList) {
                        Log.e("上传后的所有images地址", url);
                    }
                    // Only a successful status publishes; any other status has already shown the
                    // server message and stops here.
                    if ("1".equals(status)) {
                        publishPost(photoesUrList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialogHelper.stopProgressDialog();
                    showToast("图片上传失败");
                }

            }
        });
        uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {

            @Override
            public void onResultErr(int key, int resultCode, String jsonString) {
                // Upload failure closes the dialog opened in uploadImages and shows the raw
                // response text; nothing is published.
                mDialogHelper.stopProgressDialog();
                showToast(jsonString);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sendpost:
                // Nothing is uploaded or published unless every input rule in legalJudge passes.
                if (legalJudge())
                    uploadImages();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {// 选择相册返回
                case 1:
                    // The selector's result replaces the whole list, so earlier picks survive only
                    // if the selector returns them; they were handed to it as default_list.
                    List<String> tempList = data.getStringArrayListExtra("select_result");
                    images.clear();
                    for (String path : tempList) {
                        images.add(new ImageBeanSelecter(null, path));
                    }
                    // Re-add the placeholder unless the limit is reached: two returned paths give
                    // three cells including the add cell, while three paths give three cells and
                    // no add cell.
                    if (images.size() < imageMaxCount) {
                        images.add(new ImageBeanSelecter(null, null));
                    }
                    gridViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter that reads the outer images list directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    class GridViewAdapter extends BaseAdapter {

        private Context context;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(SendPostActivity.this).inflate(R.layout.item_publishcicleimage, null);
            }
            final ImageView item_publishimage = ViewHolder.get(convertView, R.id.item_publishimage);// 图片位置
            final ImageView item_publishdelete = ViewHolder.get(convertView, R.id.item_publishdelete);// 删除图片
            // Placeholders draw the add-picture icon with no delete button; hiding the button here
            // matters because a recycled view may have shown it for a picture.
            if (position <= 2 && images.get(position).ImagePath == null && images.get(position).imageURL == null) {
                item_publishimage.setVisibility(View.VISIBLE);
                item_publishdelete.setVisibility(View.GONE);

                Picasso.with(SendPostActivity.this).load(R.drawable.item_publishimage).into(item_publishimage);
            } else {
                // A local path is checked before a URL; both cases show the delete button and load
                // a 320x320 thumbnail.
                if (images.get(position).ImagePath != null) {
                    item_publishdelete.setVisibility(View.VISIBLE);
                    item_publishimage.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(new File(images.get(position).ImagePath)).resize(320, 320).into(item_publishimage);
                } else if (images.get(position).imageURL != null) {
                    item_publishdelete.setVisibility(View.VISIBLE);
                    item_publishimage.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(images.get(position).imageURL).resize(320, 320).into(item_publishimage);
                }

            }
            // The position is stored on the button so the click handler knows which entry to
            // remove.
            item_publishdelete.setTag(position);
            item_publishdelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Remove the tapped entry, then make sure an add cell exists again: [a, b, c]
                    // minus b becomes [a, c, placeholder], while [a, b, placeholder] minus a
                    // becomes [b, placeholder] with no extra cell.
                    images.remove(Integer.parseInt(v.getTag() + ""));
                    // 最后一项不是空图片时补一张空图片
                    if (images.get(images.size() - 1).ImagePath != null || images.get(images.size() - 1).imageURL != null) {
                        images.add(new ImageBeanSelecter(null, null));
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

    private void uploadImg() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last cell opens the selector; usually that is the placeholder, but when three
        // pictures fill the grid it is the third picture.
        if (position + 1 == images.size()) {
            Intent intent = new Intent(this, ImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", imageMaxCount);
            intent.putExtra("select_count_mode", 1);

            // Local paths already chosen are passed as default_list so the selector can show them
            // as selected.
            ArrayList<String> imageSelectPath = new ArrayList<String>();
            for (ImageBeanSelecter element : images) {
                if (element.ImagePath != null)
                    imageSelectPath.add(element.ImagePath);
            }
            if (imageSelectPath.size() > 0) {
                intent.putStringArrayListExtra("default_list", imageSelectPath);
            }

            startActivityForResult(intent, 1);
        }
    }

    /**
     * 合法性检查
     */
    private boolean legalJudge() {
        String title = etPostTitle.getText().toString();
        String explain = etPostContent.getText().toString();
        // Checks run in order, and the first failure shows its message and returns false. The
        // title must be non-empty and at most 15 characters, and the content non-empty and at
        // least 15 characters; for example, a 16-character title fails before the content is
        // looked at.
        if (TextUtils.isEmpty(title)) {
            showToast("请填写帖子标题");
        } else if (title.length() > 15) {
            showToast("标题长度不多于15字！");
        } else if (TextUtils.isEmpty(explain)) {
            showToast("请填写帖子内容");
        } else if (explain.length() < 15) {
            showToast("帖子内容不少于15字");
        } else {
            return true;
        }
        return false;
    }


    /**
     * 上传图片后发布帖子
     */
    private void uploadImages() {
        // Only entries with a local path need uploading; entries with just an imageURL join the
        // URL list later.
        List<String> imagePaths = new ArrayList<String>();
        for (ImageBeanSelecter data : images) {
            if (data.ImagePath != null) {
                imagePaths.add(data.ImagePath);
            }
        }
        if (imagePaths.size() > 0) {
            mDialogHelper.startProgressDialog();
            mDialogHelper.setDialogMessage("正在上传信息，请稍候...");
            HashMap<String, File> params = new HashMap<String, File>();

            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePaths.get(i) == null) {
                    imagePaths.remove(i);
                }
            }
            // compressFiles returns the paths actually sent; each becomes a part named image1,
            // image2 and so on, in the order of that list.
            imagePaths = uploader.compressFiles(imagePaths);
            for (int i = 0; i < imagePaths.size(); i++) {
                Log.e("上传前的image路径", imagePaths.get(i));
                params.put("image" + (i + 1), new File(imagePaths.get(i)));
            }
            Log.e("params",params.toString()+"-----------------------------------");
            // The post is published later from the uploader's success callback, not here.
            uploader.post(params);
        } else {
            ArrayList<String> photoesUrList = new ArrayList<String>();
            for (ImageBeanSelecter bean : images) {
                if (bean.imageURL != null)
                    photoesUrList.add(bean.imageURL);
            }
            for (String url : photoesUrList) {
                Log.e("修改时无需上传图片所有images地址", url);
            }
            // With no local files, publish right away; an empty URL list is sent as null.
            if (photoesUrList.size() > 0) {
                publishPost(photoesUrList);
            } else {
                publishPost(null);
            }

        }
    }

    /**
     * 发布帖子
     */
    private void publishPost(ArrayList<String> imageUrlList) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        // An absent UserInfo instance gives an empty user id rather than stopping the request.
        String userId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        String note_title = etPostTitle.getText() + "";
        String note_content = etPostContent.getText() + "";
        TaskCircleManage tcm = new TaskCircleManage();
        tcm.publishNote(userId, note_title, note_content, imageUrlList, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // Status 1 returns RESULT_OK so the caller can reload its list; the dialog is
                // closed in both branches.
                if (data.status == 1) {
                    ToastMgr.show("发布成功");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    showToast(data.msg);
                }

                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A network error only closes the dialog; the screen stays open with its input.
                mDialogHelper.stopProgressDialog();
            }
        });
    }


}
