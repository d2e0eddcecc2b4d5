package com.beldano.hznt.domain;

/**
 * 红包领取用户信息对象
 */

public class RedPackageUserList {


}
