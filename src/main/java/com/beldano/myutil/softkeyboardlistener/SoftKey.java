/*
 * Detects the soft keyboard opening and closing and reports it to an OnSoftKeyShowListener with Y
 * positions for a chat input bar. Each global layout pass compares the root view's bottom with the
 * window's visible frame, turns the gap into a keyboard height, and notifies only on a change of
 * state. The last height is kept in memory and SharedPreferences, so an emoji panel can be sized
 * to match and shown in the keyboard's place. The input view and EditText must be set before
 * layout passes or keyboard calls use them.
 */
package com.beldano.myutil.softkeyboardlistener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldano.myutil.system.common.LogUtil;

public class SoftKey {
    private OnSoftKeyShowListener listener;
    public Activity activity;
    //记录键盘的高度
    public int keyboardHeight = 0;
    //状态栏高度
    public int statusHeight = 0;
    private EditText editText;
    //软键盘底部的Y轴坐标
    private int softkeyboardBottom;
    //标记软键盘是否显示
    private boolean isKeyboardShow = false;
    //标记表情界面是否显示
    private boolean isEmojiShow = false;
    //标记表情界面是否创建完成
    private boolean isCreateEmojiView = false;
    //标记聊天布局是否创建完成
    private boolean isCreateInputView = false;
    //标记表情界面是否设置成功（必须是LinearLayour或者RelativeLayout）
    private boolean isEomjiViewSuccess = false;
    //标记表情界面是够需要显示
    private boolean isNeedShowEmojiView = false;
    //默认是自动
    public boolean isAuto = true;
    //记录最后一次键盘的高度
    private int myKeyboardHeight = 0;
    //目前见到的最小底部遮挡高度，即导航栏等固定遮挡
    private int bottomInset = Integer.MAX_VALUE;
    //软键盘顶部的Y轴坐标
    private int newY = 0;
    /**
     * Snapshot of newY taken when a shown keyboard's height last changed; showEmojiKeyboard passes
     * it so the panel takes the keyboard's position.
     */
    private int myNewY = 0;
    //聊天布局的Y轴坐标
    private int oldY = 0;
    /**
     * Snapshot of oldY from that same show; onHideSoftKeyboard and hideEmojiKeyboard receive it as
     * the resting position.
     */
    private int myOldY = 0;
    //表情布局
    private View emojiView;
    //聊天布局
    private View inputView;
    /**
     * Preferences file and keys used by saveKeyHeight and getKeyHeight; saving clears the file
     * first, so only these two values live there.
     */
    public static final String KEYBOARD_CONFIG_NAME = "keyboardconfig";
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    public static final String KEYBOARD_MY_NEWY = "keyboard_my_newY";
    //是否是沉浸
    private boolean isImmersive = false;
    public SoftKey(Activity activity) {
        this.activity = activity;
    }
    public void setImmersive(boolean isImmersive){
        this.isImmersive = isImmersive;
    }

    public int getKeyboardHeight(){
        return keyboardHeight;
    }
    /**
     * Each call registers another layout listener; a null inputView keeps whatever setInputView
     * stored earlier.
     */
    public void setOnSoftKeyBoardShowListener(final View rootView,View inputView , final OnSoftKeyShowListener listener) {
        this.listener = listener;
        if(inputView != null){
            this.inputView = inputView;
        }
        //为布局添加摆放元素的监听事件
        ViewTreeObserver obt = rootView.getViewTreeObserver();
        obt.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Any exception, such as from an inputView that was never set, is printed and
                // swallowed so the layout pass carries on.
                try {
                    // Refreshed on every pass, so a status bar that appears or hides is picked up.
                    statusHeight = getStatusRect();
                    //获取屏幕可见高度的rect对象
                    Rect rect = new Rect();
                    rootView.getWindowVisibleDisplayFrame(rect);
                    //获取软键盘值所在的最大屏幕高度
                    softkeyboardBottom = rootView.getRootView().getBottom();
                    //获取键盘的高度
                    keyboardHeight = softkeyboardBottom - rect.bottom;
                    // keyboardHeight is the gap between the root's bottom and the visible frame,
                    // e.g. 2340 - 1414 = 926 with the keyboard open or 126 with only a navigation
                    // bar. The smallest gap seen becomes the fixed inset, so if the first pass
                    // already has the keyboard open, its height is the baseline until a smaller
                    // gap appears.
                    bottomInset = Math.min(bottomInset, keyboardHeight);

                    LogUtil.e("SoftKey" , "keyboardHeight:" + keyboardHeight);

                    if (isImmersive) {
                        // Top of the input bar resting on the keyboard, e.g. 2340 - 926 - 63 - 150
                        // = 1201; outside immersive mode the status bar height is subtracted as
                        // well.
                        newY = softkeyboardBottom - keyboardHeight - getTitleBarHeight() - inputView.getMeasuredHeight();
                    }else{
                        newY = softkeyboardBottom - keyboardHeight - getTitleBarHeight() -  statusHeight - inputView.getMeasuredHeight();
                    }
                    // Resting top of the input bar at the bottom of the visible area, measured
                    // below the title bar and the visible frame's top.
                    oldY = softkeyboardBottom - inputView.getHeight() - getTitleBarHeight() - rect.top;
                    //软键盘高度(除去导航栏等固定遮挡)大于100时视为显示，否则视为隐藏
                    if (keyboardHeight - bottomInset > 100) {
                        // With a 926 gap and a 126 inset the excess is 800, over 100, so the
                        // keyboard counts as shown. Callbacks fire only on a change of state, so
                        // repeated layout passes while it stays open are silent.
                        if (!isKeyboardShow) {
                            isKeyboardShow = true;
                            isNeedShowEmojiView = false;
                            listener.onShowSoftKeyboard(newY, keyboardHeight);
                            //键盘高度变化时记录并保存
                            if(keyboardHeight != myKeyboardHeight) {
                                // Runs only when the height differs from the last recorded one, so
                                // myNewY and myOldY keep the positions from the show where the
                                // height last changed, and preferences are written once per new
                                // height.
                                myKeyboardHeight = keyboardHeight;
                                myNewY = newY;
                                myOldY = oldY;
                                saveKeyHeight(myKeyboardHeight,myNewY);
                            }
                        }
                    } else {
                        if (isKeyboardShow) {
                            // Reports the snapshot myOldY, not the oldY computed on this pass.
                            listener.onHideSoftKeyboard(myOldY);
                            isKeyboardShow = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 外部调用显示表情
     */
    public void showEmojiKeyboard(){
        // myNewY stays 0 until a keyboard show is recorded in this instance, even when the height
        // was loaded from preferences.
        listener.showEmojiKeyboard(myNewY,myKeyboardHeight);
    }

    /**
     * 外部调用隐藏表情
     */
    public void hideEmojiKeyboard(boolean isRecreate){
        listener.hideEmojiKeyboard(isRecreate,myOldY);
    }
    /**
     * 内部调用显示表情
     */
    public void autoShowEmojiKeyboard(){
        // The panel is made visible only if setEmojiViewLayoutParams accepted it; hiding the
        // keyboard needs editText to be set.
        if(isEomjiViewSuccess){
            //显示表情布局
            emojiView.setVisibility(View.VISIBLE);
        }
        if(isKeyboardShow) {
            //隐藏软键盘
            hideSoftKeyboard();
        }
    }

    /**
     * 内部调用隐藏表情
     */
    public void autoHideEmojiKeyboard(boolean isRecreate){
        // Does nothing before setEmojiView has been called.
        if(isCreateEmojiView) {
            isNeedShowEmojiView = false;
            // GONE lets the panel's space collapse, while INVISIBLE keeps that space reserved.
            if(isRecreate){
                emojiView.setVisibility(View.GONE);
            }else{
                emojiView.setVisibility(View.INVISIBLE);
            }
            isEmojiShow = false;
        }
    }

    /**
     * 显示在屏幕底部
     */
    private void setInputView(int keyHeight){
        inputView.setX(0);
        // Places the bar just above a keyboard of the given height, e.g. 2340 - 926 - 150 = 1264,
        // and overwrites newY.
        newY = softkeyboardBottom - keyHeight - inputView.getHeight();
        inputView.setY(newY);
    }

    /**
     * 恢复原来的位置
     */
    private void resetInputView(){
        inputView.setX(0);
        // Returns the bar to the oldY computed last.
        inputView.setY(oldY);
    }

    /**
     * 获得状态栏的高度
     */
    public int getStatusRect() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Top of the visible frame, which equals the status bar height while that bar is shown.
        return frame.top;
    }

    /**
     * 获取标题栏高度
     */
    public int getTitleBarHeight(){
        //获取标题栏高度
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }
    /**
     * 弹出软键盘
     */
    public void showSoftKeyboard() {
        // 定位光标位置
        editText.requestFocus();
        // Places the cursor after the last character so typing appends.
        Selection.setSelection(editText.getText(), editText.getText().length());
        // 弹出输入法
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by the EditText's window token, so editText must be set before this runs.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        imm.getShortcutInputMethodsAndSubtypes();
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftKeyboard(Activity activity,EditText editText) {
        // 定位光标位置
        editText.requestFocus();
        // Same steps as the instance version but with the activity and field passed in, so no
        // SoftKey state is needed.
        Selection.setSelection(editText.getText(), editText.getText().length());
        // 弹出输入法
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Context context,EditText editText) {
        // Any Context works here; only the field's window token is needed to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        imm.getShortcutInputMethodsAndSubtypes();
    }

    /**
     * 设置聊天试图
     */
    public void setInputView(View inputView,EditText editText){
        this.inputView = inputView;
        this.editText = editText;
        // getTop is relative to the parent; the layout listener later overwrites oldY with its own
        // value.
        oldY = inputView.getTop();
        isCreateInputView = true;
    }

    /**
     * 设置表情视图
     */
    public void setEmojiView(View emojiView) {
        this.emojiView = emojiView;
        isCreateEmojiView = true;
        //设置emojiView高度为软键盘的高度
        if(getKeyHeight() != 0) {
            // Sizing is skipped when no height is known yet in memory or preferences, which leaves
            // isEomjiViewSuccess false.
            setEmojiViewLayoutParams(getKeyHeight());
        }
    }

    /**
     * 设置表情高度
     */
    private void setEmojiViewLayoutParams(int height){
        // Only a panel that is itself a LinearLayout or RelativeLayout is resized and marked as
        // set; any other type is left untouched.
        if(emojiView instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            emojiView.setLayoutParams(resizedParams(params, height));
            isEomjiViewSuccess = true;
        }else if(emojiView instanceof RelativeLayout){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            emojiView.setLayoutParams(resizedParams(params, height));
            isEomjiViewSuccess = true;
        }
    }

    /**
     * Keeps the params the parent gave the view and only changes their size.
     */
    private ViewGroup.LayoutParams resizedParams(ViewGroup.LayoutParams fallback, int height){
        // Reusing the attached params keeps fields the parent set, such as margins or rules; the
        // new params serve only when none are attached yet.
        ViewGroup.LayoutParams current = emojiView.getLayoutParams();
        if(current == null) {
            return fallback;
        }
        current.width = ViewGroup.LayoutParams.MATCH_PARENT;
        current.height = height;
        return current;
    }

    /**
     * 保存键盘高度
     */
    private void saveKeyHeight(int keyboard_height,int keyboard_myNewY){
        SharedPreferences sp = activity.getSharedPreferences(KEYBOARD_CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Clears the file first so only the latest pair remains; apply writes in the background.
        edit.clear();
        edit.putInt(KEYBOARD_HEIGHT, keyboard_height);
        edit.putInt(KEYBOARD_MY_NEWY, keyboard_myNewY);
        edit.apply();
    }

    /**
     * 读取键盘高度
     */
    private int getKeyHeight(){
        int keyboard_height = 0;
        // Checks the memory cache first, then preferences; a stored nonzero value is copied into
        // myKeyboardHeight, and 0 means unknown.
        if(myKeyboardHeight != 0){
            keyboard_height = myKeyboardHeight;
        }else {
            SharedPreferences sp = activity.getSharedPreferences(KEYBOARD_CONFIG_NAME, Context.MODE_PRIVATE);
            keyboard_height = sp.getInt(KEYBOARD_HEIGHT, 0);
            if (keyboard_height != 0) {
                myKeyboardHeight = keyboard_height;
            } else {
                keyboard_height = 0;
            }
        }
        return keyboard_height;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
