/*
 * Binds each MessageListData to a conversation row showing the avatar, the other party's name, the
 * formatted chat time, the last message text and an unread marker. Tapping the row body opens
 * ChatActivity for that party, and tapping the avatar opens UserSpaceActivity. Both screens are
 * launched through the hosting Activity with startActivityForResult and request code RESULT_OK_1.
 * The adapter keeps the list it was given by reference, so whoever changes that list must then
 * call notifyDataSetChanged.
 */
package com.bm.tasknet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.corelibs.utils.DisplayUtil;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.usercenter.ChatActivity;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.bean.MessageListData;
import com.bm.tasknet.utils.CommentUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChatLstAdapter extends BaseAdapter {

    /**
     * Kept by reference: getCount and getItem read this list directly on every call.
     */
    private List<MessageListData> mlData;

    /**
     * Typed as Activity rather than Context because the click handlers call
     * startActivityForResult, which only Activity has.
     */
    private Activity context;
    private LayoutInflater mInflater;

    /**
     * The one request code used for both the chat launch and the profile launch.
     */
    protected static final int RESULT_OK_1 = 11;

    public ChatLstAdapter(List<MessageListData> mlData, Activity context) {
        this.mlData = mlData;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mlData.size();
    }

    @Override
    public MessageListData getItem(int position) {
        return mlData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the two click listeners created below can capture this row's data.
        final MessageListData data = getItem(position);
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply but the ListView still does the attaching itself.
            convertView = mInflater.inflate(R.layout.item_messagelist, parent, false);
        }
		LinearLayout ll_content = ViewHolder.get(convertView, R.id.ll_content);
        // A new listener replaces the old one on every bind, so a recycled row opens the chat for
        // its current data rather than for the data it showed before.
        ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("reciverID", data.oppositeID);
                intent.putExtra("reciverName",data.oppositeName);
                context.startActivityForResult(intent, RESULT_OK_1);
			}
		});
     ImageView ivimageUrl = ViewHolder.get(convertView, R.id.iv_message_imageurl);
     // Picasso rejects an empty path string, so an empty photo is mapped to null. With a null path
     // Picasso cancels any pending load into this recycled view and shows the placeholder.
     // centerCrop needs the resize target: 70dp becomes 210 by 210 px at density 3, then the oval
     // transform clips it round.
     Picasso.with(context)
             .load(TextUtils.isEmpty(data.oppositePhoto) ? null : data.oppositePhoto)
             .placeholder(R.drawable.progressbar_dialog_view)
             .error(R.drawable.no_pic)
             .centerCrop()
             .resize(DisplayUtil.dip2px(context, 70), DisplayUtil.dip2px(context, 70))
             .transform(new RoundedTransformationBuilder().oval(true).build())
             .into(ivimageUrl);

     TextView tvMessageName = ViewHolder.get(convertView, R.id.tv_message_name);
     tvMessageName.setText(data.oppositeName);

     TextView tvMessageTime = ViewHolder.get(convertView, R.id.tv_message_time);
     tvMessageTime.setText(CommentUtils.timeFormtEx(data.chatDate));

     TextView tvMessageText = ViewHolder.get(convertView, R.id.tv_message_text);
     tvMessageText.setText(data.message);

     ImageView if_have_message = ViewHolder.get(convertView, R.id.if_have_message);
     // "1" (read) hides the unread marker and any other value shows it. Both branches set
     // visibility so a recycled row doesn't keep the previous state.
     if (data.isRead.equals("1")) {
            if_have_message.setVisibility(View.GONE);
        } else {
            if_have_message.setVisibility(View.VISIBLE);
        }

     // Opens the other party's profile, passing its id under "szUserId".
     ivimageUrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserSpaceActivity.class);
                intent.putExtra("szUserId", data.oppositeID);
                context.startActivityForResult(intent, RESULT_OK_1);
            }
        });
        return convertView;
    }

}
