/*
 * Grid adapter that shows remote image URLs as thumbnails. Tapping one opens ViewTaskImageActivity
 * with the tapped index under "POSITION" and the whole URL list under "IMAGES", so the viewer
 * receives every image and knows which one was chosen. MyPostAdapter and MyReplyAdapter build a
 * fresh instance of it for each row's image grid.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.bm.tasknet.views.ViewTaskImageActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageShowAdapter extends BaseAdapter {
    private Context context;
    /**
     * An ArrayList rather than a List because it goes into the Bundle through putSerializable.
     */
    private ArrayList<String> imageUrls;

    public ImageShowAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publishcicleimage, null);
        }
        Log.e("qqqqqqqqqq", imageUrls.get(position) + "----------------------------------" + imageUrls.size());
        ImageView item_publishimage = ViewHolder.get(convertView, R.id.item_publishimage);
        if (imageUrls.get(position) != null) {
            item_publishimage.setVisibility(View.VISIBLE);
            // resize alone scales to exactly 320 by 320 pixels; with no crop option the aspect
            // ratio is not kept.
            Picasso.with(context).load(imageUrls.get(position)).resize(320, 320).error(R.drawable.no_pic).into(item_publishimage);
        }
        // The index rides in the view tag and is read back on click through a string: a tag of 2
        // becomes "2" and then Integer 2.
        item_publishimage.setTag(position);
        item_publishimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewTaskImageActivity.class);
                intent.putExtra("POSITION", Integer.valueOf(v.getTag() + ""));
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGES", imageUrls);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
