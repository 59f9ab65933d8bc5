/*
 * Fills cells for task categories with an image, a name and a red dot. The image comes from
 * TaskClassifyData.image through Picasso, or the no_pic drawable when there is no URL. The dot is
 * tied to the cell's position, not to its data: positions 0 to 5 each read one boolean from their
 * own AppConstant store, and any later position never shows a dot. The order of the data list must
 * therefore match that fixed order of flags.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.TaskClassifyData;
import com.bm.tasknet.utils.http.AppConstant;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 任务分类适配器
 */
public class TaskClassifyAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; getCount and getView read it directly.
     */
    private List<TaskClassifyData> data;
    private LayoutInflater mInflater;
    private Context context;

    public TaskClassifyAdapter(List<TaskClassifyData> data, Context context) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TaskClassifyData getItem(int position) {
        return data.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskClassifyData tdata = getItem(position);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply.
            convertView = mInflater.inflate(R.layout.item_taskclassify, parent, false);
        }

        ImageView ivImageUrl = ViewHolder.get(convertView, R.id.iv_imageurl);
        // The three checks together mean a non-null, non-empty URL; while it loads the
        // progressbar_dialog_view drawable shows, and no_pic shows if it fails.
        if (tdata.image != null && !"".equals(tdata.image) && tdata.image.length() > 0) {
            Picasso.with(context).load(tdata.image).placeholder(R.drawable.progressbar_dialog_view).error(R.drawable.no_pic).into(ivImageUrl);
        } else {
            // Without a URL, no_pic is set as the view's background instead of going through
            // Picasso.
            ivImageUrl.setBackgroundResource(R.drawable.no_pic);
        }
        ImageView iv_red_dote_classfy_main = ViewHolder.get(convertView, R.id.iv_red_dote_classfy_main);
        // Hidden first, so a recycled view or a cleared flag leaves no stale dot.
        iv_red_dote_classfy_main.setVisibility(View.GONE);
        // Each position reads its own store and key with a default of false: position 2, for
        // example, reads "task_Class_Doctor" from AppConstant.task_Class_Doctor.
        switch (position) {
            case 0:
                // Logs the flag for position 0 only, under the tag "task_Class_People".
                Log.d("task_Class_People", AppConstant.task_Class_People.getBooleanByKey("task_Class_People", false) + "");
                if (AppConstant.task_Class_People.getBooleanByKey("task_Class_People", false)) {
                    iv_red_dote_classfy_main.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (AppConstant.task_Class_Study.getBooleanByKey("task_Class_Study", false)) {
                    iv_red_dote_classfy_main.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (AppConstant.task_Class_Doctor.getBooleanByKey("task_Class_Doctor", false)) {
                    iv_red_dote_classfy_main.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (AppConstant.task_Class_Shopping.getBooleanByKey("task_Class_Shopping", false)) {
                    iv_red_dote_classfy_main.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (AppConstant.task_Class_Share.getBooleanByKey("task_Class_Share", false)) {
                    iv_red_dote_classfy_main.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (AppConstant.task_Class_Other.getBooleanByKey("task_Class_Other", false)) {
                    iv_red_dote_classfy_main.setVisibility(View.VISIBLE);
                }
                break;
        }
        TextView tvText = ViewHolder.get(convertView, R.id.tv_text);
        // The name comes from the data item, unlike the dot, which comes from the position.
        tvText.setText(tdata.name);

        return convertView;
    }
}
