/*
 * Lets the user write a post made of text plus either up to nine images or one looping video,
 * uploads the media through OssUpload and then posts the text and the uploaded paths to the
 * ADD_BLOG endpoint. initDatas reads the "imagePath" and "type" extras: an empty type starts image
 * mode with the path as the first grid entry, and "video" hides the grid and plays the file. The
 * send button needs non-empty text, then send() starts the upload that matches the mode and lays a
 * progress overlay over the screen. The upload callbacks (result for images, headResult for video)
 * make the HTTP post, and responses hides the overlay, finishing with result 200 on success. Video
 * upload progress travels through handler to the overlay.
 */
package com.beldano.hznt.ui.activity.card;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.BitmapUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商友圈发表
 */
public class SocialPublishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

	private GridView gridview;
	private ImageAdapter adapter;
	private EditText et_content;
	private TextView btn_send;
	private LinearLayout rt;
	private ProgressLayout dialog;

	/**
	 * Media path taken from the intent; in video mode it is also the single file handed to the
	 * upload.
	 */
	private String imagePath = null;
	private VideoView videoView;
	/**
	 * Parsed video URI, reused by onTouch to open the same video in an external viewer.
	 */
	private Uri uri_temp;

	/**
	 * Selected image paths. The same instance is read by the adapter, the item click handler,
	 * checkDialog and send(), so it is changed in place and then followed by notifyDataSetChanged.
	 */
	private List<String> lists = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_publish);
		initViews();
		initDatas();
		// The adapter keeps this same list reference rather than a copy, which is why later
		// additions and removals in lists appear after a refresh.
		adapter = new ImageAdapter(MyApplication.getInstance(), lists);
		gridview.setAdapter(adapter);
		rt.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		videoView.setOnTouchListener(this);
	}

	private void initViews() {
		rt = (LinearLayout) findViewById(R.id.rt);
		gridview = (GridView) findViewById(R.id.gridview);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_send = (TextView) findViewById(R.id.btn_send);
		videoView = (VideoView) findViewById(R.id.videoView);
	}

	/**
	 * An empty value means image mode and "video" means video mode; send() and onRestart branch on
	 * it the same way.
	 */
	String type;

	private void initDatas() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		// With no path there is nothing to publish, so the activity closes. finish() does not stop
		// onCreate, which still builds the adapter and listeners afterwards.
		if (TextUtils.isEmpty(imagePath)) {
			finish();
		} else {
			type = intent.getStringExtra("type");
			if (TextUtils.isEmpty(type)) {
				lists.add(imagePath);
				videoView.setVisibility(View.GONE);
			} else if (type.equals("video")) {
				gridview.setVisibility(View.GONE);
				uri_temp = Uri.parse(imagePath);
				videoView.setVideoURI(uri_temp);
				// Restarting on completion makes the preview loop.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						videoView.start();
					}
				});
				videoView.start();
			}
		}
	}

	/**
	 * 发送动态
	 */
	private void send() {
		// 上传图片
		List<String> files = new ArrayList<String>();
		// Copies the paths into a new list, so the upload works on the selection as it was when
		// send was pressed.
		for (String path : lists) {
			files.add(path);

		}
		if (TextUtils.isEmpty(type)) {
			// lists starts with the intent's image, so it can only be empty here after every image
			// has been deleted through checkDialog.
			if (files.size() > 0) {
				OssUpload.uploadFiles(files, result);
			} else {
				Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (type.equals("video")) {
			OssUpload.uploadFiles(imagePath, headResult);
		}
		// The overlay is added after the upload starts and is hidden again in responses, on
		// success or on error.
		dialog = new ProgressLayout(MyApplication.getInstance());
		addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rt:// 左上角返回
			finish();
			break;
		case R.id.btn_send:// 发送动态
			String content = et_content.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "请输入文字内容....", Toast.LENGTH_SHORT).show();
			} else {
				send();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's extra last cell is the add tile while fewer than nine images exist. Example:
		// with 3 images, positions 0–2 are images, position 3 opens the picker with count = 9 − 3
		// = 6. With 9 images no tile exists and every tap opens the dialog.
		if (lists.size() < 9 && position == lists.size()) {
			int count = 9 - lists.size();

			// Picked paths come back through onActivityResult.
			ImageSelectorUtils.show(this, 2, true, count);

		} else {
			checkDialog(position, lists);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the preview when the user comes back, for example from the external player that
		// onTouch opens.
		if ("video".equals(type)) {
			videoView.start();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(uri_temp, "video/*");
		startActivity(it);
		return false;
	}

	/**
	 * The holder stores itself as the view's tag, so a recycled convertView hands back its
	 * ImageView without another lookup.
	 */
	public class ViewHolder {
		ImageView imageView;

		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.sdv_image);
			view.setTag(this);
		}
	}

	class ImageAdapter extends BaseAdapter {
		Context context;
		List<String> list;
		LayoutInflater inflater;

		public ImageAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra cell is counted for the add tile below nine images. Example: 4 paths give
			// 5 cells, and 9 paths give 9.
			int total = list.size();
			if (total < 9) {
				total++;
			}
			return total;
		}

		@Override
		public String getItem(int position) {
			// Valid only for image positions. The add tile's position equals list.size(), and
			// getView never calls this for it.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_image, null);
				holder = new ViewHolder(convertView);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Same test as onItemClick, so the tile drawn here is the cell that opens the picker.
			if (position == list.size() && list.size() < 9) {
				holder.imageView.setImageResource(R.drawable.add_image);
			} else {
				String path = getItem(position);
				try {
					// Decodes the file through BitmapUtils with 100 and 100 as arguments. If the
					// file is missing, a toast is shown and the image view is left as it was.
					holder.imageView.setImageBitmap(BitmapUtils.getBitmap(path, 100, 100));
				} catch (FileNotFoundException e) {
					Toast.makeText(context, "图片加载出错!", Toast.LENGTH_SHORT).show();
				}
			}
			return convertView;
		}

	}

	@Override
	@SuppressLint({ "SdCardPath", "ShowToast" })
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Returns null when the result is not from the image selector; picked paths are
			// appended after the existing ones. Any exception is dropped.
			ArrayList<String> imageSelectorList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
			if (null != imageSelectorList) {
				lists.addAll(imageSelectorList);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 图片操作弹出框：看大图或删除
	 */
	private void checkDialog(final int position, final List<String> lists) {
		// The custom layout is set on the dialog window after show(), replacing the default alert
		// content.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();

		window.setContentView(R.layout.dialog_social_main);

		// 看大图
		TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
		tv_paizhao.setText("看大图");
		tv_paizhao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
				// Passes the whole list and the tapped index so the pager opens on that image.
				intent.putExtra("image_urls", (ArrayList) lists);
				intent.putExtra("image_index", position);
				startActivity(intent);
				dlg.cancel();
			}
		});

		// 删除图片
		TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
		tv_xiangce.setText("删除");
		tv_xiangce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Removes by the position captured when the dialog opened, then refreshes the grid
				// so the add tile reappears if the count falls below nine.
				lists.remove(position);
				adapter.notifyDataSetChanged();
				dlg.cancel();
			}
		});
	}

	/**
	 * Created with the activity, so handleMessage runs on that thread. onProgress hands the sizes
	 * over in a Bundle, and the overlay is updated here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			float currentSize = data.getFloat("currentSize");
			float totalSize = data.getFloat("totalSize");
			dialog.setProgress(currentSize, totalSize);
		};
	};
	/**
	 * Used only in image mode (see send), so type is empty and type2 resolves to "0". The single
	 * paths string from the upload goes out unchanged as media_list.
	 */
	private OssUpload.Result result = new OssUpload.Result() {

		@Override
		public void result(String paths) {
			LogUtil.e("*****商友圈上传文件到阿里OK", paths);
			String content = et_content.getText().toString();
			String media_list = paths;
			String type2;
			if (TextUtils.isEmpty(type)) {
				type2 = "0";
			} else if (type.equals("video")) {
				type2 = "1";
			} else {
				type2 = "0";
			}
			VolleyManager.volleyPost(UrlEntity.ADD_BLOG, VolleyManager.getMap("content", content, "media_list", media_list, "type", type2),
					responses, HttpRequestCode.ADD_BLOG);
		}
	};
	/**
	 * Video-mode callback: only the first uploaded path is posted, always with type "1".
	 */
	private OssUpload.HeadResult headResult = new OssUpload.HeadResult() {

		@Override
		public void result(String[] paths) {
			String content = et_content.getText().toString();
			VolleyManager.volleyPost(UrlEntity.ADD_BLOG, VolleyManager.getMap("content", content, "media_list", paths[0], "type", "1"),
					responses, HttpRequestCode.ADD_BLOG);
		}

		@Override
		public void onProgress(long currentSize, long totalSize) {
			// handler is nulled in onDestroy, so progress reported after that is dropped.
			if (handler != null) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putFloat("currentSize", currentSize);
				bundle.putFloat("totalSize", totalSize);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	};
	private VolleyManager.Responses responses = new VolleyManager.Responses() {

		@Override
		public void onResponse(String response, int requestCode) {
			switch (requestCode) {
			case HttpRequestCode.ADD_BLOG:
				try {
					ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
					// Only a parsed reply with code 200 hides the overlay, sets result 200 for the
					// caller and closes. Any other code, or a parse exception, leaves the activity
					// open.
					if (doamin != null && doamin.getCode() == 200) {
						if (dialog != null) {
							dialog.setVisibility(View.GONE);
						}
						Intent intent = new Intent();
						setResult(200, intent);
						finish();
					}
				} catch (Exception e) {
				}
				break;

			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyError, int requestCode) {
			// Hides the overlay and shows a toast, so the user can press send again.
			if (dialog != null) {
				dialog.setVisibility(View.GONE);
			}
			Toast.makeText(getApplicationContext(), "发送失败，请重试", Toast.LENGTH_SHORT).show();

		}
	};

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(null);
			// Clearing the field makes the null check in onProgress stop posting messages.
			handler = null;
		}
		super.onDestroy();
	}

}
