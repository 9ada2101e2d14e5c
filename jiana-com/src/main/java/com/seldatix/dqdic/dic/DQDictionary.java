package com.seldatix.dqdic.dic;

/**
 * DicRepo 에 올라가는 사전임을 나타낸다.
 */
public interface DQDictionary {
}
