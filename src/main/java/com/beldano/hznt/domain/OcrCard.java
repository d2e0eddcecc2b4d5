/*
 * Holds an OCR result: a log id, a result count, and a WordsResultBean whose fields each carry a
 * list of strings for one kind of business card field. The accessors store and return references
 * as given, so callers can change a returned list in place.
 */
package com.beldano.hznt.domain;

import java.util.List;

/**
 * ocr 返回的数据解析
 */

public class OcrCard {
    private long log_id;
    /**
     * Stored as reported and not recomputed from words_result, so it can disagree with the list
     * contents.
     */
    private int words_result_num;
    private WordsResultBean words_result;

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /**
     * Each property is a List, so one kind can hold several recognized values, for example MOBILE
     * with two entries for two numbers.
     */
    public static class WordsResultBean {

        /**
         * The upper-case getter and setter names follow the field names exactly, so getURL pairs
         * with URL.
         */
        public List<String> getURL() {
            return URL;
        }

        public void setURL(List<String> URL) {
            this.URL = URL;
        }

        public List<String> getPC() {
            return PC;
        }

        public void setPC(List<String> PC) {
            this.PC = PC;
        }

        public List<String> getCOMPANY() {
            return COMPANY;
        }

        public void setCOMPANY(List<String> COMPANY) {
            this.COMPANY = COMPANY;
        }

        public List<String> getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(List<String> MOBILE) {
            this.MOBILE = MOBILE;
        }

        public List<String> getTEL() {
            return TEL;
        }

        public void setTEL(List<String> TEL) {
            this.TEL = TEL;
        }

        public List<String> getNAME() {
            return NAME;
        }

        public void setNAME(List<String> NAME) {
            this.NAME = NAME;
        }

        public List<String> getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(List<String> EMAIL) {
            this.EMAIL = EMAIL;
        }

        public List<String> getADDR() {
            return ADDR;
        }

        public void setADDR(List<String> ADDR) {
            this.ADDR = ADDR;
        }

        /**
         * Declared after the accessors, which Java allows because field order does not affect
         * member lookup.
         */
        private List<String> URL;//网址
        private List<String> PC;// 邮编
        private List<String> COMPANY; // 单位
        private List<String> MOBILE;
        private List<String> TEL;
        private List<String> NAME; //姓名
        private List<String> EMAIL;
        private List<String> ADDR;// 地址

    }
}
