package com.seldatix.dqdic.util;

import java.io.File;

/**
 * com.seldatix.jiana.util.FileUtil 의 reader/writer/list 에 파일 삭제를 더한다.
 */
public class FileUtil extends com.seldatix.jiana.util.FileUtil {

	/**
	 * 파일을 지운다. 없는 파일이면 아무것도 하지 않는다.
	 */
	public static boolean removeFile(String path) {
		return new File(path).delete();
	}
}
