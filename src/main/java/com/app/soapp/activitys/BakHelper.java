/*
 * Backs up three database tables (clock, user and oxy records) to separate XML text files on
 * external storage, and restores them by parsing those files and inserting each record back
 * through its manager class. backupData runs the per-table backups in the order clock, user, oxy,
 * then writes a small index document that names the three files. Each per-table backup also saves
 * its own file path through ShareInfoManager. restoreData reads the index through getBakFiles and
 * runs the three restores in the same order. Each restore uses its saved ShareInfoManager path
 * first and falls back to the index path only when that is null or empty.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.IOUtil;
import com.brivitec.common.StringUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Has only static methods and no fields, so it keeps no state between calls. Backup and restore
 * share state only through the files on external storage and the three paths saved through
 * ShareInfoManager.
 */
public class BakHelper {
	
	/**
	 * 恢复数据
	 * 
	 * @param context
	 */
	public static void restoreData(Context context) {
		// The storage check comes first, so neither the index nor any per-table file is touched
		// when there is no card. Each per-table restore repeats the same check on its own.
		boolean isSd = IOUtil.isSdExists();
		if (isSd) {
			// A null result means the index is missing, empty or unparsable, or names none of the
			// three files. In that case no restore runs at all, even if ShareInfoManager still
			// holds per-table paths from an earlier backup.
			BakFiles bkfiles = getBakFiles(context);
			if (bkfiles != null) {
				// The order clock, user, oxy matches the order backupData writes them. Parse
				// failures are caught and logged inside each restore, so a bad clock file does not
				// stop the user and oxy restores from running.
				restoreClockData(context, bkfiles);
				restoreUserData(context, bkfiles);
				restoreOxyData(context, bkfiles);
				// This dialog is shown once getBakFiles returns a value, however many rows the
				// three restores actually inserted, including none.
				HaloToast.showInfoDialog(
						context,
						context.getResources().getString(R.string.app_name),
						"数据恢复成功", null);
			} else {
				HaloToast.showInfoDialog(
						context,
						context.getResources().getString(R.string.app_name),
						"你还没有备份过数据或者数据已经被破坏,无法恢复", null);
			}
		} else {
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
	}

	/**
	 * 创建不解析外部实体的 DocumentBuilderFactory
	 * 
	 * @return
	 */
	private static DocumentBuilderFactory createBuilderFactory() {
		// A new factory is built on each call, so every parse gets its own fresh configuration.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// With this feature on, any DOCTYPE declaration in a backup file makes parse throw a
			// SAXException, which every caller catches and logs. setFeature throws
			// ParserConfigurationException when the parser does not recognise the feature, and
			// only then is the fallback below used.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// 平台不支持该特性时至少不展开实体引用
			factory.setExpandEntityReferences(false);
		}
		return factory;
	}

	/**
	 * A text value as it goes into a backup file: &, < and > (and quotes) escaped, so the file
	 * stays well-formed XML. A null value is written as "null".
	 */
	private static String xml(String value) {
		// Example: the title a<b is stored as a&lt;b, and getTextContent on restore yields a<b
		// again. Because String.valueOf turns a null reference into the text null, the restores
		// read it back as the four-letter string, not as a null field.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * 获取备份数据
	 * 
	 * @param context
	 * @return
	 */
	public static BakFiles getBakFiles(Context context) {
		// A path field stays unset when its tag is missing. When no path is read at all (no index,
		// or one that cannot be read or parsed) null is returned, so restoreData says so.
		BakFiles files = new BakFiles();

		// This path must stay the same as the one backupData deletes before writing a new index.
		// If the two drift apart, the old index is left in place or the new one is not found.
		String setfileName = Environment.getExternalStorageDirectory()
				.getPath() + "/" + IOUtil.app + "/data_bak.txt";

		if (IOUtil.isExists(setfileName)) {
			byte[] data = IOUtil.read(setfileName);
			if (data != null) {
				// new String decodes with the platform default charset, the same one getBytes used
				// when backupData built the index text.
				String strXml = new String(data);
				// An empty file skips parsing entirely, which leaves all three paths unset and
				// leads to the null return below.
				if (strXml != null && (strXml.equals("") == false)) {
					try {
						StringReader read = new StringReader(strXml);
						InputSource source = new InputSource(read);

						javax.xml.parsers.DocumentBuilderFactory factory = createBuilderFactory();
						javax.xml.parsers.DocumentBuilder builder = factory
								.newDocumentBuilder();
						// A parse failure, including a DOCTYPE rejected by createBuilderFactory,
						// jumps to the catch blocks before any path is assigned. So a corrupt
						// index ends in the null return.
						Document doc = builder.parse(source);
						Element root = doc.getDocumentElement();

						NodeList nl = null;

						if (root != null) {
							// Only direct children of the root are examined, and the root's own
							// tag name is never checked, so any root element is accepted.
							nl = root.getChildNodes();
						}

						if (nl != null && nl.getLength() > 0) {

							// Whitespace between elements becomes "#text" nodes, which match none
							// of the three names and are skipped. Names are lower-cased first, so
							// <ClockBak> also matches. If a tag repeats, the later one overwrites
							// the earlier path.
							for (int i = 0, len = nl.getLength(); i < len; i++) {
								Node node = nl.item(i);
								if (node != null) {
									if (node.getNodeName().toLowerCase()
											.equals("clockbak")) {
										// getTextContent returns all the text inside the element,
										// so any spaces or line breaks around the path become part
										// of the stored path.
										files.mCLockFile = node
												.getTextContent();
									} else if (node.getNodeName()
											.toLowerCase().equals("userbak")) {
										files.mUserFile = node
												.getTextContent();
									} else if(node.getNodeName()
											.toLowerCase().equals("oxybak")){
										files.mOxyFile = node.getTextContent();
									} 
								}
							}
						}
					} catch (IOException e) {
						// Each failure is only logged under LoadXml, and the method carries on to
						// the null check as if the index had been absent.
						Log.e("LoadXml", e.getMessage());
					} catch (SAXException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (ParserConfigurationException e) {
						Log.e("LoadXml", e.getMessage());
					} catch (Exception e) {
						Log.e("LoadXml", e.getMessage());
					}
				}
			}
		}
		// Example: an index with only a userbak tag returns a BakFiles with mUserFile set and the
		// other two null. The clock and oxy restores then find a path only if ShareInfoManager has
		// one saved.
		if (files.mCLockFile == null && files.mUserFile == null && files.mOxyFile == null) {
			return null;
		}
		return files;
	}
	/**
	 * 备份数据
	 * @param context
	 */
	public static void backupData(Context context) {
		// Without storage nothing is written and none of the three per-table backups run.
		boolean isSd = IOUtil.isSdExists();
		if (isSd) {
			// Each per-table backup writes its file and saves the path through ShareInfoManager.
			// The path it returns goes both into the index and into the dialog text.
			String fileName = BakHelper.backupClcokData(context);
			// fileNames collects the three returned paths joined by CRLF for the final dialog, so
			// three paths show as three lines under the heading.
			String fileNames = fileName;
			StringBuilder sb = new StringBuilder();
			// getBakFiles matches these three tag names after lower-casing them. Renaming one here
			// stops that table's file from being found through the index.
			sb.append("<data>");
			sb.append("<clockbak>" + fileName + "</clockbak>");
			
			fileName = BakHelper.backupUserData(context);
			fileNames = fileNames +"\r\n"+fileName;
			sb.append("<userbak>" + fileName + "</userbak>");
			
			fileName = BakHelper.backupOxyData(context);
			fileNames = fileNames +"\r\n"+fileName;
			sb.append("<oxybak>" + fileName + "</oxybak>"); 
			
			sb.append("</data>");

			// This is the same external-storage location that getBakFiles reads the index from.
			fileName = Environment.getExternalStorageDirectory().getPath()
					+ "/" + IOUtil.app + "/data_bak.txt";
			// The old index is deleted before the new one is written. Per-table files from earlier
			// backups are not touched, since each carries its own timestamped name.
			if (IOUtil.isExists(fileName)) {
				IOUtil.deleteFile(fileName);
			}
			// IOUtil.write is given a bare file name, as in the per-table backups, and its return
			// value is not kept here.
			IOUtil.write("data_bak.txt", sb.toString().getBytes()); 
			// The dialog lists the three per-table paths, not the index path.
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), "数据备份地址:\r\n"+fileNames, null);
		} else {
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
	}

	/**
	 * 备份用户数据
	 * 
	 * @param context
	 * @return
	 */
	public static String backupUserData(Context context) {
		boolean isSd = IOUtil.isSdExists();
		// The method returns "" when there is no storage. Otherwise it returns whatever
		// IOUtil.write returns, and that same value is saved as the user backup path.
		String bakFile = "";
		if (isSd) {
			SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(context);
			StringBuilder sb = new StringBuilder();
			// Restore parses from a StringReader, so the encoding named in this declaration is not
			// used for decoding. The text is decoded earlier, by new String with the platform
			// default charset.
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); 
			sb.append("<data>");
			// With no users the <blog> element is left out and the file is still written as a bare
			// <data></data> document, which restores to no inserts.
			ArrayList<UserInfoModel> list = UserInfoManager.getAll(database);
			if (list != null && list.size() > 0) {
				sb.append("<blog>");
				// Text values are escaped with xml(). restoreUserData reads the tag names written
				// here in lower case, so renaming a tag here stops that field from being restored.
				for(int i=0;i<list.size();i++){
					// Each user becomes one <body> whose children are its fields. Numeric fields
					// are appended by plain string concatenation, while text fields go through
					// xml().
					sb.append("<body>");
					sb.append("<mId>" + list.get(i).mId + "</mId>"); 
					sb.append("<mDate>" + list.get(i).mDate + "</mDate>"); 
					sb.append("<mGroupID>" + list.get(i).mGroupID + "</mGroupID>"); 
					sb.append("<mState>" + list.get(i).mState + "</mState>"); 
					sb.append("<mUserName>" + xml(list.get(i).mUserName) + "</mUserName>"); 
					sb.append("<mUserCode>" + xml(list.get(i).mUserCode) + "</mUserCode>"); 
					sb.append("<mRemark>" + xml(list.get(i).mRemark) + "</mRemark>"); 
					sb.append("<mUserSex>" + list.get(i).mUserSex + "</mUserSex>"); 
					sb.append("<mUserAge>" + list.get(i).mUserAge + "</mUserAge>"); 
					sb.append("<mUserKg>" + list.get(i).mUserKg + "</mUserKg>"); 
					sb.append("<mUserHigh>" + list.get(i).mUserHigh + "</mUserHigh>"); 
					sb.append("<mCreateUserID>" + list.get(i).mCreateUserID+ "</mCreateUserID>"); 
					sb.append("<mUserAddr>" + xml(list.get(i).mUserAddr) + "</mUserAddr>"); 
					sb.append("<mUserPhone>" + xml(list.get(i).mUserPhone) + "</mUserPhone>"); 
					sb.append("<mUserEmail>" + xml(list.get(i).mUserEmail) + "</mUserEmail>"); 
					sb.append("<mUserOffece>" + xml(list.get(i).mUserOffece) + "</mUserOffece>"); 
					sb.append("<mUsereducation>" + list.get(i).mUsereducation + "</mUsereducation>"); 
					sb.append("<mUserhistory>" + xml(list.get(i).mUserhistory) + "</mUserhistory>"); 
					sb.append("<mUsersituation>" + xml(list.get(i).mUsersituation) + "</mUsersituation>"); 
					sb.append("<mUsersituation>" + xml(list.get(i).mUsersituation) + "</mUsersituation>");  
					sb.append("</body>");
				}
				sb.append("</blog>");
			}
			sb.append("</data>");

			// The millisecond timestamp gives each backup its own file, such as
			// user_data_bak_<millis>.txt, so repeated backups add files instead of replacing one.
			bakFile = IOUtil.write(
					"user_data_bak_" + System.currentTimeMillis()
							+ ".txt", sb.toString().getBytes());
			// restoreUserData reads this saved path before it looks at the index path in BakFiles.
			ShareInfoManager.setBakUserFile(context, bakFile);
		} else {
			bakFile = "";
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
		return bakFile;
	}

	/**
	 * 恢复用户数据
	 * 
	 * @param context
	 * @param bkfiles
	 *            备份文件
	 */
	public static void restoreUserData(Context context, BakFiles bkfiles) {
		// Reads every tag that backupUserData writes; other tags in the file are ignored, and
		// fields with no tag keep whatever defaults UserInfoModel gives them.
		boolean isSd = IOUtil.isSdExists();

		if (isSd) {
			SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(context);
			// The saved path takes priority over the index. Example: saved "" with index /x/u.txt
			// gives /x/u.txt; saved /y/u.txt gives /y/u.txt whatever the index says.
			String fileName = ShareInfoManager.getBakUserFile(context);
			if ((fileName == null || fileName.equals(""))
					&& (bkfiles != null)) {
				fileName = bkfiles.mUserFile;
			}
			// A null path means neither source had one, and the method ends without inserting
			// anything or showing a message.
			if (fileName != null) {
				if (IOUtil.isExists(fileName) == true) {
					byte[] data = IOUtil.read(fileName);
					if (data != null) {
						// The bytes are decoded with the platform default charset, matching the
						// getBytes call that wrote them.
						String strXml = new String(data);
						if (strXml != null && (strXml.equals("") == false)) {
							try {
								StringReader read = new StringReader(strXml);
								InputSource source = new InputSource(read);

								javax.xml.parsers.DocumentBuilderFactory factory = createBuilderFactory();
								javax.xml.parsers.DocumentBuilder builder = factory
										.newDocumentBuilder();
								// Any parse error, including a rejected DOCTYPE, skips all inserts
								// for this file and goes to the catch blocks.
								Document doc = builder.parse(source);
								Element root = doc.getDocumentElement(); 
								NodeList nl = null;

								if (root != null) {
									// Only <blog> children of the root are processed. A clock or
									// oxy backup file handed to this method therefore inserts
									// nothing, because its records sit under <clock> or <oxy>.
									nl = root.getChildNodes();
								}

								if (nl != null && nl.getLength() > 0) {

									for (int i = 0, len = nl.getLength(); i < len; i++) {
										Node node = nl.item(i);
										if (node != null
												&& node.getNodeName()
														.toLowerCase()
														.equals("blog")) {
											NodeList reslist = node
													.getChildNodes();
											if (reslist != null
													&& reslist.getLength() > 0) {
												for (int i1 = 0, len1 = reslist
														.getLength(); i1 < len1; i1++) {
													Node tnode = reslist
															.item(i1);
													// Whitespace text nodes between records fail this
													// name test and are skipped.
													if (tnode != null
															&& tnode.getNodeName()
																	.toLowerCase()
																	.equals("body")) {
														NodeList actionList = tnode
																.getChildNodes();
														// A <body> with no child nodes is skipped. One with
														// any children yields an insert, even if none of
														// them is a known tag, and in that case the model
														// keeps whatever defaults UserInfoModel gives it.
														if (actionList != null
																&& actionList
																		.getLength() > 0) {
															// A fresh model is made for each <body>, so field
															// values never carry over from one record to the
															// next.
															UserInfoModel info = new UserInfoModel();
															for (int i2 = 0; i2 < actionList
																	.getLength(); i2++) {
																Node itemnode = actionList
																		.item(i2);
																// Both sides are lower-cased, so the match ignores
																// case: <MID>, <mid> and <mId> all set mId. Unknown
																// tags and "#text" nodes fall through every branch
																// and change nothing.
																if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mId"
																				.toLowerCase())) {
																	// Numeric fields are converted by
																	// StringUtil.StringToInt with 0 as its second
																	// argument; text fields further down are copied as
																	// read.
																	info.mId = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mUserName"
																				.toLowerCase())) {
																	info.mUserName = itemnode
																			.getTextContent();
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mUserSex"
																				.toLowerCase())) {
																	info.mUserSex = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mUserAge"
																				.toLowerCase())) {
																	info.mUserAge = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mUserKg"
																				.toLowerCase())) {
																	info.mUserKg = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																}else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mUserHigh"
																				.toLowerCase())) {
																	info.mUserHigh = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																}else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mDate"
																				.toLowerCase())) {
																	// mDate is restored through the same integer
																	// conversion, so it must have been written as an
																	// integer by backupUserData.
																	info.mDate = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mGroupID".toLowerCase())) {
																	info.mGroupID = StringUtil.StringToInt(itemnode.getTextContent(), 0);
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mState".toLowerCase())) {
																	info.mState = StringUtil.StringToInt(itemnode.getTextContent(), 0);
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mCreateUserID".toLowerCase())) {
																	info.mCreateUserID = StringUtil.StringToInt(itemnode.getTextContent(), 0);
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUsereducation".toLowerCase())) {
																	info.mUsereducation = StringUtil.StringToInt(itemnode.getTextContent(), 0);
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUserCode".toLowerCase())) {
																	info.mUserCode = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mRemark".toLowerCase())) {
																	info.mRemark = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUserAddr".toLowerCase())) {
																	info.mUserAddr = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUserPhone".toLowerCase())) {
																	info.mUserPhone = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUserEmail".toLowerCase())) {
																	info.mUserEmail = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUserOffece".toLowerCase())) {
																	info.mUserOffece = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUserhistory".toLowerCase())) {
																	info.mUserhistory = itemnode.getTextContent();
																} else if (itemnode.getNodeName().toLowerCase()
																		.equals("mUsersituation".toLowerCase())) {
																	// When a tag appears more than once in one body,
																	// each occurrence overwrites the field, and the last
																	// one is kept.
																	info.mUsersituation = itemnode.getTextContent();
																}
															}
															// Each record is inserted as soon as its body has
															// been read. If a later record fails, the earlier
															// ones stay in the database. Existing rows are not
															// cleared first, and mId is passed as read from the
															// file, so what happens with an id already present
															// depends on UserInfoManager.insert.
															UserInfoManager.insert(info, database); 
														}
													}
												}
											}
										}
									}
								}
							} catch (IOException e) {
								// As in getBakFiles, errors are only logged under LoadXml;
								// restoreData still goes on to the oxy restore and its success
								// dialog.
								Log.e("LoadXml", e.getMessage());
							} catch (SAXException e) {
								Log.e("LoadXml", e.getMessage());
							} catch (ParserConfigurationException e) {
								Log.e("LoadXml", e.getMessage());
							} catch (Exception e) {
								Log.e("LoadXml", e.getMessage());
							}
						}
					}
				}
			}
		} else {
			// When called through restoreData this branch is not reached, since storage was
			// already checked there.
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
	}

	
	/**
	 * 备份闹钟数据
	 * 
	 * @param context
	 * @return
	 */
	public static String backupClcokData(Context context) {
		// Follows the same steps as backupUserData: it returns "" and shows a dialog when there is
		// no storage, and otherwise writes the file and saves its path for restoreClockData.
		boolean isSd = IOUtil.isSdExists();
		String bakFile = "";
		if (isSd) {
			SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(context);
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); 
			sb.append("<data>");
			ArrayList<ClockInfoModel> clocks = ClockInfoManager
					.getAll(database);
			// With no clocks the <clock> element is left out and the file holds only an empty
			// <data> element.
			if (clocks != null && clocks.size() > 0) {
				sb.append("<clock>");
				for (int i = 0; i < clocks.size(); i++) {
					sb.append("<body>");
					// These lower-case tag names are exactly what restoreClockData compares
					// against. <title> is read back into MTitle, and so is <name>.
					sb.append("<id>" + clocks.get(i).MId + "</id>");
					// Only the two text fields, MTitle and MDes, go through xml(); the rest are
					// numbers appended as they are.
					sb.append("<title>" + xml(clocks.get(i).MTitle) + "</title>");
					sb.append("<class>" + clocks.get(i).MClass + "</class>");
					sb.append("<year>" + clocks.get(i).MYear + "</year>");
					sb.append("<month>" + clocks.get(i).MMonth + "</month>");
					sb.append("<day>" + clocks.get(i).MDay + "</day>");
					sb.append("<hour>" + clocks.get(i).MHour + "</hour>");
					// The spellings minite and interver must match the literals in
					// restoreClockData, or those fields come back with their defaults.
					sb.append("<minite>" + clocks.get(i).MMinite	+ "</minite>");
					sb.append("<second>" + clocks.get(i).MSecond + "</second>");
					sb.append("<interver>" + clocks.get(i).MInterver+ "</interver>");
					sb.append("<des>" + xml(clocks.get(i).MDes) + "</des>");
					sb.append("<wkday>" + clocks.get(i).MWKDay + "</wkday>");
					sb.append("<type>" + clocks.get(i).MType + "</type>");
					sb.append("<shock>" + clocks.get(i).MShock + "</shock>");
					sb.append("<status>" + clocks.get(i).MStatus+ "</status>");
					sb.append("<timecount>" + clocks.get(i).MTimeCount+ "</timecount>");
					sb.append("</body>"); 
				}
				sb.append("</clock>");
			}
			sb.append("</data>");

			// The timestamped name, such as clock_data_bak_<millis>.txt, keeps earlier clock
			// backups in place.
			bakFile = IOUtil.write("clock_data_bak_"
					+ System.currentTimeMillis() + ".txt", sb.toString()
					.getBytes());
			// This saved path is what restoreClockData reads first, ahead of the index entry.
			ShareInfoManager.setBakClockFile(context, bakFile); 

		} else {
			bakFile = "";
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
		return bakFile;
	}

	/**
	 * 恢复闹钟数据
	 * 
	 * @param context
	 * @param bkfiles
	 */
	public static void restoreClockData(Context context, BakFiles bkfiles) {
		boolean isSd = IOUtil.isSdExists();

		if (isSd) {
			SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(context);
			// The same priority as in the user restore applies: the saved clock path is used, and
			// bkfiles.mCLockFile only when nothing was saved.
			String fileName = ShareInfoManager.getBakClockFile(context);
			if ((fileName == null || fileName.equals(""))
					&& (bkfiles != null)) {
				fileName = bkfiles.mCLockFile;
			}
			// With no path from either source the method returns quietly.
			if (fileName != null) {
				if (IOUtil.isExists(fileName) == true) {
					byte[] data = IOUtil.read(fileName);
					if (data != null) {
						String strXml = new String(data);
						if (strXml != null && (strXml.equals("") == false)) {
							try {
								StringReader read = new StringReader(strXml);
								InputSource source = new InputSource(read);

								javax.xml.parsers.DocumentBuilderFactory factory = createBuilderFactory();
								javax.xml.parsers.DocumentBuilder builder = factory
										.newDocumentBuilder();
								Document doc = builder.parse(source);
								Element root = doc.getDocumentElement();
								NodeList nl = null;

								if (root != null) {
									nl = root.getChildNodes();
								}

								if (nl != null && nl.getLength() > 0) {

									for (int i = 0, len = nl.getLength(); i < len; i++) {
										Node node = nl.item(i);
										// Only <clock> children of the root are processed, so user
										// or oxy files produce no clock inserts.
										if (node != null
												&& node.getNodeName()
														.toLowerCase()
														.equals("clock")) {
											NodeList reslist = node
													.getChildNodes();
											if (reslist != null
													&& reslist.getLength() > 0) {
												for (int i1 = 0, len1 = reslist
														.getLength(); i1 < len1; i1++) {
													Node tnode = reslist
															.item(i1);
													if (tnode != null
															&& tnode.getNodeName()
																	.toLowerCase()
																	.equals("body")) {
														NodeList actionList = tnode
																.getChildNodes();
														// A body with no child nodes is skipped; any other
														// body produces one insert.
														if (actionList != null
																&& actionList
																		.getLength() > 0) {
															// A new model per body keeps one clock's fields out
															// of the next.
															ClockInfoModel info = new ClockInfoModel();
															for (int i2 = 0; i2 < actionList
																	.getLength(); i2++) {
																Node itemnode = actionList
																		.item(i2);
																// Clock tags are compared against lower-case
																// literals after lower-casing the node name, which
																// has the same effect as the toLowerCase() form used
																// in the other two restores.
																if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("id")) {
																	info.MId = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("title")
																		|| itemnode
																				.getNodeName()
																				.toLowerCase()
																				.equals("name")) {
																	// Both <title> and <name> fill MTitle. If both are
																	// present in one body, the one that comes later in
																	// the file wins.
																	info.MTitle = itemnode
																			.getTextContent();
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("class")) {
																	info.MClass = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("year")) {
																	info.MYear = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("month")) {
																	info.MMonth = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("day")) {
																	info.MDay = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("hour")) {
																	info.MHour = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("minite")) {
																	info.MMinite = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("second")) {
																	info.MSecond = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("interver")) {
																	info.MInterver = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("des")) {
																	// MDes is taken as text, undoing the xml() escaping
																	// applied during backup.
																	info.MDes = itemnode
																			.getTextContent();
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("wkday")) {
																	info.MWKDay = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("type")) {
																	info.MType = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("shock")) {
																	info.MShock = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("status")) {
																	info.MStatus = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("timecount")) {
																	info.MTimeCount = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																}
															}
															// Rows are inserted one body at a time and existing
															// clocks are not removed, so restoring twice adds
															// the records twice unless ClockInfoManager.insert
															// prevents it.
															ClockInfoManager
																	.insert(info,
																			database);
														}
													}
												}
											}
										}
									}
								}
							} catch (IOException e) {
								// Every failure is logged and swallowed, so restoreData continues
								// with the user restore.
								Log.e("LoadXml", e.getMessage());
							} catch (SAXException e) {
								Log.e("LoadXml", e.getMessage());
							} catch (ParserConfigurationException e) {
								Log.e("LoadXml", e.getMessage());
							} catch (Exception e) {
								Log.e("LoadXml", e.getMessage());
							}
						}
					}
				}
			}
		} else {
			// Reached only when the method is called directly without storage.
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
	}
	/**
	 * 氧气数据备份
	 * 
	 * @param context
	 * @return
	 */
	public static String backupOxyData(Context context) {
		// Same steps as the other two backups: "" without storage, otherwise the written file's
		// path, which is also saved for restoreOxyData.
		boolean isSd = IOUtil.isSdExists();
		String bakFile = "";
		if (isSd) {
			SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(context);
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); 
			sb.append("<data>");
			// With no records the <oxy> element is left out and the file holds an empty <data>
			// element.
			ArrayList<OxyInfoModel> records = OxyManager.getAll(database);
			if (records != null && records.size() > 0) {
				sb.append("<oxy>");
				for (int i = 0; i < records.size(); i++) {
					sb.append("<body>");
					// Each tag name here has a matching case-insensitive branch in restoreOxyData.
					// Renaming one here means that field keeps its default on restore.
					sb.append("<mId>" + records.get(i).mId + "</mId>");
					sb.append("<mDate>" + records.get(i).mDate + "</mDate>");
					sb.append("<mTime>" + records.get(i).mTime + "</mTime>");
					sb.append("<mState>" + records.get(i).mState	+ "</mState>");
					// The four text fields, mRemark, mInfo, mDes and mTiWeiName, are escaped with
					// xml(); the numeric ones are appended as they are.
					sb.append("<mRemark>" + xml(records.get(i).mRemark) + "</mRemark>");
					sb.append("<mUserID>" + records.get(i).mUserID	+ "</mUserID>");
					sb.append("<mType>" + records.get(i).mType+ "</mType>");
					sb.append("<mHighSpO2>" + records.get(i).mHighSpO2	+ "</mHighSpO2>");
					sb.append("<mMinSpO2>" + records.get(i).mMinSpO2 + "</mMinSpO2>");
					sb.append("<mPulse>" + records.get(i).mPulse + "</mPulse>");
					sb.append("<mPJSpO2>" + records.get(i).mPJSpO2 + "</mPJSpO2>");
					sb.append("<mMCPulse>" + records.get(i).mMCPulse + "</mMCPulse>");
					sb.append("<mDelete>" + records.get(i).mDelete + "</mDelete>");
					sb.append("<mInfo>" + xml(records.get(i).mInfo) + "</mInfo>");
					sb.append("<mDes>" + xml(records.get(i).mDes) + "</mDes>");
					sb.append("<mTiWeiName>" + xml(records.get(i).mTiWeiName) + "</mTiWeiName>");
					sb.append("</body>"); 
				}
				sb.append("</oxy>");
			}
			sb.append("</data>");

			// The timestamp in the name keeps every oxy backup as a separate file.
			bakFile = IOUtil.write("oxy_data_bak_"
					+ System.currentTimeMillis() + ".txt", sb.toString()
					.getBytes());
			// restoreOxyData reads this saved path before falling back to bkfiles.mOxyFile.
			ShareInfoManager.setBakOxyFile(context, bakFile); 

		} else {
			bakFile = "";
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法导出", null);
		}
		return bakFile;
	}
	
	/**
	 * 恢复氧气数据
	 * 
	 * @param context
	 * @param bkfiles
	 */
	public static void restoreOxyData(Context context, BakFiles bkfiles) {
		boolean isSd = IOUtil.isSdExists();

		if (isSd) {
			SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(context);
			// The saved oxy path wins, and the index path is used only when nothing is saved. A
			// null result from both ends the method without a message.
			String fileName = ShareInfoManager.getBakOxyFile(context);
			if ((fileName == null || fileName.equals(""))
					&& (bkfiles != null)) {
				fileName = bkfiles.mOxyFile;
			}
			if (fileName != null) {
				if (IOUtil.isExists(fileName) == true) {
					byte[] data = IOUtil.read(fileName);
					if (data != null) {
						// Decoded with the platform default charset, as written by backupOxyData.
						String strXml = new String(data);
						if (strXml != null && (strXml.equals("") == false)) {
							try {
								StringReader read = new StringReader(strXml);
								InputSource source = new InputSource(read);

								javax.xml.parsers.DocumentBuilderFactory factory = createBuilderFactory();
								javax.xml.parsers.DocumentBuilder builder = factory
										.newDocumentBuilder();
								Document doc = builder.parse(source);
								Element root = doc.getDocumentElement(); 
								NodeList nl = null;

								if (root != null) {
									nl = root.getChildNodes();
								}

								if (nl != null && nl.getLength() > 0) {

									for (int i = 0, len = nl.getLength(); i < len; i++) {
										Node node = nl.item(i);
										// Only <oxy> children of the root are processed; clock and
										// user files yield nothing here.
										if (node != null
												&& node.getNodeName()
														.toLowerCase()
														.equals("oxy")) {
											NodeList reslist = node
													.getChildNodes();
											if (reslist != null
													&& reslist.getLength() > 0) {
												for (int i1 = 0, len1 = reslist
														.getLength(); i1 < len1; i1++) {
													Node tnode = reslist
															.item(i1);
													if (tnode != null
															&& tnode.getNodeName()
																	.toLowerCase()
																	.equals("body")) {
														NodeList actionList = tnode
																.getChildNodes();
														// A body with no child nodes is skipped; any other
														// body yields one insert, even if it holds only
														// unknown tags.
														if (actionList != null
																&& actionList
																		.getLength() > 0) {
															// A new model is made per body, so fields missing
															// from one record keep the model's defaults instead
															// of the previous record's values.
															OxyInfoModel info = new OxyInfoModel();
															for (int i2 = 0; i2 < actionList
																	.getLength(); i2++) {
																Node itemnode = actionList
																		.item(i2);
																// Both sides are lower-cased, so <MID> and <mId>
																// match alike. Whitespace nodes and unknown tags
																// fall through every branch.
																if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mId"
																				.toLowerCase())) {
																	info.mId = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mRemark"
																				.toLowerCase())) {
																	info.mRemark = itemnode
																			.getTextContent();
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mTime"
																				.toLowerCase())) {
																	info.mTime = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mState"
																				.toLowerCase())) {
																	info.mState = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mDate"
																				.toLowerCase())) {
																	info.mDate = StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mUserID"
																				.toLowerCase())) {
																	info.mUserID= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mType"
																				.toLowerCase())) {
																	info.mType= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mHighSpO2"
																				.toLowerCase())) {
																	info.mHighSpO2= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mMinSpO2"
																				.toLowerCase())) {
																	info.mMinSpO2= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mPulse"
																				.toLowerCase())) {
																	info.mPulse= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mInfo"
																				.toLowerCase())) {
																	// Text fields are taken from getTextContent, which
																	// undoes the escaping done by xml() during backup.
																	info.mInfo= itemnode
																			.getTextContent();
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mDes"
																				.toLowerCase())) {
																	info.mDes= itemnode
																			.getTextContent();
																}else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mPJSpO2"
																				.toLowerCase())) {
																	info.mPJSpO2= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mMCPulse"
																				.toLowerCase())) {
																	info.mMCPulse= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mDelete"
																				.toLowerCase())) {
																	info.mDelete= StringUtil
																			.StringToInt(
																					itemnode.getTextContent(),
																					0);
																} else if (itemnode
																		.getNodeName()
																		.toLowerCase()
																		.equals("mTiWeiName"
																				.toLowerCase())) {
																	info.mTiWeiName= itemnode
																			.getTextContent();
																} 
															}
															// Each body is inserted as soon as it is read. A
															// failure part-way through leaves the earlier
															// records inserted, and existing rows are never
															// cleared beforehand.
															OxyManager
																	.insert(info,
																			database);
														}
													}
												}
											}
										}
									}
								}
							} catch (IOException e) {
								// Errors are logged under LoadXml only; restoreData still shows
								// its success dialog afterwards.
								Log.e("LoadXml", e.getMessage());
							} catch (SAXException e) {
								Log.e("LoadXml", e.getMessage());
							} catch (ParserConfigurationException e) {
								Log.e("LoadXml", e.getMessage());
							} catch (Exception e) {
								Log.e("LoadXml", e.getMessage());
							}
						}
					}
				}
			}
		} else {
			// Not reached through restoreData, which has already checked storage before calling.
			HaloToast.showInfoDialog(context, context.getResources()
					.getString(R.string.app_name), " 没有安装sd卡,无法恢复", null);
		}
	}
	
}
