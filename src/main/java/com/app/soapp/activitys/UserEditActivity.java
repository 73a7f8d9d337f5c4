/*
 * Form screen that creates or edits one user record in the local SQLite database. onCreate reads
 * the "id" extra and, when it is positive, loads that record through UserInfoManager and fills the
 * form. Age, height and weight are picked in NumberSelectActivity and come back through
 * onActivityResult, which stores them in the fields and sets the m_isInput flags so that initSex
 * stops replacing them with per-sex defaults. The head photo comes from the camera, requested
 * after a runtime permission check, and is held as a scaled bitmap. save validates the name and
 * password, checks that the name is unique, inserts or updates the record and returns id, name and
 * password to the caller.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

public class UserEditActivity  extends BaseActivity {

    EditText txt_name;
    EditText txt_password;
    Button txt_age;
    Button txt_high;
    Button txt_kg;
    CheckBox checkbox_upload;
    Button  btn_man;
    Button  btn_wuman;

    RoundedImageView roundedImageView;
    Bitmap bitmapHead;
    /**
     * Defaults for a new user. They are saved unchanged unless a picker result or a loaded record
     * replaces them.
     */
    int kg = 60;
    int high = 170;
    int age = 40;
    private int userId;
    private int msex = 0;
    private int groupid = 0;
    /**
     * Each flag is true once its value came from the picker or a loaded record; while it is false,
     * initSex resets the shown value to the default for the chosen sex.
     */
    boolean m_isInputKg = false;
    boolean m_isInputAge = false;
    boolean m_isInputHigh = false;
    /**
     * Request code shared by the camera permission request and the camera capture. It differs from
     * the picker codes 2, 3 and 10, so onActivityResult can tell the replies apart.
     */
    private final int ACCESS_CAMERA = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_user_edit);

        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_password = (EditText) findViewById(R.id.txt_password);
        txt_high = (Button) findViewById(R.id.txt_high);
        txt_age = (Button) findViewById(R.id.txt_age);
        txt_kg = (Button) findViewById(R.id.txt_kg);
        checkbox_upload = (CheckBox) findViewById(R.id.checkBox_upload);
        roundedImageView = (RoundedImageView) findViewById(R.id.img_head1);

        btn_man = (Button)findViewById(R.id.rd_man);
        btn_wuman = (Button)findViewById(R.id.rd_wuman);

        // With no extra the id is 0, which means new-user mode; only a positive id loads a record.
        userId = this.getIntent().getIntExtra("id", 0);

        txt_age.setText("" + age);
        txt_high.setText("" + high);
        txt_kg.setText("" + kg);
        // Sex 0 takes the non-woman branch: the man button is highlighted and the height defaults
        // to 170.
        initSex(0);
        if (userId > 0) {
            TextView lbltitle = (TextView) findViewById(R.id.title_edit);
            lbltitle.setText(this.getResources().getText(R.string.str_user_edit1));
            SQLiteDatabase sdb = DBOpenHelper.getSQLiteDatabase(this);
            UserInfoModel uu = UserInfoManager.getByID(userId, sdb);
            if (uu != null) {
                txt_name.setText(uu.mUserName);
                txt_password.setText(uu.mUserPwd);
                txt_age.setText(""+uu.mUserAge);
                txt_high.setText(""+uu.mUserHigh);
                txt_kg.setText(""+uu.mUserKg);
                // Only the exact value "1" checks the box; null or any other value leaves it
                // unchecked. save writes back "1" or "0".
                if(uu.mUsersituation != null && uu.mUsersituation.equals("1"))
                {
                    checkbox_upload.setChecked(true);
                }else
                {
                    checkbox_upload.setChecked(false);
                }
                kg = uu.mUserKg;
                high = uu.mUserHigh;
                age = uu.mUserAge;
                // The flags must be set before initSex below; otherwise it would overwrite the
                // loaded age, height and weight with defaults.
                m_isInputKg = true;
                m_isInputAge = true;
                m_isInputHigh = true;
                initSex(uu.mUserSex);
            }

            // The stored image is decoded only when the byte array is non-empty; otherwise the
            // layout's own image stays.
            if(uu != null && uu.headImgData != null && uu.headImgData.length > 0)
            {
                roundedImageView.setImageBitmap(BitmapFactory.decodeByteArray(uu.headImgData, 0, uu.headImgData.length));
            }
        }
        SysExitUtil.activityList.add(this);
        // The colour resource is looked up by name at runtime and passed to the shared status-bar
        // helpers.
        int colorId = getResources().getIdentifier("item_new_bg_color","color",  getPackageName());
        AboutActivity.setStatusBarColor(this,  colorId);
        AboutActivity.setLightStatusBar(this, true);
    }

    /**
     * Stores the sex in msex, where 2 selects the woman branch and any other value the man branch.
     * It swaps the button backgrounds and resets only the values not yet set. Example: on a fresh
     * form, choosing woman sets high to 160 and shows "160"; after the picker returned 175,
     * m_isInputHigh is true and 175 stays.
     */
    private void initSex(int sex){
        msex = sex;
        if(sex==2)
        {
            if(!m_isInputKg)
            {
                // Only the shown text changes here; the kg and age fields keep their current
                // values.
                txt_kg.setText(""+60);
            }
            if(!m_isInputAge)
            {
                txt_age.setText(""+40);
            }
            if(!m_isInputHigh){
                high = 160;
                txt_high.setText("" + high);
            }
            btn_wuman.setBackgroundResource(R.drawable.schecked);
            btn_man.setBackgroundResource(R.drawable.scheckno);
        }else
        {
            if(!m_isInputKg)
            {
                txt_kg.setText(""+60);
            }
            if(!m_isInputAge)
            {
                txt_age.setText(""+40);
            }
            if(!m_isInputHigh){
                high = 170;
                txt_high.setText("" + high);
            }
            btn_wuman.setBackgroundResource(R.drawable.scheckno);
            btn_man.setBackgroundResource(R.drawable.schecked);
        }
    }
    /**
     * Checks run in this order: password non-empty, name non-empty, name not "admin", name unique.
     * Each failure shows a dialog and leaves the screen open.
     */
    private void save() {
        String name = txt_name.getText().toString();
        String password = txt_password.getText().toString();
        if ((password != null) && (password.length() != 0)) {
            if ((name != null) && (name.length() > 0) && (!name.equals(""))) {
                // "admin" in any letter case is refused with the same already-exists message as a
                // duplicate name.
                if (name.equalsIgnoreCase("admin")) {
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.str_user_isexcit), null);
                } else {
                    UserInfoModel uu = null;
                    SQLiteDatabase sdb = DBOpenHelper.getSQLiteDatabase(this);
                    // In edit mode the existing record is loaded. If no record has that id, uu
                    // stays null and the insert path runs instead.
                    if (userId > 0) {
                        uu = UserInfoManager.getByID(userId, sdb);
                    }
                    if (uu == null) {
                        // A new record is refused when any existing user already has this name.
                        uu = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(this), name);
                        if (uu != null) {
                            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_user_isexcit), null);
                            return;
                        }
                        uu = new UserInfoModel();
                        // The new id comes from GetMaxID, and the user code is derived from it: id
                        // 7 gives "u7".
                        uu.mId = UserInfoManager.GetMaxID(sdb);
                        if(checkbox_upload.isChecked())
                        {
                            uu.mUsersituation = "1";
                        }else
                        {
                            uu.mUsersituation = "0";
                        }
                        uu.mUserName = name;
                        uu.mUserPwd = password;
                        uu.mUserSex = msex;
                        uu.mUserKg = kg;
                        uu.mUserHigh = high;
                        uu.mUserAge = age;
                        uu.mUserCode = "u" + uu.mId;
                        uu.mGroupID = groupid;
                        // The photo is stored only if one was taken in this session; otherwise the
                        // new record has no image.
                        if(bitmapHead != null)
                        {
                            uu.headImgData = DbBitmapUtility.getBytes(bitmapHead);
                        }

                        UserInfoManager.insert(uu, sdb);

                    } else {
                        // When editing, a name held by a different id is refused, while the
                        // record's own current name passes.
                        UserInfoModel uu2 = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(this), name);
                        if (uu2 != null) {
                            if(uu2.mId != uu.mId)
                            {
                                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.str_user_isexcit), null);
                                return;
                            }
                        }
                        uu.mUserName = name;
                        uu.mUserPwd = password;
                        uu.mUserKg = kg;
                        uu.mUserHigh = high;
                        uu.mUserAge = age;
                        uu.mGroupID = groupid;
                        uu.mUserSex = msex;
                        if(checkbox_upload.isChecked())
                        {
                            uu.mUsersituation = "1";
                        }else
                        {
                            uu.mUsersituation = "0";
                        }
                        // With no new photo, the headImgData already loaded into uu is written
                        // back unchanged.
                        if(bitmapHead != null)
                        {
                            uu.headImgData = DbBitmapUtility.getBytes(bitmapHead);
                        }
                        UserInfoManager.update(uu, sdb);
                    }

                    Toast.makeText(this, getResources().getString(R.string.str_saveok), Toast.LENGTH_LONG).show();
                    // Result code 1 carries the id, name and password extras back to the caller.
                    Intent it = new Intent();
                    it.putExtra("id", uu.mId);
                    it.putExtra("name", name);
                    it.putExtra("password", password);
                    setResult(1, it);
                    finish();
                }
            } else {
                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.str_input_name), null);
            }
        } else {
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                    getResources().getString(R.string.str_input_password), null);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null reply returns before any branch, so a picker or camera that sends no data changes
        // nothing.
        if (data == null) return;
        if (10 == requestCode){
            // If the "number" extra is missing, the current value is kept.
            kg =  data.getIntExtra("number", kg);
            txt_kg.setText(""+kg);
            m_isInputKg = true;
        }else if (2 == requestCode){
            age =  data.getIntExtra("number", age);
            txt_age.setText(""+age);
            m_isInputAge = true;
        }else if (3 == requestCode){
            high =  data.getIntExtra("number", high);
            txt_high.setText(""+high);
            m_isInputHigh = true;
        }
        else if (requestCode == ACCESS_CAMERA && resultCode == Activity.RESULT_OK && data != null)
        {
            final Bitmap bitmap = (Bitmap)data.getExtras().get("data");
            Bitmap fBitmap = BitmapUtils.zoomBitmap(bitmap, DensityUtil.dp2px(UserEditActivity.this,60),DensityUtil.dp2px(UserEditActivity.this,60));
            bitmapHead = fBitmap;
            RoundedImageView iv = findViewById(R.id.img_head1);
            iv.setImageBitmap(fBitmap);
        }
    }

    /**
     * Opens the picker with a range start..end and initial value; requestCode is the code that
     * onActivityResult branches on.
     */
    private void numberSelect(int requestCode, int start, int end, int number, String label){
        Intent intent = new Intent(this, NumberSelectActivity.class);
        intent.putExtra("end", end);
        intent.putExtra("format","%02d");
        intent.putExtra("start", start);
        intent.putExtra("number", number);
        intent.putExtra("label", label);
        startActivityForResult(intent, requestCode);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public void btnClicked(View v)
    {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_add:
                save();
                break;
            // Both the add and the OK button save; save decides on insert or update from userId.
            case R.id.btn_ok:
                save();
                break;
            case R.id.btn_sel_head:
            {
                getPermission( );
                break;
            }
            case R.id.rd_man:
                initSex(1);
                break;
            case R.id.rd_wuman:
                initSex(2);
                break;
            // Each picker gets its own request code, matching onActivityResult, and a range: age
            // 0..130, height 0..230, weight 0..200.
            case R.id.txt_age:
                numberSelect(2, 0, 130, age, getResources().getString(R.string.str_age_unit));
                break;
            case R.id.txt_high:
                numberSelect(3, 0, 230, high, getResources().getString(R.string.str_high_unit));
                break;
            case R.id.txt_kg:
                numberSelect(10, 0, 200, kg, getResources().getString(R.string.str_kg_unit));
                break;
            default:
                break;
        }
    }

    /**
     * 获取拍照权限
     */
    private void getPermission() {
        //检查是否已获取权限，如果拥有权限。就会返回PackManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the camera permission must be granted at runtime. If it is
            // missing, the camera starts later from onRequestPermissionsResult; on older versions
            // it starts at once.
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 如果没有获取权限，那么可以使用requestPermissions方法申请权限，第二个参数是一个字符数据，如果要申请多个权限，可以在数组中写多个
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, ACCESS_CAMERA);
            } else {
                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraintent, ACCESS_CAMERA);
            }
        } else {
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraintent, ACCESS_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only ACCESS_CAMERA is handled. A refusal is just logged, so no photo is taken.
        switch (requestCode) {
            case ACCESS_CAMERA:
                //如果用户授权了，那么就打开相机拍照
                if (hasAllPermissionGranted(grantResults)) {
                    Log.i(TAG, "onRequestPermissionsResult: 用户允许权限");
                    Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraintent, ACCESS_CAMERA);
                } else {
                    Log.i(TAG, "onRequestPermissionsResult: 拒绝搜索设备权限");
                }
        }
    }

    // 判断用户是否允许了所有权限
    private boolean hasAllPermissionGranted(int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single denied entry makes the whole result false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

     }
