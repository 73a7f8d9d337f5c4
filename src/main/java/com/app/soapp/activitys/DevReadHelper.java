/*
 * Checks whether a byte packet carries the given command key: it finds the first 0x5A header byte
 * that still has five bytes after it, then requires a positive length byte and a matching key
 * byte.
 */
package com.app.soapp.activitys;

public class DevReadHelper {

	/**
	 * 判断数据包中是否为指定指令
	 */
	public static boolean isOK(byte[] buf,byte key){
		boolean isok = false;
		if (buf != null && buf.length > 5) {
			
			int vs = 0;
			for (; vs + 5 < buf.length; ) {
				if (buf[vs] == 0x5A) {// 头
					break;
				}
				vs++;

			}
			if (vs + 5 < buf.length) {
				// The length is a signed byte, so values of 0x80 and above read as negative and
				// fail the positive check.
				int vlen=buf[vs+1];
				if (key == buf[vs + 2] && vlen>0) {// key
					isok = true;
				}
			}
		
		}
		return isok;
	}
	
}
