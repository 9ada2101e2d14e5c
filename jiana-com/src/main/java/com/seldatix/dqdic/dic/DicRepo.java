package com.seldatix.dqdic.dic;

import com.seldatix.dqdic.transmitable.Transmitable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 프로세스 전체가 나누어 쓰는 사전 저장소. 경로 문자열 그대로를 키로 한다.<br>
 * 호출하는 쪽과 같이 DQHashDic.class 에 잠근다.
 */
public final class DicRepo {

	/** 읽은 순서를 지킨다. */
	private static final Map<String, Object> dics = new LinkedHashMap<String, Object>();
	private static final Map<String, Map<DicUser, Boolean>> users = new LinkedHashMap<String, Map<DicUser, Boolean>>();

	private DicRepo() {
	}

	private static Object load(String path) throws IOException {
		InputStream is = new BufferedInputStream(new FileInputStream(path));
		try {
			return Transmitable.readFrom(is);
		} finally {
			is.close();
		}
	}

	/**
	 * path 의 사전. 처음이면 파일에서 읽어 보관하고, 다음부터는 같은 객체를 돌려준다. 읽지 못하면 null.
	 */
	public static Object getDic(String path) {
		synchronized (DQHashDic.class) {
			Object dic = dics.get(path);
			if (dic == null) {
				try {
					dic = load(path);
				} catch (IOException e) {
					System.err.println("[DicRepo] " + path + " : " + e);
					return null;
				}
				dics.put(path, dic);
			}
			return dic;
		}
	}

	/**
	 * 보관하지 않고 파일에서 읽기만 한다.
	 */
	public static Object getDicOnly(String path) throws IOException {
		return load(path);
	}

	public static void recordDic(String path, DicUser user) {
		synchronized (DQHashDic.class) {
			Map<DicUser, Boolean> set = users.get(path);
			if (set == null) {
				set = new IdentityHashMap<DicUser, Boolean>();
				users.put(path, set);
			}
			set.put(user, Boolean.TRUE);
		}
	}

	/**
	 * user 를 path 의 사용자에서 뺀다. 사용자가 남지 않으면 사전도 내려놓는다.
	 */
	public static void freeDic(String path, DicUser user) {
		synchronized (DQHashDic.class) {
			Map<DicUser, Boolean> set = users.get(path);
			if (set == null || set.remove(user) == null)
				return;
			if (set.isEmpty()) {
				users.remove(path);
				dics.remove(path);
			}
		}
	}

	/**
	 * 보관 중인 path 의 사전을 파일에서 새로 읽어 바꾸고, 기록된 사용자들의 reloadDics 를 부른다.
	 * 보관 중이 아니거나 읽지 못하면 false.
	 */
	public static boolean changeDic(String path) {
		synchronized (DQHashDic.class) {
			if (!dics.containsKey(path))
				return false;
			Object dic;
			try {
				dic = load(path);
			} catch (IOException e) {
				System.err.println("[DicRepo] " + path + " : " + e);
				return false;
			}
			dics.put(path, dic);
			Map<DicUser, Boolean> set = users.get(path);
			if (set != null) {
				for (DicUser user : new ArrayList<DicUser>(set.keySet()))
					user.reloadDics();
			}
			return true;
		}
	}

	public static boolean changeAllDic() {
		String[] names = getDicNames();
		if (names == null)
			return true;
		boolean ok = true;
		for (String name : names)
			ok &= changeDic(name);
		return ok;
	}

	/**
	 * 보관 중인 사전의 경로들(읽은 순서), 없으면 null.
	 */
	public static String[] getDicNames() {
		synchronized (DQHashDic.class) {
			if (dics.isEmpty())
				return null;
			return dics.keySet().toArray(new String[dics.size()]);
		}
	}
}
