/*
 * Shows the URLs held by UrlCollectHelper in a list and lets the user copy, open or delete them.
 * onCreate finds the views and attaches the adapter, then getData copies the helper's list into
 * datas and the adapter. After that, the long-press menu and the bulk copy and delete handlers
 * change three lists in step: the helper's list, datas and the adapter. Each entry is a map that
 * is read by its "url" key, and by its "time" key in stringToDate. Writing the list to a file is
 * left to the helper in onClickSave.
 */
package com.beldano.hznt.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.UrlListAdapter;
import com.beldano.myutil.util.UrlCollectHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UrlCollectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = UrlCollectActivity.class.getSimpleName();

    /**
     * Static launcher; the target screen reads no extras, so a bare explicit Intent is enough.
     */
    public static void go(Context ctx) {
        ctx.startActivity(new Intent(ctx, UrlCollectActivity.class));
    }

    private ListView listView;
    private UrlListAdapter adapter;
    /**
     * Mirrors the helper's entries in the same order. A delete removes the same index from the
     * helper, datas and the adapter, so the three lists must stay aligned.
     */
    private List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it assigns listView, and getData must come last because
        // it calls methods on the adapter created here.
        initView();
        adapter = new UrlListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        getData();
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    protected void initView() {
        findViewById(R.id.back_llyt).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        empty = findViewById(R.id.empty);
    }

    private void getData() {
        // A null or empty helper list only reveals the empty view, and datas stays empty, so
        // onClickAllCopy then shows its empty-data toast.
        if (UrlCollectHelper.getUrlInfo() != null && UrlCollectHelper.getUrlInfo().size() != 0) {
            datas.clear();
            datas.addAll(UrlCollectHelper.getUrlInfo());
            // Clearing the adapter before adding keeps a repeated call from showing each row
            // twice.
            adapter.removeAll();
            adapter.addData(datas);
            adapter.notifyDataSetChanged();
        } else empty.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_url_collect;
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }

    /**
     * 将 String 转换为 Date 类型
     */
    private Date stringToDate(HashMap<String, String> map) {
        // A map without a "time" key gives null here, and the substring calls below then throw
        // NullPointerException.
        String time = map.get("time");
        // Keeps characters 0–9 as the date and 11–15 as hour and minute, dropping the separator at
        // index 10 and anything after index 15. A value shorter than 16 characters throws, and a
        // parse failure returns null.
        time = time.substring(0, 10) + " " + time.substring(11, 16);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void onClickAllCopy(View view) {
        if (datas.size() == 0) {
            Toast.makeText(this, "数据空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every URL is followed by a newline, so the copied text also ends with one.
        StringBuffer buffer = new StringBuffer();
        for (HashMap<String, String> map : datas) {
            buffer.append(map.get("url") + "\n");
        }
        putTextIntoClip("全部url", buffer.toString());
    }

    public void onClickSave(View view) {
        UrlCollectHelper.saveUrl2File();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_llyt) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The entry is captured before the dialog opens so that the menu actions act on the row
        // that was long-pressed.
        final HashMap<String, String> map = datas.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{"复制", "访问", "删除"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in the item array above: 0 copies the URL, 1 opens it and 2
                // deletes the row.
                switch (which) {
                    case 0:
                        putTextIntoClip("复制url", map.get("url"));
                        break;
                    case 1:

                        // Concatenating with "" turns a missing URL into the text "null" instead
                        // of a null argument. If no app handles ACTION_VIEW for the URI,
                        // startActivity throws ActivityNotFoundException.
                        Uri uri = Uri.parse("" + map.get("url"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 2:
                        // The same index is removed from the helper list, datas and the adapter,
                        // in that order, and this relies on all three holding the rows in the same
                        // order.
                        UrlCollectHelper.getUrlInfo().remove(position);
                        datas.remove(position);
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();

                        break;
                }
            }
        });
        builder.show();
        // Returning true consumes the long press, so a normal item click does not also fire.
        return true;
    }

    /**
     * 放入剪切板
     */
    public void putTextIntoClip(CharSequence tag, CharSequence content) {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tag becomes the clip's label and the content becomes its plain-text body, replacing
        // whatever was on the clipboard.
        ClipData clip = ClipData.newPlainText(tag, content);
        cmb.setPrimaryClip(clip);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    public void onClickAllDelete(View view) {
        // Empties all three copies of the list. Only the adapter needs notifying, because the
        // ListView reads from the adapter.
        UrlCollectHelper.clear();
        datas.clear();
        adapter.removeAll();
        adapter.notifyDataSetChanged();
    }
}
