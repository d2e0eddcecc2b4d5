/*
 * A six-digit number pad view for password entry that inflates its own layout into this
 * LinearLayout and masks each entered digit in one of six cells. Digit keys append to
 * input_passsword until it holds six digits, at which point checkPassWordLength hands the value to
 * the PassWordListener. Further digits are ignored until delete or clearPassWord shortens the
 * input. Close and background taps ask the listener to hide the keyboard, and the forgot link
 * starts ResetPayPasswordActivity.
 */
package com.beldano.hznt.ui.activity.center;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.ResetPayPasswordActivity;
import com.beldano.myutil.system.common.LogUtil;

public class PassWordKeyBoard extends LinearLayout {
    private PassWordListener passWordListener;
    private View passWordKeyBoard;
    private TextView tv_password_close;
    private TextView tv_pwd_one;
    private TextView tv_pwd_two;
    private TextView tv_pwd_three;
    private TextView tv_pwd_four;
    private TextView tv_pwd_five;
    private TextView tv_pwd_six;

    /**
     * Display cells in entry order, where index i shows the mask for the i-th digit.
     */
    private TextView[] tv_psds = new TextView[6];
    /**
     * Digits typed so far. It never exceeds six because every digit key checks the length before
     * appending.
     */
    private StringBuilder input_passsword = new StringBuilder();
    /**
     * Digit and delete keys act only while this is true. showPassWord sets it false while
     * redrawing the cells and sets it true again before returning.
     */
    private boolean isCanKeyDown = true;
    /**
     * Set once six digits have been handed to a listener, and reset by the delete key.
     */
    private boolean isLock = false;

    private ImageView key_0, key_1, key_2, key_3, key_4, key_5, key_6, key_7, key_8, key_9, key_delete;
    private TextView tv_pwd_key_bg;
    private TextView tv_forget_psd;

    /**
     * Without a listener, six digits still fill the cells but nothing is reported, and close or
     * background taps do nothing.
     */
    public void setPassWordListener(PassWordListener passWordListener) {
        this.passWordListener = passWordListener;
    }

    public interface PassWordListener {
        public void passWordListener(String passWord);

        void hideKeyBoardListener();
    }

    /**
     * Two-argument constructor, used when the view is inflated from XML. initView must run before
     * setListener, which attaches to the views it finds.
     */
    public PassWordKeyBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below find them.
        passWordKeyBoard = LayoutInflater.from(getContext()).inflate(R.layout.center_input_password_key_activity, this);
        tv_password_close = (TextView) findViewById(R.id.tv_password_close);
        tv_pwd_one = (TextView) findViewById(R.id.tv_pwd_one);
        tv_pwd_two = (TextView) findViewById(R.id.tv_pwd_two);
        tv_pwd_three = (TextView) findViewById(R.id.tv_pwd_three);
        tv_pwd_four = (TextView) findViewById(R.id.tv_pwd_four);
        tv_pwd_five = (TextView) findViewById(R.id.tv_pwd_five);
        tv_pwd_six = (TextView) findViewById(R.id.tv_pwd_six);
        tv_forget_psd = (TextView) findViewById(R.id.tv_forget_psd);

        // Array order maps each input position to its cell.
        tv_psds[0] = tv_pwd_one;
        tv_psds[1] = tv_pwd_two;
        tv_psds[2] = tv_pwd_three;
        tv_psds[3] = tv_pwd_four;
        tv_psds[4] = tv_pwd_five;
        tv_psds[5] = tv_pwd_six;

        key_0 = (ImageView) findViewById(R.id.key_0);
        key_1 = (ImageView) findViewById(R.id.key_1);
        key_2 = (ImageView) findViewById(R.id.key_2);
        key_3 = (ImageView) findViewById(R.id.key_3);
        key_4 = (ImageView) findViewById(R.id.key_4);
        key_5 = (ImageView) findViewById(R.id.key_5);
        key_6 = (ImageView) findViewById(R.id.key_6);
        key_7 = (ImageView) findViewById(R.id.key_7);
        key_8 = (ImageView) findViewById(R.id.key_8);
        key_9 = (ImageView) findViewById(R.id.key_9);
        key_delete = (ImageView) findViewById(R.id.key_delete);
        tv_pwd_key_bg = (TextView) findViewById(R.id.tv_pwd_key_bg);


    }

    private void setListener() {
        tv_password_close.setOnClickListener(listener);
        tv_pwd_key_bg.setOnClickListener(listener);
        tv_forget_psd.setOnClickListener(listener);

        key_0.setOnClickListener(listener);
        key_1.setOnClickListener(listener);
        key_2.setOnClickListener(listener);
        key_3.setOnClickListener(listener);
        key_4.setOnClickListener(listener);
        key_5.setOnClickListener(listener);
        key_6.setOnClickListener(listener);
        key_7.setOnClickListener(listener);
        key_8.setOnClickListener(listener);
        key_9.setOnClickListener(listener);
        key_delete.setOnClickListener(listener);
    }

    /**
     * One listener serves every key and identifies the clicked view by identity. A digit key
     * appends its digit only while fewer than six are entered.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == key_0) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("0");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_1) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("1");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_2) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("2");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_3) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("3");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_4) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("4");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_5) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("5");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_6) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("6");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_7) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("7");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_8) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("8");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_9) {
                if (isCanKeyDown) {
                    if (input_passsword.length() < 6) {
                        input_passsword.append("9");
                        checkPassWordLength();
                    }
                }
            } else if (v == key_delete) {
                // Removing a digit also clears isLock, so a shortened entry can be completed and
                // reported again.
                if (isCanKeyDown) {
                    deletePassWord();
                    isLock = false;
                }
            } else if (v == tv_pwd_key_bg||v == tv_password_close) {
                if (passWordListener != null) {
                    passWordListener.hideKeyBoardListener();
                }
            } else if (v == tv_forget_psd) {
                getContext().startActivity(new Intent(getContext(), ResetPayPasswordActivity.class));
            }
        }
    };

    /**
     * Runs after each appended digit and passes the whole string when it reaches six. For example,
     * keys 1,2,3,4,5,6 report "123456" once, because a seventh press is refused before it gets
     * here.
     */
    private void checkPassWordLength() {
        showPassWord();
        if (input_passsword.length() == 6) {
            String pwd = input_passsword.substring(0, 6);
            if (passWordListener != null) {
                passWordListener.passWordListener(pwd);
                isLock = true;
            }
        }
    }

    /**
     * Removes the last digit and blanks its cell. With "123" entered, index 2 is removed and the
     * third cell is cleared; on empty input nothing changes.
     */
    private void deletePassWord() {
        int length = input_passsword.length();
        LogUtil.e("pwdkb", "length:" + length);
        if (length > 0) {
            input_passsword = input_passsword.deleteCharAt(length - 1);
            tv_psds[length - 1].setText("");
        }
    }

    /**
     * Writes "*" only into the first length cells. Cells after those are blanked by deletePassWord
     * or clearPassWord.
     */
    private void showPassWord() {
        isCanKeyDown = false;
        for (int i = 0; i < input_passsword.length(); i++) {
            if (i < 6) {
                tv_psds[i].setText("*");
            }
        }
        isCanKeyDown = true;
    }

    /**
     * Empties the input and all six cells so a new password can be typed. It needs to be called
     * after a reported password is handled, because a full entry blocks further digits.
     */
    public void clearPassWord() {
        if (input_passsword.length() > 0) {
            input_passsword.delete(0, input_passsword.length());
            for (TextView textView : tv_psds) {
                textView.setText("");
            }
        }
    }
}
