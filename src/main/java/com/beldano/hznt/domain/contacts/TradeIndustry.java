package com.beldano.hznt.domain.contacts;

/**
 * An industry: its id and its name as the server gives it.
 */
public class TradeIndustry {

    public int industry_id;
    public String industry_name;

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }
}
