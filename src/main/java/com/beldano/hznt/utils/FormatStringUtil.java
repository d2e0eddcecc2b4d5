/*
 * Helpers for chat text: stripping punctuation, rounding division, and rendering mention markup of
 * the form *^uid=N,name=X^* either into a WarpLinearLayout or into font-tagged HTML.
 * setTransString and getHtmlTransString share the same parsing. A greedy regex finds the span from
 * the first marker to the last closing ^*, and that span is split on ^* into segments. Each
 * segment yields optional plain text before its *^ and an @name taken from after name=. Text
 * outside the span is kept as plain text.
 */
package com.beldano.hznt.utils;

import com.beldano.hznt.myview.WarpLinearLayout;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatStringUtil {
    /**
     * 去除特殊字符
     *
     * @param str
     * @return
     */
    public static String format(String str) {
        // Removes every character in the class, ASCII and full-width punctuation alike; characters
        // outside it, such as letters, digits, spaces, commas and underscores, remain.
        return str.replaceAll("[`~!@#$%^&*()+=|{}':;'\\[\\]\"\".<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’、？|-]", "");
    }

    /**
     * 给定精度的除法运算
     *
     * @param dividend  被除数
     * @param divisor  除数
     * @param scale 指定精度,需要传入2表示保留两位小数。
     * @return
     */
    public static double div(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        // Going through Double.toString uses the shortest decimal form of each double, so 0.1 is
        // treated as exactly 0.1 rather than its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));

        if (b2.compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException("The divider cant be zero");
        }

        // Rounds half up at the given scale: div(2, 3, 2) gives 0.67 and div(10, 4, 0) gives 3.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }


    /**
     * 将聊天列表的内容进行处理判断时候是@某些人，如果某是@某些人，则将流布局分离成为设置不同，如果不是，则正常显示
     *
     * @param root      流布局
     * @param strSource 用来进行处理的内容
     */
    public static void setTransString(WarpLinearLayout root, String strSource) {
        boolean hastrans = false;
        root.removeAllViews();
        // Because .* is greedy and DOTALL lets it cross line breaks, a match runs to the last ^*
        // in the string, so the loop body runs at most once and handles every mention inside it.
        Pattern mentionPattern = Pattern.compile("\\*\\^uid=(\\d+),name=(.*)\\^\\*", Pattern.DOTALL);
        Matcher matcher = mentionPattern.matcher(strSource);
        while (matcher.find()) {
            hastrans = true;
            String trans = matcher.group(0);
            int start = strSource.indexOf(trans);
            String textBefore = strSource.substring(0, start);
            String textAfter = strSource.substring(start + trans.length(), strSource.length());
            // Example: for "hi *^uid=1,name=Tom^* and *^uid=2,name=Ann^* bye" the match splits
            // into "*^uid=1,name=Tom" and " and *^uid=2,name=Ann". That gives mentions @Tom and
            // @Ann, with leading text " and " before the second. textBefore is "hi " and textAfter
            // " bye".
            String[] transgroups = trans.split("\\^\\*");
            String[] leadingTexts = new String[transgroups.length];
            String[] mentions = new String[transgroups.length];
            for (int i = 0; i < transgroups.length; i++) {
                String group = transgroups[i];
                int start_cp = group.indexOf("name=");
                String name = group.substring(start_cp + 5, group.length());
                String leadingText = "";
                int end_cp = group.indexOf("*^");
                // end_cp is 0 when the segment starts with *^, meaning there is no leading text.
                if (end_cp != 0) {
                    leadingText = group.substring(0, end_cp);
                }
                String mention = "@" + name;
                leadingTexts[i] = leadingText;
                mentions[i] = mention;
            }
            root.addText(textBefore, false);
            for (int j = 0; j < mentions.length; j++) {
                if (leadingTexts[j].length() > 0) {
                    root.addText(leadingTexts[j], false);
                }
                // The true flag marks the @name pieces, while plain text is added with false.
                root.addText(mentions[j], true);
            }
            root.addText(textAfter, false);
        }

        if (!hastrans) {
            // Without any marker the whole source is added as one plain piece.
            root.addText(strSource, false);
        }

    }


    // 将群聊的消息进行处理
    public static String getHtmlTransString(String strSource) {
        boolean hastrans = false;
        String strHTML = "";
        try {
            Pattern mentionPattern = Pattern.compile("\\*\\^uid=(\\d+),name=(.*)\\^\\*", Pattern.DOTALL);
            Matcher matcher = mentionPattern.matcher(strSource);
            while (matcher.find()) {
                hastrans = true;
                String trans = matcher.group(0);
                int start = strSource.indexOf(trans);
                String textBefore = strSource.substring(0, start);
                String textAfter = strSource.substring(start + trans.length(), strSource.length());
                String[] transgroups = trans.split("\\^\\*");
                String[] leadingTexts = new String[transgroups.length];
                String[] mentions = new String[transgroups.length];
                for (int i = 0; i < transgroups.length; i++) {
                    String group = transgroups[i];
                    int start_cp = group.indexOf("name=");
                    String name = group.substring(start_cp + 5, group.length());
                    String leadingText = "";
                    int end_cp = group.indexOf("*^");
                    if (end_cp != 0) {
                        leadingText = group.substring(0, end_cp);
                    }
                    String mention = "@" + name;
                    leadingTexts[i] = leadingText;
                    mentions[i] = mention;
                }
                // Plain text gets the first color and each @name the second.
                strHTML += "<font color='#202021'>" + textBefore + "</font>";
                for (int j = 0; j < mentions.length; j++) {
                    if (leadingTexts[j].length() > 0) {
                        strHTML += "<font color='#202021'>" + leadingTexts[j] + "</font>";
                    }
                    strHTML += "<font color='#446CA3'>" + mentions[j] + "</font>";
                }
                strHTML += "<font color='#202021'>" + textAfter + "</font>";
            }
            if (!hastrans) {
                // Unmatched input is returned as is, without font tags.
                strHTML = strSource;
            }
        } catch (Exception e) {
            // Any failure while slicing the text yields an empty string instead of partial HTML.
            return "";
        }
        return strHTML;
    }
}
