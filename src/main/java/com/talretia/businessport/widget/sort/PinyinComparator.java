package com.talretia.businessport.widget.sort;

import java.util.Comparator;

/**
 * Orders cities by sort letter with "#" last, and by the pinyin of the name within a letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if (!l1.equals(l2)) {
            if (l1.equals("#")) {
                return 1;
            } else if (l2.equals("#")) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}
