package com.brivitec.check;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.bluetooth.IBluetoolThreadListenner;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.BluetoothDeviceModel;

/**
 * @ModelName:Device Check Model
 * @ModelDescription:设备检测模块
 */
public class CheckHelper implements IBluetoolThreadListenner {
    //命令常量字符
    public final static int showMsg = 1;
    public final static int connectok = 2;
    public final static int onFinish = 3;
    private String TAG = "CheckHelper";
    private BluetoothHelper mBluetoothHelper = null;
    private Handler mHandler = null;
    private Context mContext = null;
    private int mCheckType = 0;
    private boolean isRuning = false;
    private BluetoothThread blThread = null;
    private BluetoothDevice connectBlueTooth = null;

    /**
     * Constructor
     *
     * @param context
     * @param handler
     */
    public CheckHelper(Context context, Handler handler, int checkType) throws Exception {
        initArgs(context, handler, checkType);
    }

    /**
     * @MethodName:initArgs
     * @Description:初始化参数
     * @param:Context
     * @param:Handler
     * @param:int
     * @Return:null
     */
    private void initArgs(Context context, Handler handler, int checkType) throws Exception {
        // Stored for connectDev, which passes it on to each new worker thread.
        mCheckType = checkType;
        mHandler = handler;
        mContext = context;
        // Without a handler the Bluetooth helper is never fetched, so later calls that use it or
        // the handler cannot work.
        if (mHandler != null) {
            //Get Bluetooth Model
            mBluetoothHelper = BluetoothHelper.getInstance(mContext);
            if (!mBluetoothHelper.isExistsBlueAdapter()) {//If not exists Bluetooth Equipment
                Message msg = new Message();
                msg.obj = context.getResources().getString(R.string.str_dev_nonable);
                msg.what = showMsg;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * @param:null
     * @MethodName:onStart
     * @Description:开始->连接
     */
    public void onStart() {
        // A second call while a connection attempt is under way is ignored; the flag is set only
        // when site settings are available, and cleared when the check ends by a close or error
        // event.
        if (!isRuning) {
            AppSite site = AppSite.getInstance(mContext);
            if (site != null) {
                isRuning = true;
                connectDev(site.getXueYaAddr(), mCheckType);
            }
        }
    }

    /**
     * @MethodName:getIsRuning
     * @Description:得到是否在运行
     * @param:null
     * @Return:boolean
     */
    public boolean getIsRuning() {
        if (blThread == null) {
            return false;
        } else {
            // Reports running while either the start flag is set or the worker thread says it is
            // running; with no worker thread it is always false, even if the start flag was left
            // set.
            return (isRuning | blThread.getIsRuning());
        }
    }

    /**
     * @param:null
     * @MethodName:onStop
     * @Description:停止蓝牙
     */
    public void onStop() {
        if (blThread != null) {
            blThread.onClose();
            blThread = null;
        }
        Log.i(TAG, "onStop");
    }

    /**
     * @param:String
     * @param:int
     * @MethodName:connectDev
     * @Description:连接某项功能的设备
     */
    private void connectDev(String strAddr, int checkType) {
        // Closes and drops any earlier worker thread first, so a new connection never runs beside
        // an old one.
        onStop();
        if (strAddr == null || strAddr.equals("")) {
            Message msg = new Message();
            msg.obj = mContext.getResources().getString(R.string.str_dev_noset);
            msg.what = onFinish;
            mHandler.sendMessage(msg);
        } else {
            String mSubStr = strAddr;
            // Keeps only the text after the last "/", so a stored value like
            // "name/00:11:22:33:44:55" becomes "00:11:22:33:44:55" before the adapter lookup.
            int mSubPos = mSubStr.lastIndexOf("/");
            if (mSubPos >= 0) {
                mSubStr = mSubStr.substring(mSubPos + 1);
            }
            connectBlueTooth = mBluetoothHelper.getBluetoothAdapter().getRemoteDevice(mSubStr);
            if (connectBlueTooth != null) {
                try {
                    blThread = new BluetoothThread(mContext, connectBlueTooth, this, checkType, mBluetoothHelper.getBluetoothAdapter());
                } catch (Exception ex) {
                    blThread = null;
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.obj = mContext.getResources().getString(R.string.str_blue_init_fail);
                    msg.what = onFinish;
                    mHandler.sendMessage(msg);
                }
            }
        }
        // When no thread could be built (empty address or failed construction), the start flag is
        // cleared so onStart can be called again.
        if (blThread != null) {
            blThread.start();
        } else {
            isRuning = false;
        }
    }

    /**
     * @param:byte[]
     * @MethodName:sendMsg
     * @Description:发送消息
     */
    public boolean sendMsg(byte[] data) {
        // Status 2 is the value treated as connected here; writes are refused otherwise and the
        // caller gets false. The worker's events may clear the field meanwhile, so a copy is used.
        BluetoothThread blThread = this.blThread;
        if (blThread != null && blThread.getStatus() == 2) {//If connect Ok
            blThread.write(data);
            return true;
        } else {
            return false;
        }

    }

    /**
     * @param:null
     * @MethodName:close
     * @Description:关闭
     */
    public int close() {
        // Returns 1 only when a connected thread was closed, otherwise -1; the thread reference is
        // kept.
        int ret = (-1);
        if (blThread != null && blThread.getStatus() == 2) {
            blThread.close();
            ret = 1;
        }
        return ret;
    }

    /**
     * @param:null
     * @MethodName:isConnect
     * @Description:是否已经连接
     */
    public boolean isConnect() {
        return (blThread != null && blThread.getStatus() == 2);
    }

    /**
     * @param:boolean
     * @MethodName:readMsg
     * @Description:性取某数据
     */
    public byte[] readMsg(boolean isLimit) {
        byte[] bs = null;
        if (blThread != null && blThread.getStatus() == 2) {
            try {
                // Read failures are only logged, so the caller cannot tell a failure from no data:
                // both give null.
                bs = blThread.readData(isLimit);
            } catch (Exception ex) {
                Log.i(TAG, ex.toString());
            }
        }
        return bs;
    }

    /***
     * @Override
     * @onStartEvent
     * @param:BluetoothDeviceModel
     * @param:BluetoothThread
     * @MethodName:onStartEvent
     * @Description:事件实现
     */
    @Override
    public void onStartEvent(BluetoothDeviceModel bluetoothDev, BluetoothThread blThread) {
        Message msg = new Message();
        msg.obj = mContext.getResources().getString(R.string.str_blue_start);
        msg.what = showMsg;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onConectedEvent
     * @param:BluetoothDeviceModel
     * @param:BluetoothThread
     * @MethodName:onConectedEvent
     * @Description:事件实现
     */
    @Override
    public void onConectedEvent(BluetoothDeviceModel dev, BluetoothThread blThread) {
        Message msg = new Message();
        msg.obj = mContext.getResources().getString(R.string.str_blue_connect_ok);
        msg.what = showMsg;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onCloseEvent
     * @param:BluetoothDeviceModel
     * @param:BluetoothThread
     * @MethodName:onCloseEvent
     * @Description:事件实现
     */
    @Override
    public void onCloseEvent(BluetoothDeviceModel dev, BluetoothThread blThread) {
        // Drops the worker reference so isConnect, sendMsg and readMsg report no connection after
        // the thread has finished, and lets onStart connect again.
        this.blThread = null;
        isRuning = false;
        Message msg = new Message();
        msg.obj = mContext.getResources().getString(R.string.str_blue_finish);
        // Both a normal close and an error end with onFinish, so the handler has one place to
        // clean up.
        msg.what = onFinish;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onCreateSocketEvent
     * @param:BluetoothDeviceModel
     * @param:BluetoothThread
     * @MethodName:onCreateSocketEvent
     * @Description:事件实现
     */
    @Override
    public void onCreateSocketEvent(BluetoothDeviceModel dev, BluetoothThread blThread) {
        Message msg = new Message();
        msg.obj = mContext.getResources().getString(R.string.str_blue_init_ok);
        msg.what = showMsg;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onShowMsgEvent
     * @param:BluetoothDeviceModel
     * @param:String
     * @param:int
     * @param:BluetoothThread
     * @MethodName:onShowMsgEvent
     * @Description:事件实现
     */
    @Override
    public void onShowMsgEvent(BluetoothDeviceModel dev, String strInfo, int step, BluetoothThread blThread) {
        Message msg = new Message();
        msg.obj = strInfo;
        msg.what = showMsg;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onOpenStreamEvent
     * @param:BluetoothDeviceModel
     * @param:BluetoothThread
     * @MethodName:onOpenStreamEvent
     * @Description:事件实现
     */
    @Override
    public void onOpenStreamEvent(BluetoothDeviceModel dev, BluetoothThread blThread) {
        Message msg = new Message();
        msg.obj = mContext.getResources().getString(R.string.str_blue_open_inandout_ok);
        msg.what = showMsg;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onErrorEvent
     * @param:BluetoothDeviceModel
     * @param:String
     * @param:BluetoothThread
     * @MethodName:onErrorEvent
     * @Description:事件实现
     */
    @Override
    public void onErrorEvent(BluetoothDeviceModel dev, String strInfo, BluetoothThread blThread) {
        // Closes the thread that reported the error rather than the field, then clears the field
        // so status checks fail and onStart can build a fresh thread.
        blThread.onClose();
        this.blThread = null;
        isRuning = false;
        Message msg = new Message();
        msg.obj = strInfo;
        msg.what = onFinish;
        mHandler.sendMessage(msg);
    }

    /***
     * @Override
     * @onOpenConectedOkEvent
     * @param:BluetoothDeviceModel
     * @param:BluetoothThread
     * @MethodName:onOpenConectedOkEvent
     * @Description:事件实现
     */
    @Override
    public void onOpenConectedOkEvent(BluetoothDeviceModel dev, BluetoothThread blThread) {
        Message msg = new Message();
        msg.obj = mContext.getResources().getString(R.string.str_blue_connect_wushou_ok);
        // The only event sent as connectok; every other progress event goes out as showMsg.
        msg.what = connectok;
        mHandler.sendMessage(msg);
    }
}
