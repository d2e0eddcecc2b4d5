package com.beldano.hznt.domain;

/**
 * 服务器返回数据的公共部分：code(200 成功) 和 msg(提示信息)，各接口实体在此基础上加 data；
 * 与 myutil 模块的 ParentDoamin 相同，在此沿用
 */
public class ParentDoamin extends com.beldano.myutil.system.ossutils.ParentDoamin {
}
