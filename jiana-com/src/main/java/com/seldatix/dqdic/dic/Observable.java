package com.seldatix.dqdic.dic;

/**
 * 사전의 bucket 과 통계를 출력한다.
 */
public interface Observable {

	void printBigBuckets(int n);

	String getStats();
}
