package com.seldatix.dqdic.dic;

/**
 * DicRepo 의 사전을 쓰는 객체.<br>
 * 기록된 사전이 다시 읽히면 DicRepo 가 reloadDics 를 부른다.
 */
public abstract class DicUser {

	protected abstract void registDics();

	/**
	 * 사용하는 사전을 DicRepo 에서 다시 가져온다.
	 */
	protected abstract void reloadDics();

	/**
	 * path 의 사전을 파일에서 다시 읽고, 그 사전을 기록한 모든 사용자에게 알린다.
	 */
	public boolean reloadDic(String path) {
		return DicRepo.changeDic(path);
	}
}
