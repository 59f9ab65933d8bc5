/*
 * Shows reply comments as list rows with an avatar, user name, content and the posting time split
 * into a date part and a time part. Row clicks and avatar clicks go to the ClickInterface the
 * caller passes in, along with the row position and the replying user's id, so the caller decides
 * what replying or opening a user space does. Views are cached in a Holder stored in the row's
 * tag.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.R;
import com.bm.tasknet.bean.PostReplyData;
import com.bm.tasknet.views.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostCommentAdapter extends BaseAdapter {
    private Context context;
    private List<PostReplyData> lData;
    /**
     * Receives both click callbacks. The listeners call it without a null check, so the caller
     * must supply one.
     */
    private ClickInterface clickInterface;

    public PostCommentAdapter(Context context, List<PostReplyData> lData, ClickInterface clickInterface) {
        this.context = context;
        this.lData = lData;
        this.clickInterface = clickInterface;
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
        if(convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.civUserHead = (CircleImageView) convertView.findViewById(R.id.civ_user_head);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvReplyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);
            holder.tvReplyDate = (TextView) convertView.findViewById(R.id.tv_reply_date);
            holder.tvReplyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }

        final PostReplyData model = lData.get(position);

        // An empty photo string is turned into null because Picasso rejects an empty path. The
        // avatar is resized to 320x320 and center-cropped, and falls back to no_pic if loading
        // fails.
        Picasso.with(context).load(TextUtils.isEmpty(model.replyphoto) ? null : model.replyphoto).resize(320, 320).centerCrop().error(R.drawable.no_pic).into(holder.civUserHead);
        holder.tvUserName.setText(model.replyusername);
        // When rEPLY_ORDER is 1, the content is prefixed with a reply marker and model.username.
        // For any other value, the note text is shown on its own.
        holder.tvReplyContent.setText((model.rEPLY_ORDER == 1 ? "回复" + model.username + ":" : "") + model.nOTE_CONTENT);
        // nOTE_TIME is split on spaces. A value "D T" puts D in the date view and T in the time
        // view. With no space, the whole value goes to the date view and the time view is cleared.
        String[] datetime = model.nOTE_TIME.split(" ");
        holder.tvReplyDate.setText(datetime[0]);
        holder.tvReplyTime.setText(datetime.length > 1 ? datetime[1] : "");

        // Listeners are reattached on every bind so that a recycled row reports its current
        // position and user id, not those of the row it showed before.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.replyClick(position, String.valueOf(model.rEPLY_USER_ID));
            }
        });

        holder.civUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterface.showUserSpace(position, String.valueOf(model.rEPLY_USER_ID));
            }
        });

        return convertView;
    }

    static class Holder {
        LinearLayout llItem;
        CircleImageView civUserHead;
        TextView tvUserName;
        TextView tvReplyContent;
        TextView tvReplyDate;
        TextView tvReplyTime;
    }

    /**
     * Implemented by the caller. Both methods receive the row position and rEPLY_USER_ID as a
     * string.
     */
    public interface ClickInterface {
        void replyClick(int position, String toUserId);

        void showUserSpace(int position, String toUserId);
    }
}
