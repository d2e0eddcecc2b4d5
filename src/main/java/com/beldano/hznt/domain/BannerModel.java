/*
 * Holds two separate string lists, tips and imgs, and nothing here ties their lengths together.
 */
package com.beldano.hznt.domain;

import java.util.List;

public class BannerModel {
    public List<String> tips;
    public List<String> imgs;
}
