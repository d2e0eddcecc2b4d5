/*
 * Editor screen for creating or updating an article, with two fragments for info and content
 * switched by a radio group. Media comes back through onActivityResult: picked images and videos
 * are uploaded with OssUpload and inserted into the content fragment, while a cropped cover is
 * uploaded and its URL stored in image_list. Preview and submit both ask the content fragment for
 * its HTML. The content_type value set just beforehand decides whether getH5Content opens a
 * preview or calls Post. The fields content_type, uploadFileType, image_list and dialog are shared
 * across these callbacks.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.fragment.CompileArticleContent;
import com.beldano.hznt.ui.fragment.CompileArticleInfo;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.beldano.hznt.utils.imgae.CutVideo;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.hznt.wxapi.WXEntryActivity;
import com.beldano.myutil.system.WindowManage;
import com.beldano.myutil.system.bitmap.PhotoBitmapUtils;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;

/**
 * 编辑器文章
 */
public class CompileArticle extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout rt;
    private RadioGroup radioGroup;
    private RadioButton leftBtn;
    private RadioButton rightBtn;
    private Fragment[] fragments;
    private CompileArticleInfo articleInfo;
    private CompileArticleContent articleContent;


    /**
     * Default category, used unless an edited article or a 210 result from ArticleTypeSelect
     * supplies another one.
     */
    int cat_id = 2;//文章分类ID

    /**
     * Set from the "type" extra; only the exact value "update" routes Post to the update endpoint.
     */
    public String type;//修改类型
    public SoftWen.Shotwen shotwen;

    /**
     * Request code for the embed-code editor; onActivityResult matches on this request code and
     * ignores the result code.
     */
    public int EDITOR_VIDEO = 108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile_article);

        initViews();
        initDatas();

        radioGroup.setOnCheckedChangeListener(this);
        rt.setOnClickListener(this);
    }

    @Override
    public void setStatusBar() {

    }

    private void initViews()
    {
        rt = (LinearLayout) findViewById(R.id.rt);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        leftBtn = (RadioButton) findViewById(R.id.left_btn);
        rightBtn = (RadioButton) findViewById(R.id.right_btn);
    }

    private void initDatas()
    {
        articleInfo = new CompileArticleInfo();
        articleContent = new CompileArticleContent();
        // Index 0 is the info fragment and index 1 is the content fragment. Both are added once
        // and then only hidden or shown, so their edits survive tab switches.
        fragments = new Fragment[]{articleInfo, articleContent};

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0])
                .add(R.id.fragment_container, fragments[1])
                .hide(fragments[1]).show(fragments[0]).commit();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if(!TextUtils.isEmpty(type))
        {
            // The cast assumes the "article" extra is a SoftWen.Shotwen. shotwen is set whenever
            // type is non-empty, which is what Post's update branch relies on.
            shotwen = (SoftWen.Shotwen) intent.getSerializableExtra("article");
            // A non-empty type means an existing article is being edited, so its image URL and
            // category are carried over and Post does not demand a fresh upload.
            image_list = shotwen.image_list;
            cat_id = shotwen.cat_id;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change builds one transaction, and it is committed once after the switch.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        switch (checkedId)
        {
            case R.id.left_btn:
                leftBtn.setTextColor(Color.WHITE);
                // The unselected tab gets this fixed packed colour int, while the selected tab
                // turns white.
                rightBtn.setTextColor(-15000805);
                trx.hide(fragments[1]);
                trx.show(fragments[0]);
                break;
            case R.id.right_btn:
                rightBtn.setTextColor(Color.WHITE);
                leftBtn.setTextColor(-15000805);
                trx.hide(fragments[0]);
                trx.show(fragments[1]);
                // The web view is asked to load every time the content tab is shown, not only the
                // first time.
                articleContent.loadWebView();
                break;
        }
        trx.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rt:
                finish();
                break;
            // content_type is set before asking for content because getH5Content, which receives
            // the HTML, branches on it: 1 opens a preview.
            case R.id.preview:
                content_type = 1;
                articleContent.getContent();
                break;
            // Despite the label, this path submits: content_type 2 makes getH5Content call Post.
            case R.id.share:    //分享
                content_type = 2;
                articleContent.getContent();
                break;
            // Tapping the overlay background and the clear button both just hide the share
            // overlay. These ids are wired only inside initShareLayout, so shareView exists
            // whenever these cases fire.
            case R.id.linearLayout:
                shareView.setVisibility(View.GONE);
                break;
            case R.id.clear:
                shareView.setVisibility(View.GONE);
                break;
            // The two share targets differ only in the "type" extra, 1 here and 2 below, passed to
            // WXEntryActivity along with isShare "y".
            case R.id.friend:
            {
                shareView.setVisibility(View.GONE);
                Intent intent = new Intent(this, WXEntryActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("isShare", "y");
                startActivity(intent);
                break;
            }
            case R.id.friends:
            {
                shareView.setVisibility(View.GONE);
                Intent intent = new Intent(this, WXEntryActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("isShare", "y");
                startActivity(intent);
                break;
            }
        }
    }

    public void getH5Content(String content)
    {
        // Null content becomes an empty string, so preview still opens and Post reports the
        // empty-content toast. A content_type of 0, meaning neither button has been pressed, does
        // nothing.
        if(content == null) content = "";
        if(content_type == 1)
        {
            Intent intent = new Intent(this, SoftWenPreview.class);
            String title = articleInfo.title.getText().toString();
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("image_path", photoPath);
            startActivity(intent);
        }
        else if(content_type == 2)
        {
            Post(content);
        }
    }

    /**
     * Starts at 0; it becomes 1 for preview and 2 for submit, and keeps its last value between
     * presses.
     */
    private int content_type;   //预览和提交标志

    private void Post(String content)
    {
        //文章标题
        String title = articleInfo.title.getText().toString();
        //文章描述
        String desc = articleInfo.desc.getText().toString();

        // The checks run in the order title, description, content, cover URL. Only the first empty
        // one is reported, and nothing is sent.
        if(TextUtils.isEmpty(title))
        {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(desc))
        {
            Toast.makeText(this, "文章描述不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(content))
        {
            Toast.makeText(this, "文章内容不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(image_list))
        {
            Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
        }
        else
        {
            LogUtil.e("**********", "开始提交");
            // Any other non-empty type, for example "edit", still falls through to the add
            // endpoint.
            if(!TextUtils.isEmpty(type) && type.equals("update"))
            {
                // The update request carries the existing article_id plus the same fields as an
                // add.
                VolleyManager.volleyPost(UrlEntity.UPDATE_SOFT_WEN, VolleyManager.getMap(
                        "article_id", String.valueOf(shotwen.article_id),
                        "title", title,
                        "desc", desc,
                        "cat_id", String.valueOf(cat_id),
                        "content", content,
                        "image_list", String.valueOf(image_list)
                ), responses, HttpRequestCode.UPDATE_SOFT_WEN);
            }
            else
            {
                VolleyManager.volleyPost(UrlEntity.ADD_SOFT_WEN, VolleyManager.getMap(
                        "title", title,
                        "desc", desc,
                        "cat_id", String.valueOf(cat_id),
                        "content", content,
                        "image_list", String.valueOf(image_list)
                ), responses, HttpRequestCode.ADD_SOFT_WEN);
            }
        }
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // The progress overlay is hidden on every successful response, whichever request it
            // belongs to.
            if(dialog != null) dialog.setVisibility(View.GONE);
            switch (requestCode)
            {
                // An update just closes the editor. An add also opens MyArticle with is_mydraft
                // set to 1 before closing.
                case HttpRequestCode.UPDATE_SOFT_WEN:
                    Toast.makeText(CompileArticle.this, "提交成功", Toast.LENGTH_SHORT).show();
                    LogUtil.e("*******Post请求返回的结果", response);
                    finish();
                    break;
                case HttpRequestCode.ADD_SOFT_WEN:
                    Toast.makeText(CompileArticle.this, "提交成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MyApplication.getInstance(), MyArticle.class);
                    intent.putExtra("is_mydraft", 1);
                    startActivity(intent);
                    LogUtil.e("*******Post请求返回的结果", response);
                    finish();
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // Failures are only logged; the user sees no message and the editor stays open.
            LogUtil.e("*******Post请求返回的结果", volleyError.getMessage());
        }
    };

    /**
     * URL of the uploaded cover image, sent as "image_list".
     */
    private String image_list;
    String photoPath;
    /**
     * Full-screen ProgressLayout overlay, created lazily by showDialgo.
     */
    private View dialog;

    /**
     * The overlay is inflated and added as a full-screen content view only once, and its click
     * targets are wired at that time. Later calls just make it visible again, and the slide-in
     * animation is applied on every call.
     */
    private void initShareLayout()
    {
        if(shareView == null)
        {
            shareView = View.inflate(this, R.layout.share, null);
            addContentView(shareView, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,
                    WindowManage.getDispaly(this).height));
            shareView.findViewById(R.id.linearLayout).setOnClickListener(this);
            shareView.findViewById(R.id.friend).setOnClickListener(this);
            shareView.findViewById(R.id.friends).setOnClickListener(this);
            shareView.findViewById(R.id.clear).setOnClickListener(this);
        }
        else
        {
            shareView.setVisibility(View.VISIBLE);
        }
        shareView.findViewById(R.id.share_layout).
                setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_share_layout));
    }

    /**
     * 1 for an image, 2 for a video. It is set just before each uploadFiles call and read by
     * headResult to decide how to insert the result.
     */
    private int uploadFileType;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The category result is recognised by result code 210 alone, whatever the request code. A
        // missing cat_id extra sets cat_id to 0.
        if(resultCode == 210 && data != null)
        {
            String cat_name = data.getStringExtra("cat_name");
            cat_id = data.getIntExtra("cat_id", 0);
            if(!TextUtils.isEmpty(cat_name))
            {
                articleInfo.setIndustry(cat_name);
            }
        }

        // Embed code from EditorVideo is passed to the content fragment only when it is non-empty.
        if(requestCode == EDITOR_VIDEO && data != null)
        {
            String content = data.getStringExtra("content");
            if(!TextUtils.isEmpty(content))
            {
                articleContent.setVideoUrl(content);
            }
        }

        // Only the first picked image is used. It is rotated upright, then uploaded as an inline
        // image (type 1) while the overlay is shown.
        ArrayList<String> imSelectList = ImageSelectorUtils.getImageSelectorList(requestCode,
                resultCode, data);
        if(imSelectList != null && imSelectList.size() > 0)
        {
            String filepath = PhotoBitmapUtils.amendRotatePhoto(imSelectList.get(0), MyApplication.getInstance());
            showDialgo();
            uploadFileType = 1;
            OssUpload.uploadFiles(filepath, headResult);
        }
        switch (requestCode)
        {
            // Request 2001 carries the cropped cover bytes: they are shown in the info fragment
            // and uploaded to set image_list.
            case 2001:     //剪切照片
                byte[] bytes = ImageSelectorUtils.getImageClipBitmapBytes(requestCode, resultCode, data);
                if(bytes != null) {
                    articleInfo.setImage(bytes);
                    uploadHeader(bytes);
                }
                break;
            // Request 3 is a picked video file. It is uploaded as type 2 and later gets a poster
            // frame in headResult.
            case 3:
                String path = SelectFile.getVideoPath(requestCode, resultCode, data, this);
                if(!TextUtils.isEmpty(path))
                {
                    LogUtil.e("*******视频的路径", path);
                    showDialgo();
                    uploadFileType = 2;
                    OssUpload.uploadFiles(path, headResult);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the cropped bytes and uploads the bitmap. The first returned URL becomes image_list,
     * and no overlay is shown for this upload.
     */
    private void uploadHeader(byte[] bytes)
    {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        OssUpload.ossUpload(bitmap, new OssUpload.HeadResult() {
            @Override
            public void result(String[] urls) {
                // This callback reads urls[0], whereas headResult reads urls[1].
                if(urls != null && urls.length > 0)
                {
                    image_list = urls[0];
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    /**
     * Lazily adds the progress overlay sized to the display, and only re-shows it on later calls.
     */
    private void showDialgo()
    {
        if(dialog == null)
        {
            dialog = new ProgressLayout(MyApplication.getInstance());
            addContentView(dialog, new ViewGroup.LayoutParams(WindowManage.getDispaly(this).width,
                    WindowManage.getDispaly(this).height));
        }
        else
        {
            dialog.setVisibility(View.VISIBLE);
        }
    }

    View shareView;

    /**
     * Handles inline media uploads and needs at least two URLs, using urls[1]. An image is
     * inserted right away. A video first has a frame grabbed by CutVideo, which is uploaded as the
     * poster, so the overlay stays up until that second upload returns.
     */
    private OssUpload.HeadResult headResult = new OssUpload.HeadResult() {
        @Override
        public void result(String[] urls) {
            if(urls != null && urls.length > 1)
            {
                if(uploadFileType == 1)
                {
                    if(dialog != null) dialog.setVisibility(View.GONE);
                    articleContent.setImage(urls[1]);
                }
                else if(uploadFileType == 2)    //视频
                {
                    CutVideo.getBitmap(CompileArticle.this, urls[1], new CutVideo.ResultBitmap() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            if(bitmap != null)
                            {
                                try {
                                    OssUpload.ossUpload(bitmap, new OssUpload.HeadResult() {
                                        @Override
                                        public void result(String[] posterUrls) {
                                            if(dialog != null) dialog.setVisibility(View.GONE);
                                            // The video keeps its own URL from the outer urls[1],
                                            // and the poster URL comes from posterUrls[1].
                                            articleContent.setVideo(urls[1], posterUrls[1]);
                                        }

                                        @Override
                                        public void onProgress(long currentSize, long totalSize) {

                                        }
                                    });
                                }catch (Exception e){}
                            }
                        }
                    });
                }
            }
        }
        @Override
        public void onProgress(long currentSize, long totalSize) {

        }
    };
}
