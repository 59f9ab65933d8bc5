/*
 * Shows posts as compact rows with a type badge, a title and the post time, using a Holder cached
 * in each row view's tag. The badge depends only on PostData.status: 1 gives a yellow corner with
 * "回", and any other value gives a green corner with "新". Rows have no click handling, and every
 * row reports id 0.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.R;
import com.bm.tasknet.bean.PostData;

import java.util.List;

public class TaskCircleMainAdapter extends BaseAdapter {

    private List<PostData> lData;
    private Context context;
    private ClickInterface clickInterface;

    public TaskCircleMainAdapter(Context context, List<PostData> lData) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null root, so the XML root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post_main, null);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvPostTime = (TextView) convertView.findViewById(R.id.tv_posttime);
            // Caching the Holder lets recycled views skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PostData model = lData.get(position);
        holder.tvTitle.setText(model.nOTE_TITLE);
        holder.tvPostTime.setText(model.nOTE_TIME);

        // Both branches set the background and the text, so a recycled row never keeps the badge
        // of an earlier post; status 0, 2 or any other value all take the else branch.
        if (model.status == 1) {
            holder.tvType.setBackgroundResource(R.mipmap.corner_yellow);
            holder.tvType.setText("回");
        } else {
            holder.tvType.setBackgroundResource(R.mipmap.corner_green);
            holder.tvType.setText("新");
        }

        return convertView;
    }

    static class Holder {
        LinearLayout llItem;
        TextView tvType, tvTitle, tvPostTime;
    }

    /**
     * Callback contract taking the position of a row.
     */
    public interface ClickInterface {
        void delete(int itemPosition);
    }
}
