/*
 * Wraps a single CardGroup.CardInfo as its data, reusing the card fields defined in CardGroup.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

public class AddCard extends ParentDoamin  implements Serializable {
    private CardGroup.CardInfo data;

    public CardGroup.CardInfo getData() {
        return data;
    }

    public void setData(CardGroup.CardInfo data) {
        this.data = data;
    }
}
