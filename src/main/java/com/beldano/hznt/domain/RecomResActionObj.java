package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 推荐/置顶操作的结果(只有 code 和 msg; 400501 表示汇豆不足)
 */
public class RecomResActionObj extends ParentDoamin implements Serializable {
}
