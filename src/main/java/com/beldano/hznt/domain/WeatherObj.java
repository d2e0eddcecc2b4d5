/*
 * Holds a weather report. data gives the current conditions and an hourly list of Hourly entries,
 * each with its own weather text, temperature, time and image number.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherObj extends ParentDoamin implements Serializable {
    private static final long serialVersionUID = 1787644423907102602L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 9187558963230596636L;
        public String weather;
        public String temp;
        public String templow;
        public String temphigh;
        public int img;
        public String week;
        /**
         * Initialised to an empty list, so a report with no hourly rows yields an empty list
         * rather than null.
         */
        public List<Hourly> hourly = new ArrayList<>();
    }

    public static class Hourly implements Serializable {
        private static final long serialVersionUID = 8023556413782255162L;

        public String weather;
        public String temp;
        public String time;
        public int img;
    }
}
