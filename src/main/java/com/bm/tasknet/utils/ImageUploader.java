/*
 * Uploads image files in one multipart/form-data POST on a new thread and delivers the outcome to
 * the main thread through a handler bound to the main looper. Each post call takes the next number
 * from a shared counter as its key, captures the field name and URL at call time, and passes that
 * key to whichever listener is set when the result arrives. compressFiles and bitmapTofile go
 * through writeJpeg to write scaled JPEG copies into the app cache directory and return their
 * paths or files.
 */
package com.bm.tasknet.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bm.tasknet.utils.http.URLs;

/**
 * 图片上传：在后台线程以 multipart/form-data POST 上传文件，结果在主线程回调，data 为服务器返回的原文。
 * 默认单图模式，每个文件以 map 的 key 为表单名上传到 uploadImg.htm；
 * 调用 setParamsMoreImages(name) 后为多图模式，文件按 key 排序、都以 name 为表单名上传到 uploadImgs.htm。
 */
public class ImageUploader {

	/** 上传成功（HTTP 2xx），data 为返回的 JSON 原文 */
	public interface OnResultOk {
		void onResultOk(int key, int resultCode, String data);
	}

	/** 上传失败，data 为可直接提示的错误文字 */
	public interface OnResultErr {
		void onResultErr(int key, int resultCode, String data);
	}

	/**
	 * Separates the parts; it must match the boundary given in the Content-Type header, and the
	 * body ends with this value followed by "--".
	 */
	private static final String BOUNDARY = "----TaskNetBoundary7MA4YWxkTrZu0gW";
	/**
	 * compressFiles doubles its sample size until the long edge divided by it is at most this
	 * value.
	 */
	private static final int MAX_SIZE = 1280; // 压缩后长边最大像素

	private Context context;
	private String moreImagesName;
	private OnResultOk onResultOk;
	private OnResultErr onResultErr;
	/**
	 * Posting through this handler runs both callbacks on the UI thread, whatever thread called
	 * post.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Incremented by each post, so the first upload gets key 1, the second key 2, and so on.
	 */
	private int postCount = 0;

	public ImageUploader(Context context) {
		this.context = context;
	}

	/**
	 * 设置上传图片的参数名称，并改为多图上传
	 */
	public void setParamsMoreImages(String name) {
		this.moreImagesName = name;
	}

	public void setOnResultOkListener(OnResultOk listener) {
		this.onResultOk = listener;
	}

	public void setOnResultErrListener(OnResultErr listener) {
		this.onResultErr = listener;
	}

	/**
	 * 异步上传，回调在主线程（回调监听器可在 post 之后再设置）
	 */
	public void post(Map<String, File> files) {
		final int key = ++postCount;
		final String fieldName = moreImagesName;
		// The field name and URL are read once here, so a later setParamsMoreImages call does not
		// change a request already started.
		final String url = fieldName == null ? URLs.POST_UPLOAD_IMAGE : URLs.POST_UPLOAD_IMAGES;
		// The caller's map is copied into a new map. TreeMap orders parts by string key, so
		// "img10" is sent before "img2", while LinkedHashMap keeps the passed map's iteration
		// order.
		final Map<String, File> parts = fieldName == null ? new LinkedHashMap<String, File>(files)
				: new TreeMap<String, File>(files);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 if an IOException is thrown before a status code is read, and the error
				// callback then receives -1.
				int code = -1;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(60000);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					for (Map.Entry<String, File> entry : parts.entrySet()) {
						File file = entry.getValue();
						String name = fieldName == null ? entry.getKey() : fieldName;
						// Part header: the file extension is lowercased before the check, so
						// "a.PNG" is sent as image/png and any other name as image/jpeg.
						out.write(("--" + BOUNDARY + "\r\n"
								+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
								+ "Content-Type: " + (file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg")
								+ "\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
						// The CRLF ends this file's data before the next boundary line.
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					out.flush();
					out.close();

					// Waits for the HTTP response and returns its status code; the request body
					// has already been written above.
					code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						// A 2xx body is read fully into memory and decoded as UTF-8 before it is
						// delivered.
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						InputStream in = conn.getInputStream();
						try {
							copy(in, body);
						} finally {
							in.close();
						}
						conn.disconnect();
						resultOk(key, code, body.toString("UTF-8"));
					} else {
						conn.disconnect();
						resultErr(key, code, "图片上传失败（" + code + "）");
					}
				} catch (IOException e) {
					e.printStackTrace();
					resultErr(key, code, "图片上传失败，请检查网络");
				}
			}
		}).start();
	}

	/**
	 * The listener is read on the main thread when the message runs, not at post time. If no
	 * listener is set by then, the result is dropped.
	 */
	private void resultOk(final int key, final int resultCode, final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onResultOk != null) {
					onResultOk.onResultOk(key, resultCode, data);
				}
			}
		});
	}

	private void resultErr(final int key, final int resultCode, final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onResultErr != null) {
					onResultErr.onResultErr(key, resultCode, data);
				}
			}
		});
	}

	/**
	 * 把图片压缩（长边不超过 MAX_SIZE，JPEG）到缓存目录，按原顺序返回新路径；不能解码的保留原路径
	 */
	public List<String> compressFiles(List<String> paths) {
		List<String> result = new ArrayList<String>();
		for (String path : paths) {
			String newPath = path;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the image size into options and allocates no pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int sample = 1;
				// For example, a 4000x3000 image gives 4000 at sample 1, 2000 at 2 and 1000 at 4,
				// so the sample is 4. If the size cannot be read, the loop does not run and the
				// sample stays 1.
				while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				// A null bitmap means the file could not be decoded, so the original path is kept.
				if (bitmap != null) {
					newPath = writeJpeg(bitmap).getAbsolutePath();
					// Recycling after the JPEG is written frees the pixel memory before the next
					// image is decoded.
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			result.add(newPath);
		}
		return result;
	}

	/**
	 * 把 Bitmap 存为缓存目录里的 JPEG 文件
	 */
	public File bitmapTofile(Bitmap bitmap) throws IOException {
		return writeJpeg(bitmap);
	}

	private File writeJpeg(Bitmap bitmap) throws IOException {
		// createTempFile gives each call a unique upload_*.jpg name in the cache directory;
		// nothing here deletes the file.
		File file = File.createTempFile("upload_", ".jpg", context.getCacheDir());
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * Copies until read returns -1 and leaves both streams open, so each caller closes its own.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
