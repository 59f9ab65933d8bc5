/*
 * Binds a list of payment records to list rows, each showing the category name, task title,
 * formatted time, a signed amount and a type string. Rows are recycled through a Holder kept in
 * the view's tag, so the child lookups run only when a new row is inflated.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.tasknet.R;
import com.bm.tasknet.bean.PayRecordData;
import com.bm.tasknet.utils.CommentUtils;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount and getView. The adapter keeps the caller's list reference, so
     * changes to that list appear after notifyDataSetChanged.
     */
    private List<PayRecordData> lData;

    public PayRecordAdapter(Context context, List<PayRecordData> lData) {
        this.context = context;
        this.lData = lData;
    }

    @Override
    public int getCount() {
        return lData.size();
    }

    @Override
    public Object getItem(int position) {
        return lData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // five TextViews are cached in a Holder. Otherwise the Holder stored by setTag is reused.
        if(convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_record, null);
            holder.tvClassifyName = (TextView) convertView.findViewById(R.id.tv_classifyname);
            holder.tvTaskTitle = (TextView) convertView.findViewById(R.id.tv_task_title);
            holder.tvPayTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.tvPayAmount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        PayRecordData model = lData.get(position);

        holder.tvClassifyName.setText(model.classname);
        holder.tvTaskTitle.setText(model.tasktitle);
        holder.tvPayTime.setText(model.recordDateFormat);
        // The sign comes from money itself ("+100.20" / "-100.20"): a leading "-" shows "-", anything
        // else "+". A null money is formatted as zero.
        holder.tvPayAmount.setText((model.money != null && model.money.startsWith("-") ? "-" : "+") + "￥" + CommentUtils.doubleFormt(Math.abs(CommentUtils.parseDouble(model.money))));
        holder.tvType.setText(model.type);

        return convertView;
    }

    static class Holder {
        TextView tvClassifyName;
        TextView tvTaskTitle;
        TextView tvPayTime;
        TextView tvPayAmount;
        TextView tvType;
    }
}
