/*
 * Holds the article's metadata form: title, description, cover image and industry type, inside the
 * CompileArticle activity. onActivityCreated finds the views, wires the two click targets and, if
 * the host already has a shotwen, fills the fields from it. Tapping the industry row opens a type
 * picker, and tapping the upload label opens a clipping image selector. The chosen values come
 * back through setIndustry and setImage, while title and desc are public so other code can read
 * the typed text.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.ui.activity.find.ArticleTypeSelect;
import com.beldano.hznt.ui.activity.find.CompileArticle;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.yho.image.imp.ImageSelectorUtils;

public class CompileArticleInfo extends BaseFragment implements View.OnClickListener {
    private RelativeLayout  industry;
    private TextView uploadPictures,industryText;
    public EditText title,desc;
    private ImageView image;
    private CompileArticle article;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compile_article_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        //选择行业
        industry.setOnClickListener(this);
        //上传图片
        uploadPictures.setOnClickListener(this);
        // The cast needs a CompileArticle host. It comes after initViews because setContent writes
        // into the views found there.
        article = (CompileArticle) getActivity();
        if(article.shotwen != null){
            setContent(article.shotwen);
        }
    }

    /**
     * 设置文章相关内容
     */
    private void setContent(SoftWen.Shotwen shotwen){
        title.setText(shotwen.title);
        desc.setText(shotwen.desc);
        // The cover is loaded asynchronously from shotwen.path at a requested size of 400 by 300.
        VolleyManager.loaderImage(image,shotwen.path,400,300);
    }

    private void initViews(){
        industry =(RelativeLayout) getView().findViewById(R.id.industry);
        industryText = (TextView)getView().findViewById(R.id.industryText);
        uploadPictures = (TextView)getView().findViewById(R.id.uploadPictures);
        image = (ImageView)getView().findViewById(R.id.image);
        title = (EditText)getView().findViewById(R.id.title);
        desc = (EditText)getView().findViewById(R.id.desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.industry:
                Intent intent = new Intent(getActivity(), ArticleTypeSelect.class);
                // This uses the fragment's own startActivityForResult with request code 100, so
                // the result is routed back through this fragment.
                startActivityForResult(intent, 100);
                break;
            case R.id.uploadPictures:
                ImageSelectorUtils.showClip(getActivity(),555,430);
                break;
        }
    }

    /**
     * 设置文章类型
     */
    public void setIndustry(String type){
        industryText.setText(type);
    }

    /**
     * 设置封面图片
     */
    public void setImage(byte[] bytes){
        try {
            // For bytes that cannot be decoded, decodeByteArray returns null, which clears the
            // image. Null bytes throw inside the try, the exception is dropped and the current
            // cover stays as it was.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            image.setImageBitmap(bitmap);
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the host activity before the fragment is torn down.
        article = null;
        super.onDestroy();
    }
}
