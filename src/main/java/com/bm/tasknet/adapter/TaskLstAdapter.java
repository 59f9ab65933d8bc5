/*
 * Lists tasks with a title, a price, a release date, a type badge and an enterprise mark. The
 * badge depends first on whether UserInfo.getInstance() returns null, and only then on the task's
 * nTaskType. Views are looked up through ViewHolder.get on each bind.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.UserInfo;

import java.util.List;

/**
 * 任务列表适配器
 */
public class TaskLstAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; getCount and getView read it directly.
     */
    private List<MyTaskData> data;
    private LayoutInflater mInflater;
    private Context context;

    public TaskLstAdapter(List<MyTaskData> data, Context context) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MyTaskData getItem(int position) {
        return data.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyTaskData mdata = getItem(position);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply.
            convertView = mInflater.inflate(R.layout.item_mytask, parent, false);
        }

        TextView tvTaskDescribe = ViewHolder.get(convertView, R.id.tv_taskdescribe);
        tvTaskDescribe.setText(mdata.title);

        TextView tvTaskPrice = ViewHolder.get(convertView, R.id.tv_taskprice);
        // Plain string concatenation: remuneration 120 gives "￥120.00".
        tvTaskPrice.setText("￥" + mdata.remuneration + ".00");

        TextView tvTasktime = ViewHolder.get(convertView, R.id.tv_tasktime);
        // releaseDate is shown as it stands, with no parsing.
        tvTasktime.setText(mdata.releaseDate);

        TextView tvTaskType = ViewHolder.get(convertView, R.id.tv_taskimageurl);
        // With no user instance, every row gets the same green "新" badge, whatever its nTaskType.
        if (UserInfo.getInstance() == null) {
            tvTaskType.setBackgroundResource(R.mipmap.corner_green);
            tvTaskType.setText("新");
        } else {
            // Only types 0 and 1 are handled: 0 gives a blue "接" badge and 1 gives a red "发"
            // badge.
            if (mdata.nTaskType == 0) {
                tvTaskType.setBackgroundResource(R.mipmap.corner_blue);
                tvTaskType.setText("接");
            } else if (mdata.nTaskType == 1) {
                tvTaskType.setBackgroundResource(R.mipmap.corner_red);
                tvTaskType.setText("发");
            }
        }

        TextView tvPublishType = ViewHolder.get(convertView, R.id.tv_publish_type);
        // publish_Flag 2 (企业认证) shows "企". Every other value clears the text, so a reused row
        // does not keep the mark.
        if (mdata.publish_Flag == 2) {
            tvPublishType.setText("企");
        } else {
            tvPublishType.setText("");
        }

        return convertView;
    }
}
