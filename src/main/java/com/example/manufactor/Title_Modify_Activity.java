/*
 * Loads one multiple-choice question by its id, fills the stem, the four option fields, the
 * correct-answer radio button and an optional image, and lets the user edit and resubmit it. An
 * EventBus message picks the image source (gallery or camera). The chosen picture is compressed
 * with Luban and sent as a multipart upload, and the returned path is kept in teamImage, which the
 * update request later sends as "url". All three requests carry the same YYAPP headers, built from
 * the token, a seconds timestamp, a trace id and a signature over the API path and a parameter
 * string. OkHttp callbacks run off the main thread, so each one goes back through runOnUiThread
 * before it touches views or dismisses the loading dialog.
 */
package com.example.manufactor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.BitmapUtils;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ShowEstablishCircleDialog_Manage;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Listens for clicks on iv_image and remove_icon only; those two views are wired in onCreate.
 */
public class Title_Modify_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * EventBus delivers this on the main thread, and only between onResume and onStop, because
     * those methods register and unregister the activity. A message whose "id" is "1" opens the
     * gallery path; any other id opens the camera path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient MessageClient) {
        Log.e("success_id", MessageClient.getMsg());
        JSONObject obj = null;
        try {
            obj = new JSONObject(MessageClient.getMsg());
            // The value is not kept, but getInt still throws when "type" is absent or not numeric,
            // and that sends the message to the catch so it is ignored.
            obj.getInt("type");
            if (obj.getString("id").equals("1")) {
                requestPermission();
            } else {
                checkPermissionAndCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requested as a group in onCreate when either the storage-write or the camera permission is
     * missing.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Permission request code used only by the startup request in onCreate.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Used as the startActivityForResult code for the gallery pick, so onActivityResult matches it
     * as case 2.
     */
    private static int REQUEST_PERMISSION_CODES = 2;
    /**
     * Request code for the camera-only permission request in checkPermissionAndCamera.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x00000012;
    /**
     * Request code for the storage-only permission requests made before picking or shooting.
     */
    private static final int REQUEST_CODE = 1024;
    /**
     * Content Uri of the last gallery pick; it is resolved to a file path before compression.
     */
    Uri uri;
    ImageView iv_image;
    TextView titleDetailTxt;
    EditText work_text;
    ImageView remove_icon;
    EditText A_text;
    EditText B_text;
    EditText C_text;
    EditText D_text;

    RadioButton radBtnMaleA;
    RadioButton radBtnMaleB;
    RadioButton radBtnMaleC;
    RadioButton radBtnMaleD;


    /**
     * Shown from onClick when no image is set yet.
     */
    private ShowEstablishCircleDialog_Manage showBottomDialog;
    LoadingDialog loadingDialog;
    /**
     * Reused on each image click to pass exactly one URL to the image viewer activity.
     */
    List<String> list = new ArrayList<>();
    /**
     * Each endpoint's "/api/..." path is also written literally into its signing string and trace
     * id, so a change here needs the matching literal changed too.
     */
    String uploadUrl = OkhttpUrl.url + "thirdparty/file/uploadByModuleType";
    String updateSubjectUrl = OkhttpUrl.url + "user/updateSubject";
    String subjectDetailsUrl = OkhttpUrl.url + "user/subjectDetails";

    /**
     * Set to the current epoch seconds at the start of each upload2 run, which signs and sends it.
     */
    int yyAppTimestamp;
    /**
     * Server URL of the current image; an empty string means no image. It decides whether
     * remove_icon is visible, what an image click does, and the "url" value that sned_text
     * submits.
     */
    String teamImage = "";

    /**
     * Sent as "companyId" on update; every int extra defaults to 0 when the intent lacks it.
     */
    int id;
    /**
     * Id of the question being edited; it is used both to load it and as "id" on update.
     */
    int tltle_id;
    /**
     * Sent as "positionId" on update.
     */
    int work_id;

    /**
     * Letter the server reported as correct; only "A" to "D" check a radio button.
     */
    String answer;
    /**
     * Currently selected letter. It stays null until the loaded answer or a radio click sets it,
     * and send_data refuses to submit while it is empty.
     */
    String answer_text;

    private RadioGroup mRadGrpSex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before get_title runs, because its response writes straight into
        // them.
        setContentView(R.layout.activity_title_add);
        Intent intent = getIntent();
        // Missing extras become 0, so a request for id 0 is sent if the caller gave none.
        tltle_id = intent.getIntExtra("tltle_id", 0);
        id = intent.getIntExtra("id", 0);
        work_id = intent.getIntExtra("work_id", 0);

        showBottomDialog = new ShowEstablishCircleDialog_Manage();
        iv_image = (ImageView) findViewById(R.id.iv_image);
        titleDetailTxt = (TextView) findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("修改考题");
        work_text = (EditText) findViewById(R.id.work_text);
        remove_icon = (ImageView) findViewById(R.id.remove_icon);
        A_text = (EditText) findViewById(R.id.A_text);
        B_text = (EditText) findViewById(R.id.B_text);
        C_text = (EditText) findViewById(R.id.C_text);
        D_text = (EditText) findViewById(R.id.D_text);

        radBtnMaleA = (RadioButton) findViewById(R.id.radBtnMaleA);
        radBtnMaleB = (RadioButton) findViewById(R.id.radBtnMaleB);
        radBtnMaleC = (RadioButton) findViewById(R.id.radBtnMaleC);
        radBtnMaleD = (RadioButton) findViewById(R.id.radBtnMaleD);

        iv_image.setOnClickListener(this);
        remove_icon.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        mRadGrpSex = (RadioGroup) super.findViewById(R.id.radGrpSex);
        // Keeps answer_text in step with the radio group, including checks made by code while
        // loading.
        mRadGrpSex.setOnCheckedChangeListener(this.radGrpSexOnCheckedChange);
        // Each of the two checks requests the full three-permission array, so a device missing
        // both can see two request calls.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
        // Loads the question once per creation; the form stays empty until the response arrives.
        get_title();
    }

    /**
     * Posts {"id": tltle_id} to the details endpoint with signed headers, then hands the raw body
     * to parseResponseStrhader_positions.
     */
    private void get_title() {
        // One seconds value feeds the trace id, the signing key and the timestamp header, so all
        // three agree; if they came from separate clock reads they could differ.
        int longTime = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", longTime + "");
        // Trace id layout is "android-<seconds>-0-" followed by Http_tools.md5Decode of the API
        // path; with seconds 100 it starts "android-100-0-".
        String traceid = "android" + "-" + longTime + "-" + "0" + "-" + Http_tools.md5Decode("/api/user/subjectDetails");
        // Newlines are stripped because OkHttp rejects header values that contain line breaks, and
        // this value is sent as a header.
        String traceId_jiami = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        // Seven fields joined by '&' in a fixed order; the signature depends on that order, so it
        // must not be rearranged.
        String traceidKey = accessToken + "&" + longTime + "&" + traceid + "&" + traceId_jiami + "&" + "android" + "&" + version + "&" + "alpha";
        String baseConstant = "YOUR_SIGNING_KEY";
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", tltle_id);

            Log.e("jsonObject", jsonObject + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parameter string ends with '&'. For tltle_id 5 it is "id=5&", and keys then contains
        // "...&id=5&&" followed by baseConstant.
        String econdStr = "id=" + tltle_id + "&";
        String keys = traceidKey + "&" + "/api/user/subjectDetails" + "&" + econdStr + "&" + baseConstant;
        String encd = Http_tools.md5Decode(keys);
        MediaType fromat = MediaType.parse("application/json; charset=utf-8");
        // The JSON body carries the same id the signature was computed over.
        RequestBody requestBody = RequestBody.create(fromat, jsonObject + "");
        //创建一个Request
        final Request request = new Request.Builder()
                .url(subjectDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", encd)
                .header("YYAPP-TIMESTAMP", String.valueOf(longTime))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceId_jiami)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            // Transport failure: this only dismisses the dialog and shows a toast; the form keeps
            // whatever it already held.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Title_Modify_Activity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body has to happen here on the OkHttp thread; parsing and view
                // updates are posted to the UI thread.
                parseResponseStrhader_positions(response.body().string());
            }
        });
    }

    /**
     * Fills the form from a details response on the UI thread. Code 0 fills the fields; any other
     * code shows the server msg. A JSON error stops filling partway, and fields already set keep
     * their new values.
     */
    private void parseResponseStrhader_positions(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject obj = new JSONObject(responseText);
                    // getString throws when "data" is absent, so such a response ends in the catch
                    // without a toast.
                    Object data = obj.getString("data");
                    Log.e("user_data" + "title", "" + obj);
                    Object msg = obj.getString("msg");
                    int code = obj.getInt("code");
                    if (code == 0) {
                        // "data" is read as text and parsed again as an object, so it must itself
                        // be JSON.
                        JSONObject json = new JSONObject(data + "");
                        work_text.setText(json.getString("details"));
                        teamImage = json.getString("url");
                        answer = json.getString("answer");
                        // Exact, case-sensitive match. Checking a button also fires the radio
                        // listener, which writes the same letter into answer_text.
                        if (answer.equals("A")) {
                            answer_text = "A";
                            radBtnMaleA.setChecked(true);
                        }
                        if (answer.equals("B")) {
                            answer_text = "B";
                            radBtnMaleB.setChecked(true);
                        }
                        if (answer.equals("C")) {
                            answer_text = "C";
                            radBtnMaleC.setChecked(true);
                        }
                        if (answer.equals("D")) {
                            answer_text = "D";
                            radBtnMaleD.setChecked(true);
                        }
                        // The remove icon and Picasso load are only triggered for a non-empty URL,
                        // which keeps the placeholder in place otherwise.
                        if (!TextUtils.isEmpty(teamImage)) {
                            remove_icon.setVisibility(View.VISIBLE);
                            Picasso.with(Title_Modify_Activity.this)
                                    .load(teamImage)
                                    .into(iv_image);
                        }
                        // Array positions 0 to 3 map to A to D in order. Extra entries are
                        // skipped, and a shorter array leaves the later fields blank.
                        String notebookUsers = json.getString("answers");
                        JSONArray jsonArray = new JSONArray(notebookUsers);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i == 0) {
                                Object user_data = jsonArray.get(i) + "";
                                JSONObject json_user = new JSONObject(user_data + "");
                                Object content = json_user.getString("content");
                                A_text.setText(content + "");
                            }
                            if (i == 1) {
                                Object user_data = jsonArray.get(i) + "";
                                JSONObject json_user = new JSONObject(user_data + "");
                                Object content = json_user.getString("content");
                                B_text.setText(content + "");
                            }
                            if (i == 2) {
                                Object user_data = jsonArray.get(i) + "";
                                JSONObject json_user = new JSONObject(user_data + "");
                                Object content = json_user.getString("content");
                                C_text.setText(content + "");
                            }
                            if (i == 3) {
                                Object user_data = jsonArray.get(i) + "";
                                JSONObject json_user = new JSONObject(user_data + "");
                                Object content = json_user.getString("content");
                                D_text.setText(content + "");
                            }
                        }
                        Log.e("jsonArray", "" + jsonArray.length());
                    } else {
                        ToastUtils.showToast(Title_Modify_Activity.this, msg + "", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times for one instance, so the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Restores the remove icon after returning from another screen while an image is still
        // set.
        if (!TextUtils.isEmpty(teamImage)) {
            remove_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops MessageServer from firing while the activity is not visible.
        EventBus.getDefault().unregister(this);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Closes the loading dialog; every success, failure and error path of the loading flows ends
     * here.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * On API 23 and above the picker opens only when both storage permissions are already granted;
     * otherwise this call only requests them. Below 23, permissions are granted at install, so it
     * picks directly.
     */
    private void requestPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                Intent intentSend = new Intent(Intent.ACTION_PICK, null);
                //此处可以设置不同的多媒体内容，如果要拍照修改MediaStore.Images.Media.EXTERNAL_CONTENT_URI 为MediaStore.Video.Media.EXTERNAL_CONTENT_URI 录视频
                intentSend.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Result comes back as request code 2.
                startActivityForResult(intentSend, REQUEST_PERMISSION_CODES);
            } else {//权限还没有授予，需要在这里写申请权限的代码
                Log.e("ddddd", "无111111");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else {//低于6.0的手机
            Intent intentSend = new Intent(Intent.ACTION_PICK, null);
            //此处可以设置不同的多媒体内容，如果要拍照修改MediaStore.Images.Media.EXTERNAL_CONTENT_URI 为MediaStore.Video.Media.EXTERNAL_CONTENT_URI 录视频
            intentSend.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentSend, REQUEST_PERMISSION_CODES);
        }
    }

    /**
     * Fixed camera target in the external cache directory; each capture overwrites it.
     */
    private File outputImage;
    private Uri imageUri;
    /**
     * Camera request code; onActivityResult matches it as case 1.
     */
    private int takePhoto = 1;

    /**
     * Checks the camera permission first, then storage on API 23 and above; a missing permission
     * produces a toast and a request instead of opening the camera.
     */
    private void checkPermissionAndCamera() {
        Log.e("ddddd", "有11");
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //有调起相机拍照。
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                }
            } else {//低于6.0的手机
                openCamera();
            }
        } else {
            Log.e("ddddd", "无");
            //没有权限，申请权限。
            Toast.makeText(this, "请在设置中打开相机权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    //打开相机
    private void openCamera() {
        // The old file is deleted and recreated so the camera writes into an empty file of the
        // same name.
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            outputImage.createNewFile();
            //判断是否是android 7.0以上的系统，如果是使用
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "com.example.permissiontest.fileprovider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            //启动相机
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, takePhoto);
        } catch (IOException e) {
            // If the file can't be created, the camera is not launched and no message is shown.
            e.printStackTrace();
        }
    }


    /**
     * Routes gallery (2) and camera (1) results into compression and upload. With no network it
     * returns before showing the dialog. Any exception, such as a null path, dismisses the dialog
     * and shows a failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean mNetWorkState = UIUtils.isNetworkAvailable(this);
        if (!mNetWorkState) {
            ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            switch (requestCode) {
                case 2:
                    if (resultCode == RESULT_OK) {
                        Log.e(this.getClass().getName(), "Result:" + data.toString());
                        if (data != null) {
                            loadingDialog.show();
                            uri = data.getData();
                            // Turns the content Uri into a filesystem path through the MediaStore
                            // DATA column, because Luban loads from a path here.
                            String uriPath = getUriPath(uri);
                            ys(uriPath);
                            Log.e("url", "Uri1:" + uriPath);
                        }
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK) {
                        Log.e("eeeee", imageUri + "");
                        try {
                            loadingDialog.show();
                            // The stream is closed in the finally block even if decoding throws.
                            InputStream inputStream = getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            }
                            // The decoded bitmap is saved through BitmapUtils, and the path it
                            // returns becomes the compression input.
                            String address = BitmapUtils.saveImageToGallery(this, bitmap);
                            ys(address);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            no_view();
                        }
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            no_view();
            Toast.makeText(Title_Modify_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }


    public String getUriPath(Uri uri) {
        return getDataColumn(this, uri, null, null);
    }

    /**
     * Queries only the DATA column for the Uri. It returns null when the provider gives no cursor
     * or no rows, and the cursor is always closed.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //按照片的EXIF方向信息旋转图片
    private Bitmap rotateIfRequired(Bitmap bitmap) {
        // Reads the EXIF orientation of outputImage and maps 90, 180 and 270 to matching
        // rotations. Any other value returns the input bitmap, and an IOException returns null.
        try {
            ExifInterface exif = new ExifInterface(outputImage.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateBitmap(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateBitmap(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateBitmap(bitmap, 270);
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The source bitmap is recycled, so callers must use only the returned bitmap afterwards.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * Compresses the image at path and, on success, uploads the result if the network is still
     * available. Errors dismiss the dialog and show a failure toast.
     */
    public void ys(String path) {
        Luban.with(this)
                .load(path)  //传人要压缩的图片
                .ignoreBy(50)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path1) {
                        // Returning false skips compression, which happens for an empty path or a
                        // name ending in ".jpeg" (case-insensitive).
                        return !(TextUtils.isEmpty(path1) || path1.toLowerCase().endsWith(".jpeg"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {    // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {  //压缩成功后调用，返回压缩后的图片文件
                        // Connectivity is checked again because it may have changed while
                        // compression ran.
                        boolean mNetWorkState = UIUtils.isNetworkAvailable(Title_Modify_Activity.this);
                        if (!mNetWorkState) {
                            no_view();
                            ToastUtils.showToast(Title_Modify_Activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            upload2(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {     //发生异常,传递异常参数
                        e.printStackTrace();
                        no_view();
                        Toast.makeText(Title_Modify_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Uploads the compressed file as multipart form data with a signature over five fixed fields,
     * then stores the returned filePath in teamImage. It runs on a new thread, and its callbacks
     * go back to the UI thread.
     */
    public void upload2(final File file) {
        new Thread(new Runnable() {
            public void run() {
                String accessToken = OkhttpUrl.token;
                String version = OkhttpUrl.yyAppVersion;
                Log.e("yyAppVersion", version + "");
                yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
                String traceid = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/thirdparty/file/uploadByModuleType");
                String traceId_jiami = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
                String traceidKey = accessToken + "&" + yyAppTimestamp + "&" + traceid + "&" + traceId_jiami + "&" + "android" + "&" + version + "&alpha";
                String baseConstant = "YOUR_SIGNING_KEY";
                // These fixed values appear both in the signed string and as form fields, so each
                // change must be made in both places.
                String fileExt = "jpeg";
                String fileModule = "20";
                String fileName = file.getName();
                String fileType = "0";
                String fileUploadHash = Http_tools.md5ForFile(file);
                // Fields in alphabetical order, each followed by '&'; for a file named a.jpg the
                // string starts
                // "fileExt=jpeg&fileModule=20&fileName=a.jpg&fileType=0&fileUploadHash=".
                String econdStr =
                        "fileExt" + "=" + fileExt + "&" +
                                "fileModule" + "=" + fileModule + "&" +
                                "fileName" + "=" + fileName + "&" +
                                "fileType" + "=" + fileType + "&" +
                                "fileUploadHash" + "=" + fileUploadHash + "&";

                Log.e("paramStr", econdStr);

                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
                Log.e("fileName", file.getName());
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), requestBody)
                        .addFormDataPart("fileExt", fileExt + "")
                        .addFormDataPart("fileModule", fileModule + "")
                        .addFormDataPart("fileName", file.getName() + "")
                        .addFormDataPart("fileType", fileType + "")
                        .addFormDataPart("fileUploadHash", Http_tools.md5ForFile(file))
                        //添加其它信息
                        .build();

                // Same layout as the other requests: traceidKey, '&', API path, '&', parameter
                // string, '&', baseConstant.
                String keys = traceidKey + "&" + "/api/thirdparty/file/uploadByModuleType" + "&" + econdStr + "&" + baseConstant;
                String encd = Http_tools.md5Decode(keys);


                Request request = new Request.Builder()
                        .url(uploadUrl)
                        .header("YYAPP-ACCESSTOKEN", accessToken)
                        .header("YYAPP-SIGNATURE", encd)
                        .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                        .header("YYAPP-TRACEID", traceid)
                        .header("YYAPP-TRACEID-REINFORCE", traceId_jiami)
                        .header("YYAPP-TYPE", "android")
                        .header("YYAPP-VERSION", version)
                        .header("YYAPP-VERSIONTYPE", "alpha")
                        .post(body)
                        .build();

                System.out.println(request);
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.e("FFFF", "上传失败" + e.toString());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                no_view();
                                Toast.makeText(Title_Modify_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        Log.e("FFFF", "图片上传成功" + result);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    no_view();
                                    JSONObject obj = new JSONObject(result);
                                    int code = obj.getInt("code");
                                    // Code 40004 shows a re-login message; other non-zero codes
                                    // show nothing.
                                    if (code == 40004) {
                                        Toast.makeText(Title_Modify_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (code == 0) {
                                            Toast.makeText(Title_Modify_Activity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                                            Object data = obj.getString("data");
                                            JSONObject json = new JSONObject(data + "");
                                            // teamImage is written on the UI thread, the same
                                            // thread that reads it in onClick and send_data.
                                            teamImage = json.getString("filePath");
                                            if(!TextUtils.isEmpty(teamImage)){
                                                remove_icon.setVisibility(View.VISIBLE);
                                                Picasso.with(Title_Modify_Activity.this)
                                                        .load(teamImage)
                                                        .into(iv_image);
                                            }


                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a dialog that is still showing from outliving the activity window.
        super.onDestroy();
        no_view();
    }

    @Override
    public void onClick(View view) {
        // An image click with no image opens the source chooser; with an image it opens the viewer
        // for that single URL.
        switch (view.getId()) {
            case R.id.iv_image:
                if (TextUtils.isEmpty(teamImage)) {
                    showBottomDialog.BottomDialog(Title_Modify_Activity.this);
                } else {
                    // Inside this branch teamImage is already non-empty, so this return never
                    // happens.
                    if (TextUtils.isEmpty(teamImage)) {
                        return;
                    }
                    list.clear();
                    list.add(teamImage);
                    Log.e("uuuuu", list + "");
                    Intent intent = new Intent(this, Banna_Cs_rActivity.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    startActivity(intent);
                }
                break;
            case R.id.remove_icon:
                // Only local state changes here; the next send_data submits an empty url.
                teamImage = "";
                remove_icon.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_photo);
                iv_image.setImageBitmap(bitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Validates in order: stem, options A to D, then the answer; the first empty one shows a toast
     * and stops. After a network check it shows the dialog and calls sned_text.
     */
    public void send_data(View view) {
        if (TextUtils.isEmpty(work_text.getText().toString())) {
            ToastUtils.showToast(this, "请输入题目名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(A_text.getText().toString())) {
            ToastUtils.showToast(this, "请输入选项A的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(B_text.getText().toString())) {
            ToastUtils.showToast(this, "请输入选项B的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(C_text.getText().toString())) {
            ToastUtils.showToast(this, "请输入选项C的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(D_text.getText().toString())) {
            ToastUtils.showToast(this, "请输入选项D的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(answer_text)) {
            ToastUtils.showToast(this, "请输入选项正确答案", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean mNetWorkState = UIUtils.isNetworkAvailable(this);
        if (!mNetWorkState) {
            ToastUtils.showToast(this, "检查网络连接", Toast.LENGTH_LONG).show();
            return;
        } else {
            loadingDialog.show();
            sned_text();
        }


    }

    /**
     * Posts the edited question to the update endpoint, signed like the other requests, and passes
     * the raw reply to parseResponseStrhader_position.
     */
    private void sned_text() {
        int longTime = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", longTime + "");
        String traceid = "android" + "-" + longTime + "-" + "0" + "-" + Http_tools.md5Decode("/api/user/updateSubject");
        String traceId_jiami = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String traceidKey = accessToken + "&" + longTime + "&" + traceid + "&" + traceId_jiami + "&" + "android" + "&" + version + "&" + "alpha";
        String baseConstant = "YOUR_SIGNING_KEY";
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        JSONObject a = new JSONObject();
        JSONObject b = new JSONObject();
        JSONObject c = new JSONObject();
        JSONObject d = new JSONObject();
        JSONArray jsonArray = null;
        try {
            a.put("option", "A");
            a.put("content", A_text.getText().toString() + "");
            // "sort" gives each option its position 1 to 4, matching the order in which the array
            // is read back on load.
            a.put("sort", 1);
            b.put("option", "B");
            b.put("content", B_text.getText().toString() + "");
            b.put("sort", 2);
            c.put("option", "C");
            c.put("content", C_text.getText().toString() + "");
            c.put("sort", 3);
            d.put("option", "D");
            d.put("content", D_text.getText().toString() + "");
            d.put("sort", 4);
            jsonArray = new JSONArray();
            jsonArray.put(a);
            jsonArray.put(b);
            jsonArray.put(c);
            jsonArray.put(d);
            Log.e("notebookUsers", jsonArray + "");

            jsonObject.put("analysis", "1");

            jsonObject.put("answer", answer_text);

            jsonObject.put("companyId", id);

            jsonObject.put("details", work_text.getText().toString());

            jsonObject.put("id", tltle_id);

            // The option array is sent as a JSON string inside the body, not as a nested array.
            jsonObject.put("jsonString", jsonArray + "");

            jsonObject.put("positionId", work_id);

            jsonObject.put("subjectType", 0);

            jsonObject.put("url", teamImage + "");

            Log.e("jsonObject", jsonObject + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same keys, in alphabetical order, as the JSON body, but with raw text that JSON does not
        // escape. If building the array threw, this reads "jsonString=null". The string ends with
        // '&', so keys contains "&&" before baseConstant.
        String econdStr =
                "analysis" + "=" + "1" + "&" +
                        "answer" + "=" + answer_text + "&" +
                        "companyId" + "=" + id + "&" +
                        "details" + "=" + work_text.getText().toString() + "&" +
                        "id" + "=" + tltle_id + "&" +
                        "jsonString" + "=" + jsonArray + "&" +
                        "positionId" + "=" + work_id + "&" +
                        "subjectType" + "=" + "0" + "&" +
                        "url" + "=" + teamImage + "&";
        Log.e("paramStr", econdStr);
        String keys = traceidKey + "&" + "/api/user/updateSubject" + "&" + econdStr + "&" + baseConstant;
        String encd = Http_tools.md5Decode(keys);
        MediaType fromat = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(fromat, jsonObject + "");
        //创建一个Request
        final Request request = new Request.Builder()
                .url(updateSubjectUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", encd)
                .header("YYAPP-TIMESTAMP", String.valueOf(longTime))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceId_jiami)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("YYAPP-SIGNATURE", encd + "");
        Log.e("YYAPP-TIMESTAMP", longTime + "");
        Log.e("YYAPP-TRACEID", traceid + "");
        Log.e("YYAPP-TRACEID-REINFORCE", traceId_jiami + "");
        Log.e("YYAPP-TYPE", "android");
        Log.e("YYAPP-VERSION", version + "");
        Log.e("YYAPP-VERSIONTYPE", "alpha");
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Title_Modify_Activity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_position(response.body().string());
            }
        });
    }

    /**
     * Code 0 closes the screen and shows the server msg; other codes show msg and keep the form
     * for retry.
     */
    private void parseResponseStrhader_position(final String responseText) {
        Log.e("dfg", responseText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject obj = new JSONObject(responseText);
                    Object data = obj.getString("data");
                    Log.e("user_data222", "" + obj);
                    Object msg = obj.getString("msg");
                    int code = obj.getInt("code");
                    if (code == 0) {
                        // The toast after finish still appears, because a toast is not tied to the
                        // activity window.
                        finish();
                        ToastUtils.showToast(Title_Modify_Activity.this, msg + "", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showToast(Title_Modify_Activity.this, msg + "", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the checked button id to its letter. Because it also fires when the load code calls
     * setChecked, answer_text always matches the visible selection.
     */
    @SuppressLint("ResourceType")
    private RadioGroup.OnCheckedChangeListener radGrpSexOnCheckedChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.radBtnMaleA) {
                Log.e("dfgs", "A");
                answer_text = "A";

            }
            if (checkedId == R.id.radBtnMaleB) {
                answer_text = "B";
                Log.e("dfgs", "B");
            }

            if (checkedId == R.id.radBtnMaleC) {
                answer_text = "C";
                Log.e("dfgs", "C");
            }
            if (checkedId == R.id.radBtnMaleD) {
                answer_text = "D";
                Log.e("dfgs", "D");
            }
        }
    };
}
