package com.bm.tasknet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.tasknet.R;
import com.bm.tasknet.bean.ResourcesData;

import java.util.List;

/**
 * Shows resources as coloured tiles with a shade over the checked ones. Selection lives in each
 * ResourcesData, not in the adapter.
 */
public class UserResourcesAdapter extends BaseAdapter {
    private Context context;
    private List<ResourcesData> lData;
    private ClickInterface clickInterface;

    public UserResourcesAdapter(Context context, List<ResourcesData> lData, ClickInterface clickInterface) {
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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The first inflation caches the child views in the tag, and recycled views reuse them.
        if(convertView == null) {
            holder = new Holder();
            // Inflating with a null parent drops the root's layout params from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resources, null);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.tvResourcesName = (TextView) convertView.findViewById(R.id.tv_resources_name);
            holder.ivShade = (ImageView) convertView.findViewById(R.id.iv_shade);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ResourcesData model = lData.get(position);
        holder.tvResourcesName.setText(model.rESOURCE_NAME);
        // rESOURCE_IMAGE must be a colour string such as "#FF8800". Color.parseColor throws
        // IllegalArgumentException on anything else.
        holder.tvResourcesName.setBackgroundColor(Color.parseColor(model.rESOURCE_IMAGE));
        // Set on every bind so a recycled tile does not keep another item's shade.
        holder.ivShade.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, taps are ignored. The callback only gets the position and must
                // update isChecked and refresh the adapter itself.
                if(clickInterface != null){
                    clickInterface.selectClick(position);
                }
            }
        });
        return convertView;
    }

    static class Holder {
        RelativeLayout rlItem;
        TextView tvResourcesName;
        ImageView ivShade;
    }

    public interface ClickInterface{
        void selectClick(int position);
    }
}
