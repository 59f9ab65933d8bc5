/*
 * Renders community posts as rows with an avatar, author, title, time, body, reply and like
 * counts, a relative "time ago" text and up to three images in a grid. Row views are looked up
 * once and cached in a Holder stored as the view's tag. Each bind builds a fresh image list and
 * ImageShowAdapter for the grid. Taps on the whole row and on the like area are passed to a
 * caller-supplied ClickInterface as row positions.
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
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskCircleAdapter extends BaseAdapter {

    private List<PostData> lData;
    private Context context;
    /**
     * Gets only positions, so the caller must index into its own list to find the post.
     */
    private ClickInterface clickInterface;

    public TaskCircleAdapter(Context context, List<PostData> lData, ClickInterface clickInterface) {
        this.context = context;
        this.lData = lData;
        this.clickInterface=clickInterface;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with a null root, so the XML root's layout_ attributes are not applied
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_task_circle, null);
            holder.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.llTaskHead = (LinearLayout) view.findViewById(R.id.ll_task_head);
            holder.ivUserHead = (ImageView) view.findViewById(R.id.iv_user_head);
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            holder.tvPostTitle = (TextView) view.findViewById(R.id.tv_post_title);
            holder.tvPostTime = (TextView) view.findViewById(R.id.tv_post_time);
            holder.gvImages = (NoScrollingGridView) view.findViewById(R.id.gv_images);
            holder.tvPostContent = (TextView) view.findViewById(R.id.tv_post_content);
            holder.llZan = (LinearLayout) view.findViewById(R.id.ll_zan);
            holder.tvZanCount = (TextView) view.findViewById(R.id.tv_zan_count);
            holder.tvPinglCount = (TextView) view.findViewById(R.id.tv_pingl_count);
            holder.tvTimeBefore = (TextView) view.findViewById(R.id.tv_time_before);
            holder.vBlank = view.findViewById(R.id.v_blank);
            // Keeping the Holder in the tag lets recycled views skip the findViewById calls.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Only the last row shows the blank spacer: with 5 posts, position 4 shows it and
        // positions 0 to 3 hide it.
        holder.vBlank.setVisibility(position == lData.size() - 1 ? View.VISIBLE : View.GONE);

        PostData model = lData.get(position);
        // An empty photo string is passed as null; the image is scaled and cropped to 320x320, and
        // no_pic is shown if loading fails.
        Picasso.with(context).load(TextUtils.isEmpty(model.photo) ? null : model.photo).resize(320, 320).centerCrop().error(R.drawable.no_pic).into(holder.ivUserHead);
        holder.tvUserName.setText(model.username);
        holder.tvPostTitle.setText(model.nOTE_TITLE);
        holder.tvPostTime.setText(model.nOTE_TIME);
        holder.tvPostContent.setText(model.nOTE_CONTENT);
        holder.tvPinglCount.setText(model.replyCount);
        holder.tvZanCount.setText(model.zanCount);

        // nOTE_TIME must match this pattern to be parsed; a new formatter is built on each bind
        // with the device's default locale and time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The parsed Date is turned into relative text by TimeUtils, while tvPostTime above
            // shows the raw string.
            holder.tvTimeBefore.setText(TimeUtils.getTimeFormatText(df.parse(model.nOTE_TIME)));
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and tvTimeBefore is not set.
            e.printStackTrace();
        }

        // Non-empty URLs are kept in field order: with iMAGE1 empty and iMAGE2 and iMAGE3 set, the
        // list is [iMAGE2, iMAGE3].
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
            Log.e("2222222","`..............................................."+imageUrls);
            // A new adapter is built on every bind, so the grid always shows this post's images.
            ImageShowAdapter imageShowAdapter = new ImageShowAdapter(context, imageUrls);
            holder.gvImages.setAdapter(imageShowAdapter);
            imageShowAdapter.notifyDataSetChanged();
        } else {
            // Clear images left over from a recycled row
            holder.gvImages.setAdapter(null);
        }

        // Both listeners are replaced on each bind and capture the final position, so a recycled
        // row reports its current position.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.itemClick(position);
            }
        });
        holder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.zanClick(position);
            }
        });

        return view;
    }

    /**
     * View references cached per row view.
     */
    static class Holder {
        LinearLayout llItem, llTaskHead, llZan;
        ImageView ivUserHead;
        TextView tvUserName, tvPostTitle, tvPostTime, tvPostContent, tvZanCount, tvPinglCount, tvTimeBefore;
        NoScrollingGridView gvImages;
        View vBlank;
    }

    /**
     * Callbacks the hosting screen implements to handle taps on a row and on its like area.
     */
    public interface ClickInterface {
        void itemClick(int position);
        void zanClick(int position);
    }
}
