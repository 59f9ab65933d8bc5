/*
 * Offers camera and gallery buttons that start the matching system screen through the given
 * Activity, and later turns that Activity's result into a scaled-down Bitmap. The camera path
 * writes into a new cache file whose location is kept in a static field, so the static result
 * method can find it; the gallery path reads the returned content Uri. Both paths decode through
 * decodeUri, using the application Context stored at construction.
 */
package com.bm.tasknet.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.InputStream;

/**
 * 选择照片对话框（拍照 / 从相册选择 / 取消），即带两个按钮的 SelecterDialog。
 * 拍照和相册都由传入的 Activity 以 startActivityForResult 启动，
 * 该 Activity 在 onActivityResult 里用 getBitmapFromActivityResult 取回图片。
 */
public class PhotoSelecterDialog extends SelecterDialog {
	// 拍照
	public static final int PHOTO_REQUEST_CAMERA = 1;
	// 从相册中选择
	public static final int PHOTO_REQUEST_GALLERY = 2;
	// 取回的图片长边不超过此值
	private static final int MAX_SIZE = 960;

	// getBitmapFromActivityResult 是静态方法，拍照文件和 ContentResolver 所需的 Context 也存为静态
	private static File tempFile;
	private static Context appContext;
	private Activity activity;

	public PhotoSelecterDialog(Activity activity) {
		super(activity);
		init(activity);
	}

	public PhotoSelecterDialog(Activity activity, int theme) {
		super(activity, theme);
		init(activity);
	}

	private void init(Activity activity) {
		this.activity = activity;
		// The application Context, not the Activity, goes into the static field that decodeUri
		// uses.
		appContext = activity.getApplicationContext();
		addButton("拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera();
			}
		});
		addButton("从相册选择", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gallery();
			}
		});
	}

	private void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// External cache is null when that storage is unavailable; the internal cache directory is
		// used then.
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		// A time-stamped name gives each capture its own file; only the file of the latest
		// camera() call is read back.
		tempFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	private void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 取回拍照或相册选中的图片（按比例缩小）。不是本对话框的请求、没有成功或读不出图片时返回 null。
	 */
	public static Bitmap getBitmapFromActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == PHOTO_REQUEST_CAMERA) {
			// 相机写入了指定的文件；没写文件的相机只在 "data" 里返回缩略图
			if (tempFile != null && tempFile.length() > 0) {
				return decodeUri(Uri.fromFile(tempFile));
			}
			if (data != null) {
				return data.getParcelableExtra("data");
			}
			return null;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
			return decodeUri(data.getData());
		}
		return null;
	}

	private static Bitmap decodeUri(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// First pass reads only width and height (inJustDecodeBounds), no pixels.
			InputStream in = appContext.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Doubles the sample until both sides fit in MAX_SIZE: 4000x3000 goes 1, 2, 4 (1000 is
			// still over 960), then 8, giving 500x375.
			while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
				sample *= 2;
			}
			// Fresh options and a reopened stream, because the first decode consumed the stream
			// and set inJustDecodeBounds.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = appContext.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure to open or decode ends as null, the same as a cancelled request.
			e.printStackTrace();
			return null;
		}
	}
}
