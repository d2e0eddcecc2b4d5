/*
 * Holds fixed tables of event key strings, one array per screen area, such as service demand and
 * resource tabs, industry topics, article, live and video tags, and banner slots. Callers pick a
 * key by its position in an array, so the order of the entries is part of the contract and an
 * index past an array's end throws ArrayIndexOutOfBoundsException. The arrays are public, static
 * and not final, so any code can replace an array or overwrite its entries, and every later reader
 * sees the change.
 */
package com.beldano.hznt.utils;

/**
 * 埋点帮助类
 */
public class BuriedPointHelp {

    /**
     * 服务需求
     */
    public static String[] demand = {"Recommended_demand", "Information_demand", "Material_demand", "Product_demand", "Service_demand", "Other_demand"};

    /**
     * 服务资源
     */
    public static String[] resources = {"Recommended_resources", "Information_resources", "Material_resources", "Product_resources", "Service_resources", "Other_resources"};

    /**
     * 找人脉
     */
    public static String[] peoples = {"Recommendation_connections", "Nearby_connections", "Hot_connections", "New_connections"};

    /**
     * 找资源
     */
    public static String[] findResources = {"Recommendation_resources", "Same_city_resources", "Hot_resources", "New_resources"};

    /**
     * 行业话题名称
     */
    public static String[] industrys = {"Internet_resources", "Finance_resources", "Real_estate_resources", "Business_consulting_resources",
                    "Trade_wholesale_resources", "Stylistic_education_resources", "Production_and_processing_resources",
                    "Transportation_resources", "Service_resources", "Cultural_entertainment_resources", "Energy_protection_resources",
                    "Academic_research_resources", "Cultivation_and_cultivation_resources"};

    /**文章直播视频tab*/
    public static String[] articleLiveVideo = {"Article_discover","Live_discover","Video_discover"};

    /**文章标签*/
    public static String[] softWen = {"Recommendation_discover","Health_information_discover","Army_college_discover","fire_fighting_knowledge_discover","Marketing_communications_discover","Economy_and_finance_discover","Technology_network_discover","Enterprise_business_discover","Political_news_discover","Traditional_culture_discover","Foods_and_sceneries_discover","Literary_arts_discover","Growth_education_discover","Others_discover"};

    /**直播标签*/
    public static String[] lives = {"All_live","Hznt_live","Education_Training_live","Life_Fun_live","Invest_Finance_live"};

    /**视频标签*/
    public static String[] videos = {"All_video","Bought_video","Business_training_video","Army_college_video","Education_MA_video","Finance_news_video","Common_sense_video","Local_features_video","Art_and_entertainment_video","Others_video"};

    /**
     * Eight keys for banner positions one to eight in order, so the valid indexes are 0 to 7.
     */
    public static String[] articleAd = {"First_banner_wz","Second_banner_wz","Third_banner_wz","Fourth_banner_wz","Fifth_banner_wz","Sixth_banner_wz","Seventh_banner_wz","Eighth_banner_wz"};

    /**
     * Same eight-position layout as articleAd, differing only in the suffix of each key.
     */
    public static String[] liveAd = {"First_banner_zb","Second_banner_zb","Third_banner_zb","Fourth_banner_zb","Fifth_banner_zb","Sixth_banner_zb","Seventh_banner_zb","Eighth_banner_zb"};

    /**
     * Same eight-position layout again with its own suffix; the three banner arrays must stay the
     * same length if callers share one index across them.
     */
    public static String[] videoAd = {"First_banner_sp","Second_banner_sp","Third_banner_sp","Fourth_banner_sp","Fifth_banner_sp","Sixth_banner_sp","Seventh_banner_sp","Eighth_banner_sp"};


}
