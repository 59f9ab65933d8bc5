/*
 * Lists tasks with a title, a price, and a badge that shows only for tasks whose top flag is "1".
 * Tapping a row's content area opens TaskDetailsActivity for that task, passing its id under
 * "TASKID". Views are found through ViewHolder.get on each bind, with no holder of its own.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.bean.MyTaskData;

import java.util.List;

public class TaskListStickAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; rows read its MyTaskData objects on each bind.
     */
    private List<MyTaskData> tsdata;
    private LayoutInflater mInflater;
    private Context context;

    public TaskListStickAdapter(List<MyTaskData> tsdata, Context context) {
        this.tsdata = tsdata;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tsdata.size();
    }

    @Override
    public MyTaskData getItem(int position) {
        return tsdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyTaskData data = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_taskliststick, parent, false);
        }

        LinearLayout llContent=ViewHolder.get(convertView,R.id.ll_content);
        // The listener is replaced on each bind and captures this row's final item, so a recycled
        // row opens the task now shown.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskDetailsActivity.class);
                intent.putExtra("TASKID", data.id);
                context.startActivity(intent);
            }
        });

        TextView tvTaskDescribe = ViewHolder.get(convertView, R.id.tv_tasklistdescribe);
        tvTaskDescribe.setText(data.title);

        TextView tvTaskPrice = ViewHolder.get(convertView, R.id.tv_tasklistprice);
        // Plain string concatenation: remuneration 50 gives "￥50.00".
        tvTaskPrice.setText("￥" + data.remuneration + ".00");

        TextView tvStuticStick = ViewHolder.get(convertView, R.id.tv_stuticstick);
        // Only the exact string "1" shows the badge; null and any other value hide it, and the
        // null check comes first so equals is never called on null.
        if(data.top!=null&&data.top.equals("1")){
            tvStuticStick.setVisibility(View.VISIBLE);
        }else{
            tvStuticStick.setVisibility(View.GONE);
        }
        return convertView;
    }
}
