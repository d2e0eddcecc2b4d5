package com.beldano.hznt.ui.activity.center.activity;

/**
 * 首次设置支付密码(实名认证后还没有支付密码时进入): 即不带旧密码(extra old_password)的 UpdatePayCodeActivity,
 * 六位数字输入两遍, 一致后提交。
 */
public class PayCodeActivity extends UpdatePayCodeActivity {
}
