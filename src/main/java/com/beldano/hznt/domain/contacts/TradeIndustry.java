package com.beldano.hznt.domain.contacts;

/**
 * industry_name is declared as int, so any value stored here must be a number.
 */
public class TradeIndustry {

    public int industry_id;
    public int industry_name;

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public int getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(int industry_name) {
        this.industry_name = industry_name;
    }
}
