/*
 * Models the join-group reply as the inherited base fields plus one nested Data holding two plain
 * int amounts; Data implements Serializable, and both ints read 0 when never set.
 */
package com.beldano.hznt.ui.activity.card.entity;

import com.beldano.hznt.domain.ParentDoamin;
import java.io.Serializable;

/**
 * 申请加群的结果; code 400600 表示需支付入群费用, 这时 data 给出入群费 join_fee 和我的余额 money
 */
public class AddMemberResultEntity extends ParentDoamin {

    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private int join_fee;
        private int money;

        public int getJoin_fee() {
            return join_fee;
        }

        public void setJoin_fee(int join_fee) {
            this.join_fee = join_fee;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
