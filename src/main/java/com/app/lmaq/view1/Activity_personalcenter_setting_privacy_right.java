/*
 * Shows whether the location and storage permission groups are granted, as a text label and colour
 * per group. isRight checks every permission in both groups and writes the labels. It runs at
 * creation and again on every onResume, so the labels refresh after the user comes back from
 * system settings. Tapping a row whose label shows the not-granted string opens the matching
 * system settings page. checkPermission1 and checkPermission2 request missing permissions, and
 * onRequestPermissionsResult turns the results into the same labels through viewIsChange_laction
 * and viewIsChange_stoage.
 */
package com.app.lmaq.view1;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 系统权限
 */
@ContentView(R.layout.a1_activity_personalcenter_setting_privacy_right)
public class Activity_personalcenter_setting_privacy_right extends BaseActivity {


    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;

    @ViewInject(R.id.txt_laction_state)
    TextView txt_laction_state;
    @ViewInject(R.id.txt_stoage_state)
    TextView txt_stoage_state;


    /**
     * These request codes let onRequestPermissionsResult tell which group a result belongs to: 1
     * is location and 2 is storage.
     */
    private static final int PERMISSION_REQUEST = 1;
    private static final int PERMISSION_REQUEST2 = 2;
    /**
     * A group counts as granted only when every permission in its array is granted.
     */
    String[] permissions2 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    String[] permissions1 = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * These lists are rebuilt on each checkPermission call and hold only the permissions not yet
     * granted.
     */
    List<String> mPermissionList1 = new ArrayList<>();
    List<String> mPermissionList2 = new ArrayList<>();
    /**
     * These are set true again on each onResume, and set to false in isRight for a permission not granted.
     */
    boolean isGot_storage = true;
    boolean isGot_laction = true;
    boolean is_never_laction = false;
    boolean is_never_storge = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title.setText(getString(R.string.myself_yinsi_sysright));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // This sets the initial labels from the current permission state.
        isRight();//根据权限改变提示
    }

    //点击事件
    @Event({R.id.toback,
            R.id.rl_toRight1,
            R.id.rl_toRight2,
    })
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                //返回
                closeActivity();
                break;

            case R.id.rl_toRight1:
                //定位权限
                if (txt_laction_state.getText().equals(getResources().getString(R.string.myself_yinsi_sysright_stats0))) {
                    // This opens the device's location-source settings, not the app's own
                    // permission page.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
                break;
            case R.id.rl_toRight2:
                //存储权限
                if (txt_stoage_state.getText().equals(getResources().getString(R.string.myself_yinsi_sysright_stats0))) {
                    //在设置页面打开
                    Uri uri = Uri.parse("package:com.app.lmaq");
                    // This opens this package's app-details page, where storage can be granted;
                    // onResume updates the label when the user returns.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    context.startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    private void checkPermission1() {
        // The list is cleared first so entries from an earlier call are not requested twice.
        mPermissionList1.clear();
        //逐个判断你要的权限是否已经通过
        for (String permission : permissions1) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                //添加还未授予的权限
                mPermissionList1.add(permission);
            }
        }
        //申请权限
        if (!mPermissionList1.isEmpty()) {//请求权限方法
            Logger.i("zheli");
            // The local array shadows the field of the same name and holds only the missing
            // permissions, sized by toArray.
            String[] permissions1 = mPermissionList1.toArray(new String[0]);//将List转为数组
            // Request code 1 routes the result to the location branch of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions1, PERMISSION_REQUEST);
        }
    }

    private void checkPermission2() {
        mPermissionList2.clear();
        //逐个判断你要的权限是否已经通过
        for (String permission : permissions2) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                //添加还未授予的权限
                mPermissionList2.add(permission);
            }
        }
        //申请权限
        if (!mPermissionList2.isEmpty()) {//请求权限方法
            String[] permissions1 = mPermissionList2.toArray(new String[0]);//将List转为数组
            ActivityCompat.requestPermissions(this, permissions1, PERMISSION_REQUEST2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i("授权返回" + requestCode);
        // Only both results granted gives the granted label. Denial and cancellation both give the
        // not-granted label. For example, [GRANTED, DENIED] falls to the last branch and shows not
        // granted.
        if (requestCode == PERMISSION_REQUEST) {
            Logger.i("permissions" + permissions[0] + "--" + permissions[1]);
            Logger.i("grantResults" + grantResults[0] + "--" + grantResults[1]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                viewIsChange_laction(true);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {//点过禁止了
                viewIsChange_laction(false);

            } else {//申请被取消了
                viewIsChange_laction(false);

            }

        }

        if (requestCode == PERMISSION_REQUEST2) {
            Logger.i("permissions" + permissions[0] + "--" + permissions[1]);
            Logger.i("grantResults" + grantResults[0] + "--" + grantResults[1]);

            // Storage results follow the same rule: both granted shows granted, anything else
            // shows not granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                viewIsChange_stoage(true);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {//点过禁止了
                viewIsChange_stoage(false);
            } else {//申请被取消了
                viewIsChange_stoage(false);

            }
        }


        // The results are passed on to the superclass after this screen's labels are updated.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * The flags are only ever cleared here, never set, which is why onResume resets them first.
     * For example, if coarse location is granted and fine location is not, isGot_laction becomes
     * false and the label shows the not-granted text in color_pinpaise.
     */
    private void isRight() {
        //地理位置权限
        for (String permission : permissions1) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // There is no break, but one missing permission is enough to mark the whole group
                // as not granted.
                isGot_laction = false;
            }
        }
        if (!isGot_laction) {
            Logger.i("111111111");
            // Not granted uses the stats0 text in color_pinpaise, which is also the exact text
            // getEvent compares against.
            txt_laction_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats0));
            txt_laction_state.setTextColor(getResources().getColor(R.color.color_pinpaise));
        } else {
            Logger.i("2222222222");


            txt_laction_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats1));
            txt_laction_state.setTextColor(getResources().getColor(R.color.color_font_fuzhu));

        }
        //存储权限
        for (String permission : permissions2) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isGot_storage = false;
            }
        }
        if (!isGot_storage) {
            Logger.i("33333333");
            txt_stoage_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats0));
            txt_stoage_state.setTextColor(getResources().getColor(R.color.color_pinpaise));
        } else {
            Logger.i("444444444");


            txt_stoage_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats1));
            txt_stoage_state.setTextColor(getResources().getColor(R.color.color_font_fuzhu));

        }
    }

    /**
     * This applies the same text and colour pair as isRight, but from a request result instead of
     * a fresh check.
     */
    private void viewIsChange_laction(boolean isRight) {
        //地理位置权限

        if (!isRight) {
            txt_laction_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats0));
            txt_laction_state.setTextColor(getResources().getColor(R.color.color_pinpaise));
        } else {


            txt_laction_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats1));
            txt_laction_state.setTextColor(getResources().getColor(R.color.color_font_fuzhu));

        }
    }

    /**
     * This is the storage counterpart of viewIsChange_laction, with the same stats0 or stats1
     * pairing.
     */
    private void viewIsChange_stoage(boolean isRight) {

        //存储权限
        if (!isRight) {
            txt_stoage_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats0));
            txt_stoage_state.setTextColor(getResources().getColor(R.color.color_pinpaise));
        } else {
            txt_stoage_state.setText(getResources().getString(R.string.myself_yinsi_sysright_stats1));
            txt_stoage_state.setTextColor(getResources().getColor(R.color.color_font_fuzhu));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without this reset, a permission granted in system settings would still show as not
        // granted, because isRight never sets the flags back to true.
        isGot_storage = true;
        isGot_laction = true;
        isRight();//从系统设置返回时, 根据权限改变提示
    }
}
