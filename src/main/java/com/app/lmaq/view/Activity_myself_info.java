/*
 * Shows the signed-in user's profile (real name, phone, username and a round avatar) and lets them
 * edit it. Fields start from values stored on the device through AppUtils. Tapping the avatar
 * opens a bottom dialog: the camera path passes camera and storage permission checks, and the
 * gallery path opens the system picker. Either image then goes to the system crop activity, which
 * writes DCIM/lmaq/croped.png, and that file is uploaded; on success faca_url points at the new
 * image. Saving validates the phone and real name, posts them with faca_url as JSON, stores the
 * result locally, broadcasts a refresh event and closes.
 */
package com.app.lmaq.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.normal;
import com.app.lmaq.bean.upload_bean;
import com.common.AppUtils;
import com.common.Constant;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.ScreenUtils;
import com.utils.okhttputils.HttpUtils;
import com.utils.picasso.PicassoUtils;
import com.utils.v24.v_2_4;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is applied by the xUtils injection in onCreate, which also fills the ViewInject
 * fields and binds the Event handler below.
 */
@ContentView(R.layout.activity_myself_info)
public class Activity_myself_info extends BaseActivity {

    /**
     * These views stay null until x.view().inject(this) runs in onCreate, so nothing may touch
     * them before that call.
     */
    @ViewInject(R.id.txt_title)             TextView txt_title;
    @ViewInject(R.id.img_face)             ImageView img_face;
    @ViewInject(R.id.put_realname)             EditText put_realname;
    @ViewInject(R.id.put_phone)             EditText put_phone;
    @ViewInject(R.id.put_username)             EditText put_username;
    @ViewInject(R.id.toNext)             Button toNext;
    @ViewInject(R.id.toback)             Button toback;

    //6.0运行时权限
    private final int SDK_PERMISSION_REQUEST=127;

    /**
     * Set in createPhoto_path just before the camera is launched and passed to it as the output
     * location.
     */
    Uri photoURI;

    //所有涉及到的路径均从此路径延伸
    String tmppicPath="";
    /**
     * The crop activity is told to write here through EXTRA_OUTPUT in startPhotoZoom, and
     * toNet_pic uploads this file; tmppicPath names temp.png in the same DCIM/lmaq folder.
     */
    String cropedpicPath="";

    /**
     * The avatar is drawn as a square one sixth of the screen width, e.g. a 1080 px screen gives
     * 180 x 180.
     */
    int pic_view_width=0;
    int pic_view_hight=0;
    /**
     * Holds the stored avatar URL at first and is replaced after a successful upload; the server
     * profile only changes when the user saves, because it is sent as file_url in toNet_editinfo.
     */
    String faca_url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView and initData, since both use the injected views.
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Builds both image paths under the public DCIM folder so the camera, crop and upload
        // steps share the same files.
        txt_title.setText(getString(R.string.txt_myself_info));
        //图片临时路径
        tmppicPath= Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM)+"/lmaq/temp.png";
        cropedpicPath=Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM)+"/lmaq/croped.png";
        pic_view_width=ScreenUtils.getScreenWidth(context)/6;
        pic_view_hight=pic_view_width;

        // Pre-fills the form from the locally stored profile so an unchanged save resends the same
        // values.
        put_username.setText(AppUtils.getUsername(context));
        put_phone.setText(AppUtils.getMobile(context));
        put_realname.setText(AppUtils.getRealname(context));
        faca_url=AppUtils.getFace_file_url(context);
    }

    @Override
    public void initData() {
        // Loads faca_url into a circular image sized by pic_view_width.
        PicassoUtils.Picasso_Circle(context,faca_url,pic_view_width,img_face);
        Logger.i("faca_url = "+faca_url);
    }

    /**
     * 需求是非空
     * @return
     */
    public boolean checkNULL(){
        // Only the real name is required; an empty username passes.
        if( put_realname.getText().toString().equals("") ){
            com.utils.T.show(context,getResources().getString(R.string.alert_notnull),Toast.LENGTH_LONG);
            return false;
        }else{
            return  true ;
        }
    }

    /**
     * 验证手机号是否正确
     *
     * @return
     */
    public boolean checkPhone() {
        // Empty input and inputs shorter than 11 characters are rejected with separate messages;
        // 11 or more characters pass without a check on their content, e.g. length 10 fails and 12
        // passes.
        if (put_phone.getText().toString().equals("")) {
            com.utils.T.show(context, getResources().getString(R.string.alert_putPhone), Toast.LENGTH_LONG);
            return false;
        } else {
            if (put_phone.getText().toString().length() < 11) {
                com.utils.T.show(context, getResources().getString(R.string.alert_putPhone_Good), Toast.LENGTH_LONG);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Clicks from every listed id arrive here; an id without a matching case reaches default and
     * does nothing.
     */
    @Event({R.id.img_face,R.id.toNext,R.id.toback,2131230825})
    private  void getEvent(View view){
        switch (view.getId()){
            case    R.id.img_face:      //选择图片

                Dialog_picsel();
                break;

            case    R.id.toNext:        //保存
                // checkPhone runs first and short-circuits, so at most one alert shows and the
                // name is checked only once the phone passes.
                if( checkPhone() && checkNULL() ){
                    toNet_editinfo();
                }
                break;

            case    R.id.toback:        //返回上一页
                closeActivity();
                break;

            default:
                break;
        }

    }

    /**
     * NONE is 0, the same value as Activity.RESULT_CANCELED, so a cancelled camera, picker or crop
     * returns early before any request code is handled.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == NONE)
            return;
        // The camera result is not read from the intent; cropping starts from the file at
        // tmppicPath.
        if (requestCode == PHOTO_GRAPH) {
            com.utils.T.show(context,"拍照完成 ",Toast.LENGTH_LONG);

            startPhotoZoom(Uri.fromFile(new File(tmppicPath)));

        }

        // The gallery returns a content Uri in data, which is handed to cropping as it is.
        if (requestCode == PHOTO_ZOOM) {

            startPhotoZoom(data.getData());
        }
        // Both the camera and gallery routes end here once cropping has written croped.png.
        if(requestCode==PHOTO_RESOULT){
            Logger.i("返回1");
            toNet_pic();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Request codes chain as PHOTO_GRAPH then PHOTO_RESOULT for the camera, and PHOTO_ZOOM then
     * PHOTO_RESOULT for the gallery.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESOULT = 3;// 结果
    private static final int NONE = 0;
    /***
     * 调出自定义图片框
     */
    public  void Dialog_picsel(){
        // The window is styled after the content is set and before show, so it opens full width at
        // the bottom with the custom animation.
        final Dialog dialog = new Dialog(context,R.style.customDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view= LayoutInflater.from(context). inflate(R.layout.dialog_pic_sel,null);
        dialog.setContentView(view);
        view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog closes at once; when a permission prompt is needed, the flow resumes
                // in onRequestPermissionsResult.
                CheckPerission_CAMERA(); dialog.dismiss();
            }
        });
        view.findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The pick result comes back under PHOTO_ZOOM, which sends it straight to
                // cropping.
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
                startActivityForResult(albumIntent, PHOTO_ZOOM);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.commonAnimDialogStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /***
     * 判断当前版本6.0使用动态权限管理，相机权限(照相机)
     */
    private void CheckPerission_CAMERA(){
        Logger.i("当前版本号："+Build.VERSION.SDK_INT);
        // Below Android 6.0 permissions are granted at install time, so the check goes straight to
        // storage; the chain is camera, then storage, then createPhoto_path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//
            int showCameraAction = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
            Logger.i("showCameraAction = "+showCameraAction);
            //相机权限
            if (showCameraAction != PackageManager.PERMISSION_GRANTED) {
                //未授权使用权限
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, Constant.REQUEST_TAKE_CAMERA_PERMISSION);
            } else {
                //有权限了，去放肆吧。
                CheckPerission_STORAGE();
            }
        } else {
            CheckPerission_STORAGE();
        }
    }

    /***
     * 判断当前版本6.0使用动态权限管理，存储权限
     */
    private void CheckPerission_STORAGE(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

            int showWriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //存储权限

            if(showWriteStorage != PackageManager.PERMISSION_GRANTED){
                //未授权使用权限
                ActivityCompat.requestPermissions(this,new String[]{	Manifest.permission.WRITE_EXTERNAL_STORAGE	}	,Constant.REQUEST_TAKE_STORAGE_PERMISSION);
            }else{
                //有权限了，去放肆吧。
                createPhoto_path();

            }
        }else{
            createPhoto_path();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only the first result is read; a denial ends
        // the chain with no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A granted camera permission continues to the storage check, and a granted storage
            // permission opens the camera, matching the order the checks run in.
            if (requestCode == Constant.REQUEST_TAKE_CAMERA_PERMISSION) CheckPerission_STORAGE();
            if (requestCode == Constant.REQUEST_TAKE_STORAGE_PERMISSION) createPhoto_path();
        }
    }

    /***
     * 创建拍照目录
     */
    private void createPhoto_path(){
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
        // With no app able to take photos, resolveActivity returns null and nothing happens.
        if(it.resolveActivity(getPackageManager())!=null){

            // From Android 7.0 a different v_2_4 helper builds the output Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.e("Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                photoURI = v_2_4.get24MediaFileUri(context);
            } else {
                //7.0以下使用这种方式创建一个Uri
                Logger.e("7.0以下使用这种方式创建一个Uri");
                photoURI = v_2_4.getMediaFileUri(context);
            }
            Logger.e("photoURI.getPath() = " + photoURI.getPath());
            // The camera writes the full image to photoURI, and the result is sent back under
            // PHOTO_GRAPH.
            it.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(it, PHOTO_GRAPH);
        }
    }
    /**
     *
     * 裁剪图片方法实现
     * @param uri
     */
    public void startPhotoZoom(Uri uri)  {

        // Rebuilds the same DCIM/lmaq folder used by tmppicPath and cropedpicPath.
        String SDCardRoot = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM).getAbsolutePath() + File.separator+"lmaq";
        File dir = new File(SDCardRoot);//文件夹路径

        File tmppicfile = new File(dir, "croped.png");//照片
        Uri mp=Uri.fromFile(new File(tmppicfile.getPath()));

        Intent intent = new Intent("com.android.camera.action.CROP");
        File temp_camera_pic=new File(SDCardRoot+"/temp.png");

        Logger.i("当前版本："+Build.VERSION.SDK_INT);
        // The input is a FileProvider Uri with a read grant from 7.0 on, a file Uri for 4.4 to
        // 6.x, and the given uri on older versions; the camera photo is read from temp.png.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri =
                    FileProvider.getUriForFile(context, Constant.AUTHORITY, temp_camera_pic);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);
            intent.setDataAndType(contentUri, "image/*");

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(temp_camera_pic), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        // Any Uri that is not a file Uri, such as a gallery content Uri, replaces the input chosen
        // above.
        if (!"file".equals(uri.getScheme())) {//相册返回的图片; 拍照的图片用上面的Uri
            intent.setDataAndType(uri, "image/*");
        }

        // These extras ask the crop activity for a square 1:1 crop scaled to 200 x 200, written to
        // croped.png through EXTRA_OUTPUT.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mp);
        startActivityForResult(intent, PHOTO_RESOULT);
    }



    /**
     * Every path through this upload callback first dismisses the progress dialog; the response is
     * parsed into upload_bean and only state 1 counts as success.
     */
    StringCallback pic_do = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing())
                hud.dismiss();
            Logger.e(e.getMessage());
        }
        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing())
                hud.dismiss();
            Logger.e(response);

            try {
                upload_bean d = new Gson().fromJson(response,
                        upload_bean.class);
                if (d.state != 1) {
                    com.utils.T.show(context, d.msg, Toast.LENGTH_SHORT);
                } else {
                    // The displayed and stored URL is the server base followed by the relative
                    // path in d.data, e.g. data /a.png gives the base plus /a.png.
                    PicassoUtils.Picasso_Circle(context,"https://app-server.example"+d.data,pic_view_width,img_face);
                    faca_url="https://app-server.example"+d.data;
                    com.utils.T.show(context,""+getResources().getString(R.string.alert_success_do),Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                com.utils.T.show(context, getResources().getString(R.string.alert_again),
                        Toast.LENGTH_SHORT);
            }
        }
    };


    public void toNet_pic() {
        // The progress dialog is shown before the file check, so the early return below must
        // dismiss it.
        hud.show();

        Logger.i("tmppicPath=="+cropedpicPath);

        Map<String, String> params = new HashMap<String, String>();

        params.put("type", "1");

        Map<String, String> headers = new HashMap<String, String>();

        File file = new File(cropedpicPath);
        // If cropping never wrote the file, the upload stops with a message instead of sending a
        // missing file.
        if (!file.exists()) {
            if (hud.isShowing())
                hud.dismiss();
            com.utils.T.show(context, "文件不存在，请修改文件路径", Toast.LENGTH_LONG);
            return;
        }

        final String interface_url = "https://app-server.example/upload/uploadfile";
        Logger.i(interface_url);
        // Sends a multipart post with the image in field upfile and the form fields from params;
        // pic_do handles the reply.
        OkHttpUtils.post().addFile("upfile", "croped.png", file).url(interface_url).params
                (params).headers(headers).build().execute(pic_do);

    }


    /***
     * 提交修改
     */
    private void toNet_editinfo(){
        hud.show();
        final String interface_url = "https://app-server.example/interface/editinfo";

        // Builds the profile body from the current form fields plus faca_url.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("device_type","1");
            jsonObject.put("token","");
            // member_id comes from the stored login data, not from the form.
            jsonObject.put("member_id",AppUtils.getUserID(context));
            jsonObject.put("file_url",faca_url);
            jsonObject.put("mobile",put_phone.getText().toString());
            jsonObject.put("username",put_username.getText().toString());
            jsonObject.put("realname",put_realname.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(jsonObject.toString() + " ==[" + interface_url + " ]");
        // The request is sent as a raw JSON string, and do_editinfo handles the reply.
        HttpUtils.http_post_string(interface_url, jsonObject.toString(), do_editinfo);
    }

    /**
     * On state 1 the new real name, avatar URL and phone are saved locally, a refresh event is
     * posted for subscribers, and the screen closes; other states show the server message and the
     * form stays open.
     */
    StringCallback do_editinfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if( hud.isShowing() ){hud.dismiss();  }
            Logger.e(e.getMessage());
        }
        @Override
        public void onResponse(String response, int id) {
            if( hud.isShowing() ){hud.dismiss();  }
            Logger.e(response);
            try {
                normal date_all=new Gson().fromJson(response,normal.class);

                if( date_all.state!=1 ){
                    com.utils.T.show(context,date_all.msg,Toast.LENGTH_SHORT);
                }else{
                    com.utils.T.show(context,getString(R.string.alert_success_edit),Toast.LENGTH_LONG);
                    // The username is not among the values saved here.
                    AppUtils.putXML_user(put_realname.getText().toString(),faca_url,put_phone.getText().toString(),context);
                    //EventBus发通知
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_reflash));
                    closeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.utils.T.show(context,getResources().getString(R.string.alert_again),Toast.LENGTH_SHORT);
            }
        }
    } ;


}
