/*
 * Hosts the article-body editor inside the CompileArticle activity, built around a RichTextEditor.
 * onCreateView sets the window to resize for the soft keyboard. onActivityCreated then casts the
 * host, looks up the views and wires the toolbar clicks. A tap in the editor raises isEditTouch,
 * and a global-layout listener uses that flag with isKeyBoardUp to show the insert toolbar while
 * the keyboard is open and hide it once the keyboard closes. The public methods forward inserts
 * and content reads straight to the editor, and onDestroy deletes generated images through
 * FileUtils.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.find.CompileArticle;
import com.beldano.hznt.ui.activity.find.EditorVideo;
import com.beldano.hznt.ui.richtexteditor.InterceptLinearLayout;
import com.beldano.hznt.ui.richtexteditor.RichTextEditor;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.SelectFile;
import com.yho.image.imp.ImageSelectorUtils;
import com.yho.image.utils.FileUtils;

import java.util.List;
import java.util.Map;

public class CompileArticleContent02 extends BaseFragment implements View.OnClickListener {
    private CompileArticle actyvity;
    private boolean isEditTouch,isKeyBoardUp;//判断是否点击了编辑框，键盘是否是显示状态
    private RichTextEditor richText;//编辑器
    private FileUtils mFileUtils;
    private LinearLayout line_addImg;
    private InterceptLinearLayout line_intercept;
    private RelativeLayout line_rootView;
    private TextView img_addPicture,add_video,paragraph,add_video_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so line_rootView's height
        // changes and the layout listener below can detect it. STATE_HIDDEN keeps the keyboard
        // closed when the screen first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return inflater.inflate(R.layout.fragment_compile_article_content02, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CompileArticle, otherwise this cast throws ClassCastException. Its
        // shotwen and EDITOR_VIDEO members are read later.
        actyvity = (CompileArticle) getActivity();
        mFileUtils = new FileUtils(actyvity);
        // Must run before the listeners are set, because the view fields stay null until initViews
        // assigns them.
        initViews();
        img_addPicture.setOnClickListener(this);
        add_video.setOnClickListener(this);
        paragraph.setOnClickListener(this);
        add_video_url.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // getView() is only non-null after onCreateView has returned, which is why these lookups
        // happen from onActivityCreated.
        line_addImg = (LinearLayout) getView().findViewById(R.id.line_addImg);
        line_rootView = (RelativeLayout) getView().findViewById(R.id.line_rootView);
        richText = (RichTextEditor) getView().findViewById(R.id.richText);
        img_addPicture = (TextView)line_addImg.findViewById(R.id.img_addPicture);
        add_video = (TextView)getView().findViewById(R.id.add_video);
        line_intercept = (InterceptLinearLayout) getView().findViewById(R.id.line_intercept);
        paragraph = (TextView)getView().findViewById(R.id.paragraph);
        add_video_url = (TextView)getView().findViewById(R.id.add_video_url);
        initRichEdit();
        // With no existing article on the host, the editor starts with a prompt line asking the
        // user to tap and type.
        if(actyvity.shotwen == null){
            richText.insertText("请点击此处输入内容!");
        }
    }

    /**
     * 初始化富文本
     */
    private void initRichEdit(){
        //获取编辑区域焦点，软键盘事件
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                // Marks that editing started, so the layout listener begins tracking the keyboard
                // state.
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
            }
        });
        //监听键盘状态
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This is the gap between the full window and the resized root. For example, 1920
                // minus 1100 gives 820, which is above 500, so the keyboard is treated as shown.
                // With the keyboard closed the gap falls back below 500.
                int height = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if(isEditTouch){
                    if (height > 500) {
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else {
                        // The toolbar is hidden only after the keyboard was actually seen open.
                        // Without this check, layout passes that run before the keyboard finishes
                        // opening would hide the toolbar right after the tap.
                        if(isKeyBoardUp) {
                            isKeyBoardUp = false;
                            // Clearing isEditTouch makes later layout changes be ignored until the
                            // editor is tapped again.
                            isEditTouch = false;
                            line_addImg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void setData(){
        richText.insertText("第一行");  //插入文字
        richText.insertText("接下来是张图片-王宝强");
        richText.insertImageByURL("http://baike.soso.com/p/20090711/20090711100323-24213954.jpg");  //插入图片
        richText.insertText("下面是一副眼镜");
        richText.insertImageByURL("http://img4.3lian.com/sucai/img6/230/29.jpg");
        richText.insertImageByURL("http://pic9.nipic.com/20100812/3289547_144304019987_2.jpg");
        richText.insertText("上面是一个树妖");
        richText.insertText("最后一行");
    }

    /**
     * 设置图片
     */
    public void setImage(String path){
        // The path is passed to the URL-based insert, so local paths and remote URLs go through
        // the same call.
        richText.insertImageByURL(path);
    }

    /**
     * 插入视频
     */
    public void setVideo(String path){
        richText.insertVideo(path);
    }

    /**
     * 设置生成图片控件的跟随动画
     * 控件跟随父容器移动
     * @param intercept true:跟随父容器移动
     */
    public void setIntercept(boolean intercept){
        // The parent layout and the editor always get the same flag, so both follow the parent
        // container together.
        line_intercept.setIntercept(intercept);
        richText.setIntercept(intercept);
    }

    /**
     * 设置应用视频的链接地址
     */
    public void setVideoUrl(String content){
        LogUtil.e("*******插入的视频链接",content);
        richText.insertVideoUrl(content);
    }

    /**
     * 获取到编辑的内容并将其转化为html格式
     */
    public String getContent(){
        return richText.getContent();
    }

    public List<Map<String,String>> getContentList(){
        return richText.getContentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_addPicture:
                ImageSelectorUtils.showSimple(getActivity());
                break;
            case R.id.add_video_url:
                Intent intent = new Intent(getActivity(), EditorVideo.class);
                // The activity is started from the host rather than this fragment. The result
                // therefore comes back to the host's onActivityResult under its EDITOR_VIDEO
                // request code.
                actyvity.startActivityForResult(intent, actyvity.EDITOR_VIDEO);
                break;
            case R.id.add_video:
                SelectFile.selectVideo(getActivity());
                break;
            case R.id.paragraph:
                // Inserting an empty string adds a new, blank text block where a paragraph can
                // start.
                richText.insertText("");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the image files generated for the rich text when the fragment is destroyed.
        mFileUtils.deleteRichTextImage();//删除应用后用户重新生成的图片
    }


}
