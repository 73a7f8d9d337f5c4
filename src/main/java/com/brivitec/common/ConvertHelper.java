/*
 * Packs ints as four big-endian bytes and reads them back, and walks a shared ObjInfo cursor (data
 * array plus position pt) to append or read ints, raw bytes and length-prefixed strings. Each
 * append or read moves pt forward only when the whole item fits, so a sequence of getInt and
 * getString calls must match the order of the appInt and appString calls that built the buffer.
 * The remaining helpers turn byte arrays into debug or text strings.
 */
package com.brivitec.common;

/**
 * @ModelName:TypeConvertModel
 */
public class ConvertHelper {
    /**
     * int -> byte[]
     *
     * @param val
     * @return
     */
    public static byte[] convertFromInt(int val) {
        // The most significant byte goes first; for example, 258 becomes 0, 0, 1, 2.
        byte b[] = new byte[4];
        b[0] = (byte) (val >> 24 & 0xff);
        b[1] = (byte) (val >> 16 & 0xff);
        b[2] = (byte) (val >> 8 & 0xff);
        b[3] = (byte) (val & 0xff);
        return b;
    }

    /**
     * byte[] -> int
     *
     * @param data
     * @return
     */
    public static int convertFromBytes(byte[] data) {
        int ret = (-1);
        // A null or wrong-length array yields -1, which is also what four 0xff bytes decode to.
        if (data != null && data.length == 4) {
            ret =
                    (data[0] & 0xff) << 24 | (data[1] & 0xff) << 16
                            | (data[2] & 0xff) << 8 | (data[3] & 0xff);
        }
        return ret;
    }

    /**
     * append int
     *
     * @param val
     * @param objInfo
     */
    public static void appInt(int val, ObjInfo objInfo) {
        // When the four bytes would overrun the array, nothing is written and pt stays put,
        // without any error.
        if (objInfo != null && objInfo.data != null && objInfo.pt >= 0
                && objInfo.pt + 4 <= objInfo.data.length) {
            System.arraycopy(convertFromInt(val), 0, objInfo.data, objInfo.pt, 4);
            objInfo.pt += 4;
        }
    }

    /**
     * append byte[]
     *
     * @param data
     * @param objInfo
     */
    public static void appBytes(byte[] data, ObjInfo objInfo) {
        if (objInfo != null && data != null && objInfo.data != null
                && objInfo.pt >= 0 && objInfo.pt + data.length <= objInfo.data.length) {
            System.arraycopy(data, 0, objInfo.data, objInfo.pt, data.length);
            objInfo.pt += data.length;
        }
    }

    /**
     * append String
     *
     * @param val
     * @param objInfo
     */
    public static void appString(String val, ObjInfo objInfo) {
        if (val != null) {
            // Uses the platform default charset, so the length prefix counts encoded bytes rather
            // than characters.
            byte[] data = val.getBytes();
            appInt(data.length, objInfo);
            appBytes(data, objInfo);
        }
    }

    /**
     * get byte[]
     *
     * @param objInfo
     * @param size
     * @return
     */
    public static byte[] getBytes(ObjInfo objInfo, int size) {
        byte[] data = null;
        // Returns null and leaves pt unchanged when size is not positive or the bytes past pt run
        // short.
        if (objInfo != null && objInfo.data != null && size > 0
                && objInfo.pt + size <= objInfo.data.length) {
            data = new byte[size];
            System.arraycopy(objInfo.data, objInfo.pt, data, 0, size);
            objInfo.pt += size;
        }
        return data;
    }

    /**
     * get integer
     *
     * @param objInfo
     * @return
     */
    public static int getInt(ObjInfo objInfo) {
        return convertFromBytes(getBytes(objInfo, 4));
    }

    /**
     * get string
     *
     * @param objInfo
     * @return
     */
    public static String getString(ObjInfo objInfo) {
        int ret = convertFromBytes(getBytes(objInfo, 4));
        // A zero or negative length gives null, but the four prefix bytes have already been
        // consumed.
        if (ret > 0) {
            byte[] data = getBytes(objInfo, ret);
            if (data != null) {
                return new String(data);
            }
        }
        return null;
    }

    public static String toString(byte[] bs) {
        String result = "";
        if (bs != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bs.length; i++) {
                // Each byte is printed unsigned and followed by a bar; for example, {1, -1} gives
                // "1|255|".
                builder.append(bs[i] & 0xff);
                builder.append("|");
            }
            result = builder.toString();
        }
        return result;
    }

    public static String toStr(byte[] valArr, int maxLen) {
        int len = 0;
        // Takes the bytes before the first zero, up to maxLen; for example, {65, 66, 0, 67} gives
        // "AB".
        for (int i = 0; i < valArr.length && i < maxLen; i++) {
            if ((valArr[i] & 0xff) != 0x00) {
                len++;
            } else {
                break;
            }
        }
        byte[] fArr = new byte[len];
        System.arraycopy(valArr, 0, fArr, 0, len);
        return new String(fArr);
    }

    public static int getChar(int a) {
        int result = (-1);
        // Maps ASCII '0' to '9' to 0 to 9 and uppercase 'A' to 'F' to 10 to 15; for example, 0x43
        // gives 12, and lowercase gives -1.
        if (a >= 0x30 && a <= 0x39) {
            result = a - 0x30;
        } else if (a >= 0x41 && a <= 0x46) {
            result = a - 0x41 + 10;
        }
        return result;
    }
}
