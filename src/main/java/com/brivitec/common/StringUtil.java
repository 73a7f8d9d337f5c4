/*
 * Converts between bytes and uppercase hex strings, and parses small numeric and date strings.
 */
package com.brivitec.common;

public class StringUtil {
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first; byte 0xAB gives 171, then
	 * 171/16 = 10 → "A" and 171%16 = 11 → "B".
	 */
	public static String getString(byte[] iputs){
		String ok = "";
		for (int i=0;i<iputs.length;i++){
			int ch = 0x00FF&(iputs[i]);
			int c = ch/16;
			 if(c<=9){
	            	ok += c;
	            }else{
	            	ok += getString(c);
	            }
	            c = ch%16;
	            if(c<=9){
	            	ok += c;
	            }else{
	            	ok += getString(c);
	            } 
		}
		return ok;
	}
	/**
	 * Same two-digit conversion applied to char values.
	 */
	public static String getString(char[] iputs){
		String ok = "";
		for (int i=0;i<iputs.length;i++){
			char ch = iputs[i];
			int c = ch/16;
			 if(c<=9){
	            	ok += c;
	            }else{
	            	ok += getString(c);
	            }
	            c = ch%16;
	            if(c<=9){
	            	ok += c;
	            }else{
	            	ok += getString(c);
	            } 
		}
		return ok;
	}
	/**
	 * 值转换字符
	 * @param ch
	 * @return
	 */
	public static String getString(int ch){
		 String ok = "";
		 switch(ch){
	     case 10:{
	     	ok = "A";
	     	break;
	     }
	     case 11:{
	     	ok = "B";
	     	break;
	     }
	     case 12:{
	     	ok = "C";
	     	break;
	     }
	     case 13:{
	     	ok = "D";
	     	break;
	     }
	     case 14:{
		     ok = "E";
		     break;
		  }
	     case 15:{
	     	ok = "F";
	     	break;
	     }
	     }
		return ok;
	}
	/**
	 * 十六进制字符串转字节数组
	 * @param data
	 * @return
	 */
	public static byte[] getBytes(String data){
		byte[] datas = null;
		// Odd, empty or null input returns null.
		if(data!= null && data.length()>0 && (data.length()%2)==0) {
			datas = new byte[data.length()/2];
			for (int i=0;i<data.length();i++){
				// The loop steps two characters per byte, since i also increments in the body;
				// "1F" gives 1*16+15 = 31, and "FF" gives 255, which the byte cast turns into -1.
				datas[i/2] = getByte(data.substring(i, i+1),data.substring(i+1, i+2));
				i++;
			}
		}
		return datas;
	}
	
	private static byte getByte(String ch0,String ch1)
    {
		int i = getValue(ch0);
		int j = getValue(ch1);	
        return ((byte)(i * 16 + j));
    }
	/**
	 * 字符转数值
	 * @param ch
	 * @return
	 */
	public static int getValue(String ch){
		int i=0;
		// Anything not a single hex digit, in either case, counts as 0.
		if(ch != null && ch.length()<=1 && !ch.equals("")){
			if(ch.equals("0"))i=0;
			else if(ch.equals("1"))i=1;
			else if(ch.equals("2"))i=2;
			else if(ch.equals("3"))i=3;
			else if(ch.equals("4"))i=4;
			else if(ch.equals("5"))i=5;
			else if(ch.equals("6"))i=6;
			else if(ch.equals("7"))i=7;
			else if(ch.equals("8"))i=8;
			else if(ch.equals("9"))i=9;
			else if(ch.equals("a")||ch.equals("A"))i=10;
			else if(ch.equals("b")||ch.equals("B"))i=11;
			else if(ch.equals("c")||ch.equals("C"))i=12;
			else if(ch.equals("d")||ch.equals("D"))i=13;
			else if(ch.equals("e")||ch.equals("E"))i=14;
			else if(ch.equals("f")||ch.equals("F"))i=15;
		}
		return i;
	}
	
	public static int StringToInt(String data) {
		return StringToInt(data,0);
	}
	
	/**
	 * Needs the first '-' at index 4 and a second '-' after it, otherwise 0. With parts y, m and d
	 * the result is y*10000 + m*100 + d, so month and day fill two-digit slots.
	 */
	public static int dateToInt(String date){
		//yyyy-mm-dd
	 int d = 0;
	 if(date != null && date.length()>5){
		 int pos = date.indexOf("-");
		 if(pos==4){
			 String y = date.substring(0,pos);
			 date = date.substring(pos+1);
			 pos = date.indexOf("-");
			 if(pos>0){
				 String m = date.substring(0,pos);
				 date = date.substring(pos+1);
				 d = StringToInt(y)*10000+StringToInt(m)*100+StringToInt(date);
			 }
		 }
		 
	 }
	 return d;
	}
	
	/**
	 * A null or unparsable input returns defaultValue unchanged, after printing the stack trace.
	 */
	public static int StringToInt(String data, int defaultValue) {
		try {
			// 去0
			while (data.length() > 1 && data.indexOf("0") == 0) {
				data = data.substring(1);
			}
			// 转数值
			defaultValue = Integer.parseInt(data);
		} catch (Exception obj) {
			obj.printStackTrace();
		}
		// 返回数值
		return defaultValue;
	}
	
	public static String getTime(int value){
		String time;
		// Pads only values below 10: 7 gives "07", 12 gives "12".
		if(value<10){
			time = "0"+value;
		}else{
			time = ""+value;
		}
		return time ;
	}
}
