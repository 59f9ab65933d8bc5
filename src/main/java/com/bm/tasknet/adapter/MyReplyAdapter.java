/*
 * Lists the user's replies. Each row shows the reply text together with the post it answers: the
 * avatar and name from the model, the post title, time, content, like and reply counts, and up to
 * three post images in a nested grid. Binding follows the same Holder and image-grid steps as
 * MyPostAdapter. Taps on the post area and on delete pass the row position to ClickInterface and
 * do nothing else here.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.MyReplyModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyReplyAdapter extends BaseAdapter {
    private Context context;
    private List<MyReplyModel> lData;
    /**
     * Called with no null check from both listeners, so it must be non-null.
     */
    private ClickInterface clickInterface;

    public MyReplyAdapter(Context context, List<MyReplyModel> lData, ClickInterface clickInterface) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // First use of this row: inflate it and cache every child in a Holder on the tag. Later
        // binds read the Holder back and only set data.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_myreply, null);
            holder.llItemPost = (LinearLayout) view.findViewById(R.id.ll_item_post);
            holder.tvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            holder.ivUserHead = (ImageView) view.findViewById(R.id.iv_user_head);
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            holder.tvPostTitle = (TextView) view.findViewById(R.id.tv_post_title);
            holder.tvPostTime = (TextView) view.findViewById(R.id.tv_post_time);
            holder.tvPostContent = (TextView) view.findViewById(R.id.tv_post_content);
            holder.tvZanCount = (TextView) view.findViewById(R.id.tv_zan_count);
            holder.tvPinglCount = (TextView) view.findViewById(R.id.tv_pingl_count);
            holder.gvImages = (NoScrollingGridView) view.findViewById(R.id.gv_images);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        MyReplyModel model = lData.get(position);
        holder.tvReplyContent.setText(model.replycontent);
        // An empty photo becomes null because Picasso rejects empty paths, and the avatar then
        // falls back to the placeholder state. centerCrop needs the 320 by 320 resize, which fills
        // that square and trims the longer side.
        Picasso.with(context)
                .load(TextUtils.isEmpty(model.photo) ? null : model.photo)
                .resize(320, 320)
                .centerCrop()
                .error(R.drawable.no_pic)
                .into(holder.ivUserHead);
        holder.tvUserName.setText(model.username);
        holder.tvPostTitle.setText(model.nOTE_TITLE);
        holder.tvPostTime.setText(model.nOTE_TIME);
        holder.tvPostContent.setText(model.nOTE_CONTENT);
        holder.tvZanCount.setText(model.zanCount);
        holder.tvPinglCount.setText(model.replyCount);
        // Non-empty image fields are collected in order. If only iMAGE2 and iMAGE3 are set, the
        // list is [iMAGE2, iMAGE3] and the grid shows two cells.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(model.iMAGE1)) {
            imageUrls.add(model.iMAGE1);
        }
        if (!TextUtils.isEmpty(model.iMAGE2)) {
            imageUrls.add(model.iMAGE2);
        }
        if (!TextUtils.isEmpty(model.iMAGE3)) {
            imageUrls.add(model.iMAGE3);
        }
        if (imageUrls.size() > 0) {
            Log.e("2222222", "`..............................................." + imageUrls);
            // A new ImageShowAdapter per bind keeps each row's URL list separate.
            ImageShowAdapter imageShowAdapter = new ImageShowAdapter(context, imageUrls);
            holder.gvImages.setAdapter(imageShowAdapter);
            imageShowAdapter.notifyDataSetChanged();
        } else {
            // Clear images left over from a recycled row
            holder.gvImages.setAdapter(null);
        }
        // A new listener on every bind, so the position reported is this row's current index into
        // lData.
        holder.llItemPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.itemClick(position);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the position. Removing the reply from lData and refreshing are left
                // to the callback owner.
                clickInterface.delete(position);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    static class Holder {
        TextView tvReplyContent, tvDelete, tvUserName, tvPostTitle, tvPostTime, tvPostContent, tvZanCount, tvPinglCount;
        ImageView ivUserHead;
        NoScrollingGridView gvImages;
        LinearLayout llItemPost;
    }

    /**
     * Callbacks for opening the replied-to post and for deleting the reply, both keyed by row
     * position.
     */
    public interface ClickInterface {
        void itemClick(int position);

        void delete(int position);
    }
}
