/*
 * Lists the user's own posts with the title, time, content, like and reply counts, and up to three
 * images in a nested grid that does not scroll. Each bind collects the non-empty image fields into
 * a fresh list and gives the grid a new ImageShowAdapter, or clears the grid when there are none.
 * Taps on the row and on delete go to ClickInterface with the row position. The adapter itself
 * neither opens a post nor removes one.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.PostData;

import java.util.ArrayList;
import java.util.List;

public class MyPostAdapter extends BaseAdapter {
    private Context context;
    private List<PostData> lData;
    /**
     * Called with no null check, so it must be non-null whenever a row can be tapped.
     */
    private ClickInterface clickInterface;

    public MyPostAdapter(Context context, List<PostData> lData, ClickInterface clickInterface) {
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
        // First use of this row: inflate it and cache its children in a Holder on the tag.
        // Recycled rows reuse that Holder.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_mypost, null);
            holder.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.tvPostTitle = (TextView) view.findViewById(R.id.tv_post_title);
            holder.tvPostTime = (TextView) view.findViewById(R.id.tv_post_time);
            holder.gvImages = (NoScrollingGridView) view.findViewById(R.id.gv_images);
            holder.tvPostContent = (TextView) view.findViewById(R.id.tv_post_content);
            holder.tvZanCount = (TextView) view.findViewById(R.id.tv_zan_count);
            holder.tvPinglCount = (TextView) view.findViewById(R.id.tv_pingl_count);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        PostData model = lData.get(position);
        holder.tvPostTitle.setText(model.nOTE_TITLE);
        holder.tvPostTime.setText(model.nOTE_TIME);
        holder.tvPostContent.setText(model.nOTE_CONTENT);
        holder.tvZanCount.setText(model.zanCount);
        holder.tvPinglCount.setText(model.replyCount);
        // The list is built in field order and skips empty fields. For example iMAGE1 "a", iMAGE2
        // "" and iMAGE3 "c" give ["a", "c"], so the grid shows two cells and the viewer receives
        // indexes 0 and 1.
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
            // A new adapter on each bind, so no two rows share one URL list.
            ImageShowAdapter imageShowAdapter = new ImageShowAdapter(context, imageUrls);
            holder.gvImages.setAdapter(imageShowAdapter);
            imageShowAdapter.notifyDataSetChanged();
        } else {
            // Clear images left over from a recycled row
            holder.gvImages.setAdapter(null);
        }
        // position is from bind time. Listeners are replaced on each bind, so a recycled row
        // reports its current index into lData.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.itemClick(position);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the position. Removing the item from lData and refreshing are up to
                // the callback owner.
                clickInterface.delete(position);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated row.
     */
    static class Holder {
        TextView tvPostTitle, tvPostTime, tvPostContent, tvZanCount, tvPinglCount, tvDelete;
        NoScrollingGridView gvImages;
        LinearLayout llItem;
    }

    /**
     * Row-level callbacks; both receive the position from bind time.
     */
    public interface ClickInterface {
        void itemClick(int position);

        void delete(int position);
    }
}
