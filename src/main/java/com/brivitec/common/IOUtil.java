/*
 * Helpers for checking external storage, reading streams and files into byte arrays, and saving
 * byte arrays under a folder named by app at the external storage root. Each public write method
 * checks that data is non-null, the name is non-empty and storage is mounted, then creates the app
 * folder and its own subfolder. It then passes the full path to writeEx, which only creates new
 * files, or writeExl, which appends by rewriting. Both are static synchronized, so they share the
 * IOUtil class lock and never run at the same time. Failures are logged and turned into null or
 * false instead of exceptions.
 */
package com.brivitec.common;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取写存接口
 * 
 */
public class IOUtil {
	/**
	 * Log tag for most messages; some calls log under the literal "IOUtil" or "writeApp" instead.
	 */
	static String tag = IOUtil.class.getName();
	/**
	 * Folder name under the external storage root that every write method and
	 * getMediaRecorderFileDir build on; it is public and not final, so changing it moves every
	 * later file.
	 */
	public static String app = "soruibao";
	public static String appex = "com.brivitec.sohealth";
	/**
	 * 判断SD卡是否存在
	 * 
	 * @return 返回SD卡是否存在
	 */
	public static boolean isSdExists() {
		// Only MEDIA_MOUNTED counts as present; a read-only mount reports false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取sd卡可用容量
	 * 
	 * @return 返回sd卡可用容量
	 */
	public long getSDFreeSize() {
		// 取得sdcard文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free space is available blocks times block size, computed in long and divided by 1024
		// twice; for example 3000 blocks of 4096 bytes is 12,288,000 bytes, which gives 11 MB
		// after integer division.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return freeBlocks * blockSize / 1024 / 1024; // 单位MB
	}

	/**
	 * 读取流数据
	 * 
	 * @param conn
	 *            输入流
	 * @param fileMaxSize
	 *            数据总长度，同时决定缓冲大小（最大1024）
	 * @param downProgressHandle
	 *            读取回调函数
	 * @return 读取到的数据
	 */
	public static byte[] read(InputStream conn, int fileMaxSize,
			IOReadEventListener downProgressHandle) {
		// 每次读字节
		int bufferSize = fileMaxSize;
		// fileMaxSize only sizes the buffer and is passed to the listener; reading goes on to end
		// of stream anyway. Zero, negative or values over 1024 give 1024, while 300 gives a
		// 300-byte buffer.
		if (bufferSize < 1 || bufferSize > 1024) {
			bufferSize = 1024;
		}
		byte[] buffer = new byte[bufferSize];
		int readCount = 0;
		ByteArrayOutputStream bufferTemp = new ByteArrayOutputStream();
		// 数据总长度
		int downSize = 0;
		try {
			// Reads until end of stream; an IOException stops the loop and null is returned, so a
			// partial read is not taken for the whole.
			while ((readCount = conn.read(buffer)) != -1) {
				// Only readCount bytes are copied because a read may fill the buffer partly.
				bufferTemp.write(buffer, 0, readCount);
				downSize += readCount;
				// Called once per chunk with the running total, the chunk size and the size the
				// caller passed in.
				if (downProgressHandle != null) {
					downProgressHandle
							.onDownData(downSize, readCount, fileMaxSize);
				}
			}
		} catch (IOException e) {
			Log.i("IOUtil", e.toString() + " msg:" + e.getMessage());
			return null;
		}
		// The stream is not closed here; the caller owns it.
		return bufferTemp.toByteArray();
	}

	/**
	 * 判断文件是否存在 文件存在且可读
	 * 
	 * @param fileName
	 *            文件名称
	 * @return 返回文件是否存在
	 */
	public static boolean isExists(String fileName) {
		try {
			// 判断文件是否存在
			File file = new File(fileName);
			// An existing but unreadable file also gives false, and a null name, which makes the
			// File constructor throw, is caught and gives false.
			if (file.exists() && file.canRead()) {
				return true;
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 *            文件名称
	 */
	public static void deleteFile(String fileName) {
		try {
			// 判断文件是否存在
			File file = new File(fileName);
			if (file.exists()) {
				// The result of delete is ignored, so the caller gets no sign of failure.
				file.delete();
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
	}

	/**
	 * 读取文件数据
	 * 
	 * @param fileName
	 *            文件名称
	 * @return 返回读取到的文件数据
	 */
	public static byte[] read(String fileName) {
		byte[] data = null;
		// A null or empty name returns null without touching the disk.
		if (fileName == null || fileName.equals("")) {
			return data;
		}
		InputStream conn = null;
		try {
			// 判断文件是否存在
			File file = new File(fileName);
			if (!file.exists() || !file.canRead()) {
				return data;
			}
			// 入库 读入到流中
			conn = new BufferedInputStream(new FileInputStream(file));
			// The file length is cast to int and used only for the buffer size, so files over 1024
			// bytes are read in 1024-byte chunks.
			data = read(conn, (int) file.length(), null);
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		} finally {
			// Runs on every path once the stream is opened, including after an exception.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (IOException obj) {
				Log.i(tag, "obj:" + obj.toString() + " msg:"
						+ obj.getLocalizedMessage());
			}
		}
		// Null when the file is missing or unreadable or the read failed; an empty file gives an
		// empty array.
		return data;
	}

	/**
	 * 从新创建文件并写入数据
	 * 
	 * @param flieName
	 *            文件名称
	 * @param data
	 *            数据
	 * @return 返回写入结果
	 */
	public static String write(String flieName, byte[] data) {
		// Stays null unless every check passes and writeEx succeeds.
		String path = null;
		try {
			// 判断源数据是否为空
			if (data != null) {
				if (flieName != null && !flieName.equals("")) {
					// 判断SD卡是否存在
					if (IOUtil.isSdExists()) {
						String sd = android.os.Environment
								.getExternalStorageDirectory().getPath();
						sd += "/" + app;
						File uadDir = new File(sd);
						if (!uadDir.exists()) {
							uadDir.mkdir();
						}
						// mkdir's result is not used, so existence and write access are checked
						// again here.
						if (uadDir.exists()&& uadDir.canWrite()) {
							// writeEx returns the path of an existing file without writing, so the
							// caller cannot tell new content from old.
							path = writeEx(sd + "/" + flieName, data);
						}
					}
				}
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return path;
	}

	/**
	 * 返回录音文件存放的文件夹
	 * 
	 * @return 返回录音文件存放的文件夹地址
	 */
	public static String getMediaRecorderFileDir() {
		// Creates the app and records folders as needed but no file; null when storage is missing
		// or either folder is not there and writable.
		try {
			// 判断SD卡是否存在
			if (IOUtil.isSdExists()) {
				String sd = android.os.Environment
						.getExternalStorageDirectory().getPath();
				sd += "/" + app;
				File uadDir = new File(sd);
				if (!uadDir.exists()) {
					uadDir.mkdir();
				}
				if (uadDir.exists()&& uadDir.canWrite()) {
					sd += "/records";
					File uadDirEx = new File(sd);
					if (!uadDirEx.exists()) {
						uadDirEx.mkdir();
					}
					if (uadDirEx.exists()&& uadDirEx.canWrite()) {
						return sd;
					} 
				} 
				 
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return null;
	}
	
	
	/**
	 * 从新创建文件并写入数据
	 * 
	 * @param flieName
	 *            文件名称
	 * @param data
	 *            数据
	 * @return 返回写入结果
	 */
	public static String writeApp(String flieName, byte[] data) {
		// Same flow as write but into the apps subfolder, logging each step; the app folder is
		// only checked for existence, not write access.
		String path = null;
		try {
			// 判断源数据是否为空
			if (data != null) {
				if (flieName != null && !flieName.equals("")) {
					// 判断SD卡是否存在
					if (IOUtil.isSdExists()) {
						Log.i( "writeApp","isSdExists" );
						String sd = android.os.Environment
								.getExternalStorageDirectory().getPath();
						sd += "/" + app;
						File uadDir = new File(sd);
						// The && short-circuits, so mkdir runs only when the folder is missing.
						if (!uadDir.exists()&&!uadDir.mkdir()) {
							Log.i( "writeApp","创建文件夹失败" );
						}
						Log.i( "writeApp","sd:"+sd );
						if (uadDir.exists()) {
							sd += "/apps";
							File uadDirEx = new File(sd);
							if (!uadDirEx.exists()) {
								uadDirEx.mkdir();
							}
							Log.i( "writeApp","sd:"+sd );
							if (uadDirEx.exists()&& uadDirEx.canWrite()) {
								path = writeEx(sd + "/" + flieName, data);
							} else {
								Log.i( "writeApp","uadDirex is not Exists" );
							}
						} else {
							Log.i( "writeApp","uadDir is not Exists" );
							
						}
					}
				}
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return path;
	}
	
	/**
	 * 存储录音文件
	 * @param flieName  文件名称
	 * @param data	文件内容
	 * @return 返回文件地址
	 */
	public static String writeSound(String flieName, byte[] data) {
		// Same flow as write, into the sounds subfolder.
		String path = null;
		try {
			// 判断源数据是否为空
			if (data != null) {
				if (flieName != null && !flieName.equals("")) {
					// 判断SD卡是否存在
					if (IOUtil.isSdExists()) {
						String sd = android.os.Environment
								.getExternalStorageDirectory().getPath();
						sd += "/" + app;
						File uadDir = new File(sd);
						if (!uadDir.exists()) {
							uadDir.mkdir();
						}
						if (uadDir.exists()&& uadDir.canWrite()) {
							sd += "/sounds";
							File uadDirEx = new File(sd);
							if (!uadDirEx.exists()) {
								uadDirEx.mkdir();
							}
							if (uadDirEx.exists()&& uadDirEx.canWrite()) {
								path = writeEx(sd + "/" + flieName, data);
							}
						}
					}
				}
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return path;
	}

	
	/**
	 * 写入Log日志
	 * @param flieName  文件名称
	 * @param data	日志内容
	 * @return 返回文件地址
	 */
	public static String writeLog(String flieName, byte[] data) {
		// Goes through writeExl, so repeated calls with one name add to the same log file.
		String path = null;
		try {
			// 判断源数据是否为空
			if (data != null) {
				if (flieName != null && !flieName.equals("")) {
					// 判断SD卡是否存在
					if (IOUtil.isSdExists()) {
						String sd = android.os.Environment
								.getExternalStorageDirectory().getPath();
						sd += "/" + app;
						File uadDir = new File(sd);
						if (!uadDir.exists()) {
							uadDir.mkdir();
						}
						if (uadDir.exists()&& uadDir.canWrite()) {
							sd += "/logs";
							File uadDirEx = new File(sd);
							if (!uadDirEx.exists()) {
								uadDirEx.mkdir();
							}
							if (uadDirEx.exists()&& uadDirEx.canWrite()) {
								path = writeExl(sd + "/" + flieName, data);
							}
						}
					}
				}
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return path;
	}

	/**
	 * 追加写入数据，文件不存在时创建
	 * 
	 * @param flieName
	 *            文件名称
	 * @param data
	 *            数据
	 * @return 返回写入结果
	 */
	private synchronized static String writeExl(String flieName, byte[] data) {
		Log.i(tag, "obj:writeEx");
		// 判断源数据是否为空
		if (data != null) {
			if (flieName != null && !flieName.equals("")) {
				try {
					File obj_file = new File(flieName);
					// Stays null for a new file, so only the new data is written.
					byte[] olddata = null;
					if(!obj_file.exists()){
						 try {
							obj_file.createNewFile();
						} catch (IOException obj) {
							Log.i(tag, "obj:" + obj.toString() + " msg:"
									+ obj.getLocalizedMessage());
							return null;
						}
						
					}else{
						// 读取原有内容，重写时一并写回
						olddata = read(flieName);
						// an unread file is left as it is rather than rewritten without its contents
						if (olddata == null) {
							return null;
						}
					}
					
					Log.i(tag, "flieName:" + flieName);
					// 创建输出缓冲流
					BufferedOutputStream bos = null;
					try {
						// FileOutputStream truncates the file, which is why the old content was
						// read first and is written back before data; each append holds the whole
						// file in memory.
						bos = new BufferedOutputStream(new FileOutputStream(
								obj_file));
					} catch (FileNotFoundException obj) {
						Log.i(tag, "obj:" + obj.toString() + " msg:"
								+ obj.getLocalizedMessage());
						return null;
					}
					try {
						if(olddata!=null){
							bos.write(olddata);
						}
						// 写入数据
						bos.write(data);
						bos.flush();
						// 完成写入操作
						bos.close();
						// Returns the full path passed in, not just the name.
						return flieName;
					} catch (IOException obj) {
						Log.i(tag, "obj:" + obj.toString() + " msg:"
								+ obj.getLocalizedMessage());
						try {
							bos.close();
						} catch (IOException e) {
						}
					}
				} catch (Exception obj) {
					Log.i(tag, "obj:" + obj.toString() + " msg:"
							+ obj.getLocalizedMessage());
				}
			}
		}
		return null;
	}
	
	/**
	 * 存储图片
	 * @param flieName  文件名称
	 * @param data	图片数据
	 * @return 返回文件地址
	 */
	public static String writeImg(String flieName, byte[] data) {
		// Same flow as write, into the imgs subfolder.
		String path = null;
		try {
			// 判断源数据是否为空
			if (data != null) {
				if (flieName != null && !flieName.equals("")) {
					// 判断SD卡是否存在
					if (IOUtil.isSdExists()) {
						String sd = android.os.Environment
								.getExternalStorageDirectory().getPath();
						sd += "/" + app;
						File uadDir = new File(sd);
						if (!uadDir.exists()) {
							uadDir.mkdir();
						}
						if (uadDir.exists()&& uadDir.canWrite()) {
							sd += "/imgs";
							File uadDirEx = new File(sd);
							if (!uadDirEx.exists()) {
								uadDirEx.mkdir();
							}
							if (uadDirEx.exists()&& uadDirEx.canWrite()) {
								path = writeEx(sd + "/" + flieName, data);
							}
						}
					}
				}
			}
		} catch (Exception obj) {
			Log.i(tag, "obj:" + obj.toString() + " msg:"
					+ obj.getLocalizedMessage());
		}
		return path;
	}

	/**
	 * 创建文件并写入数据，文件已存在时不写入直接返回
	 * 
	 * @param flieName
	 *            文件名称
	 * @param data
	 *            数据
	 * @return 返回写入结果
	 */
	private synchronized static String writeEx(String flieName, byte[] data) {
		Log.i(tag, "obj:writeEx");
		// 判断源数据是否为空
		if (data != null) {
			if (flieName != null && !flieName.equals("")) {
				try {
					File obj_file = new File(flieName);
					if (!obj_file.exists()) {
						// 创建源文件
						try {
							obj_file.createNewFile();
						} catch (IOException obj) {
							Log.i(tag, "obj:" + obj.toString() + " msg:"
									+ obj.getLocalizedMessage());
							return null;
						}
					} else {
						// An existing file counts as success and is left unchanged, so a later
						// write with the same name keeps the first content.
						return flieName;
					}
					Log.i(tag, "flieName:" + flieName);
					// 创建输出缓冲流
					BufferedOutputStream bos = null;
					try {
						// Opens the file just created, which is empty.
						bos = new BufferedOutputStream(new FileOutputStream(
								obj_file));
					} catch (FileNotFoundException obj) {
						Log.i(tag, "obj:" + obj.toString() + " msg:"
								+ obj.getLocalizedMessage());
						return null;
					}
					try {
						// 写入数据
						bos.write(data);
						bos.flush();
						// 完成写入操作
						bos.close();
						return flieName;
					} catch (IOException obj) {
						Log.i(tag, "obj:" + obj.toString() + " msg:"
								+ obj.getLocalizedMessage());
						try {
							bos.close();
						} catch (IOException e) {
						}
					}
				} catch (Exception obj) {
					Log.i(tag, "obj:" + obj.toString() + " msg:"
							+ obj.getLocalizedMessage());
				}
			}
		}
		return null;
	}
}
