/*
 * Backs the image grid on a publish screen. Each non-null entry is a local file path shown as a
 * thumbnail with a delete button. A null entry is drawn as the add-image tile with its delete
 * button hidden. A tap on delete reports the row index to the ImageDeleted callback. Removing the
 * entry and refreshing the grid are left to whoever implements that callback.
 */
package com.bm.tasknet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds file paths plus null for the add tile, read by reference on every getCount and
     * getView.
     */
    private List<String> imagePath;
    private ImageDeleted imageDeleted;

    public ImagesAdapter(Context context, List<String> imagePath, ImageDeleted imageDeleted) {
        this.context = context;
        this.imagePath = imagePath;
        this.imageDeleted = imageDeleted;
    }

    @Override
    public int getCount() {
        return imagePath.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publishcicleimage, null);
        }
        ImageView item_publishimage = ViewHolder.get(convertView, R.id.item_publishimage);
        ImageView item_publishdelete = ViewHolder.get(convertView, R.id.item_publishdelete);
        // A null entry is the "add image" placeholder
        if (imagePath.get(position) == null) {
            // Both views get their visibility set in each branch because a recycled row may come
            // from the other kind.
            item_publishimage.setVisibility(View.VISIBLE);
            item_publishdelete.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.item_publishimage).into(item_publishimage);
        } else {
            item_publishdelete.setVisibility(View.VISIBLE);
            item_publishimage.setVisibility(View.VISIBLE);
            if (imagePath.get(position) != null) {
                // The path is wrapped in a File so that Picasso reads it from local storage; it is
                // scaled to 320 by 320 px.
                Picasso.with(context).load(new File(imagePath.get(position))).resize(320, 320).into(item_publishimage);
            }
        }
        // The index is stored in the tag and parsed back on click: tag 3 becomes "3" and then 3.
        // On the add tile the button is hidden, so this listener is never reached there.
        item_publishdelete.setTag(position);
        item_publishdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag() + "");
                imageDeleted.imageDelete(index);
            }
        });
        return convertView;
    }

    /**
     * Receives the index of the entry whose delete button was tapped.
     */
    public interface ImageDeleted {
        void imageDelete(int position);
    }
}
