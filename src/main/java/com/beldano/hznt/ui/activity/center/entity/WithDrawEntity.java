/*
 * Holds a withdrawal reply: one Data with the resulting balance as a long.
 */
package com.beldano.hznt.ui.activity.center.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 提现返回: balance 提现后的余额(分)
 */
public class WithDrawEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * A primitive long, so an absent key reads as a balance of 0.
         */
        private long balance;

        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }
    }
}
