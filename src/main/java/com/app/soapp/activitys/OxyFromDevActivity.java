/*
 * Drives a Bluetooth measuring device from one screen and turns its replies into UI updates,
 * stored OxyInfoModel records, alarms and optional uploads over HTTP. openDev opens a CheckHelper
 * link to the address stored in AppSite. When that link reports success, a reader thread runs this
 * class's run method: it performs a fixed handshake and then dispatches incoming command frames.
 * The reader thread does no view work itself; it posts numbered messages to mHandler, mCmdHandler
 * and waitDialogHandler, which run on the main thread. Static fields such as mCheckHelper,
 * m_isStart, m_isclose and startSuccess are the state shared between the button handlers on the
 * main thread and the reader thread. Users are stored locally in SQLite, and a password login is
 * needed before measuring, viewing history or opening most menu screens.
 */
package com.app.soapp.activitys;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.check.CheckHelper;
import com.brivitec.common.HaloToast;
import com.brivitec.common.StringUtil;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.data.sql.DatabaseCreater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements Runnable so that this activity instance is also the body of the reader thread started
 * in mHandler's CheckHelper.connectok branch. It implements Policy.RuleListener so that the policy
 * dialog opened by initRule can report the user's choice and link clicks back through rule,
 * oneClick and twoClick.
 */
public class OxyFromDevActivity extends BaseActivity  implements Runnable, Policy.RuleListener{
    // Intent请求码
    //蓝牙搜索
    private static final int REQUEST_SELECT_DEVICE = 7;
    /**
     * Broadcast action sent by mCmdHandler case 13, which the reader thread posts after every
     * result frame and after each user-change device check.
     */
    public static final String addnewrecord = "com.app.soapp.activitys.newRecords";
    public static final String biancheng = "com.app.soapp.activitys.biancheng";
    /**
     * Broadcast action that reports the end of a device programming run; mHandler sends it with
     * extra "1" set to 0 for success (case 50) and 1 for failure (case 52).
     */
    public static final String bianchengend = "com.app.soapp.activitys.bianchengend";
    /**
     * Extra key for the current user ID in the userChange broadcasts sent by both userReallyLogin
     * overloads.
     */
    public static final String key_userid = "userid";
    public static final String key_username = "username";
    /**
     * When this extra is 1 and the link is up, userboroadcastReceiver returns before re-sending
     * the device ID query; both login broadcasts set it to 1.
     */
    public static final String key_isfirst = "isfirst";
    /**
     * Action broadcast after a login; userboroadcastReceiver answers it by refreshing the shown
     * name and head image, but only when someone is logged in.
     */
    public static final String userChange = "com.app.soapp.activitys.userChange";
    //用户更换完成
    public static boolean bUserChange = false;
    /**
     * Set on the HTTP worker thread by myokLIstener when the server answers "ok" or "record
     * exist"; getRecord clears it before an upload and then polls it briefly.
     */
    public static boolean received=false;
    /**
     * True while no measurement runs, so the button shows the start label. dstart clears it once
     * the device confirms a start; the reader thread sets it again on a stop reply (0x10) or a
     * result frame (0x0C). Because it is static, it is shared by all instances and by both
     * threads.
     */
    public static boolean m_isStart=true;
    public static boolean is_sendBianCheng = false;
    /**
     * Set by onDestroy to make the reader thread leave its main listening loop; the connectok
     * branch clears it before a new reader starts.
     */
    public static boolean is_pause=false;
    /**
     * Checked at the top of every polling loop in run and in the programming methods. closeDev,
     * the CheckHelper.onFinish branch and onDestroy set it to stop those loops; the connectok
     * branch and ReOpenBlueTooth clear it again.
     */
    public static boolean m_isclose = false;
    /**
     * Handshake flag between dstart on the main thread and the reader thread. The reader sets it
     * when a 0x11 reply carries 0 in byte 3; dstart polls it and resets it to false when it is
     * done.
     */
    private static boolean startSuccess = false;
    /**
     * The one device link shared by the whole class, including the static sendMsg and closeDev; it
     * is null while no link exists. openDev creates it and closeDev stops and clears it.
     */
    public  static CheckHelper mCheckHelper = null;
    //软件编程
    public  static boolean ProgrammFunction = false;
    static boolean isNewSend = false;			//是否重新发送
    /**
     * Records saved by getRecord during this session, newest first, because each one is inserted
     * at index 0. mCmdHandler case 2 switches tabs when the list is non-empty and then clears it.
     */
    public static ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    public static int cmd_bianchengType_access=0;
    public static byte[] senddata = null;

    public static boolean closeCmdReceived = false;
    /**
     * True from the connectok message until a disconnect (mHandler case 51) or a finish message
     * that carries str_blue_finish. The programming button and the low-battery prompt both branch
     * on it.
     */
    private  static boolean connectedSuccess = false;
    /**
     * Frame last picked by GetDevCmd. Every GetDevCmd call that finds a frame overwrites it, so
     * run reads its payload bytes (index 3 onward) straight after the call that matched a command.
     */
    byte[] ReceiveCmdData;
    //用户管理sql
    SQLiteDatabase UserDatabase;
    /**
     * Adapter over userDatas for the horizontal user-switch list; its item clicks go to
     * changeUserInfo.
     */
    private UserChangeRecycleAdapter adapter;
    private RecyclerView lRecyclerView;
    ArrayList<MenuItem> list;
    /**
     * Summary text shown in the privacy dialog that initRule opens.
     */
    private String text="欢迎使用示例健康！我们将通过示例科技有限公司《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n" +
            "\n" +
            "• 为了向您提供血压数据上传、用户识别、用户注册等功能服务，我们需要使用您的一些存储权限、相机权限、获取设备信息等权限及信息。\n" +
            "• 您可以在个人中心修改、更正您的信息，也可以自己注销账户。\n" +
            "• 我们会采用业界领先的安全技术保护好您的个人信息。\n" +
            "\n" +
            "您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
            "如您同意，请点击“同意”开始接受我们的服务。";
    /**
     * Shows the live value carried by 0x3D frames, set through mHandler case -7. It is reset to
     * "0" whenever a measurement starts, stops or completes.
     */
    TextView txt_xiudaiya;
    //设备助手
    BluetoothHelper mBluetoothHelper = null;
    //开始
    Button btn_openDev = null;
    //血压测量结果
    TextView txt_shousuoya = null;
    TextView txt_shuzhangya = null;
    TextView txt_xinlv = null;
    //进度条
    TextView txt_process = null;
    //状态栏信息显示
    TextView mDes = null;
    TextView txt_login_user_name = null;
    TextView txt_history_time_prompt = null;

	ImageView img_xintiao = null;
    ImageView img_background = null;
    //电量显示
    ImageView dianLiangView1 = null;
    ImageView img_switch_user = null;
    RoundedImageView img_user_head = null;
    //是否有信跳
    boolean isHaveXinTiao = true;
    //是否允许采集数据
    boolean canRead = false;
    //是否需要回复
    boolean needRespond = false;
    //是否登录
    boolean isLogin = false;
    //是否需要更新历史数据
    boolean isNeedUpdateHistory = false;
    //是否允许上传测试数据
    boolean allowUpload = false;

    /**
     * Reader thread running this activity's run method. run sets it back to null on every exit
     * path, so the next connectok message can start a fresh reader.
     */
    Thread m_readThread = null;
    Calendar calendar = null;
    //开始停止互相等待
    boolean m_endToStart = true;
    //修带压视图
    LinearLayout layout_XiuDaiYa = null;
    //结果视图
    LinearLayout layout_XueYa = null;
    LinearLayout layout_XueYa1 = null;
    LinearLayout layout_result_bg = null;
    //历史纪录
    LinearLayout layout_history_result = null;
    //电量
    int m_precess = 0;
    /**
     * Charging flag copied from BluetoothThread.m_isChongDianType. The value 1 selects the
     * charging icon, and any nonzero value blocks btn_start. m_precess, declared just above, holds
     * the battery percentage from the same source.
     */
    int m_isChongDian = 0;
    //用户列表
    private ArrayList<UserInfoModel> userDatas = new ArrayList<UserInfoModel>();

    //连接信息显示
    ImageView link = null;
    TextView txt_state = null;
    TextView txt_level = null;

    Paint mPaint = new Paint();
    RectF arcRect = new RectF();

    /**
     * Guards registerAppDownReceiver and unregisterAppReceiver, so each runs its body at most once
     * until the other has run.
     */
    private boolean isRegister = false;
	boolean isChengUser = false;
    /**
     * Receives the userChange action, the bluetooth_change action and the Bluetooth state actions
     * registered in registerAppDownReceiver. ACL disconnects are only logged. Apart from the
     * userChange refresh, the work below depends on the extras rather than on the action.
     */
    private BroadcastReceiver userboroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context acontext, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "广播");
            if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action) ) {
                Log.i(TAG, "断开连接");
            }
            if(userChange.equals(action)) {
                //修改进行判断
                if(isLogin){
                    updateLoginUserInfo();
                }
            }
			if(intent!=null) {
				// While the device link is up, a broadcast whose key_isfirst extra is 1 ends
				// handling here, which also skips the bluetooth_change check. Any other broadcast
				// re-sends the device ID query.
				if ((mCheckHelper != null)) {
					if (mCheckHelper.isConnect()) {
						if (intent.getIntExtra(key_isfirst, 0) == 1) {
							return;
						} else {
							sendMsg(DevSendHelper.getDevIDInfo());
						}
					}
				}
                // A bluetooth_change extra of 1 drops the current link and reconnects to the
                // stored address through ReOpenBlueTooth.
                if(intent.getIntExtra("bluetooth_change",0)==1){
                    ReOpenBlueTooth();
                }
			}
        }
    };
    /**
     * Main-thread handler for button state, the wait dialog, alarm notifications and tab and
     * record broadcasts. The reader thread posts most of its messages because that thread must not
     * touch views itself.
     */
    private Handler mCmdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Applies the button state implied by m_isStart. When idle it shows the start
                // label and a zero live value. When a measurement runs it shows the stop label and
                // the live-value panel in place of the result panels.
                case 0:
                    //open
                    OxyFromDevActivity.this.dismissWaitDialog();
                    //设置
                    if(m_isStart){
                        btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
                        btn_openDev.setBackgroundResource(R.drawable.btn_start);
                        txt_xiudaiya.setText("0");

                    }else{
                        btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
                        btn_openDev.setBackgroundResource(R.drawable.btn_stop);
                        layout_XiuDaiYa.setVisibility(View.VISIBLE);
                        layout_XueYa.setVisibility(View.GONE);
                        layout_XueYa1.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    //close
                    OxyFromDevActivity.this.dismissWaitDialog();
                    break;
                case 2:

                    // The tab switch to index 3 happens only when this session stored records.
                    // Clearing mItems afterwards means the next case 2 reacts only to records
                    // saved after this one.
                    if(mItems.size()>0){
                        //显示历史记录窗体模块

                        Intent it = new Intent();
                        it.putExtra("com.app.soapp.activitys.TabActivity.tabIndex",3);
                        it.setAction("com.app.soapp.activitys.TabActivity.tabChange");
                        sendBroadcast(it);
                        mItems.clear();
                    }else{
                        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_noread), null);

                    }

                    break;
                case 3:
                    OxyFromDevActivity.this.showWaitDialog();
                    break;
                case 4:
                    OxyFromDevActivity.this.dismissWaitDialog();
                    break;
                //测量失败
                case 5:
                    // Cases 5 to 8 raise a notification through AlermReceiver. The reader thread
                    // picks 5 for a failed measurement, and 6, 7 or 8 according to which
                    // thresholds were reached.
                    AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkfail_alert_info),5);
                    break;
                //血压偏高报警
                case 6:
                    AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkpiangao_all_alert_info),6);
                    break;
                case 7:
                    AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkpiangao_ss_alert_info),7);
                    break;
                case 8:
                    AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkpiangao_sz_alert_info),8);
                    break;
                // Shows the link as off and zeroes the battery display; run posts this when it
                // exits or when a handshake step fails.
                case 10:/// 断开连接
                    link.setImageResource(R.drawable.link_off);
                    txt_state.setText(getResources().getString(R.string.str_connectoff));
                    txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    m_precess = 0;
                    m_isChongDian = 0;
                    txt_process.setText(m_precess + "%");
                    txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    dianLiangView1.setImageResource(R.drawable.br_bg_gray);
                    break;
                case 11:
                    // Retries openDev every 1000 ms until AppSite holds a user ID other than 0.
                    if(AppSite.getInstance(OxyFromDevActivity.this).getUserID() !=0){
                        openDev();
                    }else{
                        mCmdHandler.sendEmptyMessageDelayed(11,1000);
                    }
                    break;
                // Alarm dialog for a result. msg.obj must be the OxyInfoModel, and its MTestType
                // number is appended to the alarm text.
                case 12://弹出血压报警
                    OxyInfoModel oModel = (OxyInfoModel)msg.obj;
                    HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_xueya_alarm)+String.valueOf(oModel.MTestType), null);

                    break;
                // Tells other screens that data changed by broadcasting addnewrecord.
                case 13://通知发送数据更新
                    Intent intent = new Intent();
                    intent.setAction(addnewrecord);
                    OxyFromDevActivity.this.sendBroadcast(intent);

                    break;
            }
        }
    };

   /**
    * Dialog click listener that runs close, which sends the device close command.
    */
   DialogInterface.OnClickListener closeclick = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which)
        {
            OxyFromDevActivity.this.close();
        }
    };
    /**
     * Small main-thread handler that the reader thread uses to hide the wait dialog (-2) after any
     * start reply; -1 shows it.
     */
    private Handler waitDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    OxyFromDevActivity.this.showWaitDialog();
                    break;
                case -2:
                    OxyFromDevActivity.this.dismissWaitDialog();
                    break;
            }
        }
    };

    /**
     * Main-thread handler for what the reader thread and CheckHelper report. This class posts the
     * negative codes and 50 to 52. The CheckHelper constants come from the helper that openDev
     * creates with this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Live-value update from a 0x3D frame. The heart icon follows isHaveXinTiao,
                // msg.obj is the decimal value as text, and the live panel replaces the result
                // panels.
                case -7:
                    //显示信跳
                    if(isHaveXinTiao){
                        OxyFromDevActivity.this.img_xintiao.setImageResource(R.drawable.xsxx);
                    }else{
                        OxyFromDevActivity.this.img_xintiao.setImageResource(R.drawable.xsxxno);
                    }
                    //显示修带压值
                    if(null != msg.obj){
                        Log.i(TAG, (String)msg.obj);
                        OxyFromDevActivity.this.txt_xiudaiya.setText((String)msg.obj);
                    }
                    //显示修带压显示
                    OxyFromDevActivity.this.layout_XiuDaiYa.setVisibility(View.VISIBLE);
                    OxyFromDevActivity.this.layout_XueYa.setVisibility(View.GONE);
                    OxyFromDevActivity.this.layout_XueYa1.setVisibility(View.GONE);
                    //查询数据库，更新历史纪录
                    if(isNeedUpdateHistory){
                        // The first live value after a new record was stored reloads the history
                        // box once, then the flag is cleared.
                        updateHistoryData();
                        isNeedUpdateHistory = false;
                    }

                    break;
                // A manual stop resets the live value and marks the device idle.
                case -6:
                    //手动停止发送命令
                    OxyFromDevActivity.this.txt_xiudaiya.setText("0");
                    OxyFromDevActivity.m_isStart = true;

                    break;
                // Shows a finished result, and msg.obj must be an OxyInfoModel. Its three values
                // fill the result fields, and OxyCheckHelper.check gives the level that getImg
                // maps to a label and a background.
                case -5:
                    //数据
                    if(null != msg.obj){
                        OxyFromDevActivity.this.img_xintiao.setImageResource(R.drawable.xsxxno);
                        //隐藏修带压显示
                        OxyFromDevActivity.this.layout_XiuDaiYa.setVisibility(View.GONE);
                        OxyFromDevActivity.this.txt_xiudaiya.setText("0");
                        OxyFromDevActivity.this.layout_XueYa.setVisibility(View.VISIBLE);
                        OxyFromDevActivity.this.layout_XueYa1.setVisibility(View.VISIBLE);

                        OxyInfoModel model = (OxyInfoModel)msg.obj;
                        //显示数据
                        OxyFromDevActivity.this.txt_shousuoya.setText(""+model.mHighSpO2);
                        OxyFromDevActivity.this.txt_shuzhangya.setText(""+model.mMinSpO2);
                        OxyFromDevActivity.this.txt_xinlv.setText(""+model.mPulse);

                        //显示结果
                        int itype = OxyCheckHelper.check(model);
                        // Colour slots 5 to 11 are passed in; initColor writes these slots on
                        // every onCreate.
                        Drawable dp = getImg(itype,
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 5),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 6),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 7),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 8),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 9),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 10),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 11));

                        OxyFromDevActivity.this.layout_result_bg.setBackground(dp);
                        // The stored month is zero-based because getRecord subtracts 1, so 1 is
                        // added back for display.
                        OxyFromDevActivity.this.mDes.setText("获取到记录：时间"+StringUtil.getTime(model.mYear) + "-"+StringUtil.getTime(model.mMonth+1)+"-"+StringUtil.getTime(model.mDay)
                                +" am "+StringUtil.getTime(model.mHour)+":"+StringUtil.getTime(model.mMinite)+":"+StringUtil.getTime(model.mSecond)+" data:"+model.mDes);
                    }
                    break;
                // Battery refresh. msg.obj only has to be non-null, because the values are read
                // from the static fields in BluetoothThread, which the reader thread writes before
                // it posts.
                case -4://设置进度条
                    if(null != msg.obj){
                        OxyFromDevActivity.this.m_precess = BluetoothThread.m_dianliang;
                        OxyFromDevActivity.this.m_isChongDian= BluetoothThread.m_isChongDianType;
                        OxyFromDevActivity.this.txt_process.setText(OxyFromDevActivity.this.m_precess+"%");
                        // A charging flag of 1 overrides the level icons.
                        if(m_isChongDian ==1)
                            OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.br_chongdian);
                        else{
                            // Thresholds are tested in rising order. For example, 5 % gives
                            // battery1, 25 % gives battery2, 79 % gives battery3, and 80 % or more
                            // gives battery4.
                            if(m_precess <10)
                                OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery1);
                            else if(m_precess <30)
                                OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery2);
                            else if(m_precess <80)
                                OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery3);
                            else
                                OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery4);

                        }
                    }
                    break;
                case -3:
                    if(null != msg.obj){
                        Log.i(TAG, (String)msg.obj);
                        OxyFromDevActivity.this.mDes.setText((String)msg.obj);
                    }

                    break;
                case -2://显示对话框
                    if(null != msg.obj){
                        Log.i(TAG, (String)msg.obj);
                        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), (String)msg.obj, null);

                    }

                    break;
                case -1:
                    OxyFromDevActivity.this.calendar = Calendar.getInstance();
                    OxyFromDevActivity.this.calendar.setTimeInMillis(System.currentTimeMillis());
                    break;
                case CheckHelper.showMsg:
                    if(null != msg.obj){
                        Log.i(TAG, (String)msg.obj);
                        OxyFromDevActivity.this.mDes.setText((String)msg.obj);
                    }
                    break;
                // The link is up. This branch clears the stop flags so that new reader loops can
                // run, starts a reader thread only if none is alive, then shows the link as on
                // together with the battery values already held in BluetoothThread.
                case CheckHelper.connectok:
                    if(null != msg.obj){
                        Log.i(TAG, (String)msg.obj);
                        OxyFromDevActivity.this.mDes.setText((String)msg.obj);
                    }
                    // Both flags must be false before run starts, because its loops break at once
                    // on either.
                    m_isclose = false;
                    is_pause = false;
                    connectedSuccess = false;
                    // m_readThread is non-null only while run is active, since run nulls it on
                    // exit. A second connectok that arrives during an active reader therefore does
                    // not start another one.
                    if(m_readThread == null){
                        m_readThread = new Thread(OxyFromDevActivity.this);
                        m_readThread.start();
                    }
                    connectedSuccess = true;
                    //更新连接信息
                    OxyFromDevActivity.this.link.setImageResource(R.drawable.link_on);
                    OxyFromDevActivity.this.txt_state.setText(getResources().getString(R.string.str_connecton));
                    OxyFromDevActivity.this.txt_state.setTextColor(getResources().getColor(R.color.first_text_color_blue));

                    //更新进度条电量显示
                    m_precess = BluetoothThread.m_dianliang;
                    // The battery figures come from the static fields, which may still hold values
                    // from an earlier connection until the reader's battery step refreshes them.
                    m_isChongDian= BluetoothThread.m_isChongDianType;
                    OxyFromDevActivity.this.txt_process.setText(OxyFromDevActivity.this.m_precess+"%");
                    OxyFromDevActivity.this.txt_process.setTextColor(getResources().getColor(R.color.first_text_color_blue));
                    if(m_isChongDian ==1)
                        OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.br_chongdian);
                    else{
                        if(m_precess <10)
                            OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery1);
                        else if(m_precess <30)
                            OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery2);
                        else if(m_precess <80)
                            OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery3);
                        else
                            OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.hometop_battery4);

                    }
                    break;
                case CheckHelper.onFinish:
                    OxyFromDevActivity.this.dismissWaitDialog();
                    if(null != msg.obj){
                        Toast.makeText(OxyFromDevActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
                        Log.i(TAG, (String)msg.obj);
                        OxyFromDevActivity.this.mDes.setText((String)msg.obj);

                        // connectedSuccess is cleared only when the text equals str_blue_finish;
                        // other finish texts leave it as it was.
                        if(((String)msg.obj).equals(getResources().getString(R.string.str_blue_finish))){
                            connectedSuccess = false;
                        }

                    }
                    // Any finish message stops the poll loops of a running reader.
                    m_isclose = true;

                    break;
                // Programming succeeded: bianchengend is broadcast with extra "1" equal to 0.
                case 50:
                    Intent intent = new Intent();
                    intent.setAction(bianchengend);
                    intent.putExtra("1",0);
                    OxyFromDevActivity.this.sendBroadcast(intent);

                    break;
                // The reader thread sends this when a 0x42 frame arrives; the link indicator and
                // battery display return to their disconnected state.
                case 51:
                    connectedSuccess = false;
                    //断开连接了
                    //更新连接信息
                    OxyFromDevActivity.this.link.setImageResource(R.drawable.link_off);
                    OxyFromDevActivity.this.txt_state.setText(getResources().getString(R.string.str_connectoff));
                    OxyFromDevActivity.this.txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    //更新进度条电量显示
                    m_precess = 0;
                    m_isChongDian= 0;
                    OxyFromDevActivity.this.txt_process.setText(OxyFromDevActivity.this.m_precess+"%");
                    OxyFromDevActivity.this.txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    OxyFromDevActivity.this.dianLiangView1.setImageResource(R.drawable.br_bg_gray);

                    break;
                // A programming step failed: bianchengend is broadcast with extra "1" equal to 1.
                case 52:
                    Intent intent1 = new Intent();
                    intent1.setAction(bianchengend);
                    intent1.putExtra("1",1);
                    OxyFromDevActivity.this.sendBroadcast(intent1);
                    break;
            }
        }
    };
    /**
     * run assigns a fresh Message before each send, because a Message that is already queued
     * cannot be sent a second time.
     */
    Message newRecordMsg = new Message();
    byte[] crcResults = new byte[4];
    /**
     * Callback for the upload started in getRecord. It runs on the worker thread created by
     * sendByOKHttp, so it only sets the static flag received and logs.
     */
    HttpCallbackListener myokLIstener = new HttpCallbackListener() {
        @Override
        public void onFinish(String response) {
            // Both answers count as stored on the server. Any other text leaves received false,
            // and getRecord stops waiting after its 10 polls.
            if (response.equals("ok") || response.equals("record exist")) {
                //数据上传成功！
                received = true;
            }
            Log.i(TAG, "operateCommand: server respond:" + response);
        }
        @Override
        public void onError(Exception e) {
            Log.i(TAG, "operateCommand: server respond:" + "打开指定的网页时出现错误");
            e.printStackTrace();
        }
    };

    /**
     * Binds the views and sets the idle state, builds the side menu and the user list, opens the
     * database, writes the colour table and shows the privacy dialog. No device link is opened
     * here. The link starts later through openDev after a login, or through ReOpenBlueTooth after
     * a device choice or a reconnect broadcast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxyfromdevactivity);

        //获取页面元素
        isNeedUpdateHistory = true;
        layout_XiuDaiYa = (LinearLayout)findViewById(R.id.layout_xiudaiya);
        layout_XueYa = (LinearLayout)findViewById(R.id.layout_xueya);
        layout_XueYa1 = (LinearLayout)findViewById(R.id.layout_xueya1);
        layout_result_bg = (LinearLayout)findViewById(R.id.layout_result_bg);

        dianLiangView1 = (ImageView)findViewById(R.id.dianLiangView1);
        dianLiangView1.setImageResource(R.drawable.br_bg_gray);
        txt_state = (TextView)findViewById(R.id.txt_state);
        txt_state.setText(getResources().getString(R.string.str_connectoff));
        txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
        txt_level = (TextView)findViewById(R.id.txt_level);
        link = (ImageView)findViewById(R.id.link);
        link.setImageResource(R.drawable.link_off);
        txt_xiudaiya= (TextView)findViewById(R.id.txt_xiudaiya);
        txt_xiudaiya.setText("0");
        img_xintiao = (ImageView)findViewById(R.id.img_xintiao);

        btn_openDev = (Button)findViewById(R.id.btn_start);
        btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
        btn_openDev.setEnabled(true);
        // m_isStart is static and may still hold a value from an earlier instance, so it is reset
        // before message 0 paints the button.
        m_isStart=true;

        txt_shousuoya = (TextView)findViewById(R.id.txt_shousuoya);
        txt_shousuoya.setText("---");
        txt_shuzhangya = (TextView)findViewById(R.id.txt_shuzhangya);
        txt_shuzhangya.setText("---");
        txt_xinlv = (TextView)findViewById(R.id.txt_xinlv);
        txt_xinlv.setText("---");

        //侧滑
        Button btn_sideMenu = findViewById(R.id.btn_sideMenu);
        DrawerLayout drawerlayout = findViewById(R.id.drawerlayout);
        btn_sideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.openDrawer(Gravity.LEFT);
            }
        });

        ListView listView = (ListView)findViewById(R.id.left_listview);
        // initData must run before the adapter is built, because it fills list.
        initData();
        listView.setAdapter(new MenuItemAdapter(OxyFromDevActivity.this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 6 follow the order in which initData adds the entries, so
                // reordering one requires changing the other.
                switch ((int) id) {
                    case 0:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        appStat();
                        break;
                    case 1:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        recordList();
                        break;
                    case 2:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        blueList();
                        break;
                    case 3:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        openDeviceManagement();
                        break;
                    case 4:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        openUser();
                        break;

                    case 5:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        help();
                        break;
                    case 6:
                        drawerlayout.closeDrawer(Gravity.LEFT);
                        about();
                        break;

                }
            }
        });
        txt_process = (TextView)findViewById(R.id.txt_process);
        txt_process.setText("0%");
        txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));

        mDes = (TextView)findViewById(R.id.txt_des);

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        m_precess=0;
        m_isChongDian = 0;

        mBluetoothHelper = BluetoothHelper.getInstance(this);
        mDes.setText(getResources().getString(R.string.str_dev_noread));
        if (!mBluetoothHelper.isExistsBlueAdapter()){
            Toast.makeText(this, getResources().getString(R.string.str_dev_nonable), Toast.LENGTH_LONG).show();
        }

        img_xintiao.setImageResource(R.drawable.xsxxno);
        txt_process.setText("0%");

        registerAppDownReceiver();
        // Message 0 paints the start button, because m_isStart was just set to true.
        mCmdHandler.sendEmptyMessage(0);

        BluetoothThread.log("OxyFromDevActivity加载完成");
        //默认显示信息
        layout_XueYa.setVisibility(View.VISIBLE);
        layout_XueYa1.setVisibility(View.VISIBLE);
        layout_XiuDaiYa.setVisibility(View.GONE);
        txt_level.setText("---");
        layout_result_bg.setBackground(getResources().getDrawable(R.drawable.hometest_y2bg));

        //显示历史纪录内容，如果有
        layout_history_result = (LinearLayout)findViewById(R.id.layout_history_record);
        // The history box stays invisible until updateHistoryData finds a record for a logged-in
        // user.
        layout_history_result.setVisibility(View.INVISIBLE);
        txt_history_time_prompt = (TextView)findViewById(R.id.txt_history_time_prompt);
        txt_history_time_prompt.setText(R.string.str_login_for_history_record);
        //将Activity加入堆栈
        SysExitUtil.activityList.add(this);
        //用户切换黑色背景
        img_background = (ImageView)findViewById(R.id.img_back);
        img_background.setVisibility(View.GONE);
        img_background.setImageAlpha(160);
        //按名称获取颜色资源ID
        int colorId = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());

        // getIdentifier returns 0 when no colour with that name exists.
        AboutActivity.setStatusBarColor(OxyFromDevActivity.this, colorId);//item_new_bg_color为自定义系统状态栏颜色
        AboutActivity.setLightStatusBar(OxyFromDevActivity.this, true);

        txt_login_user_name=(TextView)findViewById(R.id.txt_login_user_name);
        txt_login_user_name.setText(getResources().getText(R.string.str_click_login));

        img_user_head=(RoundedImageView)findViewById(R.id.user_head);

        img_switch_user=(ImageView) findViewById(R.id.img_switch_user);
        img_switch_user.setVisibility(View.VISIBLE);

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if(!language.equals("zh")){
            TextView local_textview=(TextView)findViewById(R.id.txt_history_status);
            local_textview.setTextSize(20);
        }

        // displayHistory may hide the history box and its prompt, depending on screen height and
        // device model.
        displayHistory();

        Log.i("999999999999", "主线程ID:"+Thread.currentThread().getId());

        //初始化用户信息显示
        initUserDatas();
        //修改用户界面的用户加载
        lRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager ms=new LinearLayoutManager(this);          //布局管理器
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        lRecyclerView.setLayoutManager(ms);
        adapter = new UserChangeRecycleAdapter(this, userDatas);
        adapter.setmOnItemLayoutContentClickListener(new UserChangeRecycleAdapter.OnItemLayoutContentClickListener() {
            @Override
            public void onItemClick(View view, UserInfoModel userInfo) {
                changeUserInfo(userInfo);
            }
        });
        lRecyclerView.setAdapter(adapter);

        // openDb must run before any result is stored, because getRecord writes into UserDatabase.
        openDb();
        // initColor runs on every creation, so slots 5 to 11, which mHandler case -5 reads, always
        // hold its values after this screen starts.
        initColor();

        //隐私政策
        SharedPreferences sp = getSharedPreferences("rule", Context.MODE_PRIVATE);
        if (sp.getBoolean("rule", false)) {
            Toast.makeText(this, getResources().getText(R.string.str_env_dectet), Toast.LENGTH_SHORT).show();
        }
        // The dialog reports back through rule, oneClick and twoClick, because this activity is
        // passed as the listener.
        initRule();
    }

    /**
     * Shows the policy dialog with the summary text and this activity as its listener.
     */
    private void initRule() {
        Policy.getInstance().showRuleDialog(this, "用户协议和隐私政策概要", text, R.color.link, this);
    }

    /**
     * Stores fixed RGB colours under numbered slots in ShareInfoManager. Slots 0 to 4 come first,
     * then slots 5 to 11, which feed getImg's colour parameters in mHandler case -5, and slot 21
     * last.
     */
    private  void initColor(){
        ShareInfoManager.setIsSetCorlor(this,true);
        int color= Color.rgb(255,0,0);
        ShareInfoManager.setColor(this,1,color);
        color= Color.rgb(0,255,0);
        ShareInfoManager.setColor(this,2,color);
        color= Color.rgb(0,0,255);
        ShareInfoManager.setColor(this,3,color);
        color= Color.rgb(255,0,255);
        ShareInfoManager.setColor(this,4,color);
        color= Color.rgb(255,255,0);
        ShareInfoManager.setColor(this,0,color);



        color= Color.rgb(130,151,232);
        ShareInfoManager.setColor(this,5,color);
        color= Color.rgb(107,202,220);
        ShareInfoManager.setColor(this,6,color);
        color= Color.rgb(157,222,106);
        ShareInfoManager.setColor(this,7,color);
        color= Color.rgb(247,218,18);
        ShareInfoManager.setColor(this,8,color);
        color= Color.rgb(252,181,3);
        ShareInfoManager.setColor(this,9,color);
        color= Color.rgb(254,145,148);
        ShareInfoManager.setColor(this,10,color);
        color= Color.rgb(243,87,91);
        ShareInfoManager.setColor(this,11,color);

        ///心率
        color= Color.rgb(248,188,182);
        // Slot 21 holds a separate colour; the existing comment marks it as the heart-rate colour.
        ShareInfoManager.setColor(this,21,color);
    }
    /**
     * Opens the shared database and creates the tables. A null database or any exception returns
     * quietly and leaves UserDatabase without usable tables.
     */
    public  void	openDb(){
        try {
            UserDatabase = DBOpenHelper.getSQLiteDatabase(this);
            if (UserDatabase != null) {
                DatabaseCreater.createTable(UserDatabase);
                return;
            }
        } catch (Exception e){
            return;
        }
    }

    /**
     * A tap on the user already stored as current does nothing.
     */
    private void changeUserInfo(UserInfoModel userInfo){
        if(userInfo.mId!=AppSite.getInstance(OxyFromDevActivity.this).getUserID()){
            // The sentinel entry added by initUserDatas is recognised by its name matching
            // str_new_user, and it opens user creation with request code 99. Any other user must
            // pass the password dialog.
            if(getResources().getString(R.string.str_new_user).equals(userInfo.mUserName)){
                //创建新用户
                Intent intent = new Intent(OxyFromDevActivity.this, UserEditActivity.class);
                startActivityForResult(intent, 99);
            }else{
                //进行登陆操作
                getPassword(OxyFromDevActivity.this,userInfo);
            }
        }
    }

    /**
     * Rebuilds userDatas from the database and always appends a "new user" sentinel last, so the
     * switch list is never empty.
     */
    private void initUserDatas(){
        userDatas.clear();
        ArrayList<UserInfoModel> user = UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
        if(user!=null){
            if(user.size()>0){
                userDatas.addAll(user);
            }
        }
        //添加创建用户的内容
        UserInfoModel userInfoModel= new UserInfoModel();
        userInfoModel.mUserName=getResources().getString(R.string.str_new_user);
        Bitmap bmp=BitmapFactory.decodeResource(getResources(),R.drawable.home_user_new1);
        userInfoModel.headImgData= DbBitmapUtility.getBytes(bmp);
        // ID -5 marks the sentinel; changeUserInfo tells it apart by name, not by this ID.
        userInfoModel.mId=-5;
        userDatas.add(userInfoModel);
    }
    /**
     * The menu actions below share one rule: without a login they only show the login prompt
     * dialog.
     */
    private  void  openDeviceManagement(){
        if(!isLogin)
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record),null);
        else{
            Intent intent = new Intent(this, DeviceManagerActivity.class);
            startActivity(intent);
        }
    }

    //根据不同的手机型号设置不同的显示方案
    private void displayHistory(){
        // Hides history elements by screen height in pixels. Below 1300 both the history box and
        // its prompt are hidden; from 1300 to 1549 only the prompt is hidden. For example, 1400 px
        // hides only the prompt.
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        //屏幕高度
        int screenHeight = outMetrics.heightPixels;
        if(screenHeight <1300){
            layout_history_result.setVisibility(View.GONE);
            findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
        }else if(screenHeight <1550)
            findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
        //小米5
        String modelStr = Build.MODEL;
        // Two model names, compared in lower case, also hide both elements whatever the screen
        // height.
        if(modelStr.toLowerCase().equals("mi5")||modelStr.toLowerCase().equals("mi 5")){
            layout_history_result.setVisibility(View.GONE);
            findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the side-menu entries in the order that the click switch in onCreate relies on.
     */
    private void initData(){
        list = new ArrayList<>();
        list.add(new MenuItem(R.drawable.homemenu_tongji, getResources().getString(R.string.str_tab3)));
        list.add(new MenuItem(R.drawable.homemenu_jilu, getResources().getString(R.string.str_tab4)));
        list.add(new MenuItem(R.drawable.homemenu_shebei, getResources().getString(R.string.menu_Devices)));
        list.add(new MenuItem(R.drawable.homemenu_shezhi, getResources().getString(R.string.menu_settings)));
        list.add(new MenuItem(R.drawable.homemenu_user, getResources().getString(R.string.str_tab1)));
        list.add(new MenuItem(R.drawable.homemenu_help,getResources().getString(R.string.str_help_helpnew)));
        list.add(new MenuItem(R.drawable.homemenu_guanyu, getResources().getString(R.string.str_help_about)));//关于
    }
    private void displayRegisterInfo(){
        String value="产品名称：上臂式电子血压计 产品注册证号：粤械注准…………";
        HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), value, null);
    }
    /**
     * The device list returns with REQUEST_SELECT_DEVICE; onActivityResult then stores the chosen
     * address and reconnects.
     */
    private void blueList(){
        if(!isLogin)
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record),null);
        else{
            Intent it = new Intent(this,BluetoothDevListAcitivity.class);
            startActivityForResult(it, REQUEST_SELECT_DEVICE);
        }
    }
    public void about() {
        Intent intent=new Intent(this,AboutActivity.class);
        startActivity(intent);
    }
    private void help() {
        Intent intent=new Intent(this,HelpInfoActivity.class);
        startActivity(intent);
    }
    private void recordList() {
        if(!isLogin)
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record),null);
        else{
            Intent intent = new Intent(this, OxyListActivity.class);
            startActivity(intent);
        }
    }
    private void appStat() {
        if(!isLogin)
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record),null);
        else{
            Intent intent = new Intent(this, AppStatNewActivity.class);
            startActivity(intent);
        }
    }
    private  void	openUser(){
        if(!isLogin)
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record),null);
        else{
            // Besides the login, user management opens only while no measurement runs.
            if(m_isStart){
                Intent intent = new Intent(this, UserManagerActivity.class);
                startActivity(intent);
            }
        }
    }
    /**
     * Maps a level from OxyCheckHelper.check to a label in txt_level and a background drawable.
     * Levels 0 to 6 pick the matching level string and background, and 7 picks the
     * measurement-failed text. The label is set as a side effect, and only the drawable is
     * returned.
     */
    private Drawable getImg(int type, int color1, int color2, int color3, int color4, int color5, int color6, int color7) {
        Drawable mp = null;
        switch (type) {
            case 0:
                txt_level.setText(getResources().getString(R.string.str_colorname_level0));
                mp = getResources().getDrawable(R.drawable.hometest_01bg);
                break;
            case 1:
                txt_level.setText(getResources().getString(R.string.str_colorname_level1));
                mp = getResources().getDrawable(R.drawable.hometest_02bg);
                break;
            case 2:
                txt_level.setText(getResources().getString(R.string.str_colorname_level2));
                mp = getResources().getDrawable(R.drawable.hometest_03bg);
                break;
            case 3:
                txt_level.setText(getResources().getString(R.string.str_colorname_level3));
                mp = getResources().getDrawable(R.drawable.hometest_04bg);
                break;
            case 4:
                txt_level.setText(getResources().getString(R.string.str_colorname_level4));
                mp = getResources().getDrawable(R.drawable.hometest_05bg);
                break;
            case 5:
                txt_level.setText(getResources().getString(R.string.str_colorname_level5));
                mp = getResources().getDrawable(R.drawable.hometest_06bg);
                break;
            case 6:
                txt_level.setText(getResources().getString(R.string.str_colorname_level6));
                mp = getResources().getDrawable(R.drawable.hometest_07bg);
                break;
            case 7:
                txt_level.setText(getResources().getString(R.string.str_measure_fail));
                mp = getResources().getDrawable(R.drawable.hometest_y2bg);
                break;

            // Any level outside 0 to 7 is shown as level 0.
            default:
                txt_level.setText(getResources().getString(R.string.str_colorname_level0));
                mp = getResources().getDrawable(R.drawable.hometest_01bg);
                break;
        }


        return mp;
    }
    /**
     * Returning to this screen switches to the live-value panel and hides the result panels.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        layout_XueYa.setVisibility(View.GONE);
        layout_XueYa1.setVisibility(View.GONE);
        layout_XiuDaiYa.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Registers the single receiver for several actions: userChange, the custom bluetooth_change
     * action and six Bluetooth state actions, each through its own registerReceiver call.
     */
    private void	registerAppDownReceiver(){
        if(!isRegister){
            isRegister = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(userChange);
            registerReceiver(userboroadcastReceiver, intentFilter);

            // bluetooth_change is a custom action name. Its extra decides whether the receiver
            // reconnects.
            IntentFilter intentFilter1=new IntentFilter("bluetooth_change");
            registerReceiver(userboroadcastReceiver,intentFilter1);

            IntentFilter filter1 = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            IntentFilter filter4 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            IntentFilter filter5 = new IntentFilter("android.bluetooth.BluetoothAdapter.STATE_OFF");
            IntentFilter filter6 = new IntentFilter("android.bluetooth.BluetoothAdapter.STATE_ON");
            registerReceiver(userboroadcastReceiver, filter1);
            registerReceiver(userboroadcastReceiver, filter2);
            registerReceiver(userboroadcastReceiver, filter3);
            registerReceiver(userboroadcastReceiver, filter4);
            registerReceiver(userboroadcastReceiver, filter5);
            registerReceiver(userboroadcastReceiver, filter6);
        }
    }
    /**
     * One unregisterReceiver call removes every filter registered for userboroadcastReceiver, and
     * isRegister makes a second call do nothing.
     */
    private void	unregisterAppReceiver(){
        if(isRegister){
            isRegister = false;
            unregisterReceiver(userboroadcastReceiver);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request 99 is user creation and succeeds when resultCode is 1. Every other request is
		// handled only as a device choice that returns RESULT_OK with an "addr" extra.
		if (requestCode == 99){
			//创建了新用户
			if(resultCode == 1) {
			    // If nobody is logged in yet, userLogin now asks for a password. Either way the
			    // list is rebuilt, so the new user appears before the sentinel.
			    if(!isLogin){
			        userLogin();
                }
                initUserDatas();
                adapter.notifyDataSetChanged();
            }
		}else{
			if ((data != null) && (resultCode == RESULT_OK) && (requestCode == REQUEST_SELECT_DEVICE)) {
				String addr =  data.getStringExtra("addr");
				// The address is saved before the check below, so openDev and later reconnects use
				// the chosen device.
				AppSite.getInstance(this).setXueYaAddr(addr);

				// A null or empty address does not start a reconnect.
				if(addr!=null && !addr.equals("")){
					//重新开启蓝牙
					ReOpenBlueTooth();
				}

			}
		}
	}

    /**
     * Reloads the display name and head image of the user that AppSite names. If no such user is
     * found the views stay as they are; an empty image falls back to home_topuser.
     */
    private void updateLoginUserInfo() {
        SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(this);
        AppSite.getInstance(OxyFromDevActivity.this).getUserName();
        UserInfoModel user = UserInfoManager.getByName(database, AppSite.getInstance(OxyFromDevActivity.this).getUserName());
        if(user!=null){
            txt_login_user_name.setText(user.mUserName);
            if(user.headImgData!=null && user.headImgData.length >0){
                img_user_head.setImageBitmap(BitmapFactory.decodeByteArray(user.headImgData, 0, user.headImgData.length));
            }else{
                img_user_head.setImageResource(R.drawable.home_topuser);
            }
        }
    }

	/**
	 * Drops the current link and connects to the address stored in AppSite. It first resets the
	 * link and battery display, closes a connected helper, and then lets openDev create a new one.
	 */
	private void ReOpenBlueTooth(){
		//使用新得蓝牙地址
		link.setImageResource(R.drawable.link_off);
		txt_state.setText(getResources().getString(R.string.str_connectoff));
		txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
		//更新进度条电量显示
		m_precess = 0;
		m_isChongDian= 0;
		txt_process.setText(OxyFromDevActivity.this.m_precess+"%");
		txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
		dianLiangView1.setImageResource(R.drawable.br_bg_gray);
		// Only a connected helper is closed through closeDev; an unconnected one is simply dropped
		// below.
		if(mCheckHelper != null && mCheckHelper.isConnect())
			closeDev();
		// Clearing the field makes openDev take its creation branch.
		mCheckHelper = null;

		openDev();
		// closeDev may have set m_isclose. It is cleared after openDev so that the poll loops of
		// the next reader thread do not stop immediately.
		m_isclose = false;

	}
	/**
	 * Opens the device list for a result; openDev calls this when no address is stored.
	 */
	private void setDev(){
		Intent it = new Intent(this,BluetoothDevListAcitivity.class);
		startActivityForResult(it,REQUEST_SELECT_DEVICE);
	}
	/**
	 * Tears down the shared link. It closes the link if connected and raises m_isclose so that the
	 * poll loops in run and in the programming methods break out. It then waits 100 ms, stops the
	 * helper and clears mCheckHelper.
	 */
	public static void closeDev(){
		if(mCheckHelper != null){
			if(mCheckHelper.isConnect())
				mCheckHelper.close();

			// Set before the 100 ms pause so that a reader inside a poll loop sees it before
			// onStop runs.
			m_isclose = true;
			sleepe(100);
			mCheckHelper.onStop();
			mCheckHelper = null;
		}
		// m_isclose ends up true even when there was no helper.
		m_isclose = true;
	}
	private void back(){
		closeDev();
	}
    /**
     * Connects to the address stored in AppSite.
     */
    private void openDev(){
        String addr = AppSite.getInstance(this).getXueYaAddr();
        // A null or empty address skips any connection and sends the user to the device list
        // instead.
        if(addr != null && !addr.equals("")){
            if(mCheckHelper == null){
                try {
                    // With no helper, a new one is created bound to mHandler, so its connectok and
                    // onFinish messages reach this screen. If construction or start throws,
                    // mCheckHelper stays null.
                    mCheckHelper = new CheckHelper(this,mHandler,1);
                    mCheckHelper.onStart();

                } catch (Exception e) {
                    mCheckHelper = null;
                    e.printStackTrace();
                }
            }else if( !mCheckHelper.isConnect()){
                // A helper that exists but is no longer connected is stopped and replaced. A
                // connected helper is left as it is.
                mCheckHelper.onStop();
                mCheckHelper = null;
                try {
                    mCheckHelper = new CheckHelper(this,mHandler,1);
                    mCheckHelper.onStart();
                    BluetoothThread.log("mcheckhelper成功！");
                } catch (Exception e) {
                    mCheckHelper = null;
                    e.printStackTrace();
                }
            }
        }else{
            // With no stored address, the device list opens and a hint toast is shown.
            setDev();
            Toast.makeText(this, getResources().getString(R.string.str_setdev), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the link and the reader thread. m_isclose and is_pause end its loops, and closeDev
     * closes the helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_isclose = true;
        unregisterAppReceiver();
        closeDev();

        // After a 200 ms pause, join waits for run to return.
        if(m_readThread != null){
            try {
                is_pause = true;
                sleepe(200);
                m_readThread.join();
            }catch(Exception ex){

            }
            try {
                m_readThread.stop();
            }catch(Exception ex){

            }
        }
    }
    /**
     * Opens the work-time editor only for a non-guest with a connected link while no measurement
     * runs; each failed condition shows its own dialog.
     */
    private void setWorkTimeSet(){
        if(AppSite.getInstance(this).getGest()==1){
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_guest_nocan_using),null);
        }else{
            if(mCheckHelper != null && mCheckHelper.isConnect()){
                if (!m_isStart){
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_biancheng_cannot),null);
                }else{
                    Intent intent = new Intent(this, DevWorkTimeSetExActivity.class);
                    startActivity(intent);
                }
            }else{
                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable),null);
            }

        }
    }
    /**
     * Sends the device close command. Only a send that returns true resets the link and battery
     * indicators; mCheckHelper itself is not stopped or cleared here.
     */
    private void	close(){
        if(mCheckHelper != null && mCheckHelper.isConnect()){
            byte[] data =  DevSendHelper.getCloseInfo();
            if(!sendMsg(data)){
                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),  getResources().getString(R.string.str_dev_close_fail), null);
            }else{
                link.setImageResource(R.drawable.link_off);
                txt_state.setText(getResources().getString(R.string.str_connectoff));
                txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
                m_precess = 0;
                m_isChongDian= 0;
                txt_process.setText(OxyFromDevActivity.this.m_precess+"%");
                txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
                dianLiangView1.setImageResource(R.drawable.br_bg_gray);

                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_ok),null);
            }
        }else{
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable),null);
        }
    }

    /**
     * Sends the stop command, then blocks the calling main thread until the reader thread sees the
     * stop reply and sets m_isStart.
     */
    private void	dstop(){
        if(mCheckHelper != null && mCheckHelper.isConnect()){
            BluetoothThread.log(" 开始发送停止命令");
            sendMsg(DevSendHelper.getStopInfo());
            BluetoothThread.log(" 发送停止命令完成");
            // While m_endToStart is false, the reader ignores 0x3D live frames.
            m_endToStart = false;
            btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
            btn_openDev.setBackgroundResource(R.drawable.btn_start);
            txt_xiudaiya.setText("0");

            // Up to 1000 waits of 3 ms each, which is about 3 s.
            int count = 1000;

            while(count>0){
                sleepe(3);
                if(m_isStart){
                    break;
                }
                count--;
            }
            // Without a stop reply, both flags are forced back so that the button can start a new
            // measurement.
            if(!m_isStart){
                //按钮无法恢复
                m_isStart = true;
                m_endToStart = true;
            }
        }else{
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable),null);
        }
    }
    /**
     * Sends the start command and waits on the calling thread for the reader thread to set
     * startSuccess from a 0x11 reply. On success it shows the stop button and the live panel and
     * sets m_isStart to false; otherwise it shows a failure dialog.
     */
    private void	dstart(){
        if(mCheckHelper != null && mCheckHelper.isConnect()){
            // Cleared before sending, so a reply to an earlier start cannot count.
            startSuccess = false;

            BluetoothThread.log(" 开始发送启动命令");
            sendMsg(DevSendHelper.getStartInfo());
            BluetoothThread.log(" 发送启动命令完成");
            // The first wait is 80 × 10 ms = 800 ms, and a second send then waits 100 × 10 ms, so
            // the calling thread blocks for at most about 1.8 s.
            int waitcount = 80;
            while(waitcount>0){
                sleepe(10);
                if(!startSuccess){
                    waitcount --;
                    continue;
                }
                btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
                btn_openDev.setBackgroundResource(R.drawable.btn_stop);
                txt_xiudaiya.setText("0");

                layout_XiuDaiYa.setVisibility(View.VISIBLE);
                layout_XueYa.setVisibility(View.GONE);
                layout_XueYa1.setVisibility(View.GONE);

                m_isStart = false;
                break;
            }
            // Only one resend is made; the second pass repeats the same UI changes when it
            // succeeds.
            if(!startSuccess){
                BluetoothThread.log(" 开始第二次发送启动命令");
                sendMsg(DevSendHelper.getStartInfo());
                BluetoothThread.log(" 第二次发送启动命令完成");
                waitcount = 100;
                while(waitcount>0){
                    sleepe(10);
                    if(startSuccess){
                        btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
                        btn_openDev.setBackgroundResource(R.drawable.btn_stop);
                        txt_xiudaiya.setText("0");

                        layout_XiuDaiYa.setVisibility(View.VISIBLE);
                        layout_XueYa.setVisibility(View.GONE);
                        layout_XueYa1.setVisibility(View.GONE);

                        m_isStart = false;
                        break;
                    }
                    waitcount--;
                }
            }
            // No dialog is shown when either wait succeeded.
            if(!startSuccess){
                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_start_fail),null);
            }
            // Reset so that the next dstart waits for a fresh reply.
            startSuccess = false;
        }else{
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),  getResources().getString(R.string.str_dev_nonable), null);
        }
    }
    /**
     * Fills the history box from the first record that OxyManager.getTopByUser returns for the
     * stored user. With no records it shows the measure prompt and hides the box.
     */
    private void updateHistoryData(){
        ArrayList<OxyInfoModel> oxyInfoModels =OxyManager.getTopByUser(AppSite.getInstance(OxyFromDevActivity.this).getUserID(),DBOpenHelper.getSQLiteDatabase(OxyFromDevActivity.this));
        if(oxyInfoModels !=null){
            if(oxyInfoModels.size()>0){
                // mMonth is zero-based, so 1 is added; an mMonth of 2 is shown as month 3.
                String timeString = StringUtil.getTime(oxyInfoModels.get(0).mYear )+"/"+StringUtil.getTime(oxyInfoModels.get(0).mMonth + 1)+"/"+StringUtil.getTime(oxyInfoModels.get(0).mDay )+"   "+StringUtil.getTime(oxyInfoModels.get(0).mHour) + ":"+StringUtil.getTime(oxyInfoModels.get(0).mMinite );
                txt_history_time_prompt.setText(getResources().getString(R.string.str_last_measure)+"  "+timeString);
                layout_history_result.setVisibility(View.VISIBLE);
                // displayHistory runs after the box is made visible, so small screens and the
                // listed models hide it again.
                displayHistory();
                //显示结果数据
                TextView infoView = (TextView)findViewById(R.id.txt_history_shousuoya);
                infoView.setText(""+oxyInfoModels.get(0).mHighSpO2);
                infoView = (TextView)findViewById(R.id.txt_history_shuzhangya);
                infoView.setText(""+oxyInfoModels.get(0).mMinSpO2);
                infoView = (TextView)findViewById(R.id.txt_history_xinlu);
                infoView.setText(""+oxyInfoModels.get(0).mPulse);

                //显示结果等级
                int scale = OxyCheckHelper.check(oxyInfoModels.get(0));
                // Uses the same level scale as getImg, but only the label is set, and an unknown
                // level leaves the old label in place.
                switch (scale) {
                    case 0:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level0));
                        break;
                    case 1:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level1));
                        break;
                    case 2:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level2));
                        break;
                    case 3:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level3));
                        break;
                    case 4:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level4));
                        break;
                    case 5:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level5));
                        break;
                    case 6:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_colorname_level6));
                        break;
                    case 7:
                        infoView = (TextView)findViewById(R.id.txt_history_status);
                        infoView.setText(getResources().getString(R.string.str_measure_fail));
                        break;
                    default:
                        break;
                }
            }else{
                //无记录
                txt_history_time_prompt.setText(R.string.str_have_login_measure);
                layout_history_result.setVisibility(View.INVISIBLE);
                displayHistory();
            }
        }else{
            //无记录
            txt_history_time_prompt.setText(R.string.str_have_login_measure);
            layout_history_result.setVisibility(View.INVISIBLE);
            displayHistory();
        }
    }

    /**
     * Asks for the password of userInfo. It compares the typed text with mUserPwd using
     * String.equals; a match logs in through the one-argument userReallyLogin, and a mismatch
     * shows a dialog and keeps the current user.
     */
    private void getPassword(Context context, final UserInfoModel userInfo){
        final EditText passwordInput = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.input_users_password)+" "+userInfo.mUserName+context.getResources().getString(R.string.str_users_password)).setIcon(
                android.R.drawable.ic_dialog_info).setView(passwordInput);
        builder.setNegativeButton(context.getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputPassword =passwordInput.getText().toString();
                if(inputPassword.equals(userInfo.mUserPwd)){
                    //密码正确
                    userReallyLogin(userInfo);
                }else{
                    //密码错误
                    HaloToast.showInfoDialog(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.str_wrong_password), null);
                }
            }
        });
        builder.show();
    }
    /**
     * The same dialog, except that a match passes flag on to userReallyLogin: 0 for a first login,
     * 1 when the stored user ID already belongs to this user.
     */
    private void getPassword(Context context, final UserInfoModel userInfo,int flag){
        final EditText passwordInput = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.input_users_password)+" "+userInfo.mUserName+context.getResources().getString(R.string.str_users_password)).setIcon(
                android.R.drawable.ic_dialog_info).setView(passwordInput);
        builder.setNegativeButton(context.getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputPassword =passwordInput.getText().toString();
                // The text is compared as typed, so leading or trailing spaces make the password
                // fail.
                if(inputPassword.equals(userInfo.mUserPwd)){
                    //密码正确
                    userReallyLogin(userInfo,flag);
                }else{
                    //密码错误
                    HaloToast.showInfoDialog(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.str_wrong_password), null);

                }
            }
        });
        builder.show();
    }
    /**
     * Login that comes through userLogin. After storing the user it shows the name and image, sets
     * allowUpload, marks the session as logged in, connects with openDev, reloads history and
     * requests the device list from the server.
     */
    private void userReallyLogin(UserInfoModel userInfo,int flag){
        // With flag 0 the user ID is stored as well as the name, and userChange is broadcast with
        // key_isfirst set to 1.
        if(flag ==0){
            //原本无登录处于访客
            userInfo.mStatus=1;
            AppSite.getInstance(this).setUserID(userInfo.mId);
            AppSite.getInstance(this).setUserName(userInfo.mUserName);
            AppSite.getInstance(this).setUserNo(userInfo.mUserName);
            Intent intent = new Intent();
            intent.setAction(userChange);
            intent.putExtra(key_userid, AppSite.getInstance(OxyFromDevActivity.this).getUserID());
            intent.putExtra("username", AppSite.getInstance(OxyFromDevActivity.this).getUserName());
            intent.putExtra(key_isfirst,1);
            sendBroadcast(intent);
        }else{
            // With flag 1 the ID is already stored, so only the name fields change and no
            // broadcast is sent.
            userInfo.mStatus=1;
            //用户切换之间进行
            AppSite.getInstance(this).setUserName(userInfo.mUserName);
            AppSite.getInstance(this).setUserNo(userInfo.mUserName);
        }
        txt_login_user_name.setText(userInfo.mUserName);
        if(userInfo.headImgData!=null && userInfo.headImgData.length >0){
            img_user_head.setImageBitmap(BitmapFactory.decodeByteArray(userInfo.headImgData, 0, userInfo.headImgData.length));
        }else{
            img_user_head.setImageResource(R.drawable.home_topuser);
        }
        layout_XiuDaiYa.setVisibility(View.GONE);
        layout_XueYa.setVisibility(View.VISIBLE);
        layout_XueYa1.setVisibility(View.VISIBLE);
        // Result uploads in getRecord are on only when mUsersituation is exactly "1"; null gives
        // false.
        allowUpload = "1".equals(userInfo.mUsersituation);
        //进行连接
        isLogin = true;
        // isLogin is set before openDev, so the menu actions and btn_start accept the user as soon
        // as the link comes up.
        openDev();
        img_switch_user.setVisibility(View.VISIBLE);
        updateHistoryData();
        // getDeviceFromServer is called on a newly constructed DeviceManagerActivity object, with
        // this screen as the context and two error strings.
        DeviceManagerActivity tempDevicemanager=new DeviceManagerActivity();
        tempDevicemanager.getDeviceFromServer(this, getResources().getString(R.string.str_NB_readErr), getResources().getString(R.string.str_NB_readErr_detail));

    }

    /**
     * Login that comes from the user-switch list. It stores the ID and names, shows the live
     * panel, sets allowUpload, broadcasts userChange and refreshes the list and history. Unlike
     * the flag overload, it does not call openDev.
     */
    private void userReallyLogin(UserInfoModel userInfo){
        isLogin = true;
        userInfo.mStatus=1;

        AppSite.getInstance(OxyFromDevActivity.this).setUserID(userInfo.mId);
        AppSite.getInstance(OxyFromDevActivity.this).setUserName(userInfo.mUserName);
        AppSite.getInstance(this).setUserNo(userInfo.mUserName);

        txt_login_user_name.setText(userInfo.mUserName);
        if(userInfo.headImgData!=null && userInfo.headImgData.length >0){
            img_user_head.setImageBitmap(BitmapFactory.decodeByteArray(userInfo.headImgData, 0, userInfo.headImgData.length));
        }else{
            img_user_head.setImageResource(R.drawable.home_topuser);
        }
        layout_XueYa.setVisibility(View.GONE);
        layout_XueYa1.setVisibility(View.GONE);
        layout_XiuDaiYa.setVisibility(View.VISIBLE);
        // A null mUsersituation leaves uploads off.
        if((userInfo.mUsersituation!=null) && (userInfo.mUsersituation.equals("1")))
            allowUpload = true;
        else
            allowUpload = false;

        // key_isfirst set to 1 stops the receiver from re-sending the device ID query while the
        // link is up.
        Intent intent = new Intent();
        intent.setAction(userChange);
        intent.putExtra(key_userid, AppSite.getInstance(OxyFromDevActivity.this).getUserID());
        intent.putExtra("username", AppSite.getInstance(OxyFromDevActivity.this).getUserName());
        intent.putExtra(key_isfirst,1);
        sendBroadcast(intent);
        adapter.notifyDataSetChanged();
        updateHistoryData();
    }
    /**
     * Chooses whom to ask for a password. With no stored users it opens user creation (request
     * 99).
     */
    private void userLogin(){
        SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(this);
        ArrayList<UserInfoModel> user = UserInfoManager.getAll(database);
        if(user!=null && user.size()>0){
                //检查是否有用户登录
                if(AppSite.getInstance(OxyFromDevActivity.this).getUserID() !=0){
                    // If the stored user ID matches a user, that user is asked with flag 1.
                    boolean isselect = false;
                    for(int i=0;i<user.size();i++){
                        if(user.get(i).mId==AppSite.getInstance(OxyFromDevActivity.this).getUserID()){
                            UserInfoModel tempUserInfo = user.get(i);
                            isselect = true;
                            getPassword(OxyFromDevActivity.this,tempUserInfo,1);
                            break;
                        }
                    }
                    // If no stored user matches the ID, or no ID is stored, the first user in the
                    // list is asked with flag 0.
                    if(!isselect) {
                        getPassword(OxyFromDevActivity.this, user.get(0), 0);
                    }
                }else{
                    getPassword(OxyFromDevActivity.this, user.get(0), 0);
                }
        }else{
            //创建新的用户
            Intent intent = new Intent(OxyFromDevActivity.this, UserEditActivity.class);
            startActivityForResult(intent, 99);
        }
    }
    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                OxyFromDevActivity.this.back();
                break;
            case R.id.user_head:
                if(!isLogin)
                    userLogin();
                break;
            case R.id.img_switch_user:
                //进行切换
                if(m_isStart){
                    // The switch list opens only while idle. It dims the screen, swaps the work
                    // panel for the list and reloads the users so that new accounts appear.
                    img_background.setVisibility(View.VISIBLE);
                    this.findViewById(R.id.layout_change_user).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.layout_work_status).setVisibility(View.GONE);
                    //初始化用户信息显示
                    initUserDatas();
                    adapter.setlogin(isLogin);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.img_back:
                //进行切换
                img_background.setVisibility(View.GONE);
                this.findViewById(R.id.layout_change_user).setVisibility(View.GONE);
                this.findViewById(R.id.layout_work_status).setVisibility(View.VISIBLE);
                break;
            // 测量开始
            case R.id.btn_start:
                // Starting a measurement needs a login, a zero charging flag and, when idle, more
                // than 5 % battery. While a measurement runs, the same button stops it.
                if(!isLogin){
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record),null);
                    return;
                }
                if(m_isChongDian==0){
                    if(m_isStart){
                        // For example, 5 % fails this test. The low-battery dialog then appears if
                        // the link is marked connected; otherwise the connecting dialog appears.
                        if(m_precess > 5){
                            dstart();
                            //延时400毫秒判断是否有数据返回
                            sleepe(400);
                            // dstart has already blocked until the reply; after a further 400 ms
                            // the history box is reloaded once if a new record was flagged.
                            if(isNeedUpdateHistory){
                                updateHistoryData();
                                isNeedUpdateHistory=false;
                            }


                        }else{
                            if(connectedSuccess)
                                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_low_dianliang), null);
                            else
                                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_Is_Connecting), null);
                        }

                    }else{
                        dstop();
                    }
                }else{
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_wait_chongdian), null);

                }

                break;
            case R.id.btn_bianchang:
                //显示编程数据，主要是进行排班时段设置
                if(connectedSuccess){
                    // Programming needs a link, a session that is not a visitor session, and
                    // ProgrammFunction, which run sets from the device ID reply.
                    if(UserLoginActivity.bVisiter){
                        HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_guest_nocan_using), null);
                    }else{
                        if(ProgrammFunction){
                            setWorkTimeSet();
                        }else{
                            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_biancheng_nofunction), null);
                        }
                    }
                }else{
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_Is_Connecting), null);
                }


                break;
                // Stops the helper and finishes the activity; onDestroy then runs closeDev.
                case R.id.tv_exit:
                    if(mCheckHelper != null)
                        mCheckHelper.onStop();
                    finish();
                    break;
        }
    }
    /**
     * Static send used by both threads. It records the frame in senddata, raises isNewSend and
     * returns the helper's result. mCheckHelper must be non-null here, or the call throws
     * NullPointerException.
     */
    public static boolean sendMsg(byte[] data){
        senddata = data;
        isNewSend = true;
        return mCheckHelper.sendMsg(data);
    }

    /**
     * Sends a text to mHandler case -3, which shows it in the status line. The reader thread can
     * use it because the view update happens in the handler.
     */
    private void showInfoDialog(String strmsg){
        //debug 测试
        Message msg = new Message();
        msg.obj = strmsg;
        msg.what = -3;
        mHandler.sendMessage(msg);
    }
    //解析一条测量记录，保存并按需上传
    public  OxyInfoModel getRecord(byte[] data, int index, Context mContext, SQLiteDatabase database){
        // Parses one result frame at index into an OxyInfoModel and stores it unless the same user
        // already has an identical record at that date and time. It then raises alarms and, for a
        // valid result, acknowledges it to the device and optionally uploads it. It runs on the
        // reader thread.
        OxyInfoModel model = new OxyInfoModel();
        //设置ID
        model.mId =  OxyManager.GetMaxID(database);
        //5a 11 08 00 03 02 01 - 07 12 06 0d 18 00 04 e9 57
        int value = data[index+3]&0xff;		//收缩压
        // The first value is two bytes, high byte first: bytes 0x00 and 0x62 give 0*256 + 98 = 98.
        // The next two values are single unsigned bytes.
        int value1 =data[index+4]&0xff;
        model.mHighSpO2 = value*256 + value1;

        value = data[index+5]&0xff;		//舒张压
        model.mMinSpO2 = value;

        value = data[index+6]&0xff;		//脉搏
        model.mPulse = value;

        value =data[index+7]&0xff;		//年
        String year =""+ value;
        // The year byte is an offset from 2000. year keeps the raw byte as text for the upload
        // string.
        model.mYear = value+2000;

        // Months are stored zero-based, as java.util.Calendar expects: byte 3 becomes mMonth 2,
        // while month keeps "3" for the upload.
        value = data[index+8]&0xff;		//月
        String month = ""+value;
        //月份从0开始记数
        model.mMonth = value-1;
        value = data[index+9]&0xff;			//日
        model.mDay = value;
        //自己计算
        model.mDate = model.mYear*10000+model.mMonth*100+model.mDay;
        //用户ID
        model.mUserID = AppSite.getInstance(mContext).getUserID();
        value = data[index+10]&0xff;			//小时
        model.mHour = value;
        value = data[index+11]&0xff;			//分钟
        model.mMinite = value;
        // mDate packs the year, zero-based month and day as year*10000 + month*100 + day. mTime
        // packs hour and minute with the seconds at 0, so 9:05 gives 90500.
        model.mTime = model.mHour * 10000 + model.mMinite * 100;

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // set(year, month, day) changes only the date fields and keeps the current time of day,
        // which is enough to read WEEK_OF_YEAR.
        calendar.set(model.mYear, model.mMonth, model.mDay);
        model.mWk = calendar.get(java.util.Calendar.WEEK_OF_YEAR);

        model.mType = 10;	//10 oxy 血氧
        model.mTiWeiName = mContext.getResources().getString(R.string.str_tiwei_lying);
        model.mTestName =  mContext.getResources().getString(R.string.str_mtestname_manual);//检测名称手动测量
        model.mState=1;
        value = data[index+12]&0xff;		//报警
        model.MTestType = value;
        // mDes keeps the whole frame as text from StringUtil.getString.
        model.mDes = StringUtil.getString(data);
        //保存记录，并计数
        if((model.mHighSpO2 !=0) &&  (model.mHighSpO2 !=0)){
            // Duplicate check: records already stored for this user with the same mDate and mTime
            // are compared on all three values. Only a new combination is inserted, flagged for a
            // history reload and added to the front of mItems.
            ArrayList<OxyInfoModel> tempList = OxyManager.getByUserAndDatesAndTimes(
                    AppSite.getInstance(mContext).getUserID(),model.mDate, model.mTime, database);
            Log.i(getClass().getSimpleName(), "数据库已有这条记录数--------" + tempList.size());
            if(tempList.size() !=0){
                boolean existed = false;

                for(int i1=0;i1<tempList.size();i1++){
                    if((tempList.get(i1).mHighSpO2 == model.mHighSpO2) && (tempList.get(i1).mMinSpO2  == model.mMinSpO2)
                            && (tempList.get(i1).mPulse == model.mPulse)){
                        //存在相同的记录
                        existed = true;
                        break;
                    }
                }
                if(!existed){
                    OxyManager.insert(model, database);
                    isNeedUpdateHistory=true;
                    mItems.add(0,model);
                }
            }else{
                OxyManager.insert(model, database);
                isNeedUpdateHistory=true;
                mItems.add(0,model);
            }
        }
        if(ShareInfoManager.isOpenBaoJing(mContext)){
            int max = ShareInfoManager.getShouShuYaMaxValue(mContext);
            int mmax = ShareInfoManager.getShuZhangYaMaxValue(mContext);
            // Threshold alarms use strictly greater comparisons against the two configured maxima,
            // and both being exceeded gives one combined notification.
            if((model.mHighSpO2 > max) && (model.mMinSpO2 > mmax)){
                AlermReceiver.notify(mContext, "血压偏高",1);
            }else if(model.mHighSpO2 > max){
                AlermReceiver.notify(mContext, "收缩压偏高",1);
            }else if(model.mMinSpO2 > mmax){
                AlermReceiver.notify(mContext, "舒张压偏高",1);
            }

        }

        // An acknowledgement is due only for a result with nonzero values and an MTestType of 0;
        // the failure alarm below uses the same test.
        needRespond = true;
        if((model.mHighSpO2 == 0) || (model.mHighSpO2 == 0) || (model.mMinSpO2 == 0)||model.MTestType!=0){
            needRespond = false;
        }
        if(ShareInfoManager.isOpenShiBaiBaoJing(mContext)){
            if((model.mHighSpO2 == 0) || (model.mHighSpO2 == 0) || (model.mMinSpO2 == 0)||model.MTestType!=0){
                AlermReceiver.notify(mContext, "测量失败",2);
                needRespond = false;
            }
        }
        // The acknowledgement is sent before the upload starts, so the device gets it whether or
        // not the server answers.
        if(needRespond){
            sendMsg(DevSendHelper.getResult());
            if(allowUpload){
                // Upload string: three-digit fields for the three values, then two-digit fields
                // for the raw year and month bytes, the day, hour, minute and MTestType, ending in
                // "01". For example, values 98, 95 and 72 start it with "098095072", and hour 9,
                // minute 5 and type 0 add "090500" before the final "01".
                String bloodString =threeShape(""+model.mHighSpO2) + threeShape(""+model.mMinSpO2) + threeShape(""+model.mPulse)+ twoShape(""+year) + twoShape(""+month) +twoShape(""+ model.mDay) + twoShape(""+model.mHour) + twoShape(""+model.mMinite)+twoShape(""+model.MTestType)+"01";
                Log.i("9999999999999999",bloodString);
                //上传数据
                received =false;
                // The request runs on its own thread.
                sendByOKHttp(mContext, bloodString, myokLIstener);
                // Waits at most 10 × 10 ms for myokLIstener to set received, then returns the
                // model either way.
                int	timeCount = 10;
                while(timeCount>0){
                    if(received){
                        break;
                    }else{
                        sleepe(10);
                        timeCount--;
                    }
                }

            }
        }
        return model;
    }
    /**
     * Left-pads a one-character string with "0", so "5" becomes "05". Strings of any other length,
     * including an empty one, come back unchanged.
     */
    public  static String twoShape(String inputString) {
        switch (inputString.length()) {
            case 1:
                inputString = "0"+inputString;
                break;

        }
        return inputString;
    }
    /**
     * Left-pads to three characters: "7" becomes "007" and "98" becomes "098". Strings of three or
     * more characters, and an empty string, come back unchanged.
     */
    public  static String threeShape(String inputString) {
        switch (inputString.length()) {
            case 1:
                inputString = "00"+inputString;
                break;
            case 2:
                inputString = "0"+inputString;
                break;

        }
        return inputString;
    }
    /**
     * Splits one raw read into frames. Each frame starts at a 0x5a byte, and the byte after it
     * gives the frame's total length, header included.
     */
    public static ArrayList<byte[]> GetDataList(byte[] data){
        ArrayList<byte[]> datas = new ArrayList<byte[]>();
        int length = data.length;
        for(int i=0;i<length;i++){
            if(data[i] != 0x5a)
                continue;
            // A 0x5a in the last position has no length byte after it.
            if(i == length-1)
                break;
            // A frame that would run past the end of the buffer is skipped, and scanning goes on
            // from the next byte. For example, a 17-byte buffer starting 5a 11 passes, because 17
            // < 0x11 + 0 is false.
            if(length < (data[i+1]&0xff) +i)
                continue;
            // The copy includes the 0x5a and length bytes, so the command byte sits at index 2 and
            // the payload starts at index 3.
            byte[] bt = new byte[data[i+1]&0xff];
            for(int j=0;j<(data[i+1]&0xff);j++){
                bt[j] = data[i+j];
            }
            // The index moves ahead by the frame length, and the loop's own increment then adds
            // one more.
            i += data[i+1]&0xff;
            datas.add(bt);
        }
        return datas;
    }
    //返回命令
    private byte GetDevCmd(){
        // Polls the helper once and returns the command byte (index 2) of the first frame whose
        // array is at least as long as its length byte. A return of 0 means nothing usable
        // arrived.
        byte cmd = 0;
        byte[] bts = mCheckHelper.readMsg(false);
        if(bts !=null){

            //检测数据长度
            ArrayList<byte[]> datas = GetDataList(bts);

            for(int m=0;m<datas.size();m++){
                ReceiveCmdData = datas.get(m);
                if(ReceiveCmdData.length <ReceiveCmdData[1]){
                    continue;
                }
                // ReceiveCmdData keeps the chosen frame so that the caller can read its payload.
                cmd = ReceiveCmdData[2];
                break;
            }

        }

        return cmd;
    }

    /**
     * Reader-thread body. Each handshake step is resent until a matching reply arrives: connect
     * (0x01), battery (0x40), device ID (0x44), clock set (0x47) and record count (0x0B). After
     * the handshake it loops, reading frames and dispatching on the command byte until the link
     * drops, m_isclose or is_pause is set, canRead turns false or a 0x42 frame arrives.
     */
    @Override
    public void run() {
        //设置连接成功
        boolean connectState = false;
        // Up to 10 connect attempts, each waiting 50 polls of 10 ms: about 0.5 s per attempt and 5
        // s in all.
        int connectCount = 10;
        // canRead starts true; only the user-change check in the main loop can clear it.
        canRead = true;
        try{
            //发送连接命令
            while(true){
                //每次连接之前检测
                if (m_isclose) break;

                if(connectCount<=0)
                    break;
                connectCount--;


                int connectOutTimeCount = 50;
                sendMsg(DevSendHelper.getConnectInfo());
                closeCmdReceived = false;
                //实时监听串口发送过来的数据
                while(true){
                    if (m_isclose) break;

                    if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                        break;
                    }
                    connectOutTimeCount--;
                    sleepe(10);
                    byte cmd = GetDevCmd();
                    //连接成功
                    if(cmd == 0x01){
                        connectState = true;
                        break;
                    }
                }
                // Without a 0x01 reply the connect command is sent again, until the attempts run
                // out.
                if(connectState!= true)		//没有连接上继续连接
                    continue;
                break;
            }
        }catch(Exception ex){
            // An exception during the connect phase is dropped, and connectState keeps its last
            // value.
            ex.toString();
        }

        //连接如果成功则进行 读取电量值
        if(connectState){
            // connectState is reused as the success flag of each following step, so it is reset
            // before each one.
            connectState = false;
            // The battery query has no attempt limit: it is re-sent every 50 polls for as long as
            // the link is up and m_isclose is false.
            while(true){
                if (m_isclose || mCheckHelper==null || !mCheckHelper.isConnect()) break;

                int connectOutTimeCount = 50;
                sendMsg(DevSendHelper.getDianLiangInfo());
                closeCmdReceived = false;
                //实时监听串口发送过来的数据
                while(true){
                    if (m_isclose) break;

                    if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                        break;
                    }
                    connectOutTimeCount--;
                    sleepe(10);
                    byte cmd = GetDevCmd();
                    if(cmd == (byte)0x40){//电量数据
                        // Payload byte 3 is the battery percentage and byte 4 the charging flag.
                        // They go to BluetoothThread's static fields, and message -4 makes the
                        // main thread read them.
                        BluetoothThread.m_dianliang = ReceiveCmdData[3]&0xff;
                        BluetoothThread.m_isChongDianType = ReceiveCmdData[4]&0xff;

                        //调用电量刷新系统
                        Message msg = new Message();
                        msg.obj = BluetoothThread.m_dianliang+"";
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                        connectState = true;
                        break;
                    }

                }
                if(connectState== true)
                {
                    break;
                }
            }
            // The battery step ended without a reply because the link went down or was closing.
            // The reader ends and message 10 resets the display.
            if(!connectState){
                //不连接，
                m_readThread = null;
                mCmdHandler.sendEmptyMessage(10);
                return;
            }

            connectState = false;
            //获取设备ID，失败则重发
            int connectCount2 = 5;
            // Up to 5 device ID requests, each waiting 50 polls of 10 ms.
            for(int i=0;i<connectCount2;i++){
                int connectOutTimeCount = 50;
                //发射设备数据
                sendMsg(DevSendHelper.getDevIDInfo());
                //实时监听串口发送过来的数据
                while(true){
                    if (m_isclose) break;

                    if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                        break;
                    }
                    connectOutTimeCount--;
                    sleepe(10);
                    byte cmd = GetDevCmd();
                    if(cmd == 0x44){//用于获取设备的id
                        byte[] tempArray = new byte[12];

                        //总数长，去除头部尾部后得12位数据长度
                        int length = ReceiveCmdData.length;
                        // Only a 17-byte reply carries the ID. Any other 0x44 reply just sets
                        // ProgrammFunction from byte 4 being positive, and polling continues
                        // within the same attempt.
                        if (length != 17) {
                            if(ReceiveCmdData[4]>0){//软件版本号，不等于0就表示能编程
                                ProgrammFunction = true;	//编程可行
                            }
                            else{
                                ProgrammFunction = false;	//编程不可行
                            }
                            continue;
                        }
                        //赋值前12个字节
                        for (int k = 0; k < 12; k++) {
                            tempArray[k] = ReceiveCmdData[k + 3];
                        }
                        // Bytes 3 to 14 become the device ID string, decoded with the platform
                        // default charset. The user-change check later compares this stored string
                        // with the entries of DeviceManagerActivity.list.
                        AppSite.getInstance(this).setDeviceID(new String(tempArray));
                        connectState = true;
                        break;
                    }
                }
                if(connectState)
                    break;
            }
            if(!connectState){
                //不连接，
                m_readThread = null;
                mCmdHandler.sendEmptyMessage(10);
                return;
            }
            connectState = false;
            //设置设备时间，失败则重发
            int connectCount3 = 5;
            // Up to 5 clock-set attempts, each waiting 50 polls of 5 ms.
            for(int i=0;i<connectCount3;i++){
                int connectOutTimeCount = 50;
                //获取当前时间并发送过去
                Time t = new Time();
                t.setToNow();
                // The year is sent as an offset from 2000, and the month as
                // android.text.format.Time's zero-based month field.
                int year = t.year-2000;
                int month = t.month;
                int date = t.monthDay;
                int hour = t.hour;
                int minute = t.minute;
                sendMsg(DevSendHelper.setRTCTimeInfo(year,month,date,hour,minute));
                //实时监听串口发送过来的数据
                while(true){
                    if (m_isclose) break;

                    if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                        break;
                    }
                    connectOutTimeCount--;
                    sleepe(5);
                    byte cmd = GetDevCmd();
                    if(cmd == 0x47){

                        connectState = true;
                        break;
                    }
                }
                if(connectState)
                    break;
            }
            sleepe(20);
            ArrayList<byte[]> datas =new ArrayList<>();
            if(!connectState){
                //不连接，
                m_readThread = null;
                mCmdHandler.sendEmptyMessage(10);
                return;
            }
            connectState = false;
            // The record count request is tried up to 5 times, but the listening loop below starts
            // whether or not a 0x0B reply came.
            int recordCount = 5;
            for(int i=0;i<recordCount;i++){
                sendMsg(DevSendHelper.getRecordCount());
                //等待回复
                int connectOutTimeCount = 50;
                //实时监听串口发送过来的数据
                while(true){
                    if (m_isclose) break;

                    if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                        break;
                    }
                    connectOutTimeCount--;
                    sleepe(5);
                    byte cmd = GetDevCmd();
                    if(cmd == 0x0B){
                        //记录数量
                        connectState = true;
                        break;
                    }
                }
                if(connectState)
                    break;
            }

            // Both flags start cleared, so a user-change request raised during the handshake is
            // discarded.
            bUserChange =false;
            received = false;
            while(true){
                if (m_isclose) break;

                // Once canRead turns false after a failed device check, the loop ends on the next
                // pass.
                if(mCheckHelper==null || !mCheckHelper.isConnect() || !canRead){
                    break;
                }

                try {
                    // On a user change, reading goes on only if the stored device ID appears in
                    // DeviceManagerActivity.list.
                    if(bUserChange){
                        bUserChange =false;
                        canRead = false;
                        //查询当前的用户与绑定的设备关系，如果查询不到则不进行读取数据处理操作
                        String tempString =AppSite.getInstance(this).getDeviceID();
                        Log.i("changerUser","deviceId is --------"+tempString);
                        // With an empty list, canRead stays false without any dialog, and
                        // listening ends.
                        if(DeviceManagerActivity.list.size()>0){
                            for(DeviceInfo oneItem:DeviceManagerActivity.list){
                                if(oneItem.deviceID.equals(tempString)){
                                    canRead = true;
                                    break;
                                }
                            }
                            if(!canRead){
                                this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            HaloToast.showInfoDialog(OxyFromDevActivity.this,getResources().getString(R.string.app_name), "请先在设备管理中关联此设备，然后才能从这个设备读取数据", null);
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }
                        // Message 13 is sent whether or not the device matched.
                        newRecordMsg = new Message();
                        newRecordMsg.obj = "";
                        newRecordMsg.what = 13;
                        mCmdHandler.sendMessage(newRecordMsg);
                    }

                    //暂停时结束监听
                    if(is_pause){
                        break;
                    }

                    // Each pass sleeps 5 ms and handles at most one frame per read, since
                    // GetDevCmd returns the first usable frame.
                    sleepe(5);
                    byte cmd = GetDevCmd();
                    // A battery frame in the listening loop is handled like the one in the
                    // handshake.
                    if(cmd == 0x40){//电量数据

                        BluetoothThread.m_dianliang = ReceiveCmdData[3]&0xff;
                        //是否在充电
                        BluetoothThread.m_isChongDianType = ReceiveCmdData[4]&0xff;
                        Message msg = new Message();
                        msg.obj = BluetoothThread.m_dianliang+"";
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                    }else if(cmd == 0x1A) {
                        //关闭命令
                        OxyFromDevActivity.closeCmdReceived = true;
                    }
                    else if(cmd == 0x11){//开始测量回复
                        // A start reply with 0 in byte 3 is the success that dstart waits for, and
                        // any start reply hides the wait dialog.
                        if(ReceiveCmdData[3] == 0){
                            //开始成功
                            startSuccess = true;
                        }
                        waitDialogHandler.sendEmptyMessage(-2);
                    }
                    else if(cmd == 0x10){//停止
                        // A stop reply marks the device idle and repaints the button through
                        // message 0.
                        m_isStart = true;
                        m_endToStart =true;
                        mCmdHandler.sendEmptyMessage(0);
                    }
                    else if(cmd == 0x42){
                        //断开连接，结束监听
                        mHandler.sendEmptyMessage(51);
                        // After posting the disconnect display, listening ends at once.
                        break;
                    }
                    else if(cmd == 0x2A){
                        //编程完成
                        mHandler.sendEmptyMessage(50);
                    }
                    //编程
                    else if(cmd == 0x20){
                        cmd_bianchengType_access =  1;		//发送信息

                        // Programming chain, run in order: day-mode switch, then day times (only
                        // if day mode is on), night-mode switch, night times (only if night mode
                        // is on), and finish. The first step that fails sends 52, and a complete
                        // chain sends 50. The listening loop is blocked while the chain runs.
                        if(sendBaiBan()){
                            if(ShareInfoManager.isOpenBaiTian(this)){
                                if(setBaiBanTime()){
                                    if(sendWanShang()){
                                        if(ShareInfoManager.isOpenWanShang(this)){
                                            if(setWanShangTime()){
                                                if(setBianChengFinish()){
                                                    Message msg = new Message();
                                                    msg.obj = "";
                                                    msg.what = 50;
                                                    mHandler.sendMessage(msg);
                                                }else{
                                                    Message msg = new Message();
                                                    msg.obj = "";
                                                    msg.what = 52;
                                                    mHandler.sendMessage(msg);
                                                }

                                            }else{
                                                Message msg = new Message();
                                                msg.obj = "";
                                                msg.what = 52;
                                                mHandler.sendMessage(msg);
                                            }

                                        }else{
                                            if(setBianChengFinish()){
                                                Message msg = new Message();
                                                msg.obj = "";
                                                msg.what = 50;
                                                mHandler.sendMessage(msg);
                                            }else{
                                                Message msg = new Message();
                                                msg.obj = "";
                                                msg.what = 52;
                                                mHandler.sendMessage(msg);
                                            }


                                        }

                                    }else{
                                        Message msg = new Message();
                                        msg.obj = "";
                                        msg.what = 52;
                                        mHandler.sendMessage(msg);
                                    }
                                }else{
                                    Message msg = new Message();
                                    msg.obj = "";
                                    msg.what = 52;
                                    mHandler.sendMessage(msg);
                                }
                            }else{
                                if(sendWanShang()){
                                    if(ShareInfoManager.isOpenWanShang(this)){
                                        if(setWanShangTime()){
                                            if(setBianChengFinish()){
                                                Message msg = new Message();
                                                msg.obj = "";
                                                msg.what = 50;
                                                mHandler.sendMessage(msg);
                                            }else{
                                                Message msg = new Message();
                                                msg.obj = "";
                                                msg.what = 52;
                                                mHandler.sendMessage(msg);
                                            }

                                        }else{
                                            Message msg = new Message();
                                            msg.obj = "";
                                            msg.what = 52;
                                            mHandler.sendMessage(msg);
                                        }

                                    }else{
                                        if(setBianChengFinish()){
                                            Message msg = new Message();
                                            msg.obj = "";
                                            msg.what = 50;
                                            mHandler.sendMessage(msg);
                                        }else{
                                            Message msg = new Message();
                                            msg.obj = "";
                                            msg.what = 52;
                                            mHandler.sendMessage(msg);
                                        }

                                    }

                                }else{
                                    Message msg = new Message();
                                    msg.obj = "";
                                    msg.what = 52;
                                    mHandler.sendMessage(msg);
                                }
                            }

                        }else{
                            Message msg = new Message();
                            msg.obj = "";
                            msg.what = 52;
                            mHandler.sendMessage(msg);
                        }
                    }
                    else if(cmd == 0x0C){
                        //测量结果，解析保存后停止
                        OxyInfoModel model =  getRecord(ReceiveCmdData, 0, this, UserDatabase);
                        // After getRecord has stored the result the device is idle again, so the
                        // button is repainted.
                        m_isStart = true;
                        m_endToStart = true;
                        mCmdHandler.sendEmptyMessage(0);

                        // A nonzero MTestType raises the failure alarm (5) when failure alarms are
                        // on. Otherwise, with threshold alarms on, both values at or above their
                        // maxima give 6, the second value alone gives 8, and the first alone gives
                        // 7.
                        int max = ShareInfoManager.getShouShuYaMaxValue(this);
                        int mmax = ShareInfoManager.getShuZhangYaMaxValue(this);
                        boolean isShowAlarm = false;
                        if((ShareInfoManager.isOpenShiBaiBaoJing(this)) && (model.MTestType!=0)){
                            isShowAlarm = true;
                            Message msg1 =new Message();
                            msg1.obj = model;
                            msg1.what = 5;
                            mCmdHandler.sendMessage(msg1);
                        }
                        else if(ShareInfoManager.isOpenBaoJing(this) && (model.MTestType==0)){
                            if((model.mHighSpO2 >= max) && (model.mMinSpO2 >= mmax)){
                                isShowAlarm = true;
                                Message msg1 =new Message();
                                msg1.obj = model;
                                msg1.what = 6;
                                mCmdHandler.sendMessage(msg1);
                            }else if(model.mMinSpO2 >= mmax){
                                isShowAlarm = true;
                                Message msg1 =new Message();
                                msg1.obj = model;
                                msg1.what = 8;
                                mCmdHandler.sendMessage(msg1);
                            }else if(model.mHighSpO2 >= max){
                                isShowAlarm = true;
                                Message msg1 =new Message();
                                msg1.obj = model;
                                msg1.what = 7;
                                mCmdHandler.sendMessage(msg1);
                            }

                        }
                        // Message 13 is queued before 12 and -5, so listeners learn of the new
                        // record before the alarm dialog and the result display.
                        newRecordMsg = new Message();
                        newRecordMsg.obj = "";
                        newRecordMsg.what = 13;
                        mCmdHandler.sendMessage(newRecordMsg);
                        // Any alarm chosen above also opens the dialog of message 12.
                        if(isShowAlarm){
                            Message msg1 =new Message();
                            msg1.obj = model;
                            msg1.what = 12;
                            mCmdHandler.sendMessage(msg1);
                        }
                        // The model itself goes to mHandler case -5 for display.
                        Message msg = new Message();
                        msg.obj = model;
                        msg.what = -5;
                        mHandler.sendMessage(msg);
                        //丢弃随后一百次读取的数据
                        int ixiudaiya=100;
                        // Reads and discards incoming data for 100 × 10 ms, about 1 s, before
                        // asking for the battery level again.
                        while(ixiudaiya >0){
                            sleepe(10);
                            mCheckHelper.readMsg(false);
                            ixiudaiya--;
                        }
                        //读取电量
                        sendMsg(DevSendHelper.getDianLiangInfo());
                    }
                    //获取信跳数据
                    else if(cmd == 0x3D){
                        // Live values are ignored while dstop waits for a stop reply (m_endToStart
                        // false). The first 0x3D frame that arrives while m_isStart is true
                        // switches the button to stop.
                        if(m_endToStart){
                            if(ReceiveCmdData[5]==1){
                                isHaveXinTiao = true;;
                            }else{
                                isHaveXinTiao = false;
                            }
                            if(m_isStart){
                                //修改停止按钮
                                m_isStart = false;
                                mCmdHandler.sendEmptyMessage(0);
                            }
                            Message msg = new Message();
                            int value = ReceiveCmdData[3]&0xff;
                            int value1 =ReceiveCmdData[4]&0xff;
                            // Bytes 3 and 4 form the value, high byte first: 0x01 and 0x2C give
                            // 1*256 + 44 = 300.
                            msg.obj = Integer.toString(value*256+value1) ;
                            msg.what = -7;
                            mHandler.sendMessage(msg);
                            showInfoDialog("读取到秀戴压数据:"+StringUtil.getString(ReceiveCmdData));
                        }
                    }
                    //测量停止数据
                    else if(cmd == 0x10){
                        m_isStart = true;
                        m_endToStart = true;
                        mCmdHandler.sendEmptyMessage(0);
                    }
                }catch (Exception ex) {
                    //返回错误信息
                    BluetoothThread.log(ex.getMessage());
                }
            }
            //更新数据
            mCmdHandler.sendEmptyMessage(10);
            // Any exit from the listening loop resets the display and frees m_readThread for the
            // next connection.
            BluetoothThread.log(" 数据监听线程停止");
            m_readThread = null;
        }else{
            // The connect handshake failed, so the helper is closed as well.
            closeDev();
            m_readThread = null;
            mCmdHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Uploads one result as a GET request with the user name as userID, cm=save and the result
     * string as data. When MyNetwork reports no connection nothing is sent and the listener is
     * never called.
     */
    private void sendByOKHttp(Context context,String Value, HttpCallbackListener okListener){
        if (MyNetwork.isNetworkConnected(context)) {
            Log.i(TAG, "operateCommand: 11111111111111:" + "有网络连接。");
            String neworkType = MyNetwork.GetNetworkType(context);
            Log.i(TAG, "operateCommand: 11111111111111:" + neworkType);

            final String finalUrl=HttpTool.getServerUrl() + "?userID=" + AppSite.getInstance(context).getUserName()+"&cm=save&data=" + Value;
            Log.i(TAG, "operateCommand: server respond:" + finalUrl);
            // Runs on a new thread. The body text goes to onFinish, or an IOException to onError.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    final Request request = new Request.Builder()
                            .url(finalUrl)
                            .get()
                            .build();
                    try {
                        //发送请求获取返回数据
                        Response response = client.newCall(request).execute();
                        // execute does not throw on an error status, so a non-success response
                        // still reaches onFinish with its body.
                        String result = response.body().string();
                        okListener.onFinish(result);
                    } catch (IOException e) {
                        okListener.onError(e);
                    }
                }
            }).start();
        }
    }
    /**
     * Sends the day period and waits for a 0x22 reply, making up to 5 sends, each followed by 50
     * reads 2 ms apart; it returns true once the reply arrives. setBaiBanTime, sendBaiBan,
     * setBianChengFinish, setWanShangTime and sendWanShang share this loop and differ only in the
     * frame sent and the reply code.
     */
    private boolean setBaiBanTime(){
        boolean connectState = false;
        //设置白天时段
        int allowLen = 5;
        byte[] data1 =null;

        // The start, end and interval values come from ShareInfoManager and are converted by
        // DevWorkTimeSetExActivity, with mode 0 for the day period.
        int start = ShareInfoManager.getSBaiTianValue(this);
        int end = ShareInfoManager.getEBaiTianValue(this);
        int interval = ShareInfoManager.getIBaiTianValue(this);
        //计算设置数据
        start = DevWorkTimeSetExActivity.getTime(start,0);
        end = DevWorkTimeSetExActivity.getTime(end,0);
        interval = DevWorkTimeSetExActivity.getValue(interval);
        data1 = DevSendHelper.setOpenBaiTianTimeInfo(start, end ,interval);
        boolean isSuccess = false;
        int cmdstate = 0;
        for(int i=0;i<allowLen;i++){
            int connectOutTimeCount = 50;
            sendMsg(data1);
            //实时监听串口发送过来的数据
            while(true){
                if (m_isclose) break;

                if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                    break;
                }
                connectOutTimeCount--;
                sleepe(2);
                byte[] bts = mCheckHelper.readMsg(false);
                if(bts ==null)
                    continue;
                ArrayList<byte[]> datas = GetDataList(bts);
                for(int m=0;m<datas.size();m++){
                    byte[] data = datas.get(m);
                    if(data == null)
                        continue;
                    // Frames shorter than 5 bytes are skipped before the checksum test.
                    if(data.length < 5)
                        continue;
                    if(cmdstate >= data.length-2)
                        continue;
                    //判断数据是否合法
                    BluetoothThread.log(" 数据监听线程读取到数据",data);
                    // A frame is accepted only if its last two bytes equal bytes 2 and 3 of
                    // getAnthorCrt's result.
                    byte[] crcResults = DevSendHelper.getAnthorCrt(data);
                    if((crcResults[3] != data[data.length-1]) || (crcResults[2] != data[data.length-2])){
                        continue;
                    }
                    // A battery frame during programming updates the display and asks for the
                    // battery level again, then the next frame is examined.
                    if(data[2] == (byte)0x40){
                        //用于返回电量和是不是在充电状态
                        BluetoothThread.log("读取到电量数据",data);
                        sendMsg(DevSendHelper.getDianLiangInfo());
                        //更新电量
                        BluetoothThread.m_dianliang = data[3]&0xff;
                        BluetoothThread.m_isChongDianType = data[4]&0xff;

                        //调用刷新
                        Message msg = new Message();
                        msg.obj = ""+BluetoothThread.m_dianliang;
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                        continue;
                    }
                    if(data[2] == (byte)0x22){
                        BluetoothThread.log("接收到设置白天时间完毕",data);
                        isSuccess = true;
                        connectState = true;
                    }
                }
                if(isSuccess)
                    break;
            }

            if(isSuccess)
                break;
        }
        return connectState;
    }
    private boolean sendBaiBan(){
        boolean connectState = false;
        //设置白天模式开关
        int allowLen = 5;
        byte[] data1 =null;

        // Sends the day-mode on or off setting and waits for a 0x21 reply, with the same retry,
        // frame and checksum rules as setBaiBanTime.
        data1 = DevSendHelper.setOpenBaiTianInfo(ShareInfoManager.isOpenBaiTian(this));
        boolean isSuccess = false;
        int cmdstate = 0;
        for(int i=0;i<allowLen;i++){
            int connectOutTimeCount = 50;
            sendMsg(data1);
            //实时监听串口发送过来的数据
            while(true){
                if (m_isclose) break;

                if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                    break;
                }
                connectOutTimeCount--;
                sleepe(2);
                byte[] bts = mCheckHelper.readMsg(false);
                if(bts ==null)
                    continue;
                ArrayList<byte[]> datas = GetDataList(bts);
                for(int m=0;m<datas.size();m++){
                    byte[] data = datas.get(m);
                    if(data == null)
                        continue;
                    if(data.length < 5)
                        continue;
                    if(cmdstate >= data.length-2)
                        continue;
                    //判断数据是否合法
                    BluetoothThread.log(" 数据监听线程读取到数据",data);
                    byte[] crcResults = DevSendHelper.getAnthorCrt(data);
                    if((crcResults[3] != data[data.length-1]) || (crcResults[2] != data[data.length-2])){
                        continue;
                    }
                    if(data[2] == (byte)0x40){
                        //用于返回电量和是不是在充电状态
                        BluetoothThread.log("读取到电量数据",data);
                        sendMsg(DevSendHelper.getDianLiangInfo());
                        //更新电量
                        BluetoothThread.m_dianliang = data[3]&0xff;
                        BluetoothThread.m_isChongDianType = data[4]&0xff;

                        //调用刷新
                        Message msg = new Message();
                        msg.obj = ""+BluetoothThread.m_dianliang;
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                        continue;
                    }
                    if(data[2] == (byte)0x21){
                        BluetoothThread.log("接收到设置白天模式完毕",data);
                        isSuccess = true;
                        connectState = true;
                    }
                }
                if(isSuccess)
                    break;
            }

            if(isSuccess)
                break;
        }
        return connectState;
    }
    private boolean setBianChengFinish(){
        boolean connectState = false;
        //发送编程结束
        int allowLen = 5;
        byte[] data1 =null;

        // Sends the programming finish command and waits for a 0x2A reply under the same rules.
        // The reply is taken here, so the listening loop does not see it as well.
        data1 = DevSendHelper.getSetFinishInfo();
        boolean isSuccess = false;
        int cmdstate = 0;
        for(int i=0;i<allowLen;i++){
            int connectOutTimeCount = 50;
            sendMsg(data1);
            //实时监听串口发送过来的数据
            while(true){
                if (m_isclose) break;

                if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                    break;
                }
                connectOutTimeCount--;
                sleepe(2);
                byte[] bts = mCheckHelper.readMsg(false);
                if(bts ==null)
                    continue;
                ArrayList<byte[]> datas = GetDataList(bts);
                for(int m=0;m<datas.size();m++){
                    byte[] data = datas.get(m);
                    if(data == null)
                        continue;
                    if(data.length < 5)
                        continue;
                    if(cmdstate >= data.length-2)
                        continue;
                    //判断数据是否合法
                    BluetoothThread.log(" 数据监听线程读取到数据",data);
                    byte[] crcResults = DevSendHelper.getAnthorCrt(data);
                    if((crcResults[3] != data[data.length-1]) || (crcResults[2] != data[data.length-2])){
                        continue;
                    }
                    if(data[2] == (byte)0x40){
                        //用于返回电量和是不是在充电状态
                        BluetoothThread.log("读取到电量数据",data);
                        sendMsg(DevSendHelper.getDianLiangInfo());
                        //更新电量
                        BluetoothThread.m_dianliang = data[3]&0xff;
                        BluetoothThread.m_isChongDianType = data[4]&0xff;

                        //调用刷新
                        Message msg = new Message();
                        msg.obj = ""+BluetoothThread.m_dianliang;
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                        continue;
                    }
                    if(data[2] == (byte)0x2A){
                        BluetoothThread.log("接收到设置结束完毕",data);
                        isSuccess = true;
                        connectState = true;
                    }
                }
                if(isSuccess)
                    break;
            }

            if(isSuccess)
                break;
        }
        return connectState;
    }

    private boolean setWanShangTime(){
        boolean connectState = false;
        //设置晚上时段
        int allowLen = 5;
        byte[] data1 =null;

        int start = ShareInfoManager.getSWanShangValue(this);
        int end = ShareInfoManager.getEWanShangValue(this);
        int interval = ShareInfoManager.getIWanShangValue(this);

        //计算设置数据
        start = DevWorkTimeSetExActivity.getTime(start,1);
        // The night-period version of setBaiBanTime uses the night values and getTime mode 1, and
        // waits for a 0x24 reply.
        end = DevWorkTimeSetExActivity.getTime(end,1);
        interval = DevWorkTimeSetExActivity.getValue(interval);

        data1 = DevSendHelper.setWanShangTianTimeInfo(start,end,interval);
        boolean isSuccess = false;
        int cmdstate = 0;
        for(int i=0;i<allowLen;i++){
            int connectOutTimeCount = 50;
            sendMsg(data1);
            //实时监听串口发送过来的数据
            while(true){
                if (m_isclose) break;

                if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                    break;
                }
                connectOutTimeCount--;
                sleepe(2);
                byte[] bts = mCheckHelper.readMsg(false);
                if(bts ==null)
                    continue;
                ArrayList<byte[]> datas = GetDataList(bts);
                for(int m=0;m<datas.size();m++){
                    byte[] data = datas.get(m);
                    if(data == null)
                        continue;
                    if(data.length < 5)
                        continue;
                    if(cmdstate >= data.length-2)
                        continue;
                    //判断数据是否合法
                    BluetoothThread.log(" 数据监听线程读取到数据",data);
                    byte[] crcResults = DevSendHelper.getAnthorCrt(data);
                    if((crcResults[3] != data[data.length-1]) || (crcResults[2] != data[data.length-2])){
                        continue;
                    }
                    if(data[2] == (byte)0x40){
                        //用于返回电量和是不是在充电状态
                        BluetoothThread.log("读取到电量数据",data);
                        sendMsg(DevSendHelper.getDianLiangInfo());
                        //更新电量
                        BluetoothThread.m_dianliang = data[3]&0xff;
                        BluetoothThread.m_isChongDianType = data[4]&0xff;

                        //调用刷新
                        Message msg = new Message();
                        msg.obj = ""+BluetoothThread.m_dianliang;
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                        continue;
                    }
                    if(data[2] == (byte)0x24){
                        BluetoothThread.log("接收到设置晚上时间完毕",data);
                        isSuccess = true;
                        connectState = true;
                    }
                }
                if(isSuccess)
                    break;
            }

            if(isSuccess)
                break;
        }
        return connectState;
    }
    private boolean sendWanShang(){
        boolean connectState = false;
        //设置晚上模式开关
        int allowLen = 5;
        byte[] data1 =null;

        // Sends the night-mode on or off setting and waits for a 0x23 reply under the same rules.
        data1 = DevSendHelper.setOpenWanShangInfo(ShareInfoManager.isOpenWanShang(this));
        boolean isSuccess = false;
        int cmdstate = 0;
        for(int i=0;i<allowLen;i++){
            int connectOutTimeCount = 50;
            sendMsg(data1);
            //实时监听串口发送过来的数据
            while(true){
                if (m_isclose) break;

                if(mCheckHelper==null || !mCheckHelper.isConnect() || connectOutTimeCount<=0){
                    break;
                }
                connectOutTimeCount--;
                sleepe(2);
                byte[] bts = mCheckHelper.readMsg(false);
                if(bts ==null)
                    continue;
                ArrayList<byte[]> datas = GetDataList(bts);
                for(int m=0;m<datas.size();m++){
                    byte[] data = datas.get(m);
                    if(data == null)
                        continue;
                    if(data.length < 5)
                        continue;
                    if(cmdstate >= data.length-2)
                        continue;
                    //判断数据是否合法
                    BluetoothThread.log(" 数据监听线程读取到数据",data);
                    byte[] crcResults = DevSendHelper.getAnthorCrt(data);
                    if((crcResults[3] != data[data.length-1]) || (crcResults[2] != data[data.length-2])){
                        continue;
                    }
                    if(data[2] == (byte)0x40){
                        //用于返回电量和是不是在充电状态
                        BluetoothThread.log("读取到电量数据",data);
                        sendMsg(DevSendHelper.getDianLiangInfo());
                        //更新电量
                        BluetoothThread.m_dianliang = data[3]&0xff;
                        BluetoothThread.m_isChongDianType = data[4]&0xff;

                        //调用刷新
                        Message msg = new Message();
                        msg.obj = ""+BluetoothThread.m_dianliang;
                        msg.what = -4;
                        mHandler.sendMessage(msg);
                        continue;
                    }
                    if(data[2] == (byte)0x23){
                        BluetoothThread.log("接收到设置晚上模式完毕",data);
                        isSuccess = true;
                        connectState = true;
                    }
                }
                if(isSuccess)
                    break;
            }

            if(isSuccess)
                break;
        }
        return connectState;
    }
    /**
     * Sleeps the calling thread. An interrupt only prints the stack trace and returns early, and
     * the thread's interrupt flag stays cleared.
     */
    public static void sleepe(int time){
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of the policy dialog: disagreeing closes this screen, and agreeing changes nothing
     * here.
     */
    @Override
    public void rule(boolean agree) {
        if(!agree){
            finish();
        }
    }

    /**
     * Opens the bundled user agreement page in RuleActivity with privateRule false.
     */
    @Override
    public void oneClick() {
        Intent intent = new Intent(this, RuleActivity.class);
        intent.putExtra("privateRule", false);
        intent.putExtra("url", "file:////android_asset/HMcontact.html");
        startActivity(intent);
    }

    /**
     * Opens the bundled privacy policy page in RuleActivity with privateRule true.
     */
    @Override
    public void twoClick() {
        Intent intent = new Intent(this, RuleActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url", "file:////android_asset/HMpolicy.html");
        startActivity(intent);
    }
}
