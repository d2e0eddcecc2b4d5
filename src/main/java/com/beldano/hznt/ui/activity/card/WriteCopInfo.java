/*
 * Collects company details for a card: a company picture, turnover, size, short name, description,
 * a grid of up to nine product images and a set of tags. Images picked through ImageSelectorUtils
 * come back in onActivityResult and are uploaded with OssUpload. The upFile value set before the
 * picker opens decides whether the upload becomes the company picture or a product entry. Tags
 * come back from TagSelect under SELECT_TAG. Post merges everything into the map received in the
 * "smap" extra and returns it, while onDestroy and initDatas carry the picture and typed fields
 * across visits through MyApplication.add_card_content.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.WriteCopInfoGrivAdapter;
import com.beldano.hznt.domain.CorpTag;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.ossutils.OssUpload;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.yho.image.imp.ImageSelectorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteCopInfo extends BaseActivity implements View.OnClickListener, WriteCopInfoGrivAdapter.Upload {
    private LinearLayout rt;

    private ImageView corp_pic_image;
    private EditText corp_turnover;
    private EditText corp_size;
    private EditText corp_shortname;
    private EditText corp_desc;
    private ProgressBar corp_pb;
    private GridView imageGridView;
    private RelativeLayout tag_list;
    private TextView tatText;

    /**
     * Entries received from the caller in the "smap" extra. Post adds its keys on top, so keys it
     * does not set are passed back unchanged.
     */
    private Map<String, String> map;

    /**
     * Upload result value that Post sends as "corp_pic". corp_pic_path holds the second result
     * value, which is used to load the preview.
     */
    private String corp_pic;
    private String corp_pic_path;

    private WriteCopInfoGrivAdapter adapter;

    /**
     * Product grid data handed to the adapter. Each entry is {value, path}, and an entry whose
     * second element is "not_url" is the placeholder slot kept at the end while fewer than nine
     * images exist.
     */
    private List<String[]> list;

    /**
     * Which picker result is pending: 1 sets the company picture and 2 adds a product image. With
     * any other value, onActivityResult ignores picked paths.
     */
    private int upFile;

    /**
     * Request code for TagSelect, matched in onActivityResult.
     */
    public final int SELECT_TAG = 4;

    /**
     * Comma-joined tag ids from the last tag selection. While it is empty, Post leaves "tag_list"
     * out of the map.
     */
    private String tag_list_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_cop_info);
        initViews();
        initDatas();
        // initDatas must run first so the adapter receives a list that already holds the
        // placeholder slot.
        adapter = new WriteCopInfoGrivAdapter(this, list, this);
        imageGridView.setAdapter(adapter);

        rt.setOnClickListener(this);
        tag_list.setOnClickListener(this);
    }

    @Override
    public void setStatusBar() {

    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);

        corp_pic_image = (ImageView) findViewById(R.id.corp_pic);
        corp_turnover = (EditText) findViewById(R.id.corp_turnover);
        corp_size = (EditText) findViewById(R.id.corp_size);
        corp_shortname = (EditText) findViewById(R.id.corp_shortname);
        corp_desc = (EditText) findViewById(R.id.corp_desc);
        corp_pb = (ProgressBar) findViewById(R.id.corp_pb);

        imageGridView = (GridView) findViewById(R.id.imageGridView);

        tag_list = (RelativeLayout) findViewById(R.id.tag_list);

        tatText = (TextView) findViewById(R.id.tatText);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.post:
                Post();
                break;
            case R.id.rt:
                finish();
                break;

            case R.id.corp_pic:
                upFile = 1;
                openPhoto();
                break;

            case R.id.tag_list:
                intent = new Intent(WriteCopInfo.this, TagSelect.class);
                startActivityForResult(intent, SELECT_TAG);
                break;

            default:
                break;
        }

    }

    /**
     * Empty fields are sent as empty strings, so every key except "tag_list" is present in the
     * returned map.
     */
    private void Post() {
        if (TextUtils.isEmpty(corp_pic)) {
            corp_pic = "";
        }
        String turnver = corp_turnover.getText().toString();
        if (TextUtils.isEmpty(turnver)) {
            turnver = "";
        }
        String size = corp_size.getText().toString();
        if (TextUtils.isEmpty(size)) {
            size = "";
        }
        String shortname = corp_shortname.getText().toString();
        if (TextUtils.isEmpty(shortname)) {
            shortname = "";
        }
        String desc = corp_desc.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        // Works on a copy so that dropping placeholders leaves the grid's own list intact. For
        // example, [{"a",u1},{"b",u2},{"0","not_url"}] yields "a,b" as corp_product.
        List<String[]> products = new ArrayList<>(list);
        for (int i = 0; i < products.size(); i++) {
            String[] ss = products.get(i);
            if (ss[1].equals("not_url")) {
                products.remove(i);
            }
        }

        String corp_product = "";
        for (String[] s : products) {
            corp_product = corp_product + s[0] + ",";
        }

        // Drops the trailing comma. With no product images the value stays "".
        if (!TextUtils.isEmpty(corp_product)) {
            corp_product = corp_product.substring(0, corp_product.length() - 1);
        }

        // Without an incoming map, a fresh one is used, so only this screen's keys are returned.
        if (map == null) {
            map = new HashMap<>();
        }
        if (!TextUtils.isEmpty(tag_list_id)) {
            map.put("tag_list", tag_list_id);
        }
        map.put("corp_pic", corp_pic);
        map.put("corp_turnover", turnver);
        map.put("corp_size", size);
        map.put("corp_shortname", shortname);
        map.put("corp_desc", desc);
        map.put("corp_product", corp_product);

        Intent intent = new Intent();
        // The map goes back wrapped in SerializableMap under "smap", the same extra name initDatas
        // reads, with result code 200.
        SerializableMap smap = new SerializableMap(map);
        intent.putExtra("smap", smap);
        setResult(200, intent);
        finish();
    }

    private void openPhoto() {
        ImageSelectorUtils.showSimple(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the first selected path is used.
            ArrayList<String> pathList = ImageSelectorUtils.getImageSelectorList(requestCode, resultCode, data);
            if (pathList != null && pathList.size() > 0) {
                if (upFile == 1) {
                    uploadHeader(pathList.get(0));
                } else if (upFile == 2) {
                    uploadLogo(pathList.get(0));
                }
            }
            switch (requestCode) {

                case SELECT_TAG:
                    if (data != null) {
                        updateTagUI(data);
                    }
                    break;
            }
            // On a cancelled result the grid is redrawn from list as it stands.
            if (resultCode == RESULT_CANCELED) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Rebuilds both the shown names and tag_list_id from the whole selection. For example, tags
     * (1,"A") and (2,"B") give the text "A,B" and the id string "1,2". An empty selection leaves
     * the text view as it was and tag_list_id empty.
     */
    private void updateTagUI(Intent data) {
        CorpTag corpTag = (CorpTag) data.getSerializableExtra("corpTag");
        if (corpTag != null) {
            String tag = "";
            tag_list_id = "";
            List<CorpTag.Tag> tag_list = corpTag.getData().tag_list;
            for (CorpTag.Tag selectedTag : tag_list) {
                tag = tag + selectedTag.tag_name + ",";
                tag_list_id = tag_list_id + selectedTag.tag_id + ",";
            }
            if (!TextUtils.isEmpty(tag)) {
                tag = tag.substring(0, tag.length() - 1);
                tatText.setText(tag);
            }
            if (!TextUtils.isEmpty(tag_list_id)) {
                tag_list_id = tag_list_id.substring(0, tag_list_id.length() - 1);
            }
        }
    }


    private void uploadLogo(String path) {

        OssUpload.uploadFiles(path, new OssUpload.HeadResult() {
            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void result(String[] result) {
                if (result != null && result.length > 0) {
                    // Treats the last entry as the placeholder, replaces it with the upload
                    // result, and appends a new placeholder only while fewer than nine entries
                    // remain. For example, 7 images plus a placeholder (8 entries) become 8 images
                    // plus a placeholder (9). The next upload then gives 9 images and no
                    // placeholder.
                    list.remove(list.size() - 1);
                    list.add(result);
                    if (list.size() < 9) {
                        list.add(new String[]{"0", "not_url"});
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the progress bar until the upload callback, which hides it whether or not a result
     * came back.
     */
    private void uploadHeader(String path) {
        corp_pb.setVisibility(View.VISIBLE);
        OssUpload.uploadFiles(path, new OssUpload.HeadResult() {
            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void result(String[] result) {
                corp_pb.setVisibility(View.GONE);
                if (result != null && result.length > 0) {
                    // result[0] is what Post sends. result[1] loads the 300x300 preview and is
                    // kept so the preview can be restored later.
                    corp_pic = result[0];
                    corp_pic_path = result[1];
                    VolleyManager.loaderImage(corp_pic_image, result[1], 300, 300);
                }
            }
        });
    }

    @Override
    public void add(int positon) {
        // Opens the picker only while a slot is free: either fewer than nine entries, or nine with
        // the last one being the placeholder. With nine real images the tap does nothing.
        if (list.size() < 9 || list.get(8)[1].equals("not_url")) {
            upFile = 2;
            openPhoto();
        }
    }

    @Override
    public void dele(int postion) {
        // After removing an entry, a placeholder is re-added if the last entry is a real image, as
        // it is when the grid was full. This lets the grid offer a free slot again.
        if (postion < list.size()) {
            list.remove(postion);
            if (!list.get(list.size() - 1)[1].equals("not_url")) {
                list.add(new String[]{"0", "not_url"});
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the grid with only the placeholder. Product images are not restored from
     * add_card_content; only the picture and text fields are.
     */
    private void initDatas() {

        list = new ArrayList<>();
        list.add(new String[]{"0", "not_url"});

        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("smap");
        if (serializableMap != null) {
            map = serializableMap.map;
        }

        // A field is restored only when its stored value is non-empty. The picture uses both
        // corp_pic and corp_pic_path, which onDestroy stores together.
        if (MyApplication.add_card_content.size() > 0) {
            if (!TextUtils.isEmpty(MyApplication.add_card_content.get("corp_pic"))) {
                corp_pic = MyApplication.add_card_content.get("corp_pic");
                corp_pic_path = MyApplication.add_card_content.get("corp_pic_path");
                VolleyManager.loaderImage(corp_pic_image, corp_pic_path, 300, 300);
            }
            if (!TextUtils.isEmpty(MyApplication.add_card_content.get("corp_turnover"))) {
                corp_turnover.setText(MyApplication.add_card_content.get("corp_turnover"));
            }
            if (!TextUtils.isEmpty(MyApplication.add_card_content.get("corp_size"))) {
                corp_size.setText(MyApplication.add_card_content.get("corp_size"));
            }
            if (!TextUtils.isEmpty(MyApplication.add_card_content.get("corp_shortname"))) {
                corp_shortname.setText(MyApplication.add_card_content.get("corp_shortname"));
            }
            if (!TextUtils.isEmpty(MyApplication.add_card_content.get("corp_desc"))) {
                corp_desc.setText(MyApplication.add_card_content.get("corp_desc"));
            }
        }
    }

    /**
     * Saves non-empty fields for the next visit. A field left empty neither overwrites nor removes
     * a value stored earlier.
     */
    @Override
    protected void onDestroy() {

        if (!TextUtils.isEmpty(corp_pic)) {
            MyApplication.add_card_content.put("corp_pic", corp_pic);
            MyApplication.add_card_content.put("corp_pic_path", corp_pic_path);
        }
        String turnver = corp_turnover.getText().toString();
        if (!TextUtils.isEmpty(turnver)) {
            MyApplication.add_card_content.put("corp_turnover", turnver);
        }
        String size = corp_size.getText().toString();
        if (!TextUtils.isEmpty(size)) {
            MyApplication.add_card_content.put("corp_size", size);
        }
        String shortname = corp_shortname.getText().toString();
        if (!TextUtils.isEmpty(shortname)) {
            MyApplication.add_card_content.put("corp_shortname", shortname);
        }
        String desc = corp_desc.getText().toString();
        if (!TextUtils.isEmpty(desc)) {
            MyApplication.add_card_content.put("corp_desc", desc);
        }
        super.onDestroy();
    }
}
