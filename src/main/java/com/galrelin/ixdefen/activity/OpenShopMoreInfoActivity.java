/*
 * Lets the user pick two groups of certificate images, qualification images and additional images,
 * from the gallery or the camera. The user can preview and edit them in two grids, then upload
 * them and register each uploaded image as a company certificate. clickType records which group
 * the current pick belongs to; click listeners set it before a picker opens, and onActivityResult,
 * update and disPlay read it when results come back. On submit both lists are merged into
 * uploadList and handed to MultipleImageLoaderHelper, which reports through mHandler: each success
 * (41) leads to a cert call or a sign-key fetch (1). Message 31 lets the page close once
 * uploadList is empty, and 33 or 42 reports failure.
 */
package com.galrelin.ixdefen.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.ShowImageGridViewAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.CompanyCertBean;
import com.galrelin.ixdefen.entity.ImageFloder;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.PhotoCallBack;
import com.galrelin.ixdefen.interfaces.PickPhotoCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.service.UploadMultipleImgService;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.MultipleImageLoaderHelper;
import com.galrelin.ixdefen.utils.PhotoPickerHelper;
import com.galrelin.ixdefen.utils.SelectPopupHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.NoScollGridView;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:上传更多资料
 */
public class OpenShopMoreInfoActivity extends BaseActivity {
    private OpenShopData openShopData;
    /** 图片 */
    private Uri imgUri;
    /** 相册选择 */
    private final int LOCAL_PICTURE_CODE = 0;
    /** 相机裁剪 */
    private final int CLIP_CODE = 10;
    /** 资质证书 */
    private final int CODE_ZIZHI = 11;
    /** 更多证书 */
    private final int CODE_MORE = 12;
    /** 0:默认   1:选择资质证书类图片   2:选择更多图片   */
    private int clickType = 0;
    /**
     * Set by updateUpload from the list that holds the uploaded local path: 1 for qualification
     * images, 2 for more images; if the path is in neither list it keeps its previous value.
     */
    private int certType = 0;
    /** 相机 相册 取消 */
    private SelectPopupHelper photoSelectorPw;
    /**
     * Anchor view for the photo source popup, which is shown at its bottom edge.
     */
    private ViewGroup parent;
    /** 资质证书 */
    private XRoundAngleImageView zizhiImg;
    /** 更多 */
    private XRoundAngleImageView moreImg;
    private LinearLayout zizhiUpload,moreUpload;
    private Button submit;
    private NoScollGridView showImgGridView,moreImageGridView;
    private ShowImageGridViewAdapter adapter,moreAdapter;
    /**
     * Local image paths in grid order; in each grid a tap at the position equal to the list size
     * is handled as the add-picture cell.
     */
    private ArrayList<String> chooseImageList,moreImageList;
    /**
     * Network path parsed from the latest 41 message and passed on as the cert path.
     */
    private String mImgUrl;
    private DialogFlower dialog;
    private Dialog sureDialog;
    private CompanyCertBean bean;
    ///多图上传工具类
    private MultipleImageLoaderHelper imageLoaderHelper;
    /**
     * Taken from imageLoaderHelper.getMap(): local path to its upload request, used to drop
     * finished entries and to cancel the ones still running.
     */
    private HashMap<String,HttpHandler<?>> map;
    private String localPath;
    /**
     * Local paths still waiting for upload; an entry is removed as its upload succeeds.
     */
    private ArrayList<String> uploadList;
    /** Cert type and network path of each cert call deferred until a sign key exists. */
    private final ArrayList<Object[]> pendingCerts = new ArrayList<Object[]>();
    /**
     * Sent with every cert call and to the background upload service; null if the starting Intent
     * carried no "companyId" extra.
     */
    private String companyId;
    private String logo;
    /**
     * getPreData and init run before the views and listeners are set up, because setClick attaches
     * a key listener to the dialog and its listeners read the lists that init creates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_shop_more_info);
        getPreData();
        init();
        initTitle();
        initView();
        setClick();
    }
    /** 获取前一个页面的数据 */
    private void getPreData() {
        companyId = getIntent().getStringExtra("companyId");
    }

    private void init() {
        imageLoaderHelper = new MultipleImageLoaderHelper();
        openShopData = new OpenShopData();
        bean = new CompanyCertBean();
        chooseImageList = new ArrayList<String>();
        moreImageList = new ArrayList<String>();
        uploadList = new ArrayList<String>();
        dialog = new DialogFlower(this,R.style.DialogTheme);
    }

    private void initTitle() {
        // Only title operation 5 is handled and it closes the page; other operation codes are
        // ignored.
        TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
            @Override
            public void titleOp(int opType) {
                switch (opType) {
                    case 5:
                        finish();
                        break;
                }
            }
        }, new String[]{"上传更多资料"});
    }

    private void initView() {
        parent = (ViewGroup) findViewById(R.id.parent);
        zizhiUpload = (LinearLayout) findViewById(R.id.zizhi_upload);
        moreUpload = (LinearLayout) findViewById(R.id.more_upload);
        zizhiImg = (XRoundAngleImageView) findViewById(R.id.zizhi_img);
        moreImg = (XRoundAngleImageView) findViewById(R.id.more_img);
        submit = (Button) findViewById(R.id.finish);
        showImgGridView = (NoScollGridView) findViewById(R.id.showImgGridView);
        // A transparent selector removes the default pressed highlight from grid cells; the second
        // grid below does the same.
        showImgGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ShowImageGridViewAdapter(OpenShopMoreInfoActivity.this);
        showImgGridView.setAdapter(adapter);

        moreImageGridView = (NoScollGridView) findViewById(R.id.moreImgGridView);
        moreImageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        moreAdapter = new ShowImageGridViewAdapter(OpenShopMoreInfoActivity.this);
        moreImageGridView.setAdapter(moreAdapter);
    }

    private void setClick() {
        zizhiUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickType must be set before the picker opens, since every later result is
                // routed by it.
                clickType = 1 ;
                setPhotoSelector();
            }
        });
        moreUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 2;
                setPhotoSelector();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Qualification images are queued first, then the more images, in list order.
                // Entries replace what uploadList held before.
                getUploadList();
                // An empty selection only shows a toast; with no network nothing is sent and
                // uploadList keeps the merged paths.
                if (uploadList.size() > 0) {
                    if (!Utils.isNetworkAvailable(OpenShopMoreInfoActivity.this)) {
                        XToast.showToast(OpenShopMoreInfoActivity.this,"请连接您的网络");
                    }else{
                        sendImgToService(uploadList);
                    }
                }else{
                    XToast.showToast(OpenShopMoreInfoActivity.this,"请选择照片");
                }
            }
        });
        showImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickType = 1;
                // With 3 images, positions 0 to 2 open the gallery viewer at that index and
                // position 3 opens the photo source popup.
                if (position == chooseImageList.size()) {
                    setPhotoSelector();
                }else {
                    // Type 2 marks the qualification list; the viewer's result comes back under
                    // CODE_ZIZHI with the edited list.
                    Intent intent = new Intent(OpenShopMoreInfoActivity.this,ImageGalleryActivity.class);
                    intent.putExtra("index",position);
                    intent.putExtra("type",2);
                    intent.putExtra("list",chooseImageList);
                    startActivityForResult(intent,CODE_ZIZHI);
                }
            }
        });
        moreImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickType = 2;
                if (position == moreImageList.size()) {
                    setPhotoSelector();
                }else {
                    Intent intent = new Intent(OpenShopMoreInfoActivity.this,ImageGalleryActivity.class);
                    intent.putExtra("index",position);
                    intent.putExtra("type",3);
                    intent.putExtra("list",moreImageList);
                    startActivityForResult(intent,CODE_MORE);
                }
            }
        });

        // The first BACK press on the progress dialog dismisses it, and returning false leaves the
        // event to default handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }
    //合并list
    private void getUploadList() {
        // Clearing first keeps a second submit from queuing every path twice.
        uploadList.clear();
        if (chooseImageList.size() > 0) {
            for (int i = 0; i < chooseImageList.size(); i++) {
                uploadList.add(chooseImageList.get(i));
            }
        }
        if (moreImageList.size() > 0) {
            for (int i = 0 ; i < moreImageList.size() ; i++){
                uploadList.add(moreImageList.get(i));
            }
        }
    }

    /** 弹出图片来源选择器 */
    private void setPhotoSelector() {
        // The popup is built once and reused; later calls only show it. Callback values are 1 for
        // gallery, 2 for camera and 3 for cancel.
        if (photoSelectorPw == null) {
            photoSelectorPw = new SelectPopupHelper(OpenShopMoreInfoActivity.this, parent, R.string.pictrue, R.string.camera, R.string.cancel, 0);
            photoSelectorPw.setCallBack(new PhotoCallBack() {
                @Override
                public void photoValue(int value) {
                    switch (value) {
                        case 1:
                            // The returned Uri is discarded here; the camera branch keeps it as
                            // imgUri.
                            FileUtils.getRootDir(XConstants.ROOT_DIR + "ixdefen", "seekbuy");
                            getPhotoByLocal();
                            photoSelectorPw.dismiss();
                            break;
                        case 2:
                            // imgUri is passed as EXTRA_OUTPUT so the camera writes its photo
                            // there, and it is read again under request code 8 for cropping.
                            imgUri = FileUtils.getRootDir(XConstants.ROOT_DIR + "ixdefen", "seekbuy");
                            createPicture();
                            photoSelectorPw.dismiss();
                            break;
                        case 3:
                            if (photoSelectorPw.isShowing()) {
                                photoSelectorPw.dismiss();
                            }
                            break;
                    }
                }
            });
        } else {
            photoSelectorPw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /** 从相册选择图片 */
    protected void getPhotoByLocal() {
        // The helper gathers folders and all image paths, then ShowPhotoActivity opens with the
        // current list of the active group. That lets existing picks appear preselected, up to
        // XConstants.IMG_MAX_COUNT.
        new PhotoPickerHelper().getImageList(OpenShopMoreInfoActivity.this, new PickPhotoCallBack() {
            @Override
            public void photoCallBack(ArrayList<ImageFloder> folderList, ArrayList<String> allPicList) {
                Intent intent = new Intent(OpenShopMoreInfoActivity.this, ShowPhotoActivity.class);
                intent.putStringArrayListExtra("images", allPicList);
                intent.putExtra("list", folderList);
                if (clickType == 1) {
                    intent.putExtra("choose_list", chooseImageList);
                }else if (clickType == 2) {
                    intent.putExtra("choose_list",moreImageList);
                }
                intent.putExtra("count", XConstants.IMG_MAX_COUNT);
                intent.putExtra("TAG", "OpenShopMoreInfoActivity");
                // The result arrives under LOCAL_PICTURE_CODE and replaces the list chosen by clickType.
                startActivityForResult(intent, LOCAL_PICTURE_CODE);
            }
        });
    }

    //照相获取图片
    private void createPicture() {
        Intent imgCapture = new Intent();
        imgCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        imgCapture.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
        // Literal request code 8 marks the camera result; it differs from the other codes, 0, 10,
        // 11 and 12.
        startActivityForResult(imgCapture,8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and both lists stay unchanged.
        if (resultCode == this.RESULT_OK) {
            //相册返回的图片
            if (requestCode == LOCAL_PICTURE_CODE) {
                // A gallery result replaces the whole target list: a group holding 2 paths that
                // returns 3 selections is cleared and ends with those 3. The grid is refreshed
                // after each add.
                ArrayList<String> list = data.getStringArrayListExtra("choose");
                if (clickType == 1) {
                    if (chooseImageList.size() > 0) {
                        chooseImageList.clear();
                    }
                }else if (clickType == 2) {
                    if (moreImageList.size() > 0) {
                        moreImageList.clear();
                    }
                }
                update(true);
                for (int i = 0; i < list.size(); i++) {
                    if (clickType == 1) {
                        chooseImageList.add(list.get(i));
                        disPlay(chooseImageList);
                    }else if (clickType == 2) {
                        moreImageList.add(list.get(i));
                        disPlay(moreImageList);
                    }
                }
            }
            //调用系统相机获得图片
            if (requestCode == 8) {
                // Camera flow: the photo at imgUri is sent to cropping, and the cropped path
                // returns under CLIP_CODE.
                update(true);
                startPhotoZoom(imgUri);
            }
            //裁剪后返回的图片
            if (requestCode == CLIP_CODE) {
                // A cropped image is appended to the group chosen by clickType, keeping earlier
                // entries.
                String url = data.getStringExtra("value");
                if (clickType == 1) {
                    chooseImageList.add(url);
                    disPlay(chooseImageList);
                }else if (clickType == 2) {
                    moreImageList.add(url);
                    disPlay(moreImageList);
                }
            }
            if (requestCode == CODE_ZIZHI) {
                if (chooseImageList.size() > 0) {
                    chooseImageList.clear();
                }
                // The viewer's returned list replaces the field. If the user deleted every image,
                // update(false) hides the grid and shows the upload button again.
                chooseImageList = data.getStringArrayListExtra("list");
                for (int i = 0; i < chooseImageList.size(); i++) {
                    XLog.LogOut("chooseImageList",chooseImageList.get(i));
                }
                if (chooseImageList.size() > 0) {
                    disPlay(chooseImageList);
                }else{
                    update(false);
                }
            }
            if (requestCode == CODE_MORE) {
                if (moreImageList.size() > 0) {
                    moreImageList.clear();
                }
                // Same as the qualification case, for the more-images group; clickType is 2 here
                // because the grid click set it.
                moreImageList = data.getStringArrayListExtra("list");
                for (int i = 0; i < moreImageList.size(); i++) {
                    XLog.LogOut("moreImageList",moreImageList.get(i));
                }
                if (moreImageList.size() > 0) {
                    disPlay(moreImageList);
                }else{
                    update(false);
                }
            }
        }
    }
    /** 根据uri获取路径，启动裁剪页面 */
    public void startPhotoZoom(Uri uri) {
        // A null uri is logged and no crop page opens.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
            return;
        }
        // CommonUtils.getPath turns the content uri into a file path for ClipViewActivity, which
        // receives it as "value".
        gotoClipViewActivity(CommonUtils.getPath(this,uri));
    }
    /** 启动裁减Activity */
    private void gotoClipViewActivity(String path){
        Intent clipIntent = new Intent(this,ClipViewActivity.class);
        clipIntent.putExtra("value", path);
        startActivityForResult(clipIntent, CLIP_CODE);
    }
    /** 根据更新图片是否为空，对view进行刷新 */
    private void update(boolean showGrid) {
        // showGrid true shows the image grid and hides the upload button; false does the reverse, for
        // the section chosen by clickType.
        if (clickType == 1) {
            if (showGrid) {
                zizhiUpload.setVisibility(View.GONE);
                showImgGridView.setVisibility(View.VISIBLE);
            }else{
                zizhiUpload.setVisibility(View.VISIBLE);
                showImgGridView.setVisibility(View.GONE);
            }
        }else if (clickType == 2) {
            if (showGrid) {
                moreUpload.setVisibility(View.GONE);
                moreImageGridView.setVisibility(View.VISIBLE);
            }else{
                moreUpload.setVisibility(View.VISIBLE);
                moreImageGridView.setVisibility(View.GONE);
            }
        }
    }

    /** 刷新图片列表显示 */
    protected void disPlay(ArrayList<String> list) {
        // The qualification adapter receives the passed list; for clickType 2 moreAdapter is given
        // moreImageList.
        if(clickType == 1){
            adapter.setData(list);
        }else if(clickType == 2){
            moreAdapter.setData(moreImageList);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////上传图片
    private void sendImgToService(ArrayList<String> list) {
        // The progress dialog stays up until updateUploadView finds uploadList empty, or a failure
        // (42 upload, 33 cert) is shown.
        dialog.show();
        // Results come back as messages on mHandler, one per image for success (41) or failure
        // (42).
        imageLoaderHelper.uploadImg(this,list,mHandler);
    }

    /**
     * Built without a Looper argument during activity construction, so it is bound to the main
     * thread and handleMessage may touch views.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Submits every cert deferred while no sign key was available, in upload order.
                case 1:
                    //上传证照提交属性
                    for (Object[] cert : pendingCerts) {
                        updateInfo((Integer) cert[0], (String) cert[1]);
                    }
                    pendingCerts.clear();
                    break;
                // Triggers updateUploadView, which closes the page only when uploadList is empty.
                case 31:
                    //上传图片逻辑判断
                    updateUploadView();
                    break;
                case 33:
                case 42:
                    XLog.LogOut("失败","失败");
                    //上传失败
                    dialog.dismiss();
                    XToast.showToast(OpenShopMoreInfoActivity.this,"上传失败");
                    break;
                case 41:
                    //在每张图片 上传成功之后，获取路径更新提交列表属性
                    map = imageLoaderHelper.getMap();
                    String result = (String) msg.obj;
                    String[] parts = result.split("\\*");
                    mImgUrl = parts[0];
                    localPath = parts[1];
                    updateUpload(mImgUrl,localPath,map);
                    break;
            }
        }
    };

    /**
     * 根据本地路径 确定图片类型 CertType，发送服务完成后从Handler获取图片在网络中的路径 mImgUrl 继续网络请求
     */
    private void updateUpload(String certPath,String path,HashMap<String,HttpHandler<?>> map) {
        // The more-images loop runs second, so a path present in both lists gets certType 2.
        for (int i = 0; i < chooseImageList.size(); i++) {
            if (path.equals(chooseImageList.get(i))) {
                certType = 1;
                break;
            }
        }
        for (int i = 0; i < moreImageList.size(); i++) {
            if (path.equals(moreImageList.get(i))) {
                certType = 2;
                break;
            }
        }
        // When uploadList is already empty, this message makes no cert call.
        if (uploadList.size() > 0) {
            for (int i = 0; i < uploadList.size(); i++) {
                if (uploadList.get(i).equals(path)) {
                    // remove(Object) drops the first equal entry and the loop stops, so a path
                    // picked twice needs two success messages to clear.
                    uploadList.remove(uploadList.get(i));
                    if (uploadList.size() == 0) {
                        // The success toast appears when the last entry is removed, before that
                        // image's cert call finishes.
                        XToast.showToast(OpenShopMoreInfoActivity.this,"上传成功，可前往 PC端-品材汇 进行查看");
                    }
                    break;
                }
            }


            if (map.containsKey(path)) {
                map.remove(path);
            }

            // Without a sign key the cert is queued and a key is requested; message 1 then submits
            // all queued certs. Each image that arrives before a key exists issues another key
            // request.
            if (XConstants.singkey == null) {
                pendingCerts.add(new Object[]{certType, certPath});
                GetAppSignKey.getSignKey(this,mHandler);
            }else{
                updateInfo(certType,certPath);
            }
        }
    }


    /**
     * 证照更新
     * @param certType
     * @param certPath
     */
    public void updateInfo(int certType,String certPath){
        // mHandler receives the cert outcome from the bean; a failure arrives as 33.
        bean.cert(OpenShopMoreInfoActivity.this,companyId,certType,certPath,mHandler);
    }

    /** 全部图片上传完成后关闭页面 */
    private void updateUploadView() {
        // While paths remain, this does nothing, so the progress dialog stays up.
        if (uploadList.size() == 0) {
            dialog.dismiss();
            if (sureDialog != null) {
                sureDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Acts once per BACK press, on key up, and consumes the event so super does not also
            // close the page.
            case KeyEvent.KEYCODE_BACK:
                // ACTION_DOWN is consumed and ignored so the handling below runs once, on release.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                // With uploads pending, option 1 cancels the running requests and leaves, so the
                // rest are not uploaded. Option 2 cancels them and hands the remaining paths to
                // the background service.
                if (uploadList.size() > 0) {
                    sureDialog = DialogHelper.creatDialog(OpenShopMoreInfoActivity.this, "当前图片未上传完全，是否进行后台上传", "确定", "取消", new DialogCallBack() {
                        @Override
                        public void opType(int type) {
                            switch (type) {
                                case 1:
                                    sureDialog.dismiss();
                                    cancelTask();
                                    finish();
                                    break;
                                case 2:
                                    sureDialog.dismiss();
                                    // Checked again because uploads may finish while the confirm
                                    // dialog is open.
                                    if (uploadList.size() > 0) {
                                        cancelTask();
                                        startServiceToUpload();
                                    }
                                    finish();
                                    break;
                            }
                        }
                    });
                    sureDialog.show();
                }else {
                    finish();
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void cancelTask() {
        // Only requests whose local path is still in uploadList are cancelled; finished ones were
        // already removed from the map.
        map = imageLoaderHelper.getMap();
        if (!map.isEmpty()) {
            for (int i = 0; i < uploadList.size(); i++) {
                if (map.containsKey(uploadList.get(i))) {
                    HttpHandler<?> handler = map.get(uploadList.get(i));
                    XLog.LogOut("取消任务","取消任务");
                    handler.cancel();
                }
            }
        }
    }
    /** 上传服务 */
    private void startServiceToUpload() {
        Intent service = new Intent(OpenShopMoreInfoActivity.this, UploadMultipleImgService.class);
        // The service gets the remaining paths in upload order together with companyId.
        service.putStringArrayListExtra("list",uploadList);
        service.putExtra("companyId",companyId);
        startService(service);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the window goes away, avoiding a leaked-window error
        // when the page is destroyed while one is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (sureDialog != null && sureDialog.isShowing()) {
            sureDialog.dismiss();
        }
        super.onDestroy();
    }
}
