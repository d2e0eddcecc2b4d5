package com.beldano.hznt.ui.activity.card.entity;

import com.beldano.hznt.domain.ParentDoamin;

/**
 * 保存名片的结果
 */
public class CardEntity extends ParentDoamin {

}
