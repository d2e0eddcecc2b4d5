/*
 * Shows a withdrawal notice that closes itself after a five-second countdown, or at once when the
 * verify text is tapped. onCreate finds the views and wires the tap, then starts the countdown,
 * which also picks the notice text from the launching intent.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.R;

// 提现页面

public class CashActivity extends AppCompatActivity {
    private TextView tv_cash_toast;
    private TextView tv_finish_time;
    private TextView tv_cash_toast_verify;

    /**
     * Seconds left on the countdown. The runnable counts it down and sets it back to 5 just before
     * closing.
     */
    private int time=5;

    public static final String CASH_TYPE="cash_type";
    public static final int CASH_BANK_CARD=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        initView();
        addListener();
        finishTime();
    }

    private void initView(){
        tv_cash_toast = (TextView) findViewById(R.id.tv_cash_toast);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_cash_toast_verify = (TextView) findViewById(R.id.tv_cash_toast_verify);
    }

    private void addListener(){
        tv_cash_toast_verify.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void finishTime() {
        // A missing extra reads as 0, so only type 1 replaces the layout's notice text with
        // cash_toast3.
        if(getIntent()!=null&& getIntent().getIntExtra(CASH_TYPE,0)==CASH_BANK_CARD){
            tv_cash_toast.setText(getResources().getString(R.string.cash_toast3));
        }
        final Handler handler = new Handler();
        // Posted with no delay, so the first run shows 4s. Later runs come every 1000 ms and show
        // 3, 2, 1 and 0. The run after 0 closes the screen, about 5 seconds after start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (time>0) {// 5秒之后跳转
                    time--;
                    tv_finish_time.setText(time+ "s后跳转页面");
                    handler.postDelayed(this, 1000);
                }else{
                    time=5;
                    finish();
                }
            }
        }, 0);
    }



}
