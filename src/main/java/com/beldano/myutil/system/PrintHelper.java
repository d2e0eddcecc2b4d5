/*
 * Logs a string map as one error-level entry with one key:value line per entry, under a given tag
 * or "PrintHelper" by default; a null map logs nothing.
 */
package com.beldano.myutil.system;

import com.beldano.myutil.system.common.LogUtil;

import java.util.Map;

public class PrintHelper {

    public static void printMap(Map<String,String> param){
        printMap("PrintHelper",param);
    }

    public static void printMap(String tag,Map<String,String> param){

        if(param != null){
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : param.keySet()) {
                stringBuilder.append(key).append(":").append(param.get(key)).append("\n");
            }
            LogUtil.e(tag,stringBuilder.toString());
        }
    }
}
