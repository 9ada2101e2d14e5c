package com.seldatix.jiana.util;

import java.util.Comparator;
import java.util.Map;

/**
 * SortedWordNCounts 의 (단어, 빈도) 쌍을 빈도 오름차순으로 정렬한다.
 */
class CountComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((Integer) ((Map.Entry) o1).getValue()).compareTo((Integer) ((Map.Entry) o2).getValue());
	}
}
