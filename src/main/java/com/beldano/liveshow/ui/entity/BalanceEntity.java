/*
 * Wraps a response whose data holds a single int balance. getData returns null until data is set,
 * so check it before reading the balance.
 */
package com.beldano.liveshow.ui.entity;

import com.beldano.myutil.system.ossutils.ParentDoamin;
public class BalanceEntity extends ParentDoamin {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int balance;

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }
    }
}
