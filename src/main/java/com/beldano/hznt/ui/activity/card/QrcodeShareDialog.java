/*
 * Shows a full-screen popup with a card's QR code image and a caption that names the card's owner,
 * plus buttons to save the QR area as an image or to close the popup. The constructor builds the
 * view first, then fills the image in one of two ways: straight from the given URL, or, when that
 * URL is empty, by posting a request whose reply is parsed into a URL and then loaded. Request
 * code 58 links the request in get to the branch of the response handler that updates the image.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardQrcode;
import com.beldano.hznt.utils.imgae.ViewToImageUtil;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;

public class QrcodeShareDialog extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View mContentView;
    private String qrcodeUrl;
    private String cardName;
    private ImageView img_close, img_save, mCardQrcode;
    private TextView tv_name;
    private LinearLayout rel_qrcode;

    public QrcodeShareDialog(final Context context, String qrcodeUrl, String cardName) {
        this.context = context;
        this.qrcodeUrl = qrcodeUrl;
        LogUtil.e("----------", "名片二维码路径：" + qrcodeUrl);
        this.cardName = cardName;
        // init must run before the image is loaded, because it inflates the layout and binds
        // mCardQrcode, which both branches below write into.
        init();
        // An empty or null URL means the code is not known yet, so it is fetched from the server
        // and loaded only when the reply arrives.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            get();
        } else {
            HttpManager.loaderImage(mCardQrcode, qrcodeUrl, 1000, 1000);
        }
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key and touch input.
        setFocusable(true);
        setAnimationStyle(R.style.Animation);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        this.setBackgroundDrawable(null);

        mContentView = LayoutInflater.from(context).inflate(R.layout.qrcode_share_layout, null);
        // initView runs before setContentView, so the views are looked up in the freshly inflated
        // tree and their listeners are in place when the popup gets its content.
        initView();
        setContentView(mContentView);
    }

    private void initView() {
        mCardQrcode = (ImageView) mContentView.findViewById(R.id.card_qrcode);
        img_save = (ImageView) mContentView.findViewById(R.id.img_save);
        img_save.setOnClickListener(this);
        rel_qrcode = (LinearLayout) mContentView.findViewById(R.id.rel_qrcode);
        img_close = (ImageView) mContentView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        tv_name = (TextView) mContentView.findViewById(R.id.tv_name);
        // A null name falls back to a neutral placeholder, so the caption and the span bounds
        // below are always computed from a non-null string.
        if (cardName == null) {
            cardName = " 他/她 ";
        }

        Spannable span = new SpannableString("扫一扫识别" + cardName + "的名片");
        // The fixed prefix has five characters, so the name runs from index 5 to 5 plus its
        // length; a three-character name is styled over 5 to 8. The three spans color the name and
        // make it bold, and the size factor of 1 leaves its size unchanged.
        span.setSpan(new RelativeSizeSpan(1f), 5, 5 + cardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#6582ed")), 5, 5 + cardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 5, 5 + cardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_name.setText(span);
    }

    /**
     * 获取名片二维码
     */
    private void get() {
        // Request code 58 is matched in the response handler, which passes the reply to
        // updateCardQrcodeUI.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/my_card_qrcode"), HttpManager.getMap(), responses, 58);
    }

    /**
     * 显示名片二维码
     */
    private void updateCardQrcodeUI(String response) {
        CardQrcode cardCar = JsonManager.parseJson(response, CardQrcode.class);
        // Only a parsed reply with code 200 changes the image; any other reply leaves the current
        // image in place.
        if (cardCar != null && cardCar.getCode() == 200) {
            // The field keeps the resolved URL, which ImageUrl builds from the qrcode value in the
            // reply.
            qrcodeUrl = ImageUrl.getUrl(cardCar.getData().qrcode);
            HttpManager.loaderImage(mCardQrcode, qrcodeUrl, 1000, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_save:
                // The QR container is the view that gets captured, and the save and close buttons
                // are passed along with it.
                ViewToImageUtil.viewSaveToImage(rel_qrcode, img_save, img_close);
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * Volley请求回应
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            LogUtil.e("smg", "请求响应S:" + response);
            switch (requestCode) {
                case 58:
                    try {
                        // Exceptions thrown while parsing or loading are caught here, so a
                        // malformed reply does not escape the callback.
                        updateCardQrcodeUI(response);
                    } catch (Exception e) {
                    }
                    break;
            }
        }


        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
        }
    };

}
