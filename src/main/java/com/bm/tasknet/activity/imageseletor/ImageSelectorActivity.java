/*
 * Lets the user pick up to a maximum number of device images, or take one photo, and returns the
 * chosen file paths. init reads the extras, queries MediaStore once into allImages and
 * per-directory folders, and shows all images in the grid. resultList is the only selection state:
 * grid taps toggle paths in it, updateButtons and the adapter redraw from it, and returnResult
 * sends it back. Picking a folder replaces the contents of images, which the adapter reads, while
 * allImages keeps every image. With the camera cell on, position 0 is the camera and image
 * positions are shifted by one.
 */
package com.bm.tasknet.activity.imageseletor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：列出手机里的图片（可按文件夹筛选），最多勾选 max_select_count 张后点"完成"返回。
 * show_camera 为 true 时第一格是拍照，拍完直接返回。
 * 返回 RESULT_OK，Intent 的 "select_result" 为所选图片的文件路径 ArrayList&lt;String&gt;。
 */
public class ImageSelectorActivity extends BaseActivity {
    /** 是否显示拍照（boolean） */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** 最多选择几张（int） */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** 已选的图片路径（ArrayList&lt;String&gt;） */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** 返回的图片路径（ArrayList&lt;String&gt;） */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Used only for the capture intent and matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;

    private Button btnBack;
    private Button btnCommit;
    private Button btnPreview;
    private GridView gvImages;
    private TextView tvCategory;

    private boolean showCamera;
    private int maxCount;
    /**
     * Selected paths in tap order; prefilled paths count toward maxCount even if they never appear
     * in the grid.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    // 全部图片，以及当前文件夹里显示的图片
    private List<ImageBean> allImages = new ArrayList<>();
    /**
     * The grid adapter's backing list; only its contents are replaced, so the adapter's reference
     * stays valid.
     */
    private List<ImageBean> images = new ArrayList<>();
    /**
     * Directories in order of first appearance, which with the newest-first query means by their
     * newest image.
     */
    private List<Folder> folders = new ArrayList<>();
    private ImageGridAdapter gridAdapter;
    /**
     * One third of the screen width, used as the cell height and as Picasso's resize size; e.g. a
     * 1080 px wide screen gives 360.
     */
    private int itemSize;
    // 拍照保存的文件
    private File tmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnCommit = (Button) findViewById(R.id.commit);
        btnPreview = (Button) findViewById(R.id.btn_imageseletor_preview);
        gvImages = (GridView) findViewById(R.id.image_grid);
        tvCategory = (TextView) findViewById(R.id.category_btn);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Without extras the camera cell is shown and up to 9 images may be picked.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaultList != null) {
            // Prefilled paths show as checked wherever they appear in the grid.
            resultList.addAll(defaultList);
        }
        itemSize = getResources().getDisplayMetrics().widthPixels / 3;

        // Must run before images is filled and the adapter is set, since the grid first shows the
        // whole of allImages.
        loadImages();
        images.addAll(allImages);
        gridAdapter = new ImageGridAdapter();
        gvImages.setAdapter(gridAdapter);
        // Sets the button labels and enabled state, including for a prefilled selection.
        updateButtons();
    }

    /**
     * 从 MediaStore 读出全部图片（新的在前），并按所在文件夹分组
     */
    private void loadImages() {
        // Reads only the DATA column, the image's file path.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves all lists empty, so the grid shows at most the camera cell.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            ImageBean image = new ImageBean(path);
            allImages.add(image);

            File dir = new File(path).getParentFile();
            Folder folder = null;
            // Linear search by absolute directory path, so loading costs images × folders
            // comparisons.
            for (Folder f : folders) {
                if (f.path.equals(dir.getAbsolutePath())) {
                    folder = f;
                    break;
                }
            }
            // The first image found in a directory becomes its cover; since rows come newest
            // first, that is the directory's newest image.
            if (folder == null) {
                folder = new Folder();
                folder.name = dir.getName();
                folder.path = dir.getAbsolutePath();
                folder.cover = image;
                folder.images = new ArrayList<>();
                folders.add(folder);
            }
            // The same ImageBean object is in both allImages and its folder's list.
            folder.images.add(image);
        }
        cursor.close();
    }

    @Override
    public void addListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns no data; the caller sees RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultList.size() > 0) {
                    returnResult();
                }
            }
        });
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultList.size() > 0) {
                    // 1：本地文件
                    Intent intent = new Intent(ImageSelectorActivity.this, ImagePreviewActivity.class);
                    // The preview receives the current selection as an array starting at the first
                    // selected path.
                    intent.putExtra("PHOTOES", resultList.toArray(new String[resultList.size()]));
                    intent.putExtra("FROM", 1);
                    intent.putExtra("sonposition", 0);
                    startActivity(intent);
                }
            }
        });
        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The camera is refused once the selection is full, because the photo would be
                // added on top of it.
                if (showCamera && position == 0) {
                    if (resultList.size() >= maxCount) {
                        showToast("最多只能选择" + maxCount + "张图片");
                    } else {
                        showCameraAction();
                    }
                    return;
                }
                // getItem already subtracts one when the camera cell is shown.
                ImageBean image = (ImageBean) gridAdapter.getItem(position);
                // Toggle: tapping a selected path always deselects it, and only adding is blocked
                // at the limit. Example: with maxCount 9 and 9 selected, tapping a tenth image
                // shows the toast and leaves the grid unchanged.
                if (resultList.contains(image.path)) {
                    resultList.remove(image.path);
                } else if (resultList.size() >= maxCount) {
                    showToast("最多只能选择" + maxCount + "张图片");
                    return;
                } else {
                    resultList.add(image.path);
                }
                // Buttons and checkmarks are redrawn from resultList after every change.
                updateButtons();
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 文件夹列表：第一项是全部图片
     */
    private void showFolders() {
        // Rebuilt on each open; the all-images entry uses the allImages list itself, not a copy.
        final List<Folder> list = new ArrayList<>();
        Folder all = new Folder();
        all.name = "所有图片";
        all.path = "";
        all.cover = allImages.size() > 0 ? allImages.get(0) : null;
        all.images = allImages;
        list.add(all);
        list.addAll(folders);
        new AlertDialog.Builder(this).setAdapter(new FolderAdapter(list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Folder folder = list.get(which);
                // folder.images is never the images list itself, so clearing images first does not
                // empty the source it is refilled from.
                images.clear();
                images.addAll(folder.images);
                tvCategory.setText(folder.name);
                gridAdapter.notifyDataSetChanged();
                // Scrolls back to the top for the newly chosen folder.
                gvImages.setSelection(0);
            }
        }).show();
    }

    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Uses the app's external cache directory, or the internal cache when external storage
            // is unavailable.
            File dir = getExternalCacheDir();
            if (dir == null) {
                dir = getCacheDir();
            }
            // The timestamp gives each capture its own file name.
            tmpFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            // The camera app writes the full-size image to this file.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            showToast("没有系统相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照成功：加入所选并直接返回
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && tmpFile != null) {
            // The camera is only offered while the selection has room, so adding the photo keeps
            // resultList within maxCount. tmpFile is a plain field, set only by showCameraAction.
            resultList.add(tmpFile.getAbsolutePath());
            returnResult();
        }
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 完成(已选/最多)、预览(已选)
     */
    private void updateButtons() {
        // Example: 2 selected with a maximum of 9 shows 完成(2/9) and 预览(2).
        if (resultList.size() > 0) {
            btnCommit.setText("完成(" + resultList.size() + "/" + maxCount + ")");
            btnPreview.setText("预览(" + resultList.size() + ")");
        } else {
            btnCommit.setText("完成");
            btnPreview.setText("预览");
        }
        btnCommit.setEnabled(resultList.size() > 0);
        btnPreview.setEnabled(resultList.size() > 0);
    }

    /**
     * Reads images, showCamera, itemSize and resultList from the activity. Example: with the
     * camera cell and 5 images, getCount is 6 and position 3 maps to images.get(2).
     */
    class ImageGridAdapter extends BaseAdapter {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        @Override
        public int getCount() {
            return showCamera ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            if (showCamera) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so recycled camera cells and image cells are never handed to each
            // other.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                // The camera cell has no per-position data, so a recycled view is returned as it
                // is.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ImageSelectorActivity.this).inflate(R.layout.list_item_camera, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
                }
                return convertView;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageSelectorActivity.this).inflate(R.layout.list_item_image, parent, false);
                // A fixed height of itemSize makes cells square when the grid has three columns;
                // the width comes from the grid.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
                holder.mask = convertView.findViewById(R.id.mask);
                // The holder is stored in the view's tag, so recycled cells skip the findViewById
                // calls.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageBean image = (ImageBean) getItem(position);
            // Picasso cancels an earlier load into the same ImageView, so a recycled cell does not
            // end up showing another image.
            Picasso.with(ImageSelectorActivity.this).load(new File(image.path)).resize(itemSize, itemSize).centerCrop().into(holder.image);
            boolean selected = resultList.contains(image.path);
            holder.checkmark.setImageResource(selected ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            // Checkmark and mask are set on every bind, because a recycled view keeps the previous
            // item's state.
            holder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageView checkmark;
            View mask;
        }
    }

    /**
     * Lists the entries built by showFolders; coverSize is 64 dp in pixels, e.g. 128 at density 2.
     */
    class FolderAdapter extends BaseAdapter {
        private List<Folder> list;
        private int coverSize;

        FolderAdapter(List<Folder> list) {
            this.list = list;
            coverSize = (int) (64 * getResources().getDisplayMetrics().density);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // There is no holder, so the three findViewById calls run on every bind.
                convertView = LayoutInflater.from(ImageSelectorActivity.this).inflate(R.layout.list_item_folder, parent, false);
            }
            ImageView ivCover = (ImageView) convertView.findViewById(R.id.cover);
            TextView tvName = (TextView) convertView.findViewById(R.id.name);
            TextView tvSize = (TextView) convertView.findViewById(R.id.size);
            Folder folder = list.get(position);
            tvName.setText(folder.name);
            tvSize.setText(folder.images.size() + "张");
            // Only the all-images entry of an empty library has no cover; clearing the drawable
            // stops a recycled row from keeping another folder's cover.
            if (folder.cover != null) {
                Picasso.with(ImageSelectorActivity.this).load(new File(folder.cover.path)).resize(coverSize, coverSize).centerCrop().into(ivCover);
            } else {
                ivCover.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
