/*
 * Lets the user create a business card or edit an existing one, then submits the form to the card
 * server. When editing, it first fetches the card's details and fills the form from them. The
 * avatar and logo are cropped, compressed and uploaded to OSS, and the ids that come back are
 * stored. A camera scan runs Baidu OCR and fills in the name, mobile, email and address. Pickers
 * and list screens hand back the trade, template, images and videos through onActivityResult. The
 * upFile flag chooses whether an upload targets the avatar or the logo, and the integer what codes
 * route each server reply.
 */
package com.beldano.hznt.ui.activity.card;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.WriteCopInfoGrivAdapter;
import com.beldano.hznt.domain.CardModel;
import com.beldano.hznt.domain.OcrCard;
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.adapter.VideoGrivAdapter;
import com.beldano.hznt.ui.activity.card.entity.CardEntity;
import com.beldano.hznt.utils.FormatStringUtil;
import com.beldano.hznt.utils.RecognizeService;
import com.beldano.hznt.utils.ossutils.HeadResult;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.db.domain.ProductSelect;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.CheckMobile.AMUtils;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.file.FileUtil;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

/**
 * Serves as the click listener for its own views and as the upload callback for both the image
 * grid adapter and the video grid adapter.
 */
public class CompileCardActivity extends BaseActivity implements WriteCopInfoGrivAdapter.Upload, View.OnClickListener ,VideoGrivAdapter.Upload {
    private ImageView img_header, img_add_video;
    private ProgressBar img_header_pb, logo_pb;
    private EditText et_unit_desc;
    private GridView imageGridView, videoGridView;
	/**
	 * Request code for an area picker; onActivityResult reads only area_id from its reply.
	 */
	public final int SELECT_AREA = 4;
	private TextView edt_count, tv_card_template,tv_img_count,tv_video_count;
	private LinearLayout lin_choose_write, scan;
	private ImageView logo;
	private TextView tv_unfold;
	private EditText realname, mobile, position, edt_crop_name, edt_crop_address, weixin, edt_mailbox
			, edt_unit   //单位规模
            , edt_turnover //年营业额
            , edt_trade
            , edt_website;
	private CardModel.CardModelList cardModel;
	private View dialogView;
	/**
	 * Labels for the overlay picker; the chosen label text itself is sent as corp_turnover.
	 */
	String[] itemTurnover = {"100万以下", "100万到500万", "500万到1000万"
			, "1000万到5000万", "5000万到1亿", "1亿以上"};
	/**
	 * Labels for the overlay picker; the chosen label text itself is sent as corp_size.
	 */
	String[] itemUnit = { "30人以下", "30到100人", "100到500人", "500到1000人", "1000到2000人", "2000人以上"};
	/**
	 * area_id starts at 0 and trade_id at -1, so a card saved with no trade picked and none loaded
	 * sends corp_trade "-1".
	 */
	private int area_id, trade_id = -1;
	private String trade = "";
	private CardInfo cardInfo;
	private Loading loading;
	private static final int REQUEST_CODE_BUSINESSCARD = 128;  // 名片识别
	/**
	 * GET_TRADE and GET_TEMPLATE are request codes for the industry picker and the template
	 * picker.
	 */
	private static final int GET_TRADE = 18001;
	private static final int GET_TEMPLATE = 18002;
	/**
	 * Public request codes: one for the picture list screen, one for the video list screen.
	 */
	public static final int GET_PICTURE_COUNT = 18003;
    public static final int GET_VIDEO_COUNT = 18004;
	private int card_id;
	private String is_my_card;
	private String video_size;
	/**
	 * Set by the click handler before openPhoto, and read again when the crop result arrives,
	 * during compression and in the upload callback; any value other than 1 or 2 leaves both image
	 * views unchanged.
	 */
	private int upFile;// 1 头像   2logo
	/**
	 * Comma-separated image data handed back by the picture list screen; it is sent as
	 * corp_product only when a new card is created.
	 */
	private String imgList;
	/**
	 * imageId must be set before post() will submit; logoId is optional and sent only when it is
	 * non-empty.
	 */
	private String imageId, logoId; //头像
    public static final String VIDEO_THUMB_PARAMS = "?x-oss-process=video/snapshot,t_5000,f_png,w_0,h_0";
	/**
	 * Backing list of the image grid: each entry is {id, url}, and {"0","not_url"} is the trailing
	 * add tile.
	 */
	private LinkedList<String[]> list = new LinkedList<>();
	private WriteCopInfoGrivAdapter mAdapter;
    private VideoGrivAdapter mVideoAdapter;
	/**
	 * 1 means a new card: no detail fetch, no video list fetch, corp_product is sent and card_id
	 * is left out of the save request.
	 */
	private int isCreate;
    /**
     * Shared with mVideoAdapter by reference, so it is changed in place and then the adapter is
     * notified.
     */
    private List<Videos.ArtList> videoses=new ArrayList<>();

	/**
	 * 名片详细资料的产品图list
	 */
    private List<ProductSelect> productSelectList = new ArrayList<>();

	/**
	 * 头像 / logo 上传结果
	 */
	private HeadResult result = new HeadResult() {
		@Override
		public void result(String[] ss) {
			if (ss != null && ss.length > 0) {
				if (upFile == 1) {
					img_header_pb.setVisibility(View.GONE);
					imageId = ss[0];
					HttpManager.loaderImage(img_header, ss[1], 300, 300);
				} else if (upFile == 2) {
					logo_pb.setVisibility(View.GONE);
					logoId = ss[0];
					HttpManager.loaderImage(logo, ss[1], 300, 300);
				}
			}
		}

		@Override
		public void onFailed(int code, String msg) {
			if (upFile == 1) {
				img_header_pb.setVisibility(View.GONE);
			} else if (upFile == 2) {
				logo_pb.setVisibility(View.GONE);
			}
			ToastUtils.makeShortMessage(mContext.getResources().getString(R.string.upload_fail) + "," + msg);
		}

		@Override
		public void onProgress(long current, long total) {

		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatas();
		initViews();
		setListener();
		if (isCreate != 1) Get();

	}

	private void setListener() {
		tv_unfold.setOnClickListener(this);
		edt_turnover.setOnClickListener(this);
		edt_unit.setOnClickListener(this);
		edt_trade.setOnClickListener(this);
		tv_card_template.setOnClickListener(this);
		img_header.setOnClickListener(this);
		logo.setOnClickListener(this);
		scan.setOnClickListener(this);
	}

	@Override
	protected void setupTitleLayout() {
		setTitle("编辑名片信息");
		setRightTv("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post();
			}
		});
		initAccessTokenWithAkSk();
	}
	private void initAccessTokenWithAkSk() {
		// Asks the OCR SDK for an access token; both success and failure are only logged, so a
		// failed token shows up later as a failed scan.
		OCR.getInstance(CompileCardActivity.this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				LogUtil.e("-------", "《百度文字识别》获取token成功");
			}
			@Override
			public void onError(OCRError error) {
				LogUtil.e("-----------", "错误信息：" + error.getMessage());
				error.printStackTrace();
			}
		}, getApplicationContext(),"YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");
	}

	private void initDatas() {
		// Intent contract: card_id defaults to 0, and isCreate must be a numeric string, because
		// Integer.parseInt throws on a null or non-numeric value.
		card_id = getIntent().getIntExtra("card_id",0);
		is_my_card = getIntent().getStringExtra("is_my_card");
		video_size = getIntent().getStringExtra("video_size");
		isCreate = Integer.parseInt(getIntent().getStringExtra("isCreate"));
		if(cardInfo != null && !"".equals(cardInfo)){
			initUI();
			}
	}
	private void Get() {
		// The progress layout is hidden in the responses callback, which fires only when a request
		// has been sent, here with what code 10.
		showProgressLayout();
		if(card_id > 0){
			HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/card_info"), HttpManager.getMap("card_id",String.valueOf(card_id)),responses,10);
		}

	}

	private void initViews() {
		edt_website = (EditText) findViewById(R.id.edt_website);
		tv_video_count = (TextView) findViewById(R.id.tv_video_count);
		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		imageGridView = (GridView) findViewById(R.id.imageGridView);
		videoGridView = (GridView) findViewById(R.id.videoGridView);
		weixin = (EditText) findViewById(R.id.weixin);
		edt_mailbox = (EditText) findViewById(R.id.edt_mailbox);
		edt_crop_address = (EditText) findViewById(R.id.edt_crop_address);
		edt_crop_name = (EditText) findViewById(R.id.edt_crop_name);
		position = (EditText) findViewById(R.id.position);
		mobile = (EditText) findViewById(R.id.mobile);
		realname = (EditText) findViewById(R.id.realname);
		tv_unfold = (TextView) findViewById(R.id.tv_unfold);
		lin_choose_write = (LinearLayout) findViewById(R.id.lin_choose_write);
        edt_turnover = (EditText) findViewById(R.id.edt_turnover); //年营业额
        edt_unit = (EditText) findViewById(R.id.edt_unit); //单位规模
        edt_trade = (EditText) findViewById(R.id.edt_trade); //所属行业
		tv_card_template = (TextView) findViewById(R.id.tv_card_template);
		img_header = (ImageView) findViewById(R.id.img_header);
		img_header_pb = (ProgressBar) findViewById(R.id.img_header_pb);
		logo = (ImageView) findViewById(R.id.logo);
		logo_pb = (ProgressBar) findViewById(R.id.logo_pb);
		et_unit_desc = (EditText) findViewById(R.id.et_unit_desc);
		edt_count = (TextView) findViewById(R.id.edt_count);
		scan = (LinearLayout) findViewById(R.id.scan);

		// Keeps the counter at "length/1000" and caps the unit description at 1000 characters.
		et_unit_desc.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;  //监听前的文本
			private int editStart;      //光标开始位置
			private int editEnd;        //光标结束位置

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edt_count.setText(s.length()+"/1000");
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_unit_desc.getSelectionStart();
				editEnd = et_unit_desc.getSelectionEnd();
				// Over the cap, the character just before the cursor is deleted and the text is
				// set again; that setText fires this watcher once more, and the cursor is then
				// moved to the end.
				if (temp.length() > 1000) {
					Toast.makeText(getApplicationContext(), "最多输入1000个字符", Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					et_unit_desc.setText(s);
					et_unit_desc.setSelection(s.length());

				}
			}
		});

		// Seeds the image grid with a single add tile before the adapter is built, so an empty
		// card still shows one slot.
		list.add(new String[]{"0","not_url"});
		mAdapter = new WriteCopInfoGrivAdapter(this, list, this);
        // A new card gets one empty ArtList as the video add tile; an edited card starts with an
        // empty grid until getVideoList fills it.
        if (isCreate == 1 && videoses.size() < 1){
            Videos.ArtList art = new Videos.ArtList();
            videoses.add(art);
        }
        mVideoAdapter = new VideoGrivAdapter(this,  videoses, this, isCreate, card_id);
		imageGridView.setAdapter(mAdapter);
        videoGridView.setAdapter(mVideoAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_unfold:
				// The expand state is read from the label text itself, so the "展开" and "收起"
				// strings double as the state flag.
				if (tv_unfold.getText().toString().trim().equals("展开")) {
					tv_unfold.setText("收起");
					Drawable img = getResources().getDrawable(R.drawable.card_spread);
					// 这一步必须要做,否则不会显示.
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					tv_unfold.setCompoundDrawables(null, null, img, null);
					tv_unfold.setCompoundDrawablePadding(10);
					lin_choose_write.setVisibility(View.VISIBLE);
					// When editing, the video list is fetched again every time the section
					// expands.
					if (isCreate != 1) getVideoList(card_id);
				} else {
					tv_unfold.setText("展开");
					Drawable img = getResources().getDrawable(R.drawable.card_retracting);
					// 这一步必须要做,否则不会显示.
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					tv_unfold.setCompoundDrawables(null, null, img, null);
					tv_unfold.setCompoundDrawablePadding(10);
					lin_choose_write.setVisibility(View.GONE);
				}
				break;
			case R.id.edt_turnover:
				// Flag "1" sends the picked item to the turnover field; any other flag, here "2",
				// sends it to the unit size field.
				initDialogView(itemTurnover, "1");
				break;
			case R.id.edt_unit:
				initDialogView(itemUnit, "2");
				break;
			case R.id.edt_trade://点击获取所属行业
				startActivityForResult(new Intent(mContext, IndustrySelect.class), GET_TRADE);
				break;
			case R.id.tv_card_template:
				startActivityForResult(new Intent(mContext, CardTemplateActivity.class),
						GET_TEMPLATE);
				break;
			case R.id.img_header:
				// upFile has to be set before the picker opens, because the cropped path comes
				// back later through request code 2001 and is routed by this flag.
				upFile = 1;
				openPhoto();
				break;
			case R.id.logo:
				upFile = 2;
				openPhoto();
				break;
			case R.id.scan:
				// The camera saves its photo to FileUtil.getSaveFile, and queryCard later reads
				// that same path for recognition.
				Intent intent = new Intent(this, CameraActivity.class);
				intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
						FileUtil.getSaveFile(getApplication()).getAbsolutePath());
				intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
				startActivityForResult(intent, REQUEST_CODE_BUSINESSCARD);
				break;
			case R.id.linearLayout:

				break;
			case R.id.clear:
				// The clear button in the overlay picker only hides the overlay; nothing is
				// selected.
				dialogView.setVisibility(View.GONE);
				break;
		}
	}

	private void openPhoto() {
		// Opens the 500x500 clip selector only after read-storage permission is granted; if it is
		// denied, nothing happens.
		Acp.getInstance(mContext).request(new AcpOptions.Builder()
						.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
						.setDeniedDialogState(false)
						.setDeniedMessage(mContext.getString(R.string.external_state))
						.build(),
				new AcpListener() {
					@Override
					public void onGranted() {
						ImageSelectorUtils.showClip(mContext, 500,500);
					}

					@Override
					public void onDenied(List<String> permissions) {

					}
				});
	}

	private void initDialogView(final String[] items, final String flag) {
		// Because dialogView is set to null first, the inflate branch runs on every call, and a
		// fresh full-screen overlay sized to the display is added with addContentView.
		dialogView = null;
		ArrayAdapter<String> myListAdapter = new ArrayAdapter<>(this, R.layout.dialog_list_item_layout, items);
		if (dialogView == null) {
			View view = View.inflate(this, R.layout.common_list_dialog, null);
			addContentView(dialogView = view, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width, WindowManage.getDispaly(this).height));
			view.findViewById(R.id.linearLayout).setOnClickListener(this);
			ListView mlist = (ListView) view.findViewById(R.id.list);
			mlist.setAdapter(myListAdapter);
			mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The chosen item's text is copied into the field and the overlay is hidden;
					// the list index itself is not stored.
					if(flag.equals("1")){
						edt_turnover.setText(items[position]);
					}else {
						edt_unit.setText(items[position]);
					}
					dialogView.setVisibility(View.GONE);
				}
			});
			view.findViewById(R.id.clear).setOnClickListener(this);
		} else {
			dialogView.setVisibility(View.VISIBLE);
		}
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_share_layout);
		dialogView.findViewById(R.id.share_layout).setAnimation(animation);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked: branches that need data skip a null Intent, while the scan
		// branch always runs recognition on the saved file.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case GET_TEMPLATE://名片模板
				if (data != null) {
					// Once set, cardModel satisfies post()'s template check, and its id and name
					// are sent as temp_id and card_name.
					cardModel = (CardModel.CardModelList) data.getSerializableExtra("card_model");
					tv_card_template.setText(cardModel.cardmodel_name);
				}
				break;
			case GET_TRADE: // 所属行业
				if (data != null) {
					trade = data.getStringExtra("industry");
					// corp_trade falls back to 0 if the picker leaves it out, which replaces the
					// initial -1.
					trade_id = data.getIntExtra("corp_trade", 0);
					edt_trade.setText(trade);
				}
				break;
			case SELECT_AREA: // 地区选择
				if (data != null) {
					area_id = data.getIntExtra("area_id", 0);
					String adminArea = data.getStringExtra("adminArea");
					String locality = data.getStringExtra("locality");
				}
				break;
			case GET_PICTURE_COUNT://图片
				if (data != null) {
					String picCount = data.getStringExtra("picCount");
					imgList = data.getStringExtra("imgList");
					if (data.getSerializableExtra("productSelectList") != null) {
						productSelectList = (List<ProductSelect>) data.getSerializableExtra("productSelectList") ;
					}
					// updatePicList is called with total 0, so it first writes a count taken from
					// imgList; the next line then overwrites it with picCount. For example, 5
					// images with picCount "5" show "共5张图片", and a null picCount shows "共张图片".
					updatePicList(imgList, 0);
					picCount = picCount == null ? "" : picCount;
					tv_img_count.setText("共" + picCount + "张图片");
				}
				break;
            case GET_VIDEO_COUNT://总视频数量
                if (data != null) {
                    String videoCount = data.getStringExtra("videoCount");
                    tv_video_count.setText("共" + videoCount + "个视频");
                    // After the video list screen closes, the list is fetched again so the grid
                    // matches the server; a new card asks with card_id 0.
                    getVideoList(card_id);
                }
                break;
			case REQUEST_CODE_BUSINESSCARD:
				// The loading dialog is kept in a field so queryCard's callback can dismiss it.
				this.loading = Loading.newLoading(this, "识别中...");
				queryCard();
				break;
			case 2001: // 图片裁剪结果
				if (data != null) {
					// The crop screen returns a local file path; an empty path skips the upload
					// and leaves the spinner hidden.
					String select_result_bitmap = data.getStringExtra("select_result_bitmap");
					if (!TextUtils.isEmpty(select_result_bitmap)) {
						uploadHeader(select_result_bitmap);
					}
				}
				break;
			default:
				break;
		}
	}

	private void queryCard() {
		// Sends the photo saved by the camera for business card recognition; the callback runs the
		// UI updates directly.
		RecognizeService.recBusinessCard(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
				new RecognizeService.ServiceListener() {
					@Override
					public void onResult(String result) {
						if (loading != null) {
							loading.dismiss();
						}
						OcrCard ocrCard = JsonManager.parseJson(result, OcrCard.class);
						if (ocrCard != null && ocrCard.getWords_result() != null) {
							OcrCard.WordsResultBean words_result = ocrCard.getWords_result();
							// For each of address, email, mobile and name, only the first
							// recognised entry is used, and only when it is non-empty; fields the
							// scan did not find keep their current text.
							if (words_result.getADDR() != null && !TextUtils.isEmpty(words_result
									.getADDR().get(0))) {
								edt_crop_address.setText(words_result.getADDR().get(0));
							}
							if (words_result.getEMAIL() != null && !TextUtils.isEmpty(words_result
									.getEMAIL().get(0))) {
								edt_mailbox.setText(words_result.getEMAIL().get(0));
							}
							if (words_result.getMOBILE() != null && !TextUtils.isEmpty(words_result
									.getMOBILE().get(0))) {
								mobile.setText(words_result.getMOBILE().get(0));
							}
							if (words_result.getNAME() != null && !TextUtils.isEmpty(words_result
									.getNAME().get(0))) {
								realname.setText(words_result.getNAME().get(0));
							}
							words_result.getTEL();
						} else {
							Toast.makeText(CompileCardActivity.this, "识别失败，请重新识别", Toast
									.LENGTH_LONG).show();
						}
						// The raw result is logged on both the success and the failure branch.
						LogUtil.e("--------", "《名片识别》识别成功："+ result);
					}
				});
	}

	private void uploadHeader (String imageUrl) {
		// Shows the spinner for the current target; the result or onFailed callback hides it
		// again.
		if(upFile == 1){
			img_header_pb.setVisibility(View.VISIBLE);
		}else if(upFile == 2){
			logo_pb.setVisibility(View.VISIBLE);
		}
		compressWithRx(imageUrl);
	}

	/**
	 * Compression runs on an IO thread. GIFs and empty paths are excluded by the filter, and
	 * get(0) takes the first output for the single input. The upload, or the failure report,
	 * starts on the main thread.
	 */
	private void compressWithRx(String result){
		Flowable.just(result)
				.subscribeOn(Schedulers.io())
				.map(new Function<String, File>() {
					@Override public File apply(String filePath) throws Exception {
						return
								Luban.with(mContext).load(new File(filePath)).filter(new CompressionPredicate() {
									@Override public boolean apply(String path) {
										return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
									}
								}).get().get(0);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<File>() {
					@Override public void accept(File file) throws Exception {
						// The shared HeadResult reads upFile when the upload finishes, not when it
						// starts.
						OssUpload.uploadFiles(file.getPath(), CompileCardActivity.this.result);
					}
				}, new Consumer<Throwable>() {
					@Override public void accept(Throwable throwable) throws Exception {
						CompileCardActivity.this.result.onFailed(0, throwable.getMessage());
					}
				});
	}

	private void post() {
		// Checks run in form order, and the first failure shows a toast and stops. Emptiness is
		// tested before trimming, so a field of only spaces passes and is sent as an empty string.
		if (TextUtils.isEmpty(imageId)) {
			Toast.makeText(this, "请选择头像", Toast.LENGTH_LONG).show();
			return;
		}
		String realnameStr = realname.getText().toString();
		if (TextUtils.isEmpty(realnameStr)) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
			return;
		}
		String mobileStr = mobile.getText().toString();
		if (TextUtils.isEmpty(mobileStr)) {
			Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!AMUtils.isMobile(mobileStr)) {
			Toast.makeText(this, "请填写正确格式的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		String positionStr = position.getText().toString();
		if (TextUtils.isEmpty(positionStr)) {
			Toast.makeText(this, "请填写职位", Toast.LENGTH_LONG).show();
			return;
		}
		positionStr = positionStr.trim();
		String cropNameStr = edt_crop_name.getText().toString();
		if (TextUtils.isEmpty(cropNameStr)) {
			Toast.makeText(this, "请填写单位名称", Toast.LENGTH_LONG).show();
			return;
		}
		// Minimum lengths come from integer resources and are compared against the untrimmed text.
		if (cropNameStr.length() < getResources().getInteger(R.integer.card_company_min_len)) {
			Toast.makeText(this, "您输入的单位名称长度有误, 最少" +
					getResources().getInteger(R.integer.card_company_min_len) + "个字符", Toast.LENGTH_LONG).show();
			return;
		}
		String cropAddressStr = edt_crop_address.getText().toString();
		if (TextUtils.isEmpty(cropAddressStr)) {
			Toast.makeText(this, "请填写单位地址", Toast.LENGTH_LONG).show();
			return;
		}
		if (cropAddressStr.length() < getResources().getInteger(R.integer.card_company_address_min_len)) {
			Toast.makeText(this, "您输入的地址长度有误, 最少" +
					getResources().getInteger(R.integer.card_company_address_min_len) + "个字符", Toast.LENGTH_LONG).show();
			return;
		}
		String tvTemplateStr = tv_card_template.getText().toString();
		// The template is checked through cardModel, set by the picker or by initUI, not through
		// the label text.
		if (cardModel == null || "".equals(cardModel)) {
			Toast.makeText(this, "请选择名片模板", Toast.LENGTH_LONG).show();
			return;
		}
		Map<String, String> map = new HashMap<>();

		// card_id is sent only when editing: the card this screen was opened on, loaded or not.
		if (isCreate != 1)
			map.put("card_id", String.valueOf(card_id));

		if (isCreate == 1)
			map.put("corp_product", imgList);

		map.put("head_pic", imageId);
		// Only the name and the address pass through FormatStringUtil.format; every other field is
		// only trimmed.
		map.put("realname", FormatStringUtil.format(realnameStr.trim()));
		map.put("mobile", mobileStr.trim());
		map.put("position", positionStr.trim());
		map.put("corp_name", cropNameStr.trim());
		map.put("area_id", String.valueOf(area_id));
		map.put("corp_address", FormatStringUtil.format(cropAddressStr.trim()));
		map.put("card_name", cardModel.cardmodel_name.trim());
		map.put("temp_id", String.valueOf(cardModel.cardmodel_id));
		// corp_logo is left out when no logo was uploaded or loaded.
		if(!TextUtils.isEmpty(logoId)) map.put("corp_logo", logoId);
		map.put("corp_trade", trade_id + "");
		map.put("email", edt_mailbox.getText().toString().trim());
		map.put("website", edt_website.getText().toString().trim());
		map.put("wechat", weixin.getText().toString().trim());
		map.put("corp_turnover", edt_turnover.getText().toString().trim());
		map.put("corp_size", edt_unit.getText().toString().trim());
		map.put("corp_desc", et_unit_desc.getText().toString().trim());
		// The reply arrives with what code 53, which on success raises the update flags, posts the
		// events and closes the screen.
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/make_card"), map, responses, 53);
	}

	/**
	 * 获取视频列表
	 */
	public void getVideoList(int card_id) {
		HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/card_art_list"),
				HttpManager.getMap("card_id", card_id + ""), responses, 51);
	}

    private void updateVideoUI(String response) {
        // The list is cleared before checking the reply, so a non-200 or empty reply leaves only
        // the add tile. For example, 5 videos fill the grid with 3 of them plus the add tile, and
        // the label reads "共5个视频". At most three are kept, so the add tile is appended every time.
        // An exception is only logged, and the adapter is then not notified.
        try {
            Videos videos = JsonManager.parseJson(response, Videos.class);
            videoses.clear();
            if (videos != null && videos.getCode() == 200 && videos.getData() != null && videos.getData().art_list != null) {
                List<Videos.ArtList> data=new ArrayList<>();
                data.addAll(videos.getData().art_list);
                for(int i=0;i<(data.size()>3?3:data.size());i++){
                    videoses.add(data.get(i));
                }
                tv_video_count.setText("共" + data.size() + "个视频");
            }

            if (videoses.size() < 4) {
                Videos.ArtList art = new Videos.ArtList();
                videoses.add(art);
            }
            mVideoAdapter.notifyDataSetChanged();
        }catch(Exception e) {
            LogUtil.e("**************", "名片详细资料中：视频的碎片中的碎片出异常了！");
        }
    }

    private void initUI() {
		// Fills the form from the fetched card and rebuilds cardModel from temp_id (through
		// Integer.parseInt) and card_name, so saving works without picking a template again.
		if (cardInfo != null && cardInfo.getData() != null) {
			CardInfo.Card card_info = cardInfo.getData().card_info;
			trade_id = card_info.corp_trade; //所属行业id
			// head_pic becomes the stored imageId, so re-saving without a new avatar sends the
			// existing one.
			imageId = String.valueOf(card_info.head_pic);
			HttpManager.loaderImage(img_header, card_info.head_pic_path, 400, 400,R.drawable.write_card_info_not_image_show,R.drawable.write_card_info_not_image_show);
			realname.setText(card_info.realname);
			mobile.setText(card_info.mobile);
			position.setText(card_info.position);
			edt_crop_name.setText(card_info.corp_name);
			edt_crop_address.setText(card_info.corp_address);
			cardModel = new CardModel.CardModelList();
			cardModel.cardmodel_id = Integer.parseInt(card_info.temp_id);
			cardModel.cardmodel_name = card_info.card_name;
			tv_card_template.setText(card_info.card_name);
			logoId = card_info.corp_logo ;
			HttpManager.loaderImage(logo,card_info.corp_logo_path, 300, 300,R.drawable.logo_b,R.drawable.logo_b);

			edt_trade.setText(card_info.trade_name);
			area_id = card_info.area_id;
			weixin.setText(card_info.wechat);
			edt_mailbox.setText(card_info.email);
			edt_unit.setText(card_info.corp_size);
			edt_turnover.setText(card_info.corp_turnover);
			et_unit_desc.setText(card_info.corp_desc);
			edt_website.setText(card_info.website);
			// Uses the server's product list string and total; the video count comes from the
			// video_size extra, not from the server reply.
			updatePicList(card_info.corp_product_list, card_info.corp_product_list_total);
			tv_video_count.setText("共" + video_size + "个视频");
		}
	}

	/**
	 * The what codes match the request sites: 10 is card detail, 53 is save, 51 is the video list.
	 * A failed request hides the progress layout and tells the user.
	 */
	HttpManager.Responses responses = new HttpManager.Responses() {
		@Override
		public void onResponse(String response, int what) {
			// Hides the progress layout for every what code, including the save and the video
			// list.
			hideProgress();
			switch (what) {
				case 10:  //名片详情请求 获取名片详细内容
					LogUtil.e("===========CARD_INFO=======", response.toString());
					// A reply that cannot be parsed leaves the form as it is, with no message; a
					// non-200 code shows the server's message.
					cardInfo = JsonManager.parseJson(response, CardInfo.class);
					if (cardInfo != null && cardInfo.getCode() == 200) {
						initUI();
					} else if (cardInfo != null) {
						Toast.makeText(mContext, cardInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 53: //保存
					CardEntity entity = JsonManager.parseJson(response, CardEntity.class);
					if (entity != null && entity.getCode() == 200) {
						Toast.makeText(CompileCardActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						// Marks that the user has a card and that "my card" needs refreshing, then
						// broadcasts user-info and card change events before closing.
						MyApplication.have_card = true;
						CardManage.isUpdateMyCard = true;
						MyApplication.setUpdateMyCardFlag();
						EventBus.getDefault().post(Constant.EventBusType.USER_INFO_CHANGE);
						EventBus.getDefault().post(Constant.EventBusType.CARD_CHANGE);

						finish();
					} else if (entity != null) {
						Toast.makeText(CompileCardActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						ToastUtils.makeShortMessage(getString(R.string.server_fail));
					}
					break;

				case 51://视频列表
					LogUtil.e("==========CARD_INFO_LIST=============", response);
					updateVideoUI(response);
					break;

			}
		}

		@Override
		public void onErrorResponse(VolleyError error, int what) {
			// Any network failure gives the same message, whichever request it was.
			hideProgress();
			ToastUtils.makeShortMessage(getString(R.string.server_fail));
		}
	};

	@Override
	public void dele(int position) {

	}

	@Override
	public void add(int position) {
		Intent intent;
		// A new card has no server id, so its images are kept locally and passed back and forth
		// through imgList and productSelectList. An existing card uses the server-side list of the
		// card this screen was opened on, which is the user's own.
		if (isCreate == 1) {
			intent = new Intent(mContext, MakeCardPictureListActivity.class);
            intent.putExtra("card_id", 0 + "");
			intent.putExtra("imgList", imgList);
			intent.putExtra("productSelectList", (Serializable) productSelectList);
		} else {
			intent = new Intent(mContext, CardPictureListActivity.class);
			intent.putExtra("card_id", "" + card_id);
            intent.putExtra("user_id", "" + MyApplication.getUserInfo().getUser_id());
		}
		// Both routes return through GET_PICTURE_COUNT, whose reply updates imgList,
		// productSelectList and the image grid.
		intent.putExtra("is_my_card", "2");
		startActivityForResult(intent, GET_PICTURE_COUNT);
	}

	public void backVideo() {
		// Opens the video list for this card; closing it triggers a refetch through
		// GET_VIDEO_COUNT.
		Intent intent = new Intent(mContext, CardVideoListActivity.class);
		intent.putExtra("card_id", "" + card_id);
		intent.putExtra("is_my_card", "2");
		startActivityForResult(intent, GET_VIDEO_COUNT);
	}

	private void updatePicList(String str , int total) {
		Log.e("========", "图片原数据："+str);
		// The list is rebuilt in place because the adapter holds this same LinkedList.
		list.clear();
		if (!TextUtils.isEmpty(str)) {

			// Each comma-separated piece serves as both the id and the URL of its tile, and at
			// most the first three become tiles.
			String[] urls = str.split(",");
			String[] sPic = str.split(",");

			for(int i=0;i<(urls.length>3?3:urls.length);i++){
				list.add(new String[]{sPic[i], urls[i]});
			}
			// The label uses total when it is positive, otherwise the number of pieces;
			// "a,b,c,d,e" with total 0 shows three tiles and "共5张图片". An empty string leaves the
			// label untouched.
			if (total > 0) {
				tv_img_count.setText("共" + total + "张图片");
			} else {
				tv_img_count.setText("共"+urls.length+"张图片");
			}
		}
		// At most three tiles are kept, so the add tile is appended every time.
		if (list.size() < 4)
			list.add(new String[]{"0","not_url"});
		for(int ii=0;ii<list.size();ii++){
			LogUtil.e("=====list===iiii======", list.get(ii)[1]);
		}
		mAdapter.notifyDataSetChanged();
	}

	//    重写onKeyDown 当点击按键时触发事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key on press-down and asks for confirmation, so back never closes the
		// screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			isFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onClickBackBtn() {
		isFinish();
	}

	private void isFinish(){
		// "取消" only closes the dialog; "确定" finishes without saving.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您编辑的名片信息还未保存，确定要放弃编辑吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		}).show();
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_compile_card;
	}
	@Override
	protected boolean isHasTitleLayout() {
		return true;
	}
	@Override
	public void setStatusBar() {

	}
}
