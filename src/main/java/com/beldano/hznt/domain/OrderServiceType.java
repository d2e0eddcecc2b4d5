/*
 * Defines two service kinds as enum constants with no attached codes.
 */
package com.beldano.hznt.domain;

public enum OrderServiceType {
	/**
	 * 一对一
	 */
	ONE_COURSE,
	/**
	 * 顾问
	 */
	PUBLISHED,
}
