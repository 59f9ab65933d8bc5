/*
 * Lists members with an avatar, a username, a time text and a chat button. A tap on chat checks
 * the UserInfo singleton. With no instance, a dialog appears whose confirm button closes it and
 * opens LoginActivity. If the logged-in id equals the row's id, a toast appears instead. Otherwise
 * ChatActivity opens with that member's id and name. Every launch uses startActivity on the given
 * Context, so nothing is returned to the caller.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.usercenter.ChatActivity;
import com.bm.tasknet.bean.MeagessData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.views.CommonDialogEx;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GrabMemberLstAdapter extends BaseAdapter {

    private List<MeagessData> mgData;
    private Context context;
    private LayoutInflater mInflater;

    public GrabMemberLstAdapter(List<MeagessData> mgData, Context context) {
        this.mgData = mgData;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mgData.size();
    }

    @Override
    public MeagessData getItem(int position) {
        return mgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MeagessData data = getItem(position);
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the list view attaches it
            // itself.
            convertView = mInflater.inflate(R.layout.item_usermeagess, parent, false);
        }
        ImageView IV_go_chat = (ImageView) convertView.findViewById(R.id.iv_go_chat);
        ImageView ivImageUrl = ViewHolder.get(convertView, R.id.iv_meagess_userimage);
        // Only a non-empty URL is handed to Picasso, which rejects an empty path. The else branch
        // still loads no_pic into the view, so a recycled row never keeps the previous member's
        // avatar.
        if (data.photo != null && !"".equals(data.photo) && data.photo.length() > 0) {
            Picasso.with(context)
                    .load(data.photo)
                    .placeholder(R.drawable.progressbar_dialog_view)
                    .error(R.drawable.no_pic)
                    .into(ivImageUrl);
        } else {
            Picasso.with(context)
                    .load(R.drawable.no_pic)
                    .into(ivImageUrl);
        }

        TextView tvUserName = ViewHolder.get(convertView, R.id.tv_username);
        tvUserName.setText(data.username);
        TextView tvMeagessTime = ViewHolder.get(convertView, R.id.tv_usermeagesstime);
        // reservedfield1 is shown as the time text exactly as received, with no formatting.
        tvMeagessTime.setText(data.reservedfield1);

        // Replaced on every bind, so the handler always uses this row's data.
        IV_go_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null UserInfo instance is treated as not logged in.
                if (UserInfo.getInstance() != null) {
                    // Compares the logged-in id with this member's id. When the own id is null the
                    // check is skipped and the chat opens.
                    if (UserInfo.getInstance().id != null && UserInfo.getInstance().id.equals(data.id)) {
                        Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("reciverID", data.id);
                        intent.putExtra("reciverName", data.username);
                        context.startActivity(intent);
                    }
                } else {
                    // Final so the confirm listener can dismiss this same dialog before opening
                    // the login screen.
                    final CommonDialogEx dialog = new CommonDialogEx(context, "提示", "只有登录才可以聊天，请先登录");
                    dialog.show();
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        });
        return convertView;
    }
}
