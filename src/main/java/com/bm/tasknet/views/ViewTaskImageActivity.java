/*
 * Translates this screen's extras into the ones ImagePreviewActivity expects. The rewrite happens
 * on the same Intent before super.onCreate, so the parent sees the translated extras when it
 * starts.
 */
package com.bm.tasknet.views;

import android.os.Bundle;

import com.bm.tasknet.activity.imageseletor.ImagePreviewActivity;

import java.util.ArrayList;

/**
 * 查看任务/聊天图片：与 ImagePreviewActivity 是同一个界面，只是入参不同。
 * 接收 "IMAGES"（图片网址 ArrayList&lt;String&gt;）和 "POSITION"（起始位置），
 * 换成 ImagePreviewActivity 的 "PHOTOES" 和 "sonposition" 后交给它显示。
 */
public class ViewTaskImageActivity extends ImagePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("IMAGES");
        getIntent().putExtra("PHOTOES", images.toArray(new String[images.size()]));
        // A missing POSITION starts at the first image.
        getIntent().putExtra("sonposition", getIntent().getIntExtra("POSITION", 0));
        super.onCreate(savedInstanceState);
    }
}
