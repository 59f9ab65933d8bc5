/*
 * Shows a user's feedback entries as rows with the submit time, the content and a status label;
 * replied entries also show the reply time and text. getView inflates a row and caches its child
 * views in a Holder stored as the view tag. Later binds fetch the Holder from the tag and only set
 * data on it.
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
import com.bm.tasknet.bean.FeedBackReplyData;

import java.util.List;

/**
 * Lists feedback entries. The reply block is shown only when status is 2 (replied).
 */
public class FeedBackReplyAdapter extends BaseAdapter {
    private ClickInterface clickInterface;
    private Context context;
    private List<FeedBackReplyData> lData;

    /**
     * The list is kept by reference, so callers change it and then notify the adapter.
     */
    public FeedBackReplyAdapter(Context context, List<FeedBackReplyData> lData) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // First use of this row: inflate it, look up each child once and store them in a Holder
        // tagged on the view. Recycled rows skip straight to binding.
        if (view == null) {
            holder = new Holder();
            // Inflated with a null parent, so the XML root's own layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_feed_back_reply, null);
            holder.tvFeedBackTime = (TextView) view.findViewById(R.id.tv_feedback_time);
            holder.tvFeedBackContent = (TextView) view.findViewById(R.id.tv_feedback_content);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            holder.llReply = (LinearLayout) view.findViewById(R.id.ll_reply);
            holder.tvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
            holder.tvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        FeedBackReplyData model = lData.get(position);
        // The date fields already hold formatted strings and are shown as they are.
        holder.tvFeedBackTime.setText(model.createDateFormat);
        holder.tvFeedBackContent.setText(model.content);
        // Status 2 means replied (0 new, 1 read). Any other value shows the not-replied label and
        // hides the reply block. Visibility is set on both paths because views are recycled.
        if (model.status == 2) {
            holder.tvStatus.setText("已回复");
            holder.llReply.setVisibility(View.VISIBLE);
            holder.tvReplyTime.setText(model.reply_timeFormat);
            holder.tvReplyContent.setText(model.reply_content);
        } else {
            holder.tvStatus.setText("未回复");
            holder.llReply.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    static class Holder {
        TextView tvFeedBackTime, tvFeedBackContent, tvStatus, tvReplyTime, tvReplyContent;
        LinearLayout llReply;
    }

    public interface ClickInterface {
        void selectClick(int position);
    }
}
