/*
 * Stores string keys in a chained hash table whose slots are numbered in allocation order, with
 * all key text packed into one shared char array. A lookup hashes the key to a bucket, follows the
 * chain from hashHeadPosition through next, and compares each slot's text with matchWord.
 * getNextBucket hands out slot numbers, grows the slot arrays and lets the subclass grow its own
 * through increaseData; storeWord appends a slot's text. A key's length is read from the following
 * slot's offset, so text must be stored once per slot and in slot order.
 */
package com.seldatix.dqdic.dic;

import com.seldatix.dqdic.transmitable.Transmitable;

/**
 * 체인 해시 사전의 기반.<br>
 * 슬롯은 0..used-1 의 할당 순서이고, 키는 wordData 에 구분자 없이 이어 붙는다.
 * 슬롯 i 의 키 길이는 (i == used-1 ? wordDataUsed : wordPos[i+1]) - wordPos[i] 이다.
 * 하위 클래스는 슬롯별 배열을 increaseData 에서 capacity 로 늘린다.
 */
public abstract class DQHashDic extends Transmitable implements DQDictionary, Observable {

	protected int bucketSize;
	/** 버킷마다 체인의 첫 슬롯, -1 은 빈 버킷 */
	protected int[] hashHeadPosition;
	protected int capacity;
	protected int used;
	/** 슬롯마다 다음 슬롯, -1 은 체인의 끝 */
	protected int[] next;
	protected int[] wordPos;
	protected char[] wordData;
	protected int wordDataUsed;
	protected int wordDataCapacity;

	/**
	 * A bucket count below 1 is raised to 1, so the modulo in bitwisehash never divides by zero.
	 * Slot capacity starts equal to the bucket count, and text space starts at three chars per
	 * slot.
	 */
	protected void init(int bucketSize) {
		if (bucketSize < 1)
			bucketSize = 1;
		this.bucketSize = bucketSize;
		this.capacity = bucketSize;
		this.used = 0;
		this.hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = -1;
		this.wordPos = new int[capacity];
		this.next = new int[capacity];
		this.wordDataCapacity = capacity * 3;
		this.wordData = new char[wordDataCapacity];
		this.wordDataUsed = 0;
	}

	/**
	 * getNextBucket 이 capacity 를 늘린 뒤 부른다. 이때 used 는 아직 이전 값이다.
	 */
	protected abstract void increaseData();

	protected int bitwisehash(char[] key) {
		int h = 1159241;
		for (int i = 0; i < key.length; i++)
			h ^= (h << 5) + key[i] + (h >>> 2);
		// Clearing the sign bit keeps the remainder in 0..bucketSize-1 even when the mixed value
		// overflows negative.
		return (h & 0x7fffffff) % bucketSize;
	}

	protected int bitwisehash(String key) {
		return bitwisehash(key.toCharArray());
	}

	/**
	 * 새 슬롯을 돌려준다. 자리가 없으면 슬롯 배열을 두 배로 늘리고 increaseData 를 부른다.
	 */
	protected int getNextBucket() {
		if (used >= capacity || used >= wordPos.length || used >= next.length) {
			// Doubles the slot arrays, and used+1 covers used 0: 0 grows to 1 and 4 grows to 8.
			// Only the first used entries are copied.
			int newCap = Math.max(used * 2, used + 1);
			int[] newWordPos = new int[newCap];
			System.arraycopy(wordPos, 0, newWordPos, 0, used);
			wordPos = newWordPos;
			int[] newNext = new int[newCap];
			System.arraycopy(next, 0, newNext, 0, used);
			next = newNext;
			capacity = newCap;
			increaseData();
		}
		return used++;
	}

	protected void storeWord(int link, char[] key) {
		ensureWordData(key.length);
		// The offset is set before the copy. For keys "ab" then "cde", wordPos becomes 0 and 2 and
		// wordDataUsed 5, so slot 1 reads length 5-2 = 3.
		wordPos[link] = wordDataUsed;
		System.arraycopy(key, 0, wordData, wordDataUsed, key.length);
		wordDataUsed += key.length;
	}

	protected void storeWord(int link, String key) {
		storeWord(link, key.toCharArray());
	}

	private void ensureWordData(int len) {
		if (wordDataUsed + len > wordData.length) {
			// Grows to the larger of double the size and the exact need. With 12 chars, 11 used
			// and 6 more wanted, it becomes 24; an empty 3-char array asked for 20 becomes 20.
			wordDataCapacity = Math.max(wordData.length * 2, wordDataUsed + len);
			char[] newData = new char[wordDataCapacity];
			System.arraycopy(wordData, 0, newData, 0, wordDataUsed);
			wordData = newData;
		}
	}

	private int wordLength(int link) {
		return (link == used - 1 ? wordDataUsed : wordPos[link + 1]) - wordPos[link];
	}

	protected boolean matchWord(char[] key, int link) {
		// Comparing lengths first rejects most chain entries without reading wordData.
		if (key.length != wordLength(link))
			return false;
		int pos = wordPos[link];
		for (int i = 0; i < key.length; i++) {
			if (wordData[pos + i] != key[i])
				return false;
		}
		return true;
	}

	protected boolean matchWord(String key, int link) {
		return matchWord(key.toCharArray(), link);
	}

	/**
	 * key 가 있는 슬롯, 없으면 -1.
	 */
	protected int getCurrent(char[] key) {
		int curPos = hashHeadPosition[bitwisehash(key)];
		while (curPos != -1) {
			if (matchWord(key, curPos))
				return curPos;
			curPos = next[curPos];
		}
		return -1;
	}

	public int searchWord(char[] key) {
		return getCurrent(key);
	}

	public int searchWord(String key) {
		return getCurrent(key.toCharArray());
	}

	private static int length(int[] a) {
		return a == null ? 0 : a.length;
	}

	/**
	 * Approximate byte count of the arrays only, at 4 per int entry and 2 per char.
	 */
	public int getMemorySize() {
		return length(hashHeadPosition) * 4 + length(wordPos) * 4 + length(next) * 4
				+ (wordData == null ? 0 : wordData.length * 2);
	}

	private int chainLength(int bucket) {
		int len = 0;
		for (int pos = hashHeadPosition[bucket]; pos != -1; pos = next[pos])
			len++;
		return len;
	}

	/**
	 * 체인이 가장 긴 버킷 n 개를 버킷 번호, 길이, 단어 순으로 출력한다.
	 */
	public void printBigBuckets(int n) {
		Integer[] buckets = new Integer[bucketSize];
		for (int i = 0; i < bucketSize; i++)
			buckets[i] = i;
		// Sorts bucket numbers by descending chain length, and each comparison walks both chains
		// again.
		java.util.Arrays.sort(buckets, new java.util.Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return chainLength(b) - chainLength(a);
			}
		});
		// Stops after n buckets or at the first empty chain, since the sort places empty buckets
		// last.
		for (int i = 0; i < n && i < bucketSize && chainLength(buckets[i]) > 0; i++) {
			StringBuilder sb = new StringBuilder();
			sb.append(buckets[i]).append(" : ").append(chainLength(buckets[i])).append(" :");
			for (int pos = hashHeadPosition[buckets[i]]; pos != -1; pos = next[pos])
				sb.append(' ').append(wordData, wordPos[pos], wordLength(pos));
			System.out.println(sb);
		}
	}

	public String getStats() {
		int empty = 0;
		int longest = 0;
		for (int i = 0; i < bucketSize; i++) {
			int len = chainLength(i);
			if (len == 0)
				empty++;
			longest = Math.max(longest, len);
		}
		// The average divides used slots by non-empty buckets only, and is 0.0 when every bucket
		// is empty.
		int filled = bucketSize - empty;
		return "bucketSize = " + bucketSize + "\n"
				+ "capacity = " + capacity + "\n"
				+ "used = " + used + "\n"
				+ "empty buckets = " + empty + "\n"
				+ "longest chain = " + longest + "\n"
				+ "average chain = " + (filled == 0 ? 0.0 : (double) used / filled) + "\n"
				+ "memory size = " + getMemorySize() + "\n";
	}

	public String toString() {
		return "bucketSize = " + bucketSize + "\n"
				+ "capacity = " + capacity + "\n"
				+ "used = " + used + "\n"
				+ "wordDataUsed = " + wordDataUsed + "\n"
				+ "wordDataCapacity = " + wordDataCapacity + "\n";
	}
}
