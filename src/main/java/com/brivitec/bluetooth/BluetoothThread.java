/*
 * Manages one Bluetooth LE GATT link to a single device and turns it into a packet channel. run
 * only starts the link: it cancels classic discovery and calls connectGatt, and everything after
 * that happens asynchronously in mGattCallback, which moves mStatus to 2, discovers services,
 * enables notifications and queues each incoming notification in receivedData. Callers then send
 * packets with write and poll readData for received packets one at a time, and both refuse to act
 * unless mStatus is 2. Progress and errors go to the IBluetoolThreadListenner given to the
 * constructor, and onClose or close tears the link down.
 */
package com.brivitec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.DevSendHelper;
import com.app.soapp.activitys.OxyFromDevActivity;
import com.brivitec.common.StringUtil;
import com.brivitec.data.model.BluetoothDeviceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothThread extends Thread {
    public static final String ACTION_GATT_CONNECTED = "com.brivitec.bluetooth.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.brivitec.bluetooth.ACTION_GATT_DISCONNECTED";

    public static final int waitTime = 10;

    public static StringBuffer logsb = new StringBuffer();
    public static int m_dianliang = 0;
    public static int m_isChongDianType = 0;

    private String TAG = "BluetoothThread";

    private Context mContext = null;

    // BluetoothThread事件监听接口
    private IBluetoolThreadListenner mThreadListenner = null;

    // 蓝牙适配器
    private BluetoothAdapter mBTAdapter = null;

    // 线程通信Socket
    public BluetoothSocket mmSocket = null;

    // 蓝牙设备
    private BluetoothDevice mDev = null;

    // 蓝牙GATT服务对象
    private BluetoothGatt mBluetoothGatt = null;

    private BluetoothHelper mBluetoothHelper = null;

    // 设备信息
    private BluetoothDeviceModel mDevModel = null;
    private String mDevName = "";

    // 蓝牙可用配置
    private int mStatus = -1;           // 当前状态 0：未开启， 1：正打开， 2：已打开
    private int mType = -1;             // 连接类型 0：线管模式；

    private int mConnectionState = 0;   // STATE_DISCONNECTED

    private final int STATE_DISCONNECTING = 3;
    private final int STATE_DISCONNECTED = 0;
    private final int STATE_CONNECTING = 1;
    private final int STATE_CONNECTED = 2;

    private boolean isServiceConnected = false;
    /**
     * Holds packets between the GATT callback and readData. The queue has no size limit, and
     * packets are removed only by readData or clearReceiveData, so they pile up if nothing reads
     * them.
     */
    private ArrayList<byte[]> receivedData = new ArrayList<byte[]>();

    /**
     * True only while run is executing. Because run returns right after connectGatt, this covers
     * setup only and not the life of the link.
     */
    private boolean isRuning = false;

    private BluetoothThread bluetoothThread;

    private BluetoothManager bluetoothManager;

    //初始化
    public BluetoothThread(Context context, BluetoothDevice dev, IBluetoolThreadListenner threadListenner, int type, BluetoothAdapter btadapter) throws Exception{
        // With a null device or listener, every field stays unset and run returns at once, so the
        // object does nothing instead of throwing.
        if (dev != null && threadListenner != null) {
            mContext = context;
            mDev = dev;
            mType = type;
            mThreadListenner = threadListenner;
            mBTAdapter = btadapter;
            mBluetoothHelper = BluetoothHelper.getInstance(mContext);
            mDevModel = BluetoothDeviceModel.getModel(dev, type);
            mDevName = mDevModel.mName;
            // mDevName falls back to the model's mMac when the name is null or empty.
            if (mDevName == null || mDevName.equals(""))
                mDevName = mDevModel.mMac;

            bluetoothManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            // Kept so the anonymous mGattCallback can pass this thread to the listener.
            bluetoothThread = this;
        }
    }

    //Gatt服务回调
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Maps link state onto mStatus: 2 on connect, 0 on disconnect, 1 while connecting and 3
        // while disconnecting. mStatus becomes 2 here, before services are known, and write covers
        // that gap by also checking isServiceConnected. On disconnect the gatt is closed and the
        // listener is told, so a later link needs a fresh connect.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            //判断2连接状态
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                mStatus = 2;
                mThreadListenner.onConectedEvent(mDevModel, bluetoothThread);
                //启动服务：执行该方法  触发onServicesDiscovered() 方法
                mBluetoothGatt.discoverServices();
                Log.w(TAG, "-------------------已连接");
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                Log.w(TAG, "-------------------断开连接");
                gatt.close();
                mStatus = 0;
                mThreadListenner.onCloseEvent(mDevModel, bluetoothThread);
            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                mStatus = 1;
                Log.w(TAG, "------------------正在连接");
            } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                mStatus = 3;
                Log.w(TAG, "------------------正在断开连接");
            }
        }
        //启动服务后 开启通知接收数据
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.i(TAG,"发现服务发现服务发现服务发现服务-------------");
            // On a failed discovery nothing changes: no notification is enabled and the listener
            // gets no open-ok event.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isServiceConnected = true;
                if (mBluetoothGatt != null && isServiceConnected){
                    // If the notify service or characteristic is missing, the setup steps are
                    // skipped without any event, but mStatus still becomes 2 and
                    // onOpenConectedOkEvent still fires, so the link is reported open with no path
                    // for incoming data.
                    BluetoothGattService service = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                    //如果存在该服务返回 启动读服务接收数据
                    if (service != null){
                        BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
                        if(notifyCharacteristic != null){
                            // setCharacteristicNotification only turns on local delivery; the
                            // descriptor write below is what asks the remote device to send
                            // notifications.
                            boolean enableNotification = mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic,true);
                            if(enableNotification) {
                                List<BluetoothGattDescriptor> descriptors = notifyCharacteristic.getDescriptors();
                                for(BluetoothGattDescriptor dp : descriptors ) {
                                    // Only the client configuration descriptor is set to enable
                                    // notifications, so one descriptor write is issued.
                                    if (!dp.getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))) continue;
                                    boolean contain = dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    if(contain) {
                                        mBluetoothGatt.writeDescriptor(dp);
                                        Log.d(TAG, "startRead: 监听收数据");
                                    }
                                }
                            }
                        }
                    }
                }
                //更改蓝牙状态为连接成功
                mStatus = 2;
                mThreadListenner.onOpenConectedOkEvent(mDevModel, bluetoothThread);
            }
        }

        /**
         * 读取数据
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic  characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {//操作成功
            }
        }

        /**
         * 推送、接收数据
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic  characteristic) {

            // Only notifications from the same characteristic UUID that onServicesDiscovered
            // enabled are queued; values from any other characteristic are read and dropped.
            if (characteristic.getUuid().equals(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"))) {
                byte[] buffer = characteristic.getValue();
                Log.i(TAG, "所读数据长度为：" + buffer.length);
                // Each notification is queued whole and in order; readData takes packets out first
                // in, first out. The queue is guarded by this thread's monitor, as readData is.
                synchronized (BluetoothThread.this) {
                    receivedData.add(buffer);
                }
                for(int i=0; i<buffer.length;i++){
                    Log.i(TAG, "onCharacteristicChanged: " + buffer[i]);
                }
            } else {
                byte[] buffer = characteristic.getValue();
            }
        }
    };

    /**
     * Each of these two checks returns true only for exact combinations of hard-coded
     * manufacturer, model and release strings read from Build.
     */
    public static boolean shouldUseFixChannel() {
        return (Build.VERSION.RELEASE.startsWith("4.0.") && (Build.MANUFACTURER.equals("samsung") || Build.MANUFACTURER.equals("HTC"))) ||
                (Build.VERSION.RELEASE.startsWith("4.1.") && Build.MANUFACTURER.equals("samsung")) ||
                (Build.MANUFACTURER.equals("Xiaomi") && Build.VERSION.RELEASE.equals("2.3.5"));
    }
    public static boolean shouldUseSecure() {
        return (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("2013022") && Build.VERSION.RELEASE.equals("4.2.1")) ||
                (Build.MODEL.equals("Lenovo A820")) ||
                (Build.MANUFACTURER.equals("Coolpad") && Build.MODEL.equals("Coolpad 9976A") && Build.VERSION.RELEASE.equals("4.2.2"));
    }


    public Context getContext() { return mContext; }

    // 获取设备连接类型
    public int getType() { return mType; }

    /**
     * Synchronized on the same monitor as readData and as the queue add in the callback, so a
     * clear can never run in the middle of a take.
     */
    synchronized public void clearReceiveData() {
        receivedData.clear();
    }

    /**
     * 执行状态
     * @return 0：未开启， 1：正打开， 2：已打开
     */
    public int getStatus() { return mStatus; };

    public BluetoothDeviceModel getDeviceModel() {
        return mDevModel;
    }

    private void onShowMsg(String msg) {
        mThreadListenner.onShowMsgEvent(mDevModel, msg, 0, this);
		Log.i(TAG, msg);
    }


    /**
     * Sends one packet as a write without response. The guards run in order: a status other than 2
     * sends str_blue_isclosed to the listener, a missing gatt or undiscovered services returns
     * without any event, and a missing write service sends str_blue_senddata_fail.
     */
    synchronized public void write(byte[] data) {
        if (mStatus != 2) {
            mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_isclosed), this);
            Log.i("write ", " no runing");
            log("蓝牙未打开，发送数据失败:", data);
            return;
        }
        if (mBluetoothGatt == null || !isServiceConnected) {
            return;
        }
        Log.i("write ", "-----start");
        log("蓝牙发送数据开始:", data);
        try {
            // The write path uses a different service and characteristic from the notify path set
            // up in onServicesDiscovered.
            BluetoothGattService GattService = mBluetoothGatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
            if(GattService != null){
                BluetoothGattCharacteristic mWriteCharacteristic = GattService.getCharacteristic(
                        UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
                Log.i(TAG, "characteristic write type:" + mWriteCharacteristic.getWriteType());
                if (mWriteCharacteristic != null) {
                    mBluetoothGatt.setCharacteristicNotification(mWriteCharacteristic, true);
                    mWriteCharacteristic.setValue(data);
                    // With WRITE_TYPE_NO_RESPONSE, a true result from writeCharacteristic means
                    // only that the write was queued locally; no acknowledgement from the device
                    // is awaited.
                    mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    // The RSSI read acts as a gate: if it cannot be started, the packet is not
                    // written and the listener gets the same closed error as a dropped link.
                    if(mBluetoothGatt.readRemoteRssi()) {
                        if (mBluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
                            log("蓝牙发送数据成功:", data);
                        } else {
                            log("蓝牙发送数据失败77777777777777:", data);
                        }
                    } else {
                        log("读取蓝牙RSSI时出错---", data);
                        mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_isclosed), this);
                    }
                }
            }else{
                mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_senddata_fail), this);
                log("无法获取远程蓝牙服务！");
            }
        } catch (Exception e) {
            // Any exception thrown while sending becomes a str_blue_senddata_fail event and is not
            // rethrown.
            mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_senddata_fail), this);
            log("蓝牙发送数据失败:" + e.getMessage() + " data:", data);
            return;
        }
    }

    // 读取数据
    synchronized public byte[] readData(boolean showMsg) {
        // Does not block. It returns the oldest queued packet, or null both when the link is not
        // ready and when the queue is empty. For example, after notifications of 20 and then 5
        // bytes, the first call returns the 20-byte array, the second the 5-byte one, and a third
        // returns null.
        byte[] readData = null;
        // Packets still queued when the link drops stay queued, but they are not handed out until
        // mStatus is 2 again or they are cleared.
        if (mStatus != 2) {
            log("蓝牙读取数据失败:蓝牙连接已断开");
            return null;
        }

        if (receivedData.size() > 0) {
            readData = receivedData.get(0);
            receivedData.remove(0);
        }

        return readData;
    }

    // 读取数据
    public byte[] readData() {
        return readData(false);
    }

    public boolean getIsRuning() {
        return isRuning;
    }

    /**
     * Blocks the calling thread for 5000 ms only when a classic discovery was running and
     * cancelling it succeeded. Exceptions are printed and swallowed, so run goes on to connect
     * either way.
     */
    private void cancelDiscovery() {
        try {
            if (mBluetoothHelper.cancelDiscovery()) {
                Thread.sleep(5000);
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only asks for the disconnect; the result arrives later in onConnectionStateChange, which
     * closes the gatt and sets mStatus to 0.
     */
    public void disconnect() {
        if (mBluetoothGatt != null){
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * connectGatt with autoConnect false tries a direct connection. Its result comes only through
     * mGattCallback, so true here means the attempt started, not that the link is up.
     */
    private boolean connect() {
        boolean isConect = true;
        try {
            mBluetoothGatt = mDev.connectGatt(mContext, false, mGattCallback);
            mConnectionState = STATE_CONNECTING;
        } catch (Exception e) {
            e.printStackTrace();
            mBluetoothGatt = null;
            isConect = false;
        }
        return isConect;
    }


    public void sleepe(int time){
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses msgname as the log tag, and logs nothing when data is null.
     */
    public static void log(String msgname, byte[] data) {
        StringBuffer sb = new StringBuffer();
        sb.append(msgname + " :");
        if (data != null) {
            sb.append(StringUtil.getString(data));
            Log.i(msgname, sb.toString());
        }
    }

    public static void log(String msgname) {
        Log.i("BluetoothThread", msgname);
    }

    /**
     * Tries to get the device to acknowledge a close command before tearing down. If no
     * acknowledgement comes, the loops run 5 × 200 = 1000 polls and then onClose runs anyway,
     * blocking the caller the whole time. closeCmdReceived is read as it is and never reset here,
     * so if it is already true, the first round ends after one poll.
     */
    public void close() {
        // 最多发送5次断开指令，每次等待约2秒确认
        for(int i=0; i<5; i++){
            OxyFromDevActivity.sendMsg(DevSendHelper.getCloseConnectInfo());
            for(int j=0; j<200; j++){
                OxyFromDevActivity.sleepe(10);
                if(OxyFromDevActivity.closeCmdReceived) break;
            }
            if(OxyFromDevActivity.closeCmdReceived) break;
        }
        onClose();
    }


    /**
     * Performs setup only and returns once connectGatt has been called; the link then lives on in
     * mGattCallback after this thread ends.
     */
    @Override
    public void run() {
        if (mThreadListenner == null || mDev == null)
            return;
        isRuning = true;
        isStop = false;
        mStatus = 0;
        mThreadListenner.onStartEvent(mDevModel, this);
        // 设备是否存在
        if(mBluetoothHelper.isExistsBlueAdapter()){
            cancelDiscovery();
            mStatus = 1;
            mThreadListenner.onCreateSocketEvent(mDevModel, this);
            connect();
        } else {
            mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_init_fail), this);
        }
        isRuning = false;
    }

    private boolean isStop = false;
    /**
     * The GATT link is disconnected when status is 2; a link still being set up is disconnected
     * and closed at once. The status is then reset to 0.
     */
    public void onClose() {
        if (isRuning) {
            isStop = true;
        }
        // When connected, this path only calls disconnect and drops the reference. The listener
        // gets onCloseEvent here, and onConnectionStateChange can report it again when the
        // disconnect completes.
        if (mStatus == 2) {
            //断开GATT连接
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt = null;
            }
            if (mThreadListenner != null)
                mThreadListenner.onCloseEvent(mDevModel, this);
        } else if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Reset on every path, even when there was no gatt, so write and readData refuse from then
        // on.
        mStatus = 0;
    }
}
