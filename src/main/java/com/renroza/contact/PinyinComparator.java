/*
 * Orders contacts by sort letter. A null letter counts as "#", and every "#" entry goes after all
 * others. Any other pair falls back to String comparison, so "A" comes before "Z".
 */
package com.renroza.contact;

import com.renroza.model.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序联系人，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (l1.equals("#") && !l2.equals("#")) {
            return 1;
        } else if (!l1.equals("#") && l2.equals("#")) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
