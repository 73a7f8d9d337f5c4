/*
 * Builds the byte frames the app sends to the device. Each public builder packs its arguments into
 * a small payload and passes it to getCmd with one of the command bytes declared here. getCmd lays
 * out a start byte 0x5A, a total-length byte, the command, the payload and a two-byte checksum
 * from getCrt. getCrt and getAnthorCrt compute the same 16-bit CRC and differ only in whether the
 * last two input bytes are skipped, while getByteFromUByte turns 0 to 255 into a signed Java byte.
 * Every member is static, and no state is kept between calls.
 */
package com.app.soapp.activitys;

public class DevSendHelper {

    public static final byte cmd_connect=0x01;

    public static final byte cmd_set_devname=0x05;
    /**
     * Same value 0x11 as cmd_dev_start, so frames from setDevIDInfo and getStartInfo carry the
     * same command byte.
     */
    public static final byte cmd_set_devid=0x11;
    public static final byte cmd_set_devmax=0x20;
    public static final byte cmd_set_open_baitian=0x21;
    public static final byte cmd_set_open_baitian_time=0x22;
    public static final byte cmd_set_open_wanshang=0x23;
    public static final byte cmd_set_open_wanshang_time=0x24;

    public static final byte cmd_set_rtc_time=0x47;

    /**
     * Same value 0x30 as cmd_get_recond_info, so getDevNameInfo and getRecordInfo, both without
     * payload, produce identical frames.
     */
    public static final byte cmd_get_devname=0x30;
    public static final byte cmd_get_devid=0x44;
    public static final byte cmd_get_XiuDaiYa=0x3D;

    public static final byte cmd_get_recond=0x0E;



    public static final byte cmd_get_recond_info=0x30;
    public static final byte cmd_get_dianliang=0x40;
    public static final byte cmd_jiaozheng_real=(byte)0xB1;
    public static final byte cmd_jiaozheng_chenggong=(byte)0xB2;
    public static final byte cmd_jiaozheng_mmHg=(byte)0xB3;
    public static final byte cmd_jiaozheng_finish=(byte)0xD5;
    public static final byte cmd_jiaozheng_xiudaiya=(byte)0xB0;

    public static final byte cmd_dev_close_connect=0x1A;
    public static final byte cmd_get_result=0x0C;
    public static final byte cmd_get_record_count=0x0B;
    public static final byte cmd_dev_start=0x11;
    public static final byte cmd_dev_stop=0x10;
    public static final byte cmd_dev_close=0x42;
    public static final byte cmd_login_finish=0x3a;
    public static final byte cmd_set_finish=0x2a;





    // CRC over all bytes except the last two
    public static byte[] getAnthorCrt(byte[] buffer)
    {
        // Apart from its loop bound this matches getCrt, so a finished frame from getCmd yields
        // the CRC of everything before its checksum. A buffer of two bytes or fewer leaves the
        // start value, giving FF FF in slots 2 and 3.
        byte[] temdata=new byte[4];
        char uiCRCHi=0xFF;
        char uiCRCLo=0xFF;
        char iCount=0;
        char iShift=0;
        char savehi=0;
        char savelo=0x00;
        for(iCount=0;iCount<buffer.length-2;iCount++)
        {
            uiCRCLo=(char)(uiCRCLo^(buffer[iCount] & 0xff));
            for(iShift = 0;iShift < 8;iShift++)
            {
                savehi=uiCRCHi;
                savelo=uiCRCLo;
                uiCRCHi = (char)(uiCRCHi/2);
                uiCRCLo = (char)(uiCRCLo/2);
                if((savehi&0x01)==1) uiCRCLo|=0x80;
                if((savelo&0x01)==1)

                {
                    uiCRCHi ^= 0xA0;
                    uiCRCLo ^= 0x01;
                }
            }
        }
        temdata[temdata.length-2]=getByteFromUByte(uiCRCHi & 0xff);
        temdata[temdata.length-1]= getByteFromUByte(uiCRCLo & 0xff);
        return temdata;
    }

    // CRC result is stored in the last two bytes of a 4-byte array (high, low)
    public static byte[] getCrt(byte[] buffer)
    {
        // Runs the register update of CRC-16/MODBUS: start value 0xFFFF, each byte XORed into the
        // low half, then eight right shifts with the reflected polynomial 0xA001 applied whenever
        // a 1 bit falls out. An empty buffer leaves FF FF in slots 2 and 3, and slots 0 and 1
        // always stay zero.
        byte[] temdata=new byte[4];
        char uiCRCHi=0xFF;
        char uiCRCLo=0xFF;
        char iCount=0;
        char iShift=0;
        char savehi=0;
        char savelo=0x00;
        for(iCount=0;iCount<buffer.length;iCount++)
        {
            uiCRCLo=(char)(uiCRCLo^(buffer[iCount] & 0xff));
            for(iShift = 0;iShift < 8;iShift++)
            {
                savehi=uiCRCHi;
                savelo=uiCRCLo;
                uiCRCHi = (char)(uiCRCHi/2);
                uiCRCLo = (char)(uiCRCLo/2);
                // Carries the bit that left the high half into bit 7 of the low half, so the two
                // 8-bit halves shift as one 16-bit register.
                if((savehi&0x01)==1) uiCRCLo|=0x80;
                // Tests the bit shifted out of the whole register; XORing 0xA0 into the high half
                // and 0x01 into the low half applies 0xA001.
                if((savelo&0x01)==1)

                {
                    uiCRCHi ^= 0xA0;
                    uiCRCLo ^= 0x01;
                }
            }
        }
        // Masks each half to 8 bits; getCmd copies slot 2 and then slot 3 into the frame, so the
        // high byte goes first.
        temdata[temdata.length-2]=getByteFromUByte(uiCRCHi & 0xff);
        temdata[temdata.length-1]= getByteFromUByte(uiCRCLo & 0xff);
        return temdata;
    }
    /**
     * Maps an unsigned value 0 to 255 to the signed byte with the same bit pattern, e.g. 250
     * becomes -6 (0xFA); 0 to 127 pass unchanged.
     */
    public static byte getByteFromUByte(int bt)
    {
        byte b=0;
        if(bt>127){
            int bttemp=bt-256;
            b=(byte)bttemp;
        }else{
            b=(byte)bt;
        }

        return b;

    }


    /**
     * The payload is the name encoded with the platform default charset; a null name sends "dev"
     * instead.
     */
    public static byte[] setDevNameInfo(String datastr)
    {
        byte[] info;
        if(datastr!=null){

            info=datastr.getBytes();
            return getCmd(cmd_set_devname,info);

        }else{
            info="dev".getBytes();
            return getCmd(cmd_set_devname,info);
        }


    }

    /**
     * Same as setDevNameInfo but under cmd_set_devid; a null ID sends "1".
     */
    public static byte[] setDevIDInfo(String datastr)
    {
        byte[] info;
        if(datastr!=null){

            info=datastr.getBytes();
            return getCmd(cmd_set_devid,info);

        }else{
            info="1".getBytes();
            return getCmd(cmd_set_devid,info);
        }


    }

    /**
     * Sends max as a big-endian 16-bit value with higher bits dropped, e.g. 300 gives 01 2C and a
     * 7-byte frame.
     */
    public static byte[] setMaxInfo(int max)
    {
        byte info[]=new byte[2];
        info[0]=(byte)((max>>8)&0xff);
        info[1]=(byte)(max&0xff);


        return getCmd(cmd_set_devmax,info);
    }
    public static byte[] setOpenBaiTianInfo(boolean open)
    {
        byte info[]=new byte[1];
        if(open)
        {
            info[0]=1;
        }else{
            info[0]=0;
        }


        return getCmd(cmd_set_open_baitian,info);
    }
    /**
     * starthour and end are read as hour*100+minute: 730 yields 7 and 30, and 1830 yields 18 and
     * 30. internel follows as a big-endian 16-bit value, making a 6-byte payload and an 11-byte
     * frame.
     */
    public static byte[] setOpenBaiTianTimeInfo(int starthour,int end,int internel)
    {
        byte info[]=new byte[6];

        info[0]=(byte)((starthour/100)&0xff);;
        info[1]=(byte)((starthour%100)&0xff);
        info[2]=(byte)((end/100)&0xff);
        info[3]=(byte)((end%100)&0xff);
        info[4]=(byte)((internel>>8)&0xff);
        info[5]=(byte)((internel)&0xff);

        return getCmd(cmd_set_open_baitian_time,info);
    }
    public static byte[] setOpenWanShangInfo(boolean open)
    {
        byte info[]=new byte[1];
        if(open)
        {
            info[0]=1;
        }else{
            info[0]=0;
        }


        return getCmd(cmd_set_open_wanshang,info);
    }

    /**
     * Same layout as setOpenBaiTianTimeInfo, sent under cmd_set_open_wanshang_time.
     */
    public static byte[] setWanShangTianTimeInfo(int starthour,int end,int internel)
    {
        byte info[]=new byte[6];

        info[0]=(byte)((starthour/100)&0xff);
        info[1]=(byte)((starthour%100)&0xff);
        info[2]=(byte)((end/100)&0xff);
        info[3]=(byte)((end%100)&0xff);
        info[4]=(byte)((internel>>8)&0xff);
        info[5]=(byte)((internel)&0xff);

        return getCmd(cmd_set_open_wanshang_time,info);
    }

    /**
     * Each field keeps only its low 8 bits, so year must be below 256. Month is sent plus one, so
     * a zero-based month of 0 goes out as 1.
     */
    public static byte[] setRTCTimeInfo(int year ,int month,int day ,int hour,int minite)
    {
        byte info[]=new byte[5];

        info[0]=(byte)year;
        info[1]=(byte)(month+1);
        info[2]=(byte)day;
        info[3]=(byte)hour;
        info[4]=(byte)minite;


        return getCmd(cmd_set_rtc_time,info);
    }

    public static byte[]  getXiuDaiYaInfo()
    {
        return getCmd(cmd_get_XiuDaiYa,null);
    }
    public static byte[] getDevNameInfo()
    {

        return getCmd(cmd_get_devname,null);

    }
    public static byte[] getDevIDInfo()
    {

        return getCmd(cmd_get_devid,null);

    }


    /**
     * Same five-byte layout as setRTCTimeInfo under cmd_get_recond, except month is sent as
     * passed, with nothing added.
     */
    public static byte[]  getRecord(int year ,int month,int day ,int hour,int minite)
    {
        byte info[]=new byte[5];

        info[0]=(byte)year;
        info[1]=(byte)month;
        info[2]=(byte)day;
        info[3]=(byte)hour;
        info[4]=(byte)minite;


        return getCmd(cmd_get_recond,info);
    }
    /**
     * Same command with a single zero byte instead of a date, giving a 6-byte frame.
     */
    public static byte[]  getRecord()
    {
        byte info[]=new byte[1];

        info[0]=(byte)0;


        return getCmd(cmd_get_recond,info);
    }
    public static byte[] getRecordCount()
    {

        return getCmd(cmd_get_record_count,null);

    }
    public static byte[] getResult(byte index)
    {
        byte[] datainfo=new byte[1];
        datainfo[0]=index;
        return getCmd(cmd_get_result,datainfo);

    }
    /**
     * Carries no payload, unlike getResult(byte), so the frame is only 5 bytes.
     */
    public static byte[] getResult()
    {
        return getCmd(cmd_get_result,null);
    }
    public static byte[] getRecordInfo()
    {

        return getCmd(cmd_get_recond_info,null);

    }


    public static byte[] getJiaozhunInfo(byte[] datainfo){

        return getCmd(cmd_jiaozheng_real,datainfo);
    }
    public static byte[] getJiaozhunChenggongInfo(){


        return getCmd(cmd_jiaozheng_chenggong,null);
    }
    public static byte[] getJiaozhunXiudaiyaInfo(){


        return getCmd(cmd_jiaozheng_xiudaiya,null);
    }
    public static byte[] getJiaozhunWanchengInfo(){


        return getCmd(cmd_jiaozheng_finish,null);
    }
    public static byte[] get0mmHgInfo(){

        byte[] info=new byte[1];
        info[0]=0;


        return getCmd(cmd_jiaozheng_mmHg,info);
    }
    /**
     * 250 does not fit a signed byte, so getByteFromUByte stores it as 0xFA.
     */
    public static byte[] get250mmHgInfo(){

        byte[] info=new byte[1];
        info[0]=getByteFromUByte(250);


        return getCmd(cmd_jiaozheng_mmHg,info);
    }

    public static byte[] getDianLiangInfo(){

        return getCmd(cmd_get_dianliang,null);
    }
    public static byte[] getConnectInfo(){

        return getCmd(cmd_connect,null);
    }

    public static byte[] getStartInfo(){
        return getCmd(cmd_dev_start,null);
    }

    public static byte[] getStopInfo(){
        return getCmd(cmd_dev_stop,null);
    }

    public static byte[] getCloseConnectInfo(){
        return getCmd(cmd_dev_close_connect,null);
    }
    public static byte[] getCloseInfo(){
        return getCmd(cmd_dev_close,null);
    }
    public static byte[] getGetLonginFinishInfo(){
        return getCmd(cmd_login_finish,null);
    }
    public static byte[] getSetFinishInfo(){
        return getCmd(cmd_set_finish,null);
    }

    // Frame: 0x5A, length, command, payload, CRC (2 bytes)
    public static byte[] getCmd(byte cmd ,byte[] datainfo)
    {
        // The default of 5 counts start byte, length byte, command and both CRC bytes, and a
        // payload adds its size. Because blen is a byte, a payload over 122 bytes makes it
        // negative and the array allocation throws NegativeArraySizeException.
        byte blen=5;
        if(datainfo!=null){
            int len=datainfo.length;

            blen=(byte)((len+5)&0xff);
        }

        byte[] data=new byte[blen];
        data[0]=(byte)0x5A;
        data[1]=blen;
        data[2]=cmd;
        if(datainfo!=null){
            System.arraycopy(datainfo,0,data, 3, datainfo.length);
        }


        // The CRC covers every byte before the two checksum slots. For setMaxInfo(300) that is 5A
        // 07 20 01 2C, with the high CRC byte then written at index 5 and the low one at index 6.
        byte[] ret=new byte[blen-2];//crt len two byte;
        System.arraycopy(data,0, ret, 0, data.length-2);
        byte[] crt=getCrt(ret);
        data[data.length-2]=crt[2];
        data[data.length-1]=crt[3];
        return data;

    }





}
