/*
 * Screen for creating or editing a note attached to a card: a title, a content text and up to
 * three uploaded pictures. startForAdd or startForEdit pass a card_id or a serialized bean plus an
 * isEdit flag, which getExtras reads in onCreate before the form and picture grid are filled.
 * Picked images go from the image selector through onActivityResult, Luban compression and
 * OssUpload into uploadPictureEntities. Each uploaded picture is inserted just before a trailing
 * "0000" placeholder entry that serves as the add tile. Saving copies the form into bean and posts
 * it to the add or edit endpoint, and a reply with code 200 sets result 200 and finishes.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardNoteObj;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.resource.adapter.RlvUploadPictureAdapter;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.yho.image.imp.ImageSelectorUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

public class AddCardNoteActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "AddCardNoteActivity";
	/**
	 * Maximum number of pictures, used by getLimitSize and by the arithmetic that decides how many
	 * images the picker may return.
	 */
	private final static int PIC_COUNT = 3;// 图片最大值
	private EditText et_title, et_content;
	private RlvUploadPictureAdapter rlvUploadPictureAdapter;

	/**
	 * Local paths of the images chosen in the latest pick, kept so the upload callback can pair
	 * each returned id and url with its source file by index.
	 */
	private ArrayList<String> paths = new ArrayList<>();
	/**
	 * Paths of the compressed files handed to OssUpload, refilled on every compression run.
	 */
	private List<String> tempPathList = new ArrayList<>();
	/**
	 * uploadPictureEntities is the list the grid adapter shows, ending with the placeholder;
	 * image_lists only holds the pictures restored from the edited note before they are copied in.
	 */
	private List<UploadPictureEntity> uploadPictureEntities, image_lists;
	private RecyclerView rlv_pic_list;
	/*图片上传要用到的变量*/
	private String fileIDs[];
	private String fileUrls[];// 图片路径
	private ProgressLayout layout;
	private LinearLayout ll_resource_picture_container;
	private boolean isHasDefaultPic;// 是否有默认图片

	private boolean isEdit;// 是否编辑
	/**
	 * The note being built; in add mode only card_id is set until a save copies the form fields
	 * in.
	 */
	private CardNoteObj.ItemBean bean;

	@Override
	protected void setupTitleLayout() {
		super.setupTitleLayout();
		setRightTv(R.string.save_str,this);
	}

	/**
	 * Both starters launch for a result, so the caller learns of a successful save through result
	 * code 200 set in responses.
	 */
	public static void startForAdd(final Activity activity,int card_id, final int requestCode) {
		Intent intent = new Intent(activity, AddCardNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("card_id",card_id);
        bundle.putBoolean("isEdit",false);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
	}

	public static void startForEdit(final Activity activity,CardNoteObj.ItemBean bean, final int requestCode) {
		Intent intent = new Intent(activity, AddCardNoteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		bundle.putBoolean("isEdit",true);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	private void getExtras(){
		// bean starts empty so add mode has an object to fill; in edit mode it is replaced by the
		// serialized bean from the extras.
		bean = new CardNoteObj.ItemBean();
		if(getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			isEdit = bundle.getBoolean("isEdit");
			if(isEdit) {
				bean = (CardNoteObj.ItemBean) bundle.get("bean");
			} else {
				bean.card_id = bundle.getInt("card_id");
			}
		}
		setTitle(isEdit ? "修改" : "新增");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtras();
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		rlv_pic_list = (RecyclerView) findViewById(R.id.rlv_pic_list);
		// Three columns, matching the divisor of 3 used in updateGridViewHeight.
		rlv_pic_list.setLayoutManager(new GridLayoutManager(mContext, 3));

		uploadPictureEntities = new ArrayList<>();
		image_lists = new ArrayList<>();

		if(isEdit) {
			et_title.setText(bean.title);
			et_content.setText(bean.content);
			// Both comma lists must be non-empty; ids and urls are paired by index up to the
			// shorter list, so 3 ids with 2 paths give 2 entities.
			if(!TextUtils.isEmpty(bean.media_list_path) && !TextUtils.isEmpty(bean.media_list)) {
				String[] ids = bean.media_list.split(",");
				String[] paths = bean.media_list_path.split(",");
				int length = ids.length < paths.length ? ids.length : paths.length;
				for(int i = 0; i < length; i++) {
					UploadPictureEntity entity = new UploadPictureEntity();
					entity.setId(ids[i]);
					entity.setPath(paths[i]);
					image_lists.add(entity);
				}
			}
		}
		// Runs in both modes so the grid always gets the placeholder, even when there are no
		// pictures.
		showResourcePicture(image_lists);
	}
	/**
	 * 显示资源
	 *
	 * @param image_lists
	 */
	private void showResourcePicture(List<UploadPictureEntity> image_lists) {
		// Restored pictures are copied in first so getDefaultPic appends the placeholder after
		// them; only this branch sets the grid height, the empty case keeps the layout's own
		// height.
		if (image_lists != null && image_lists.size() > 0) {
			uploadPictureEntities.addAll(image_lists);
			getDefaultPic();
			initAdapter();
			updateGridViewHeight();
		} else {
			getDefaultPic();
			initAdapter();
		}
	}

	/**
	 * 获取默认图片（加号）
	 */
	private void getDefaultPic() {
		UploadPictureEntity uploadPictureEntity = new UploadPictureEntity();
		// The id "0000" marks this entry as the add tile; the id list and preview url list skip
		// entries by this id.
		uploadPictureEntity.setId("0000");
		uploadPictureEntity.setPath("");
		uploadPictureEntities.add(uploadPictureEntity);
		isHasDefaultPic = true;
	}

	/**
	 * 删除图片监听事件
	 */
	private RlvUploadPictureAdapter.OnDeleteImageListener onDeleteImageListener = new RlvUploadPictureAdapter.OnDeleteImageListener() {
		@Override
		public void onDeleteImageListener(int position) {
			// The height is recomputed because removing one entry can drop a row, e.g. 4 entries
			// (2 rows) become 3 (1 row).
			uploadPictureEntities.remove(position);
			updateGridViewHeight();
			rlvUploadPictureAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 设置图片点击监听事件
	 */
	private RlvUploadPictureAdapter.OnItemClickListener onItemClickListener = new RlvUploadPictureAdapter.OnItemClickListener() {
		@Override
		public void setOnItemClickListener(RecyclerView.ViewHolder holder, int position) {

			int adapterLength = uploadPictureEntities.size();
			// Only a tap on the last entry, the placeholder, opens the picker; taps on pictures do
			// nothing here.
			if (position == adapterLength - 1) {
				/*说明要增添照片*/
				if (MyApplication.getUserInfo() == null) {
					return;
				}
				// getLimitSize returns PIC_COUNT either way and shows the limit toast once the
				// list already holds 3 or more entries.
				int maxSize = getLimitSize(adapterLength);
				// Free slots are 3 minus the list size plus one for the placeholder: 1 picture
				// gives 2 entries and 3-2+1 = 2; 3 pictures give 4 entries and 3-4+1 = 0, so the
				// picker is not opened.
				int ImageMaxSize = maxSize - uploadPictureEntities.size();
				// 最后一项是默认图片（加号）时不计入数量
				if (uploadPictureEntities.get(uploadPictureEntities.size() - 1).getId().equals("0000")) {
					ImageMaxSize += 1;
				}
				if (ImageMaxSize <= 0) return; // 照片总数大于最大值，直接退出
				final int finalImageMaxSize = ImageMaxSize;
				// The selector opens only after read-storage permission is granted; a denial does
				// nothing.
				Acp.getInstance(mContext).request(new AcpOptions.Builder()
								.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)// 读取权限
								.setDeniedDialogState(false)// 拒绝时不弹dialog
								.setDeniedMessage(mContext.getString(R.string.external_state))
								.build(),
						new AcpListener() {
							@Override
							public void onGranted() {
								// The chosen paths come back through onActivityResult.
								ImageSelectorUtils.show(mContext, 2, true, finalImageMaxSize);
							}

							@Override
							public void onDenied(List<String> permissions) {
							}
						});

			}
		}
	};

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// The adapter gets the same list object, so later edits to uploadPictureEntities appear
		// after notifyDataSetChanged without building a new adapter.
		rlvUploadPictureAdapter = new RlvUploadPictureAdapter(mContext, uploadPictureEntities, true);
		rlvUploadPictureAdapter.setOnDeleteImageListener(onDeleteImageListener);
		rlvUploadPictureAdapter.setOnItemClickListener(onItemClickListener);
		rlv_pic_list.setAdapter(rlvUploadPictureAdapter);
	}

	/**
	 * 更新grid高度
	 */
	private void updateGridViewHeight() {
		int uploadPictureSize = uploadPictureEntities.size();
		// Rows are the entry count divided by 3 and rounded up, each 110 dp tall: 4 entries give
		// 4/3+1 = 2 rows and 220 dp converted to pixels.
		int mod = uploadPictureSize % 3;
		int count = 0;
		if (mod != 0) {
			count = uploadPictureSize / 3 + 1;
		} else {
			count = uploadPictureSize / 3;
		}
		int height = DensityUtil.dip2px(mContext, count * 110);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.topMargin = DensityUtil.dip2px(mContext, 13);
		layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
		rlv_pic_list.setLayoutParams(layoutParams);
	}

	/**
	 * 获取最大数量图片
	 *
	 * @return
	 */
	private int getLimitSize(int length) {
		// Both returns yield PIC_COUNT; length only decides whether the limit toast appears.
		int size = PIC_COUNT;
		if (length >= PIC_COUNT) {
			ToastUtils.makeShortMessage("已经达到上限");
			return PIC_COUNT;
		}
		return size;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result that carries data goes to the selector helper, which pulls the chosen paths
		// from it; any exception is swallowed, so a result it cannot read adds nothing.
		if (data != null) {
			try {
				ArrayList<String> pathList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
				if (pathList != null && pathList.size() > 0) {
					uploadPicture(pathList);
				}

			} catch (Exception e) {

			}

		}

	}

	/**
	 * 压缩图片（gif除外）后上传
	 */
	private void compressWithRx(List<String> paths) {

		// Compression runs on the io scheduler and the upload is started back on the main thread.
		// Errors hide the progress layout and show a toast.
		Flowable.just(paths)
				.observeOn(Schedulers.io())
				.map(new Function<List<String>, List<File>>() {
					@Override
					public List<File> apply(List<String> list) throws Exception {
						// get() compresses synchronously and returns the files, which is why this
						// map runs after the switch to the io scheduler.
						return Luban.with(AddCardNoteActivity.this)
								.load(list)
								.filter(new CompressionPredicate() {
									@Override
									public boolean apply(String path) {
										// Paths that are empty or end in .gif, in any letter case,
										// are excluded from compression.
										return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
									}
								})
								.get();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<File>>() {
					@Override
					public void accept(List<File> list) throws Exception {
						// Cleared first so files from an earlier pick are not uploaded again.
						tempPathList.clear();
						for (File file : list) {
							tempPathList.add(file.getPath());
						}
						// 调上传方法
						OssUpload.uploadFiles(tempPathList, result);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						hideDialog(false);
						ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail));
					}
				});

	}

	/**
	 * 图片上传
	 *
	 * @param filePaths
	 */
	private void uploadPicture(ArrayList<String> filePaths) {
		// The progress layout stays up until the upload callback, a compression error or an upload
		// failure calls hideDialog.
		showDialog();
		// paths is replaced, not appended to, because the result callback matches it by index
		// against this batch only.
		paths.clear();
		paths.addAll(filePaths);

		compressWithRx(filePaths);
	}

	/**
	 * 上传结果
	 */
	private HeadResult result = new HeadResult() {
		@Override
		public void result(String[] head) {
			// head[0] is read as the comma-joined file ids and head[1] as the comma-joined urls,
			// as parallel lists.
			fileIDs =  head[0].split(",");
			fileUrls = head[1].split(",");
			if (fileIDs.length > 0) {
				// Id i is paired with url i and the i-th selected local path; ids beyond the
				// number of selected paths are dropped.
				for (int i = 0; i < fileIDs.length; i++) {
					if (i < paths.size()) {
						UploadPictureEntity entity = new UploadPictureEntity();
						entity.setLocal_path(paths.get(i));
						entity.setId(fileIDs[i]);
						entity.setPath(fileUrls[i]);
						// Inserting at size-1 keeps the placeholder last: with one picture and the
						// placeholder, the new picture goes to index 1 and the placeholder moves
						// to 2.
						uploadPictureEntities.add(uploadPictureEntities.size() - 1, entity);
					}
				}
				showPicture();
				hideDialog(false);
			} else {
				ToastUtils.makeShortMessage("上传失败，请重试");
			}

		}

		@Override
		public void onFailed(int code,String message) {
			hideDialog(false);
			ToastUtils.makeShortMessage(getResources().getString(R.string.upload_fail) + ","+message);
		}

		@Override
		public void onProgress(long num, long sum) {

		}
	};

	/**
	 * 显示图片
	 */
	private void showPicture() {
		// Does nothing until initAdapter has run in onCreate.
		if (rlvUploadPictureAdapter != null) {
			updateGridViewHeight();
			rlvUploadPictureAdapter.notifyDataSetChanged();
			LogUtil.e(TAG, "图片更新后:" + JSONObject.toJSONString(uploadPictureEntities));
		}
	}

	/**
	 * 点击放大图片
	 *
	 * @param position
	 */
	private void onClickPreviewBigImage(int position) {

		ArrayList<String> imageUrls = new ArrayList<>();

		// Placeholder entries are skipped, so position indexes the list of real picture urls
		// passed as image_urls.
		for (UploadPictureEntity uploadPictureEntity : uploadPictureEntities) {
			if (!uploadPictureEntity.getId().equals("0000")) {
				imageUrls.add(uploadPictureEntity.getPath());
			}
		}
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * 显示对话框
	 */
	private void showDialog() {
		// A new ProgressLayout is made on every call; layout keeps only the latest one, which
		// hideDialog and onKeyBackHandle inspect.
		layout = new ProgressLayout(this);
		layout.addProgress(this);
		layout.show();
	}
	/**
	 * 隐藏对话框
	 */
	private void hideDialog(boolean clearData) {
		if (layout != null) layout.setVisibility(View.GONE);
		// With clearData the running upload is cancelled and the list is reset to the placeholder
		// alone, dropping every picture, including earlier uploads.
		if (clearData) {// 需要清理数据
			OssUpload.cancelUpload();
			uploadPictureEntities.clear();
			UploadPictureEntity uploadPictureEntity = new UploadPictureEntity();
			uploadPictureEntity.setId("0000");
			uploadPictureEntity.setPath("");
			uploadPictureEntities.add(uploadPictureEntity);
			showPicture();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.right_tv:
				// Title and content are both required after trimming; each missing one shows a
				// toast and stops before anything is sent.
				if(TextUtils.isEmpty(et_title.getText().toString().trim())) {
					toast("请输入标题");
					return;
				}
				if(TextUtils.isEmpty(et_content.getText().toString().trim())) {
					toast("请输入跟进内容");
					return;
				}
				// media_list becomes the ids of the current pictures, replacing whatever the
				// edited note held.
				String picture_id_str = getPictureIDStr();
				bean.title = et_title.getText().toString().trim();
				bean.content = et_content.getText().toString().trim();
				bean.media_list = picture_id_str;
				get();
				break;
			default:
		}
	}

	private String getPictureIDStr(){

		if(uploadPictureEntities.size() == 1 && uploadPictureEntities.get(0).getPath().equals("0000")) {
			return "";
		}

		StringBuilder stringBuilder = new StringBuilder();
		// Placeholder entries are skipped by id, and each kept id is followed by a comma, e.g. ids
		// a and b give "a,b,".
		for (int i = 0; i < uploadPictureEntities.size(); i++) {
			UploadPictureEntity uploadPictureEntity = uploadPictureEntities.get(i);
			String id = uploadPictureEntity.getId();
			if (!id.equals("0000")) {
				stringBuilder.append(id);
				if(i < uploadPictureEntities.size()){
					stringBuilder.append(",");
				}
			}
		}

		String r = stringBuilder.toString();
		return r.substring(0, r.length());
	}

	/**
	 * 保存笔记（新增或修改）
	 */
	private void get() {
		// Without network nothing is sent and no progress layout is shown.
		if (!NetworkUtil.isNetAvailable(mContext)) {
			Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		showDialog();
		// Request code 184 marks an edit and 182 an add; responses switches on it, and both cases
		// handle the reply the same way.
		if(isEdit) {
			HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/edit_card_note"),
					HttpManager.getMap(
							"card_note_id", String.valueOf(bean.card_note_id),
							"title",bean.title,
							"content",bean.content,
							"media_list",bean.media_list), responses, 184);
		} else {
			HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/add_card_note")
					, HttpManager.getMap(
							"card_id", String.valueOf(bean.card_id),
							"title", bean.title,
							"content",bean.content,
							"media_list",bean.media_list),
					responses, 182);
		}
	}

	private HttpManager.Responses responses = new HttpManager.Responses() {

		@Override
		public void onResponse(String response, int resultCode) {
			try {
				// The progress layout is hidden before parsing, so it goes away whatever the reply
				// holds.
				hideDialog(false);
				switch (resultCode) {
					case 182:
						ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
						// Only code 200 finishes with result 200; other replies toast the server
						// message and leave the form open for another try.
						if (doamin != null && doamin.getCode() == 200) {
							Intent sendIntent = new Intent();
							setResult(200, sendIntent);
							toast("保存成功");
							finish();
						} else {
							if(doamin != null)
								toast(doamin.getMsg());
						}
						break;
					case 184:
						ParentDoamin mDoamin = JsonManager.parseJson(response, ParentDoamin.class);
						if (mDoamin != null && mDoamin.getCode() == 200) {
							Intent sendIntent = new Intent();
							setResult(200, sendIntent);
							toast("保存成功");
							finish();
						} else {
							if(mDoamin != null)
								toast(mDoamin.getMsg());
						}
						break;
					default:
				}
			} catch (Exception e) {
				// A parse or handling exception is only logged, and the screen stays open.
				LogUtil.e("**********", e.getMessage() + "出异常了");
			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyError, int resultCode) {
			// Network or server errors hide the progress layout and report a generic failure
			// through notifyFailure.
			hideDialog(false);
			String msg = getResources().getString(R.string.server_fail);
			notifyFailure(msg);
		}
	};

	@Override
	protected void onClickBackBtn() {
		// The title-bar back button always asks for confirmation, even while a progress layout is
		// showing.
		showBackDialog();
	}
	/**
	 * 显示回退对话框
	 */
	private void showBackDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
		builder.setLineShow(true);
		builder.setMessage("您还没保存, 要退出吗?");
		builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
		builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
		builder.setRightButtonBg(getResources().getColor(R.color.transparent));
		builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
		builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setRightButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming finishes without saving and without setting a result.
				AddCardNoteActivity.this.finish();
			}
		});

		builder.create().show();
	}

	/**
	 * KEY_BACK按键处理
	 */
	private void onKeyBackHandle() {
		// 如果进度条已经显示，则清理相关数据
		if (layout != null && layout.getVisibility() == View.VISIBLE) {
			// While the progress layout is visible, back hides it, cancels any OSS upload and
			// resets the grid to the placeholder alone.
			hideDialog(true);
		} else {
			showBackDialog();
		}
	}

	@Override
	public void onBackPressed() {
		onKeyBackHandle();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onKeyBackHandle();
			// Returning true marks the back key-down as handled, so super.onKeyDown does not
			// process it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_add_card_note;
	}
}
