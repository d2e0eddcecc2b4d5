/*
 * Builds fixed Chinese-language lookup tables for an industry picker and a two-level
 * province-then-city picker, all held in static fields. Each getter clears its own shared
 * collection, refills it with literals and returns that same collection, so every call yields one
 * reused object rather than a fresh copy. The province list and the city map are linked only by
 * their strings: each key put into the map is spelled exactly as the matching province entry.
 * Callers therefore take a name from getProvinceList() and pass it to getCityMap().get(...).
 */
package com.beldano.hznt.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and static methods, so callers use it without creating an instance.
 */
public class Data {

    /**
     * The one list object that getIndustryList() returns on every call. Its contents are rebuilt
     * on each call.
     */
    private static List<String> industryList = new ArrayList<>();

    /**
     * The one list object that getProvinceList() returns on every call. Its order is what links it
     * to the numbered blocks in getCityMap().
     */
    private static List<String> provinceList = new ArrayList<>();

    /**
     * Maps a province name to its city names. As a HashMap its iteration order is unspecified, so
     * code that needs the province order should walk getProvinceList() and look up each name here.
     */
    private static Map<String, List<String>> cityMap = new HashMap<>();

    /**
     * Returns 12 industry names in insertion order, so index 0 is always 互联网 and index 11 is
     * always 外包制作.
     */
    public static List<String> getIndustryList() {

        // Clearing first keeps the size at 12. Without it, a second call would append another
        // twelve entries and hold 24, with every name listed twice.
        industryList.clear();
        industryList.add("互联网");
        industryList.add("物联网");
        industryList.add("金融");
        industryList.add("计算机硬件");
        industryList.add("大数据");
        industryList.add("市场");
        industryList.add("电子营销");
        industryList.add("影像");
        industryList.add("动漫制作");
        industryList.add("广告设计");
        industryList.add("UI设计");
        industryList.add("外包制作");

        // The static field itself is returned, not a copy. Anything a caller adds or removes stays
        // in place only until the next call, which clears it and refills it. A reference kept from
        // an earlier call is the same object and sees those changes too.
        return industryList;
    }

    /**
     * Returns 34 names in a fixed order: four municipalities first, then provinces and regions,
     * ending with 香港, 澳门 and 台湾. An index into this list lines up with the numbered blocks in
     * getCityMap(), for example index 4 is 河北 and block //4. holds its cities.
     */
    public static List<String> getProvinceList() {

        // Clearing keeps the size at 34 however often this method runs. The index mapping in the
        // method comment depends on that: with duplicates, index 4 would still be 河北, but a later
        // call would hold 68 entries.
        provinceList.clear();
        provinceList.add("北京");
        provinceList.add("上海");
        provinceList.add("天津");
        provinceList.add("重庆");
        provinceList.add("河北");
        provinceList.add("山西");
        provinceList.add("内蒙古");
        provinceList.add("辽宁");
        provinceList.add("吉林");
        provinceList.add("黑龙江");
        provinceList.add("江苏");
        provinceList.add("浙江");
        provinceList.add("安徽");
        provinceList.add("福建");
        provinceList.add("江西");
        provinceList.add("山东");
        provinceList.add("河南");
        provinceList.add("湖北");
        provinceList.add("湖南");
        provinceList.add("广东");
        provinceList.add("广西");
        provinceList.add("海南");
        provinceList.add("四川");
        provinceList.add("贵州");
        provinceList.add("云南");
        provinceList.add("西藏");
        provinceList.add("陕西");
        provinceList.add("甘肃");
        provinceList.add("青海");
        provinceList.add("宁夏");
        provinceList.add("新疆");
        provinceList.add("香港");
        provinceList.add("澳门");
        // The last three names, 香港, 澳门 and 台湾 at indexes 31 to 33, have no block in getCityMap().
        // Looking them up there returns null rather than an empty list.
        provinceList.add("台湾");

        // Like getIndustryList(), this hands back the shared static list, so a caller's changes
        // last only until the next call clears it.
        return  provinceList;
    }

    /**
     * Rebuilds the map with 31 entries, blocks //0. to //30., one for each province index from 0
     * to 30. Each value is a new ArrayList built during this call.
     */
    public static Map<String, List<String>> getCityMap() {

        // Only the map is cleared and reused. The city lists from an earlier call are separate
        // objects, so a caller that kept one still holds its old contents after this call drops it
        // from the map.
        cityMap.clear();

        //0.
        List<String> list_0 = new ArrayList<>();
        // The four municipalities, blocks 0 to 3, each map to a one-element list holding their own
        // name. A city picker therefore shows one choice, the same name as the province.
        list_0.add("北京");
        cityMap.put("北京", list_0);

        //1.
        List<String> list_1 = new ArrayList<>();
        list_1.add("上海");
        cityMap.put("上海", list_1);

        //2.
        List<String> list_2 = new ArrayList<>();
        list_2.add("天津");
        cityMap.put("天津", list_2);

        //3.
        List<String> list_3 = new ArrayList<>();
        list_3.add("重庆");
        cityMap.put("重庆", list_3);

        //4.
        List<String> list_4  = new ArrayList<>();
        list_4.add("石家庄");
        list_4.add("唐山");
        list_4.add("秦皇岛");
        list_4.add("邯郸");
        list_4.add("邢台");
        list_4.add("保定");
        list_4.add("张家口");
        list_4.add("承德");
        list_4.add("沧州");
        list_4.add("廊坊");
        list_4.add("衡水");
        // The key must match the province-list string exactly. A key spelled differently would
        // leave get(provinceName) returning null for that province even though its block exists.
        cityMap.put("河北", list_4);

        //5.
        List<String> list_5 = new ArrayList<>();
        list_5.add("太原");
        list_5.add("大同");
        list_5.add("阳泉");
        list_5.add("长治");
        list_5.add("晋城");
        list_5.add("朔州");
        list_5.add("晋中");
        list_5.add("运城");
        list_5.add("忻州");
        list_5.add("临汾");
        list_5.add("吕梁");
        cityMap.put("山西", list_5);

        //6.
        List<String> list_6  = new ArrayList<>();
        list_6.add("呼和浩特");
        list_6.add("包头");
        list_6.add("乌海");
        list_6.add("赤峰");
        list_6.add("通辽");
        list_6.add("鄂尔多斯");
        list_6.add("呼伦");
        list_6.add("贝尔");
        list_6.add("巴彦淖尔");
        list_6.add("乌兰察布");
        list_6.add("兴安");
        list_6.add("锡林郭勒");
        list_6.add("阿拉善");
        cityMap.put("内蒙古", list_6);

        //7.
        List<String> list_7 = new ArrayList<>();
        list_7.add("沈阳");
        list_7.add("大连");
        list_7.add("鞍山");
        list_7.add("抚顺");
        list_7.add("本溪");
        list_7.add("丹东");
        list_7.add("锦州");
        list_7.add("营口");
        list_7.add("阜新");
        list_7.add("辽阳");
        list_7.add("盘锦");
        list_7.add("铁岭");
        list_7.add("朝阳");
        list_7.add("葫芦岛");
        cityMap.put("辽宁", list_7);

        //8.
        List<String> list_8 = new ArrayList<>();
        list_8.add("长春");
        // 吉林 is both the key of this block and its second city entry. City entries are only list
        // elements, so sharing a name with a province key has no effect on lookups.
        list_8.add("吉林");
        list_8.add("四平");
        list_8.add("辽源");
        list_8.add("通化");
        list_8.add("白山");
        list_8.add("松原");
        list_8.add("白城");
        list_8.add("延边");
        cityMap.put("吉林", list_8);

        //9.
        List<String> list_9 = new ArrayList<>();
        list_9.add("哈尔滨");
        list_9.add("齐齐哈尔");
        list_9.add("鸡西");
        list_9.add("鹤岗");
        list_9.add("双鸭山");
        list_9.add("大庆");
        list_9.add("伊春");
        list_9.add("佳木斯");
        list_9.add("七台河");
        list_9.add("牡丹江");
        list_9.add("黑河");
        list_9.add("绥化");
        list_9.add("大兴安岭");
        cityMap.put("黑龙江", list_9);

        //10.
        List<String> list_10 = new ArrayList<>();
        list_10.add("南京");
        list_10.add("无锡");
        list_10.add("徐州");
        list_10.add("常州");
        list_10.add("苏州");
        list_10.add("南通");
        list_10.add("连云港");
        list_10.add("淮安");
        list_10.add("盐城");
        list_10.add("扬州");
        list_10.add("镇江");
        list_10.add("泰州");
        list_10.add("宿迁");
        cityMap.put("江苏", list_10);

        //11.
        List<String> list_11 = new ArrayList<>();
        list_11.add("杭州");
        list_11.add("宁波");
        list_11.add("温州");
        list_11.add("嘉兴");
        list_11.add("湖州");
        list_11.add("绍兴");
        list_11.add("金华");
        list_11.add("衢州");
        list_11.add("舟山");
        list_11.add("台州");
        list_11.add("丽水");
        cityMap.put("浙江", list_11);

        //12.
        List<String> list_12 = new ArrayList<>();
        list_12.add("合肥");
        list_12.add("芜湖");
        list_12.add("蚌埠");
        list_12.add("淮南");
        list_12.add("马鞍山");
        list_12.add("淮北");
        list_12.add("铜陵");
        list_12.add("安庆");
        list_12.add("黄山");
        list_12.add("滁州");
        list_12.add("阜阳");
        list_12.add("宿州");
        list_12.add("巢湖");
        list_12.add("六安");
        list_12.add("亳州");
        list_12.add("池州");
        list_12.add("宣城");
        cityMap.put("安徽", list_12);

        //13.
        List<String> list_13 = new ArrayList<>();
        list_13.add("福州");
        list_13.add("厦门");
        list_13.add("莆田");
        list_13.add("三明");
        list_13.add("泉州");
        list_13.add("漳州");
        list_13.add("南平");
        list_13.add("龙岩");
        list_13.add("宁德");
        cityMap.put("福建", list_13);

        //14.
        List<String> list_14 = new ArrayList<>();
        list_14.add("南昌");
        list_14.add("景德镇");
        list_14.add("萍乡");
        list_14.add("九江");
        list_14.add("新余");
        list_14.add("鹰潭");
        list_14.add("赣州");
        list_14.add("吉安");
        list_14.add("宜春");
        list_14.add("抚州");
        list_14.add("上饶");
        cityMap.put("江西", list_14);

        //15.
        List<String> list_15 = new ArrayList<>();
        list_15.add("济南");
        list_15.add("青岛");
        list_15.add("淄博");
        list_15.add("枣庄");
        list_15.add("东营");
        list_15.add("烟台");
        list_15.add("潍坊");
        list_15.add("威海");
        list_15.add("济宁");
        list_15.add("泰安");
        list_15.add("日照");
        list_15.add("莱芜");
        list_15.add("临沂");
        list_15.add("德州");
        list_15.add("聊城");
        list_15.add("滨州");
        list_15.add("菏泽");
        cityMap.put("山东", list_15);

        //16.
        List<String> list_16  = new ArrayList<>();
        list_16.add("郑州");
        list_16.add("开封");
        list_16.add("洛阳");
        list_16.add("平顶山");
        list_16.add("焦作");
        list_16.add("鹤壁");
        list_16.add("新乡");
        list_16.add("安阳");
        list_16.add("濮阳");
        list_16.add("许昌");
        list_16.add("漯河");
        list_16.add("三门峡");
        list_16.add("南阳");
        list_16.add("商丘");
        list_16.add("信阳");
        list_16.add("周口");
        list_16.add("驻马店");
        cityMap.put("河南", list_16);

        //17.
        List<String> list_17 = new ArrayList<>();
        list_17.add("武汉");
        list_17.add("黄石");
        list_17.add("襄樊");
        list_17.add("十堰 ");
        list_17.add("荆州");
        list_17.add("宜昌");
        list_17.add("荆门");
        list_17.add("鄂州");
        list_17.add("孝感");
        list_17.add("黄冈");
        list_17.add("咸宁");
        list_17.add("随州");
        list_17.add("恩施");
        cityMap.put("湖北", list_17);

        //18.
        List<String> list_18   = new ArrayList<>();
        list_18.add("长沙");
        list_18.add("株洲");
        list_18.add("湘潭");
        list_18.add("衡阳");
        list_18.add("邵阳");
        list_18.add("岳阳");
        list_18.add("常德");
        list_18.add("张家界");
        list_18.add("益阳");
        list_18.add("郴州");
        list_18.add("永州");
        list_18.add("怀化");
        list_18.add("娄底");
        list_18.add("湘西");
        cityMap.put("湖南", list_18);

        //19.
        List<String> list_19  = new ArrayList<>();
        list_19.add("广州");
        list_19.add("深圳");
        list_19.add("珠海");
        list_19.add("汕头");
        list_19.add("韶关");
        list_19.add("佛山");
        list_19.add("江门");
        list_19.add("湛江");
        list_19.add("茂名");
        list_19.add("肇庆");
        list_19.add("惠州");
        list_19.add("梅州");
        list_19.add("汕尾");
        list_19.add("河源");
        list_19.add("阳江");
        list_19.add("清远");
        list_19.add("东莞");
        list_19.add("中山");
        list_19.add("潮州");
        list_19.add("揭阳");
        list_19.add("云浮");
        cityMap.put("广东", list_19);

        //20.
        List<String> list_20  = new ArrayList<>();
        list_20.add("南宁");
        list_20.add("柳州");
        list_20.add("桂林");
        list_20.add("梧州");
        list_20.add("北海");
        list_20.add("防城港");
        list_20.add("钦州");
        list_20.add("贵港");
        list_20.add("玉林");
        list_20.add("百色");
        list_20.add("贺州");
        list_20.add("河池");
        list_20.add("来宾");
        list_20.add("崇左");
        cityMap.put("广西", list_20);

        //21.
        List<String> list_21 = new ArrayList<>();
        list_21.add("海口");
        list_21.add("三亚");
        // 海南 has the shortest list of the provinces, with two entries. Apart from the
        // municipalities, no list here is empty or has fewer than two cities.
        cityMap.put("海南", list_21);

        //22.
        List<String> list_22  = new ArrayList<>();
        list_22.add("成都");
        list_22.add("自贡");
        list_22.add("攀枝花");
        list_22.add("泸州");
        list_22.add("德阳");
        list_22.add("绵阳");
        list_22.add("广元");
        list_22.add("遂宁");
        list_22.add("内江");
        list_22.add("乐山");
        list_22.add("南充");
        list_22.add("宜宾");
        list_22.add("广安");
        list_22.add("达州");
        list_22.add("眉山");
        list_22.add("雅安");
        list_22.add("巴中");
        list_22.add("资阳");
        list_22.add("阿坝");
        list_22.add("甘孜");
        list_22.add("凉山");
        cityMap.put("四川", list_22);

        //23.
        List<String> list_23 = new ArrayList<>();
        list_23.add("贵阳");
        list_23.add("六盘水");
        list_23.add("遵义");
        list_23.add("安顺");
        list_23.add("铜仁");
        list_23.add("毕节");
        list_23.add("黔西南");
        list_23.add("黔东南");
        list_23.add("黔南");
        cityMap.put("贵州", list_23);

        //24.
        List<String> list_24 = new ArrayList<>();
        list_24.add("昆明");
        list_24.add("曲靖");
        list_24.add("玉溪");
        list_24.add("保山");
        list_24.add("昭通");
        list_24.add("丽江");
        list_24.add("普洱");
        list_24.add("临沧");
        list_24.add("文山");
        list_24.add("红河");
        list_24.add("西双版纳");
        list_24.add("楚雄");
        list_24.add("大理");
        list_24.add("德宏");
        list_24.add("怒江");
        list_24.add("迪庆");
        cityMap.put("云南", list_24);

        //25.
        List<String> list_25 = new ArrayList<>();
        list_25.add("拉萨");
        list_25.add("昌都");
        list_25.add("山南");
        list_25.add("日喀则");
        list_25.add("那曲");
        list_25.add("阿里");
        list_25.add("林芝");
        cityMap.put("西藏", list_25);

        //26.
        List<String> list_26 = new ArrayList<>();
        list_26.add("西安");
        list_26.add("铜川");
        list_26.add("宝鸡");
        list_26.add("咸阳");
        list_26.add("渭南");
        list_26.add("延安");
        list_26.add("汉中");
        list_26.add("榆林");
        list_26.add("安康");
        list_26.add("商洛");
        cityMap.put("陕西", list_26);

        //27.
        List<String> list_27 = new ArrayList<>();
        list_27.add("兰州");
        list_27.add("嘉峪关");
        list_27.add("金昌");
        list_27.add("白银");
        list_27.add("天水");
        list_27.add("武威");
        list_27.add("张掖");
        list_27.add("平凉");
        list_27.add("酒泉");
        list_27.add("庆阳");
        list_27.add("定西");
        list_27.add("陇南");
        list_27.add("临夏");
        list_27.add("甘南");
        cityMap.put("甘肃", list_27);

        //28.
        List<String> list_28 = new ArrayList<>();
        list_28.add("西宁");
        list_28.add("海东");
        list_28.add("海北");
        list_28.add("黄南");
        // This 海南 is a city entry inside the 青海 list, not the key of block 21. get("海南") still
        // returns the two-element list from block 21.
        list_28.add("海南");
        list_28.add("果洛");
        list_28.add("玉树");
        list_28.add("海西");
        cityMap.put("青海", list_28);

        //29.
        List<String> list_29 = new ArrayList<>();
        list_29.add("银川");
        list_29.add("石嘴山");
        list_29.add("吴忠");
        list_29.add("固原");
        list_29.add("中卫");
        cityMap.put("宁夏", list_29);

        //30.
        List<String> list_30 = new ArrayList<>();
        list_30.add("乌鲁木齐");
        list_30.add("克拉玛依");
        list_30.add("吐鲁番");
        list_30.add("哈密");
        list_30.add("和田");
        list_30.add("阿克苏");
        list_30.add("喀什");
        list_30.add("克孜勒苏柯尔克孜");
        list_30.add("巴音郭楞蒙古");
        list_30.add("昌吉");
        list_30.add("博尔塔拉蒙古");
        list_30.add("伊犁哈萨克");
        list_30.add("塔城");
        list_30.add("阿勒泰");
        // This is the last put, so the map ends with 31 keys. Indexes 31 to 33 of
        // getProvinceList() have no entry and get returns null for them.
        cityMap.put("新疆", list_30);

        // The static map itself is returned. A caller that keeps it sees it cleared and refilled
        // with new lists whenever getCityMap() is called again.
        return cityMap;
    }
}
