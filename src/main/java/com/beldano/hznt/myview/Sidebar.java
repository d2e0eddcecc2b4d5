package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * 通讯录右侧的字母索引条: 按下/滑动到某个字母时, 列表跳到该字母的第一项
 */
public class Sidebar extends View {

    private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private List<String> headers;
    private OnTouchLetterListener letterListener;
    private int touchedIndex = -1;

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param listView 要联动的列表
     * @param headers  与列表每一项对应的首字母(已排序)
     */
    public void setListView(ListView listView, List<String> headers) {
        this.listView = listView;
        this.headers = headers;
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.letterListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) SECTIONS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < SECTIONS.length; i++) {
            paint.setColor(i == touchedIndex ? 0xFF2A8CF0 : 0xFF666666);
            canvas.drawText(SECTIONS[i], x, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    private int sectionAt(float y) {
        int index = (int) (y / (getHeight() / (float) SECTIONS.length));
        if (index < 0) index = 0;
        if (index >= SECTIONS.length) index = SECTIONS.length - 1;
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = sectionAt(event.getY());
                if (index != touchedIndex) {
                    touchedIndex = index;
                    String letter = SECTIONS[index];
                    if (letterListener != null) letterListener.onTouchLetter(letter);
                    scrollToLetter(letter);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToLetter(String letter) {
        if (listView == null || headers == null) return;
        for (int i = 0; i < headers.size(); i++) {
            if (letter.equalsIgnoreCase(headers.get(i))) {
                listView.setSelection(i + listView.getHeaderViewsCount());
                return;
            }
        }
    }
}
