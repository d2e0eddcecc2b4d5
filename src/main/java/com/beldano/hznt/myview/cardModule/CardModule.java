/*
 * Renders a business card inside this LinearLayout, either from a card id fetched over HTTP or
 * directly from a CardInfo.Card. The id path posts card_id, and the anonymous response handler
 * parses the JSON into CardInfo and, on code 200, passes the card to the object-based setData.
 * That method clears all children and inflates one template layout into this view. It then looks
 * up the template's views through initUI or initOldCardUI, applies colours and a background
 * through the small helpers, fills the text and loads the head picture, which it makes tappable to
 * open an image pager. The view fields are shared state that is replaced on every render, so each
 * helper is only valid after the inflate that precedes it.
 */
package com.beldano.hznt.myview.cardModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.view.GifView;

import java.util.ArrayList;

/**
 * This view renders a business card from one CardInfo.Card. temp_id picks the layout, background
 * and text colours. Ids below 27 use the single old layout with one of several backgrounds. Ids 27
 * to 35 are remapped onto newer ids, 36 to 68 each inflate their own layout, and a higher id shows
 * nothing.
 */
public class CardModule extends LinearLayout {

    /**
     * Holds what inflate returns. Because inflate is called with this as root, the layout is
     * attached and the root itself comes back, so view is this CardModule and findViewById on it
     * searches the freshly inflated children.
     */
    View view;
    /**
     * Views of the newer templates; initUI assigns realname, corpName, mobile, position and
     * corp_address from whichever layout was inflated last, and they keep pointing at detached
     * views from a previous card until initUI runs again.
     */
    TextView realname,corpName,mobile,position,corp_address,cellPhone,wenxin,email,website;
    /**
     * header is looked up by initUI and again just before the head picture is loaded, both times
     * from the current layout.
     */
    ImageView header,qrcode;
    /**
     * All constructors chain to the three-argument form and inflate nothing; the view stays empty
     * until one of the setData overloads renders a card.
     */
    public CardModule(Context context) {
        this(context, null);
    }

    public CardModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only starts the request and returns at once; rendering happens later in responses, whose
     * switch matches the CARD_INFO tag passed here. The id is sent as a string, so 15 becomes
     * "15". The view keeps its current content until a reply with code 200 arrives.
     */
    public void setData(int card_id) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/card_info"), HttpManager.getMap("card_id", card_id + ""), responses, CARD_INFO);
    }

    /**
     * Chooses a template from temp_id, which must be a decimal integer string: Integer.parseInt
     * throws NumberFormatException for text such as "" or "a1". The card object is also mutated
     * for ids 27 to 35, whose temp_id is rewritten before recursing.
     */
    public void setData(CardInfo.Card cardInfo) {
        LogUtil.e("-----","cardInfo.temp_id:"+cardInfo.temp_id);
        // Clearing children first matters because each case inflates with attach-to-root; without
        // it the previous card's layout would stay in this view and id lookups could return its
        // views instead of the new ones.
        this.removeAllViews();
        view = null;
        // The numeric check picks the branch, but the switch below compares strings, so a value
        // such as "01" parses to 1, enters the old branch and matches no case, landing in default.
        // Negative ids and 25 or 26 also end up in that default.
        if (Integer.parseInt(cardInfo.temp_id) < 27) {
            // Every id in this branch shares one layout; only the background drawable and, for
            // some ids, the text colours differ.
            view = inflate(getContext(), R.layout.card_module_old_t, this);
            // In each case initOldCardUI must run before setBgIv and the colour helpers, since
            // those helpers write to the fields it assigns.
            switch (cardInfo.temp_id) {
                case "1":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg18);
                    break;
                case "2":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg6);
                    break;
                case "3":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg1);
                    break;
                case "4":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg3);
                    break;
                case "5":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg4);
                    break;
                case "6":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg12);
                    // Ids 6, 7, 8 and 19 colour both the top group (name, company, position) and
                    // the bottom group (address, phone) with #000000.
                    initTopColor(Color.parseColor("#000000"));
                    initButtomColor(Color.parseColor("#000000"));
                    break;
                case "7":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg13);
                    initTopColor(Color.parseColor("#000000"));
                    initButtomColor(Color.parseColor("#000000"));
                    break;
                case "8":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg14);
                    initTopColor(Color.parseColor("#000000"));
                    initButtomColor(Color.parseColor("#000000"));
                    break;
                case "9":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg15);
                    initTopColor(Color.parseColor("#000000"));
                    // Id 9 is the only case that colours its groups differently: #000000 on top
                    // and #c2a86d on the bottom.
                    initButtomColor(Color.parseColor("#c2a86d"));
                    break;
                case "10":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg7);
                    break;
                case "11":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg8);
                    break;
                case "12":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg9);
                    break;
                case "13":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg10);
                    break;
                case "14":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg11);
                    break;
                case "15":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg16);
                    // Ids 15 and 16 recolour just one group, 15 the top and 16 the bottom, leaving
                    // the other group with the layout's own colours.
                    initTopColor(Color.parseColor("#000000"));
                    break;
                case "16":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg17);
                    initButtomColor(Color.parseColor("#000000"));
                    break;
                case "17":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg24);
                    break;
                case "18":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg22);
                    initTopColor(Color.parseColor("#c2a86d"));
                    initButtomColor(Color.parseColor("#c2a86d"));
                    break;
                case "19":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg25);
                    initTopColor(Color.parseColor("#000000"));
                    initButtomColor(Color.parseColor("#000000"));
                    break;
                case "20":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg2);
                    break;
                case "21":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg23);
                    break;
                case "22":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg20);
                    break;
                case "23":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg21);
                    break;
                case "24":
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg19);
                    break;
                // Catches every id below 27 not listed above and uses the same background as id 1.
                default:
                    initOldCardUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.mod_old_bg18);
            }
            // These run after the switch, so every old-layout case, including default, gets its
            // text filled the same way.
            realnameOld.setText(cardInfo.realname);
            corpNameOld.setText(cardInfo.corp_name);
            positionOld.setText(cardInfo.position);
            corpAddressOld.setText(cardInfo.corp_address);
            // The old layout has no separate mobile view; the card's mobile value is shown in the
            // fix_phone view.
            fixPhone.setText(cardInfo.mobile);
            // Requests the head picture at 300 by 300 into the old layout's header view.
            HttpManager.loaderImage(getContext(), headerOld, cardInfo.head_pic_path, 300, 300);
            // Tapping the header opens the full-size picture, but only when a path exists; see
            // LookHeader.
            LookHeader(headerOld,cardInfo.head_pic_path);
        } else {
            // Legacy template ids are mapped onto newer templates and rendered again
            switch (cardInfo.temp_id) {
                // Each remapping rewrites temp_id on the caller's object and calls setData again,
                // which clears the view and renders the target template. Example: 27 becomes 68,
                // which inflates card_module_3 with a 0.8 weight bottom block. After the recursive
                // call returns, this outer call still continues past the switch and fills the text
                // fields again with the remapped id, so both passes set the same values.
                case "27":
                    cardInfo.temp_id="68";
                    setData(cardInfo);
                    break;
                case "28":
                    cardInfo.temp_id="46";
                    setData(cardInfo);
                    break;
                case "29":
                    // Ids 28 and 29 share one target, 46.
                    cardInfo.temp_id="46";
                    setData(cardInfo);
                    break;
                case "30":
                    cardInfo.temp_id="43";
                    setData(cardInfo);
                    break;
                case "31":
                    cardInfo.temp_id="47";
                    setData(cardInfo);
                    break;
                case "32":
                    cardInfo.temp_id="40";
                    setData(cardInfo);
                    break;
                case "33":
                    cardInfo.temp_id="42";
                    setData(cardInfo);
                    break;
                case "34":
                    cardInfo.temp_id="48";
                    setData(cardInfo);
                    break;
                case "35":
                    cardInfo.temp_id="45";
                    setData(cardInfo);
                    break;
                case "36":
                    // From here each case inflates a layout and calls initUI before touching any
                    // text view, because the colour calls dereference the fields initUI assigns.
                    view = inflate(getContext(), R.layout.card_module_36, this);
                    initUI();
                    // initTextViewColor sets all five text views to one colour; cases that need
                    // exceptions call it first and override single views afterwards.
                    initTextViewColor(Color.parseColor("#d3b867"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_1);
                    break;
                case "37":
                    view = inflate(getContext(), R.layout.card_module_12, this);
                    initUI();
                    corpName.setTextColor(Color.parseColor("#ffffff"));
                    realname.setTextColor(Color.parseColor("#000000"));
                    position.setTextColor(Color.parseColor("#333333"));
                    mobile.setTextColor(Color.parseColor("#181d23"));
                    corp_address.setTextColor(Color.parseColor("#181d23"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_2);
                    break;
                case "38":
                    view = inflate(getContext(), R.layout.card_module_9, this);
                    initUI();
                    corpName.setTextColor(Color.parseColor("#000000"));
                    realname.setTextColor(Color.parseColor("#000000"));
                    position.setTextColor(Color.parseColor("#333333"));
                    mobile.setTextColor(Color.parseColor("#181d23"));
                    corp_address.setTextColor(Color.parseColor("#181d23"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_3);
                    break;
                case "39":
                    view = inflate(getContext(), R.layout.card_module_8, this);
                    initUI();
                    // Order matters here: all views are set to #fe9f05, then name and position are
                    // overridden to #ba8640. Swapping the lines would leave every view #fe9f05.
                    initTextViewColor(Color.parseColor("#fe9f05"));
                    realname.setTextColor(Color.parseColor("#ba8640"));
                    position.setTextColor(Color.parseColor("#ba8640"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_4);
                    break;
                case "40":
                    view = inflate(getContext(), R.layout.card_module_15, this);
                    initUI();
                    // Height 0 with weight 2.0 lets a LinearLayout parent size the bottom block by
                    // weight, and the bottom margin of 100 is in pixels. Id 47 inflates the same
                    // card_module_15 layout without this change.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
                    layoutParams.setMargins(0, 0, 0, 100);
                    // The layout must contain a view with id lin_buttom, otherwise findViewById
                    // returns null and setLayoutParams throws.
                    View lin_buttom = view.findViewById(R.id.lin_buttom);
                    lin_buttom.setLayoutParams(layoutParams);
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_5);
                    break;
                case "41":
                    view = inflate(getContext(), R.layout.card_module_10, this);
                    initUI();
                    // After the shared #414040, mobile and address are overridden to #000000.
                    initTextViewColor(Color.parseColor("#414040"));
                    mobile.setTextColor(Color.parseColor("#000000"));
                    corp_address.setTextColor(Color.parseColor("#000000"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_6);
                    break;
                case "42":
                    view = inflate(getContext(), R.layout.card_module_18, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#dfc184"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_7);
                    break;
                case "43":
                    view = inflate(getContext(), R.layout.card_module_4, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_8);
                    break;
                case "44":
                    view = inflate(getContext(), R.layout.card_module_17, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#dfc184"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_9);
                    break;
                case "45":
                    view = inflate(getContext(), R.layout.card_module_16, this);
                    initUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_10);
                    break;
                case "46":
                    // card_module_4 is shared by ids 43, 46 and 56; only the colours, icons and
                    // backgrounds set in each case tell them apart.
                    view = inflate(getContext(), R.layout.card_module_4, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#4f3803"));
                    position.setTextColor(Color.parseColor("#4f3803"));
                    corpName.setTextColor(Color.parseColor("#4f3803"));
                    mobile.setTextColor(Color.parseColor("#422e00"));
                    corp_address.setTextColor(Color.parseColor("#422e00"));
                    // Places the phone and location icons on the right side of the mobile and
                    // address text, at the drawables' own size.
                    mobile.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_phone_8), null);
                    corp_address.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_location_8), null);
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_11);
                    break;
                case "47":
                    view = inflate(getContext(), R.layout.card_module_15, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#4f3803"));
                    mobile.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_phone_8), null);
                    corp_address.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_location_8), null);
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_12);
                    break;
                case "48":
                    view = inflate(getContext(), R.layout.card_module_14, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#4a2303"));
                    position.setTextColor(Color.parseColor("#4a2303"));
                    corpName.setTextColor(Color.parseColor("#4a2303"));
                    mobile.setTextColor(Color.parseColor("#1f0f01"));
                    corp_address.setTextColor(Color.parseColor("#1f0f01"));
                    // Only id 48 centres the company name; id 50 uses the same card_module_14
                    // layout with its default gravity.
                    corpName.setGravity(Gravity.CENTER);
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_13);
                    break;
                case "49":
                    view = inflate(getContext(), R.layout.card_module_2, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#eab928"));
                    position.setTextColor(Color.parseColor("#dcbc60"));
                    corpName.setTextColor(Color.parseColor("#ffffff"));
                    mobile.setTextColor(Color.parseColor("#ffffff"));
                    corp_address.setTextColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_14);
                    break;
                case "50":
                    view = inflate(getContext(), R.layout.card_module_14, this);
                    initUI();
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_15);
                    break;
                case "51":
                    view = inflate(getContext(), R.layout.card_module_5, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#0e5ca8"));
                    position.setTextColor(Color.parseColor("#0e5ca8"));
                    corpName.setTextColor(Color.parseColor("#ffffff"));
                    // setTextSize with one argument uses scaled pixels, so the company name
                    // becomes 20sp; id 62 does the same on the shared card_module_5 layout.
                    corpName.setTextSize(20);
                    mobile.setTextColor(Color.parseColor("#222222"));
                    corp_address.setTextColor(Color.parseColor("#222222"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_16);
                    break;
                case "52":
                    view = inflate(getContext(), R.layout.card_module_36, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_17);
                    break;
                case "53":
                    view = inflate(getContext(), R.layout.card_module_13, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_18);
                    break;
                case "54":
                    view = inflate(getContext(), R.layout.card_module_2, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#000000"));
                    position.setTextColor(Color.parseColor("#000000"));
                    corpName.setTextColor(Color.parseColor("#4077a5"));
                    mobile.setTextColor(Color.parseColor("#8d8d8d"));
                    corp_address.setTextColor(Color.parseColor("#8d8d8d"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_19);
                    break;
                case "55":
                    view = inflate(getContext(), R.layout.card_module_36, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_20);
                    break;
                case "56":
                    view = inflate(getContext(), R.layout.card_module_4, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_21);
                    break;
                case "57":
                    view = inflate(getContext(), R.layout.card_module_1_2, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_22);
                    break;
                case "58":
                    view = inflate(getContext(), R.layout.card_module_1_2, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#430e04"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_23);
                    break;
                case "59":
                    view = inflate(getContext(), R.layout.card_module_3, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#e5d062"));
                    position.setTextColor(Color.parseColor("#e5d062"));
                    corpName.setTextColor(Color.parseColor("#ccae6f"));
                    mobile.setTextColor(Color.parseColor("#e5d062"));
                    corp_address.setTextColor(Color.parseColor("#e5d062"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_24);
                    break;
                case "60":
                    view = inflate(getContext(), R.layout.card_module_6, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#3a160a"));
                    corpName.setTextColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_25);
                    break;
                case "61":
                    view = inflate(getContext(), R.layout.card_module_61, this);
                    initUI();
                    // Id 61 also adjusts lin_buttom, here by a top padding of -10 pixels, which
                    // moves its content upward by that amount.
                    initTextViewColor(Color.parseColor("#000000"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_26);
                    LinearLayout lin_buttom1 =  view.findViewById(R.id.lin_buttom);
                    lin_buttom1.setPadding(0,-10,0,0);
                    break;
                case "62":
                    view = inflate(getContext(), R.layout.card_module_5, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#c8c9cb"));
                    position.setTextColor(Color.parseColor("#c8c9cb"));
                    corpName.setTextColor(Color.parseColor("#3e3e3e"));
                    corpName.setTextSize(20);
                    mobile.setTextColor(Color.parseColor("#ffffff"));
                    corp_address.setTextColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_27);
                    break;
                case "63":
                    view = inflate(getContext(), R.layout.card_module_63, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_28);
                    break;
                case "64":
                    view = inflate(getContext(), R.layout.card_module_11, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#ffffff"));
                    corpName.setTextColor(Color.parseColor("#111111"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_29);
                    break;
                case "65":
                    view = inflate(getContext(), R.layout.card_module_36, this);
                    initUI();
                    realname.setTextColor(Color.parseColor("#dcbc60"));
                    position.setTextColor(Color.parseColor("#e2c76f"));
                    corpName.setTextColor(Color.parseColor("#a97922"));
                    mobile.setTextColor(Color.parseColor("#e2c76f"));
                    corp_address.setTextColor(Color.parseColor("#e2c76f"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_30);
                    break;
                case "66":
                    view = inflate(getContext(), R.layout.card_module_3, this);
                    initUI();
                    // Same technique as id 40 but with weight 1.5 and a 120 pixel bottom margin;
                    // id 68 uses 0.8 and 50 on the same card_module_3 layout, while id 59 keeps
                    // the layout's own parameters.
                    LinearLayout.LayoutParams layoutParams66 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
                    layoutParams66.setMargins(0, 0, 0, 120);
                    view.findViewById(R.id.lin_buttom).setLayoutParams(layoutParams66);
                    realname.setTextColor(Color.parseColor("#d9a22d"));
                    position.setTextColor(Color.parseColor("#d9a22d"));
                    corpName.setTextColor(Color.parseColor("#ffffff"));
                    mobile.setTextColor(Color.parseColor("#ffffff"));
                    corp_address.setTextColor(Color.parseColor("#ffffff"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_31);
                    break;
                case "67":
                    view = inflate(getContext(), R.layout.card_module_7, this);
                    initUI();
                    initTextViewColor(Color.parseColor("#a97922"));
                    realname.setTextColor(Color.parseColor("#db0017"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_32);
                    break;
                case "68":
                    view = inflate(getContext(), R.layout.card_module_3, this);
                    initUI();
                    LinearLayout.LayoutParams layoutParams68 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.8f);
                    layoutParams68.setMargins(0, 0, 0, 50);
                    view.findViewById(R.id.lin_buttom).setLayoutParams(layoutParams68);
                    realname.setTextColor(Color.parseColor("#222222"));
                    position.setTextColor(Color.parseColor("#222222"));
                    corpName.setTextColor(Color.parseColor("#222222"));
                    mobile.setTextColor(Color.parseColor("#3e3e3e"));
                    corp_address.setTextColor(Color.parseColor("#3e3e3e"));
                    setBgIv((ImageView) view.findViewById(R.id.bg_iv), R.drawable.bg_card_module_33);
                    break;
                // Because children were already removed, an unknown id leaves this view empty and
                // skips the text filling below.
                default:
                    // No layout is known for this template id, so nothing is shown.
                    return;
            }
            // Reached only after a case that inflated a layout, so the fields assigned by initUI
            // belong to the current card.
            realname.setText(cardInfo.realname);
            corpName.setText(cardInfo.corp_name);
            position.setText(cardInfo.position);
            // header is looked up again from the same view, so it is the same ImageView initUI
            // found.
            header = (ImageView) view.findViewById(R.id.header);
            // Loads the head picture at 300 by 300 into the current template's header.
            HttpManager.loaderImage(getContext(), header, cardInfo.head_pic_path, 300, 300);
            // These ids label the lines with upper-case prefixes and a full-width colon: mobile
            // "123" on id 58 shows "TEL：123".
            if (cardInfo.temp_id.equals("58") || cardInfo.temp_id.equals("61") || cardInfo.temp_id.equals("65")||cardInfo.temp_id.equals("59")||cardInfo.temp_id.equals("68")|| cardInfo.temp_id.equals("60")|| cardInfo.temp_id.equals("67")|| cardInfo.temp_id.equals("64")) {
                mobile.setText("TEL：" + cardInfo.mobile);
                corp_address.setText("ADD：" + cardInfo.corp_address);
            } else if (cardInfo.temp_id.equals("50") || cardInfo.temp_id.equals("44") || cardInfo.temp_id.equals("48") || cardInfo.temp_id.equals("47") || cardInfo.temp_id.equals("46") || cardInfo.temp_id.equals("45") || cardInfo.temp_id.equals("38")|| cardInfo.temp_id.equals("43") || cardInfo.temp_id.equals("49") || cardInfo.temp_id.equals("56")  || cardInfo.temp_id.equals("37") || cardInfo.temp_id.equals("40")   || cardInfo.temp_id.equals("69")   || cardInfo.temp_id.equals("41")   || cardInfo.temp_id.equals("70")   || cardInfo.temp_id.equals("73")  || cardInfo.temp_id.equals("71")) {
                mobile.setText(cardInfo.mobile);
                corp_address.setText(cardInfo.corp_address);
            } else {
                // Every remaining id uses mixed-case prefixes, so mobile "123" on id 36 shows
                // "Tel：123".
                mobile.setText("Tel：" + cardInfo.mobile);
                corp_address.setText("Add：" + cardInfo.corp_address);
            }
            // Done last so the click handler is bound to the header of the layout that was just
            // filled.
            LookHeader(header,cardInfo.head_pic_path);
        }
    }

    /**
     * Request tag passed with the POST in setData(int) and matched in onResponse to tell this
     * reply apart.
     */
    private final int CARD_INFO = 10;
    /**
     * Created once per view and reused for every setData(int) call. A reply is only rendered when
     * parsing succeeds and the code is 200.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int whatNet) {
            // Only the CARD_INFO tag is handled; replies with any other tag are ignored.
            switch (whatNet) {
                case CARD_INFO:
                    LogUtil.e("========CardDetailActivity===CARD_INFO=======", response.toString());
                    // Parses the whole reply into CardInfo; when parsing yields null, neither
                    // branch below runs and nothing is shown.
                    CardInfo cardInfo = JsonManager.parseJson(response, CardInfo.class);
                    if (cardInfo != null && cardInfo.getCode() == 200) {
                        // Hands the nested card to the object-based setData, which clears and
                        // rebuilds this view.
                        setData(cardInfo.getData().card_info);
                    } else if (cardInfo != null) {
                        Toast.makeText(getContext(), cardInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int whatNet) {

        }
    };

    /**
     * Binds a tap handler that opens ImagePagerActivity on the head picture. When either argument
     * is null no listener is set, so tapping does nothing.
     */
    private void LookHeader(View headerView, String  head_pic_path){
        if (headerView!=null && head_pic_path!=null){
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager receives a one-element list, so the picture is always shown alone.
                    ArrayList <String> list =new ArrayList();
                    list.add(head_pic_path);
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    // ArrayList is Serializable, so the list goes into the intent through the
                    // Serializable overload of putExtra.
                    intent.putExtra("image_urls", list);
                    // Index 0 points at the only entry in the list.
                    intent.putExtra("image_index", 0);
                    // Started from this view's context, which is the context it was constructed
                    // with.
                    getContext().startActivity(intent);
                }
            });
        }
    }

    // 重新设置布局的高度
    private void setLayoutHeight(GifView imageView) {
        // Depends on view holding the current layout and on that layout containing a FrameLayout
        // with id card_layout.
        FrameLayout frameLayout = view.findViewById(R.id.card_layout);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Copies the raw height value, so a MATCH_PARENT or WRAP_CONTENT constant on the GifView
        // is copied as that constant, not as a pixel size.
        layoutParams.height = imageView.getLayoutParams().height;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Views of the old layout, assigned by initOldCardUI; fixPhone is where the card's mobile
     * value is shown.
     */
    TextView realnameOld, corpNameOld, corpAddressOld, positionOld, fixPhone, mobileOld;
    /**
     * headerOld receives the head picture and the tap handler in the old branch.
     */
    ImageView headerOld, cropLogoOld;

    /**
     * Colours the bottom group of the old layout, address and phone; must follow initOldCardUI or
     * it writes to null or stale views.
     */
    private void initButtomColor(int color) {
        corpAddressOld.setTextColor(color);
        fixPhone.setTextColor(color);
    }

    /**
     * Colours the top group of the old layout, company, name and position, with the same ordering
     * rule as initButtomColor.
     */
    private void initTopColor(int color) {
        corpNameOld.setTextColor(color);
        realnameOld.setTextColor(color);
        positionOld.setTextColor(color);
    }

    /**
     * Must run right after the old layout is inflated, because every old case and the text filling
     * after the switch read these fields.
     */
    private void initOldCardUI() {
        realnameOld = view.findViewById(R.id.realname);
        corpNameOld = view.findViewById(R.id.corp_name);
        positionOld = view.findViewById(R.id.position);
        headerOld = view.findViewById(R.id.header);
        corpAddressOld = view.findViewById(R.id.corp_address);
        fixPhone = view.findViewById(R.id.fix_phone);
    }

    /**
     * The layout must provide an ImageView with id bg_iv; the resource replaces whatever image the
     * layout set.
     */
    private void setBgIv(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Sets the same colour on all five text fields of the newer templates, so any per-field colour
     * must be applied after this call to survive.
     */
    private void initTextViewColor(int color) {
        realname.setTextColor(color);
        corpName.setTextColor(color);
        mobile.setTextColor(color);
        position.setTextColor(color);
        corp_address.setTextColor(color);
    }

    /**
     * Must run right after each inflate in the newer branch; until then the fields still point at
     * the views of the previous card.
     */
    private void initUI() {
        realname = view.findViewById(R.id.realname);
        corpName = view.findViewById(R.id.corp_name);
        mobile = view.findViewById(R.id.mobile);
        position = view.findViewById(R.id.position);
        header = view.findViewById(R.id.header);
        corp_address = view.findViewById(R.id.corp_address);
    }


}
