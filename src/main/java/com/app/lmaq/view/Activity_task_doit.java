/*
 * Lets a user work on one task: an editable description prefilled from the launching intent, an
 * image description, and up to six square photo slots. Tapping a slot records its index and views,
 * then opens a bottom dialog to take a photo (after a camera-then-storage permission chain) or to
 * pick one from the gallery. The image is downscaled, turned upright, written to croped.png and
 * uploaded; the returned path is kept in pic_urlN and the next slot is revealed. Save posts the
 * collected paths and texts with submit 0, Add posts them with submit 1, and a successful reply
 * broadcasts two refresh events and closes this screen and the task detail screen.
 */
package com.app.lmaq.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.normal;
import com.app.lmaq.bean.upload_bean;
import com.common.AppUtils;
import com.common.Constant;
import com.common.InitApp;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.FileUtils;
import com.utils.ScreenUtils;
import com.utils.T;
import com.utils.okhttputils.HttpUtils;
import com.utils.picasso.PicassoUtils;
import com.utils.uploadpic.PictureUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_task_doit)
public class Activity_task_doit extends BaseActivity {

    @ViewInject(R.id.txt_title)
    TextView txt_title;

    /**
     * txt_other also acts as a button: its click opens Activity_liuyan_add for this task.
     */
    @ViewInject(R.id.txt_other)
    TextView txt_other;


    //图片区域

    @ViewInject(R.id.img_pic1)
    ImageView img_pic1;
    /**
     * Each slot N pairs img_picN, made visible by the upload callback, with txt_markN, the
     * placeholder label that the same callback hides.
     */
    @ViewInject(R.id.txt_mark1)
    TextView txt_mark1;

    @ViewInject(R.id.img_pic2)
    ImageView img_pic2;
    @ViewInject(R.id.txt_mark2)
    TextView txt_mark2;

    @ViewInject(R.id.img_pic3)
    ImageView img_pic3;
    @ViewInject(R.id.txt_mark3)
    TextView txt_mark3;

    @ViewInject(R.id.img_pic4)
    ImageView img_pic4;
    @ViewInject(R.id.txt_mark4)
    TextView txt_mark4;

    @ViewInject(R.id.img_pic5)
    ImageView img_pic5;
    @ViewInject(R.id.txt_mark5)
    TextView txt_mark5;

    @ViewInject(R.id.img_pic6)
    ImageView img_pic6;
    @ViewInject(R.id.txt_mark6)
    TextView txt_mark6;

    /**
     * put_des is the task description, required only when submitting; put_des_pic is the image
     * description. Both are sent exactly as typed.
     */
    @ViewInject(R.id.put_des)
    EditText put_des;
    @ViewInject(R.id.put_des_pic)
    EditText put_des_pic;

    /**
     * Clickable frames around each slot; initView makes them square, and the upload callback
     * reveals lt_img(N+1) once slot N succeeds.
     */
    @ViewInject(R.id.lt_img1)
    LinearLayout lt_img1;
    @ViewInject(R.id.lt_img2)
    LinearLayout lt_img2;
    @ViewInject(R.id.lt_img3)
    LinearLayout lt_img3;
    @ViewInject(R.id.lt_img4)
    LinearLayout lt_img4;
    @ViewInject(R.id.lt_img5)
    LinearLayout lt_img5;
    @ViewInject(R.id.lt_img6)
    LinearLayout lt_img6;


    private final int SDK_PERMISSION_REQUEST = 127;//动态检查权限

    /**
     * These start under DCIM/lmaq in initView and are replaced by paths inside
     * InitApp.initFolder() on every startPhotoZoom call.
     */
    String tmppicPath = "";//拍照后的图片路径
    String cropedpicPath = "";//裁剪过的图片路径
    /**
     * Slot (1 to 6) that the next upload reply belongs to. It is set on a slot tap and read in
     * pic_do.onResponse, so the reply lands in whichever slot was tapped last.
     */
    int pic_index = 1;


    /**
     * Server paths of uploaded images, empty until that slot's upload succeeds; empty ones are
     * left out of the images array in toNet_todo.
     */
    String pic_url1 = "";
    String pic_url2 = "";
    String pic_url3 = "";
    String pic_url4 = "";
    String pic_url5 = "";
    String pic_url6 = "";

    /**
     * Views for the pending upload; null until a slot is tapped, and dereferenced by pic_do when
     * an upload succeeds.
     */
    ImageView currentImageView = null;
    TextView currentTextView = null;


    int mapview_hight = 0;
    int mapview_width = 0;

    /**
     * Slot edge in pixels, a quarter of the screen width: a 1080 px wide screen gives 270 x 270
     * frames, the same size requested when the uploaded image is displayed.
     */
    int pic_hight = 0;
    int pic_width = 0;

    private File newFile;

    private Uri contentUri;
    /**
     * Output Uri handed to the camera app in createPhoto_path.
     */
    Uri photoURI;

    /**
     * Swaps a slot from its placeholder label to its image; pic_do performs the same swap inline
     * on currentTextView and currentImageView.
     */
    private void changeView(TextView tv, ImageView img) {
        tv.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
    }

    /**
     * Identify the task being handled; both go into the handletask request, and task_id is also
     * the source_id passed to the message screen.
     */
    String task_id;
    String flow_id;

    String content_do;
    /**
     * 0 for save, 1 for submit; set just before toNet_todo, which writes it into the request.
     */
    int submit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // The extras arrive in a nested bundle under the key DATA; without that bundle task_id,
        // flow_id and content_do all stay null.
        Bundle b = getIntent().getBundleExtra("DATA");
        if (b != null) {
            task_id = b.getString("task_id");
            flow_id = b.getString("flow_id");
            content_do = b.getString("content");
            // A missing content value becomes an empty string, so the description field starts
            // empty rather than from null.
            if (content_do == null) {
                content_do = "";
            }
        }
        Logger.i("task_id = " + task_id);
        initView();
    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_task_todo));
        txt_other.setText(getResources().getString(R.string.txt_lookliuyan));


        put_des.setText(content_do);

        // Initial work files under the public DCIM folder; startPhotoZoom later points both paths
        // into InitApp.initFolder().
        tmppicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/lmaq/temp.png";
        cropedpicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/lmaq/croped.png";

        pic_width = (ScreenUtils.getScreenWidth(context)) / 4;
        pic_hight = pic_width;
        Logger.i("pic_width=" + pic_width);

        //图片区域

        LinearLayout.LayoutParams params = null;
        // Each frame's existing params are changed and reapplied; the cast to
        // LinearLayout.LayoutParams throws a ClassCastException if a frame's params are of another
        // type.
        params = (LinearLayout.LayoutParams) lt_img1.getLayoutParams();
        params.height = pic_hight;
        params.width = pic_width;
        lt_img1.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) lt_img2.getLayoutParams();
        params.height = pic_hight;
        params.width = pic_width;
        lt_img2.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) lt_img3.getLayoutParams();
        params.height = pic_hight;
        params.width = pic_width;
        lt_img3.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) lt_img4.getLayoutParams();
        params.height = pic_hight;
        params.width = pic_width;
        lt_img4.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) lt_img5.getLayoutParams();
        params.height = pic_hight;
        params.width = pic_width;
        lt_img5.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) lt_img6.getLayoutParams();
        params.height = pic_hight;
        params.width = pic_width;
        lt_img6.setLayoutParams(params);

    }

    /**
     * One click handler for every listed view, dispatched by view id.
     */
    @Event({R.id.toback, R.id.txt_other, R.id.toSave, R.id.toAdd,
            R.id.lt_img1, R.id.lt_img2, R.id.lt_img3, R.id.lt_img4, R.id.lt_img5, R.id.lt_img6})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.txt_other:
                Bundle b = new Bundle();
                // The message screen receives source_type "1" and this task's id as source_id.
                b.putString("source_type", "1");
                b.putString("source_id", task_id);
                jumpActivity(Activity_liuyan_add.class, b, false);
                break;
            case R.id.toSave:
                //处理任务--保存
                if (checkImgs()){
                    submit = 0;
                    toNet_todo();
                }
                break;
            case R.id.toAdd:
                //处理任务--提交
                if (checkNull()){
                    if (checkImgs()) {
                        submit = 1;
                        toNet_todo();
                    }
                }
                break;

            case R.id.lt_img1:
                // The slot index and its two views are stored before the dialog opens because the
                // upload reply, arriving later, uses them to place the result.
                pic_index = 1;
                currentImageView = img_pic1;
                currentTextView = txt_mark1;
                Dialog_picsel();
                break;
            case R.id.lt_img2:
                pic_index = 2;
                currentImageView = img_pic2;
                currentTextView = txt_mark2;
                Dialog_picsel();
                break;
            case R.id.lt_img3:
                pic_index = 3;
                currentImageView = img_pic3;
                currentTextView = txt_mark3;
                Dialog_picsel();
                break;
            case R.id.lt_img4:
                pic_index = 4;
                currentImageView = img_pic4;
                currentTextView = txt_mark4;
                Dialog_picsel();
                break;
            case R.id.lt_img5:
                pic_index = 5;
                currentImageView = img_pic5;
                currentTextView = txt_mark5;
                Dialog_picsel();
                break;
            case R.id.lt_img6:
                pic_index = 6;
                currentImageView = img_pic6;
                currentTextView = txt_mark6;
                Dialog_picsel();
                break;
            default:
                break;
        }
    }

    /**
     * Only the exact empty string fails; text made only of spaces passes.
     */
    public boolean checkNull(){
        if (put_des.getText().toString().equals("")){
            T.show(context,getResources().getString(R.string.alert_putdes),Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
    /**
     * Only pic_url1 is checked, so any upload in the first slot is enough; otherwise
     * alert_imgsnotnull is passed to T.show and false is returned.
     */
    public boolean checkImgs(){
        if (pic_url1.isEmpty()){
            T.show(context,getResources().getString(R.string.alert_imgsnotnull),Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * A camera shot is read back from tmppicPath and a gallery pick from the returned data Uri;
     * both go through startPhotoZoom, which itself starts the upload, while PHOTO_RESOULT uploads
     * croped.png directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When resultCode equals Constant.NONE nothing below runs, including the superclass call.
        if (resultCode == Constant.NONE) {
            return;
        }
        //拍照
        if (requestCode == Constant.PHOTO_GRAPH) {
            T.show(context, "拍照完成 ", Toast.LENGTH_LONG);
            startPhotoZoom(Uri.fromFile(new File(tmppicPath)), Constant.PHOTO_GRAPH);
        }
        //相册
        if (requestCode == Constant.PHOTO_ZOOM) {
            T.show(context, "图片选取完成 ", Toast.LENGTH_LONG);
            // data.getData() is the picked image's Uri, which startPhotoZoom resolves to a file
            // path before copying it.
            startPhotoZoom(data.getData(), Constant.PHOTO_ZOOM);
        }
        if (requestCode == Constant.PHOTO_RESOULT) {
            Logger.i("返回1");
            toNet_pic();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Full-width sheet anchored to the bottom. bt1 starts the permission chain that ends in the
     * camera, bt2 opens the gallery picker under request code PHOTO_ZOOM, cancel only closes; each
     * button dismisses the dialog after starting its action.
     */
    public void Dialog_picsel() {
        final Dialog dialog = new Dialog(context, R.style.customDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_sel, null);
        dialog.setContentView(dialog_view);
        dialog_view.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckPerission_CAMERA();
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, Constant.PHOTO_ZOOM);
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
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

    /**
     * These lifecycle overrides only delegate to the superclass; no slot paths or pending-upload
     * state are saved or released here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Nothing to load here; the task data all comes from the intent in onCreate.
     */
    @Override
    public void initData() {

    }


    /**
     * First link of the chain camera, then storage, then capture. Below API 23 there is no runtime
     * request, so it continues at once; otherwise a missing grant triggers a request and the chain
     * resumes in onRequestPermissionsResult.
     */
    private void CheckPerission_CAMERA() {
        //android 版本不一样权限管理不一样，区分版本进行请求
        Logger.i("当前版本号：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23以上单独申请相机权限
            int showCameraAction = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            Logger.i("showCameraAction = " + showCameraAction);
            if (showCameraAction != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constant.REQUEST_TAKE_CAMERA_PERMISSION);
            } else {
                CheckPerission_STORAGE();
            }
        } else {
            CheckPerission_STORAGE();
        }
    }

    /**
     * Second link: with write access already granted, or below API 23, the capture starts at once;
     * otherwise a storage request is made and the chain continues from the permission result.
     */
    private void CheckPerission_STORAGE() {
        //android 6.0不一样权限管理不一样，区分版本进行请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23以上的权限单独申请读写权限
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.REQUEST_TAKE_STORAGE_PERMISSION);
            } else {
                createPhoto_path();
            }
        } else {
            createPhoto_path();
        }
    }

    /**
     * Resumes the chain only when the requested permission was granted; a denial or an empty
     * result ends it silently. Each request asks for a single permission, so only grantResults[0]
     * is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == Constant.REQUEST_TAKE_CAMERA_PERMISSION) CheckPerission_STORAGE();
            if (requestCode == Constant.REQUEST_TAKE_STORAGE_PERMISSION) createPhoto_path();
        }
    }

    /**
     * If no app handles ACTION_IMAGE_CAPTURE, nothing happens. Otherwise the camera writes to the
     * Uri from PictureUtils.createPhotoUri and its reply arrives as PHOTO_GRAPH.
     */
    private void createPhoto_path() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            photoURI = PictureUtils.createPhotoUri(context);
            Logger.e("photoURI.getPath() = " + photoURI.getPath());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, Constant.PHOTO_GRAPH);
        }
    }

    /**************************************************************
     * 压缩、旋转图片后上传
     **************************************************************/

    public void startPhotoZoom(Uri uri, int code) {
        // For a gallery pick the chosen file is copied to tmppicPath, so both sources continue
        // from a file at a fixed path.
        if (code == Constant.PHOTO_ZOOM) {//相册选择的图片若不是用拍照存储的，就把相册里选择的图片存到指定路径
            String sel_pic = PictureUtils.getRealFilePath(context, uri);
            FileUtils.copyFile(sel_pic, tmppicPath);
        }
        String folder = InitApp.initFolder();
        tmppicPath = folder + "/temp.png";
        cropedpicPath = folder + "/croped.png";
        File f = new File(tmppicPath);

        // The temp file is downscaled to the upload size, turned by the degree readPictureDegree
        // reports, and saved as croped.png, which toNet_pic then uploads; if the temp file is
        // missing only alert_fileNotFind is reported.
        if (f.exists()) {
            Bitmap cb = PictureUtils.compressBySize(tmppicPath, Constant.upload_pic_width, Constant.upload_pic_height);
            int degree = PictureUtils.readPictureDegree(tmppicPath);//获取拍照角度-图片发生了旋转
            cb = PictureUtils.rotaingImageView(degree, cb);//拍照默认为0，相册选择的角度异常-需要调整图片正方
            PictureUtils.saveFile(cb, cropedpicPath);
            toNet_pic();
        } else {
            T.show(context, "" + getResources().getString(R.string.alert_fileNotFind), Toast.LENGTH_LONG);
        }
    }

    /**
     * Multipart POST of croped.png under the field upfile, with type=1 and an empty header map;
     * the reply goes to pic_do. If the file is absent, hud is dismissed and no request is made.
     */
    public void toNet_pic() {
        hud.show();
        Logger.i("tmppicPath==" + cropedpicPath);
        File f = new File(cropedpicPath);
        if (!f.exists()) {
            hud.dismiss();
            T.show(context, "文件不存在，请修改文件路径", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        Map<String, String> headers = new HashMap<>();
        Logger.i("https://server.example/upload/uploadfile");
        OkHttpUtils.post()//
                .addFile("upfile", "croped.png", f)//
                .url("https://server.example/upload/uploadfile")
                .params(params)//
                .headers(headers)//
                .build()//
                .execute(pic_do);
    }

    /**
     * Same upload as toNet_pic but sends temp.png as it is, with the same callback and slot
     * bookkeeping.
     */
    public void toNet_pic_nocroped() {
        hud.show();
        Logger.i("tmppicPath==" + tmppicPath);
        File f = new File(tmppicPath);

        if (!f.exists()) {
            Logger.e("文件不存在");
            hud.dismiss();
            T.show(context, "文件不存在，请修改文件路径", Toast.LENGTH_LONG);
            return;
        }
        Logger.e("文件可以使用");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        Map<String, String> headers = new HashMap<>();
        Logger.i("https://server.example/upload/uploadfile");
        OkHttpUtils.post()//
                .addFile("upfile", "temp.png", f)//
                .url("https://server.example/upload/uploadfile")
                .params(params)//
                .headers(headers)//
                .build()//
                .execute(pic_do);
    }

    /**
     * Shared reply handler for both uploads; each path first dismisses hud if it is showing.
     */
    StringCallback pic_do = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);

        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.json(response);
            upload_bean lb;
            try {
                Gson gson = new Gson();
                lb = gson.fromJson(response, upload_bean.class);
                // A state other than 1 is a refusal: its msg is passed to T.show and the slot
                // keeps its previous path.
                if (lb.state != 1) {
                    T.show(context, lb.msg, Toast.LENGTH_SHORT);
                    return;
                } else {
                    // lb.data is displayed with the server host prefixed, but pic_urlN keeps it
                    // unprefixed, and that form is what handletask receives.
                    PicassoUtils.Picasso_displayImage(context, "https://server.example" + lb.data, pic_width, pic_hight, currentImageView);
                    currentImageView.setVisibility(View.VISIBLE);
                    currentTextView.setVisibility(View.GONE);
                    // Records the path and opens the next slot: a success for slot 2 fills
                    // pic_url2 and shows lt_img3. Slot 6 has no successor, so it shows its own
                    // frame again; uploading to a filled slot overwrites its path.
                    switch (pic_index){
                        case 1:
                            pic_url1 = lb.data;
                            lt_img2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            pic_url2 = lb.data;
                            lt_img3.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            pic_url3 = lb.data;
                            lt_img4.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            pic_url4 = lb.data;
                            lt_img5.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            pic_url5 = lb.data;
                            lt_img6.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            pic_url6 = lb.data;
                            lt_img6.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    T.show(context, "" + getResources().getString(R.string.alert_success_do), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Also reached when the reply is empty: Gson then yields null and reading lb.state
                // throws, so the retry alert is shown.
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }

        }

    };

    /**
     * Non-empty image paths are added in slot order; with pic_url1 "a", pic_url3 "c" and the rest
     * empty, images becomes ["a","c"]. A JSONException is only printed, and the request is still
     * posted with the fields put so far.
     */
    private void toNet_todo(){
        hud.show();

        JSONArray jarray = new JSONArray();
        JSONObject object = new JSONObject();

        try {
            if (!pic_url1.equals("")){
                jarray.put(pic_url1);
            }
            if (!pic_url2.equals("")){
                jarray.put(pic_url2);
            }
            if (!pic_url3.equals("")){
                jarray.put(pic_url3);
            }
            if (!pic_url4.equals("")){
                jarray.put(pic_url4);
            }
            if (!pic_url5.equals("")){
                jarray.put(pic_url5);
            }
            if (!pic_url6.equals("")){
                jarray.put(pic_url6);
            }

            object.put("device_type", "1");
            object.put("token", "");
            // Member, company and group ids come from AppUtils; task and flow ids come from the
            // launching intent.
            object.put("member_id", AppUtils.getUserID(context));
            object.put("company_id", AppUtils.getCompany_id(context));
            object.put("group_id", AppUtils.getGroup_id(context));
            object.put("task_id", task_id);
            object.put("flow_id", flow_id);
            object.put("images", jarray);
            object.put("submit", submit);
            object.put("decribtion", put_des.getText().toString());
            object.put("image_desc", put_des_pic.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw JSON string body; the reply goes to do_handletask.
        HttpUtils.http_post_string("https://server.example/interface/handletask", object.toString(), do_handletask);
    }

    StringCallback do_handletask = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()){hud.dismiss();}
            Logger.e(e.getMessage());
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()){hud.dismiss();}
            Logger.json(response);
            normal lb;
            try {
                Gson gson = new Gson();
                lb = gson.fromJson(response, normal.class);
                // A state other than 1 shows the server's msg and leaves the screen open, so the
                // user can change the input and send again.
                if (lb.state != 1) {
                    T.show(context, lb.msg, Toast.LENGTH_SHORT);
                } else {
                    T.show(context,getString(R.string.alert_success_handletask),Toast.LENGTH_LONG);
                    // Both refresh events are posted before any screen closes; then
                    // Activity_task_detail is closed by name and this activity last.
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_reflash_whlist));
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_detail_reflash));
                    closeOtherActivity("Activity_task_detail");
                    closeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };


}
