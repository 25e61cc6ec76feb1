/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and grade. initDatas loads
 * the current values through getUserInfo with the stored token, and each tapped row opens an
 * editor (gallery picker with crop, nickname dialog or option picker) whose result is posted to a
 * matching update endpoint. The avatar runs as a chain: takePhoto asks for permissions and opens
 * the picker, iHandlerCallBack passes the chosen file to yasuoimg for compression, uploadPhoto
 * sends the compressed file, and savePhoto stores the returned server path on the profile. Replies
 * are read only when ReqestUrl.rebacRequestJson returns non-null, and a code of 0 means success.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.Manifest;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.dialogs.SetNickeNameDialog;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.GlideImageLoader;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人信息
 */

public class PersonMsgActivity extends BaseActivity implements View.OnClickListener{
    private ImageView set_photo_img;
    private TextView set_nickename_tv;
    private TextView set_sex_tv;
    private TextView set_nianji_tv;
    /**
     * Sex code last chosen in the picker: "1" for 男, "2" for anything else, the same coding
     * getUserInfo reads back.
     */
    private String sex = "";
    /**
     * Grade text last chosen in the grade picker.
     */
    private String nianji = "";
    /**
     * Rebuilt on every nickname tap rather than reused.
     */
    private SetNickeNameDialog nickeNameDialog = null;

    @Override
    protected void initDatas() {
        // Loading runs here, so the views found in initViews have to exist before this is called.
        getUserInfo();
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("个人信息");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)                       //解决状态栏问题
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        set_photo_img = findViewById(R.id.set_photo_img);
        set_nickename_tv = findViewById(R.id.set_nickename_tv);
        set_sex_tv = findViewById(R.id.set_sex_tv);
        set_nianji_tv = findViewById(R.id.set_nianji_tv);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_personmsg;
    }


    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        set_photo_img.setOnClickListener(this);
        set_nickename_tv.setOnClickListener(this);
        set_sex_tv.setOnClickListener(this);
        set_nianji_tv.setOnClickListener(this);
    }


    /**
     * Fetches the profile with the stored token and fills the four views. A loading dialog covers
     * the request and is hidden in both callbacks.
     */
    public void getUserInfo(){
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.campus-app.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, PersonMsgActivity.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null&&entity.code==0){
                                // The server returns a relative photo path, which is appended to
                                // the site root to build the avatar URL.
                                PicUtils.showImageViewToCircle(PersonMsgActivity.this, R.mipmap.photo_icon, "https://www.campus-app.example"+entity.data.photo, set_photo_img);
                                // An empty nickname falls back to the phone number, so the row is
                                // never left blank.
                                if (TextUtils.isEmpty(entity.data.nicheng)){
                                    set_nickename_tv.setText(entity.data.phone);
                                }else{
                                    set_nickename_tv.setText(entity.data.nicheng);
                                }
                                // Sex "1" shows 男, any other non-empty value shows 女, and an empty
                                // value leaves a hint inviting the user to set it.
                                if (TextUtils.isEmpty(entity.data.sex)){
                                    set_sex_tv.setHint("点击设置");
                                }else if("1".equals(entity.data.sex)){
                                    set_sex_tv.setText("男");
                                }else{
                                    set_sex_tv.setText("女");
                                }
                                // The grade is stored as display text, so it is shown as it comes
                                // back; an empty value shows the same hint.
                                if (TextUtils.isEmpty(entity.data.nianji)){
                                    set_nianji_tv.setHint("点击设置");
                                }else{
                                    set_nianji_tv.setText(entity.data.nianji);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reback_btn:  //返回
                finish();
                break;
            case R.id.set_photo_img: //更换头像
                takePhoto();
                break;
            case R.id.set_nickename_tv:
                // The nickname label is not changed here; saveNickename updates it only after the
                // server accepts the new name.
                nickeNameDialog=new SetNickeNameDialog(PersonMsgActivity.this);
                nickeNameDialog.show();
                nickeNameDialog.setOnItemClickLicener(new SetNickeNameDialog.OnItemClickLicener() {
                    @Override
                    public void isSure(String msg) {
                        saveNickename(msg);
                    }
                });
                break;
            case R.id.set_sex_tv:
                // Opens the sex picker, whose choice is shown and saved at once.
                selectSexTextView(set_sex_tv,"1");
                break;
            case R.id.set_nianji_tv:
                selectNianjiTextView(set_nianji_tv,"1");
                break;
        }
    }


    /**
     * Asks for external storage read/write and camera access, then opens a single-image picker
     * with 1:1 cropping at 500×500 and a camera button. The chosen image comes back through
     * iHandlerCallBack; permissionDenied does nothing, so a refusal simply leaves the avatar
     * unchanged.
     */
    public void takePhoto(){
        PermissionsUtil.requestPermission(PersonMsgActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // 设置要显示的照片
                        int maxNum = 1;
                        // An empty list, so the picker starts with nothing preselected.
                        ArrayList<String> mSelectPath = new ArrayList<>();
                        //配置imageloader(这里使用的glide)
                        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                                .provider("com.soltelor.lykj.gkbd.fileprovider")   // provider
                                .pathList(mSelectPath)                  // 记录已选的图片
                                .multiSelect(false)                     // 是否多选
                                .multiSelect(false, 1)                  // 配置是否多选的同时 配置多选数量
                                .maxSize(maxNum)                        // 配置多选时 的多选数量
                                .crop(true)                             // 开启裁剪功能
                                .crop(true, 1, 1, 500, 500)   // 配置裁剪功能的参数，裁剪比例 1:1
                                .isShowCamera(true)                     // 是否显示相机按钮
                                .filePath("/FIREHOPE")                  // 图片存放路径
                                .build();
                        // The picked result is delivered to iHandlerCallBack, set in the config
                        // above.
                        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(PersonMsgActivity.this);

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);


    }

    /**
     * Picker callbacks; only onSuccess acts, and cancelling or a picker error does nothing.
     */
    IHandlerCallBack iHandlerCallBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            // Single selection is configured, so only the first path is used and sent on to
            // compression.
            File file = new File(photoList.get(0));
            yasuoimg(file);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    };

    /**
     * Compresses the picked image into the directory from getPath and passes the result to
     * uploadPhoto. Paths that are empty or end in ".gif" in any letter case, such as "A.GIF", are
     * excluded from compression by the filter.
     */
    public void yasuoimg(File file) {
        Luban.with(PersonMsgActivity.this)
                .load(file)                   //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(getPath())                        //设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // The dialog shown here is hidden in both onSuccess and onError.
                        showLoadingDialog("正在压缩图片...");

                    }

                    @Override
                    public void onSuccess(File file) {
                        hideLoadingDialog();
                        // Only a successful compression continues to the upload; onError just
                        // hides the dialog.
                        uploadPhoto(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();

                    }
                }).launch();    //启动压缩
    }

    /**
     * Sends the compressed file as the multipart field "file" under its own name. On code 0 the
     * server's fileName is passed to savePhoto; any other code shows the server message and stops
     * the chain.
     */
    public void uploadPhoto(File file) {
        showLoadingDialog("正在上传头像...");
        PostFormBuilder builder = OkHttpUtils.post().url("https://www.campus-app.example/front/common/upload");
        if (!file.exists()) {
            return;
        }
        builder.addFile("file", file.getName(), file);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoadingDialog();
                ToastUtils.popUpToast("提交失败,请稍后重试!");

            }

            @Override
            public void onResponse(String response, int i) {
                hideLoadingDialog();
                if (ReqestUrl.rebacRequestJson(response,PersonMsgActivity.this) !=null) {
                    LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                    if (entity != null) {
                        if (entity.code==0){
                            ToastUtils.popUpToast(entity.msg);
                            // fileName is the server-side path that savePhoto stores on the
                            // profile and later joins to the site root for display.
                            savePhoto(entity.data.fileName);
                        }else{
                            ToastUtils.popUpToast(entity.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }


    /**
     * Stores the uploaded path on the profile and, only on success, reloads the avatar from it;
     * frontPhoto is final so the callback can build the URL from it.
     */
    public void savePhoto(final String frontPhoto) {
        showLoadingDialog("正在保存...");
        OkHttpUtils.post()
                .url("https://www.campus-app.example/front/user/updatePhoto")
                .addParams("token", shareUtils.getToken())
                .addParams("photoUrl",frontPhoto)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, PersonMsgActivity.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null&&entity.code==0){
                                PicUtils.showImageViewToCircle(PersonMsgActivity.this, R.mipmap.photo_icon, "https://www.campus-app.example"+frontPhoto, set_photo_img);
                                ToastUtils.popUpToast(entity.msg);
                            }else{
                                // A parsed reply with a non-zero code shows the server message; an
                                // unparsed one shows the format error.
                                ToastUtils.popUpToast(entity != null ? entity.msg : "数据格式错误!");
                            }
                        }
                    }
                });
    }

    /**
     * Builds a directory path under external storage, ending in a slash, creating it with any
     * missing parents; the result of mkdirs is not checked.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/zmusedcars/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Posts the new nickname with the token. The label changes only on code 0, so a failed save
     * keeps the old name on screen.
     */
    public void saveNickename(String nicheng) {
        showLoadingDialog("正在保存...");
        OkHttpUtils.post()
                .url("https://www.campus-app.example/front/user/updateNicheng")
                .addParams("token", shareUtils.getToken())
                .addParams("nicheng",nicheng)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, PersonMsgActivity.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null&&entity.code==0){
                                set_nickename_tv.setText(nicheng);
                                ToastUtils.popUpToast(entity.msg);
                            }else{
                                ToastUtils.popUpToast(entity != null ? entity.msg : "数据格式错误!");
                            }
                        }
                    }
                });
    }

    /**
     * Opens a picker over ConfigDatas.getSexDatas(). The chosen entry is shown at once, before the
     * server replies, then coded as "1" for 男 or "2" for any other entry and passed to saveSex.
     */
    public void selectSexTextView(final TextView showView, String content) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(PersonMsgActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                showView.setText(ConfigDatas.getSexDatas().get(options1));
                if ("男".equals(ConfigDatas.getSexDatas().get(options1))) {
                    sex = "1";
                }else {
                    sex = "2";
                }
                saveSex(sex);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)   //设置条目字体大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3)
                .build();

        // options1 in the select listener is an index into this same list, which is why both read
        // from getSexDatas().
        pvOptions.setPicker(ConfigDatas.getSexDatas());  //设置性别
        pvOptions.show();   //弹出性别选择器
    }

    /**
     * Posts the sex code with the token; the label was already set by the picker, so the reply
     * only shows a toast.
     */
    public void saveSex(String xingbie) {
        showLoadingDialog("正在保存...");
        OkHttpUtils.post()
                .url("https://www.campus-app.example/front/user/updateXingbie")
                .addParams("token", shareUtils.getToken())
                .addParams("xingbie",xingbie)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, PersonMsgActivity.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null&&entity.code==0){
                                ToastUtils.popUpToast(entity.msg);
                            }else{
                                ToastUtils.popUpToast(entity != null ? entity.msg : "数据格式错误!");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as the sex picker, except the grade text itself is saved with no coding, matching
     * how getUserInfo shows it unchanged.
     */
    public void selectNianjiTextView(final TextView showView, String content) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(PersonMsgActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                showView.setText(ConfigDatas.getNianjiDatas().get(options1));
                nianji = ConfigDatas.getNianjiDatas().get(options1);
                saveNianji(nianji);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)   //设置条目字体大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3)
                .build();

        pvOptions.setPicker(ConfigDatas.getNianjiDatas());  //设置年级
        pvOptions.show();   //弹出年级选择器
    }

    /**
     * The parameter shadows the nianji field; the value posted is the one passed in.
     */
    public void saveNianji(String nianji) {
        showLoadingDialog("正在保存...");
        OkHttpUtils.post()
                .url("https://www.campus-app.example/front/user/updateNianji")
                .addParams("token", shareUtils.getToken())
                .addParams("nianji",nianji)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, PersonMsgActivity.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null&&entity.code==0){
                                // On success only the server message is shown, because the label
                                // was already updated when the grade was picked.
                                ToastUtils.popUpToast(entity.msg);
                            }else{
                                ToastUtils.popUpToast(entity != null ? entity.msg : "数据格式错误!");
                            }
                        }
                    }
                });
    }

}
