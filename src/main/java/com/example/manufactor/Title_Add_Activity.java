/*
 * Lets a user compose a four-option multiple-choice question, attach an optional picture, and post
 * it to the server. For the picture, an EventBus MessageClient event picks gallery or camera, and
 * onActivityResult turns the result into a file path. ys then compresses it with Luban, and
 * upload2 sends it as a signed multipart request; the returned filePath is kept in teamImage. The
 * correct letter comes from the RadioGroup listener into answer_text. send_data validates the
 * fields, and sned_text posts the signed JSON question. parseResponseStrhader_position closes the
 * screen on success, and loadingDialog is shown before each network step and closed through
 * no_view.
 */
package com.example.manufactor;

import android.Manifest;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import okhttp3.FormBody;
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
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the click listener for iv_image and remove_icon; onClick tells them apart by view id.
 */
public class Title_Add_Activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Shows the add-photo placeholder, the camera bitmap, or the uploaded image loaded from
     * teamImage.
     */
    ImageView iv_image;
    EditText work_text;
    EditText A_text;
    EditText B_text;
    EditText C_text;
    EditText D_text;
    ImageView remove_icon;
    TextView titleDetailTxt;
    LoadingDialog loadingDialog;
    /**
     * The same API path is hashed into the signature strings in upload2, so the URL and those
     * strings have to change together.
     */
    String uploadUrl = OkhttpUrl.url + "thirdparty/file/uploadByModuleType";
    /**
     * Written from the background thread in upload2 as whole seconds since the epoch, narrowed to
     * int.
     */
    int yyAppTimestamp;
    /**
     * Requested as one batch in onCreate, even when only the camera permission is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static int REQUEST_PERMISSION_CODE = 0x01;
    /**
     * Used as the request code of the gallery picker in startActivityForResult and matched in
     * onActivityResult, not as a permission request code.
     */
    private static int REQUEST_PERMISSION_CODES = 0x02;
    private RadioGroup mRadGrpSex;
    /**
     * Request code for the storage permission prompts raised from requestPermission and
     * checkPermissionAndCamera.
     */
    private static final int REQUEST_CODE = 1024;
    Uri uri;
    /**
     * Target file of the camera capture; rotateIfRequired reads its EXIF data, so openCamera has
     * to run before a camera result is handled.
     */
    private File outputImage;
    private Uri imageUri;
    private ShowEstablishCircleDialog_Manage showBottomDialog;
    String addSubjectUrl= OkhttpUrl.url+"user/addSubject";
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x00000012;
    /**
     * Server path of the uploaded picture, or empty when there is none; it decides what tapping
     * iv_image does, whether remove_icon shows, and the "url" field sent with the question.
     */
    String teamImage = "";
    /**
     * Reused to hand a single image path to the viewer activity; cleared before every use.
     */
    List<String> list = new ArrayList<>();
    /**
     * id and work_id come from the launching intent, default to 0 when absent, and are sent as
     * companyId and positionId.
     */
    int id;
    int work_id;
    /**
     * Stays null until a radio button is checked; send_data refuses to send while it is empty.
     */
    String answer_text;

    /**
     * Runs on the main thread. getInt("type") only checks that a numeric "type" exists, because a
     * missing or non-numeric value throws and the message is dropped by the catch. An "id" of "1"
     * leads to the gallery path, and any other id leads to the camera path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient event)
    {
        Log.e("success_id",event.getMsg());
        try
        {
            JSONObject jsonObject = new JSONObject(event.getMsg());
            jsonObject.getInt("type");
            String strId = jsonObject.getString("id");

            if (strId.equals("1"))
            {
                requestPermission();
            }else
            {
                checkPermissionAndCamera();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Maps the checked radio button to its letter; an id outside the four buttons leaves
     * answer_text unchanged.
     */
    private RadioGroup.OnCheckedChangeListener radGrpSexOnCheckedChange = new RadioGroup.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if (checkedId == R.id.radBtnMaleA)
            { //查询选项是哪一个值。
                Log.e("dfgs","A");
                answer_text = "A";
            } else if (checkedId == R.id.radBtnMaleB)
            {
                answer_text = "B";
                Log.e("dfgs","B");
            } else if (checkedId == R.id.radBtnMaleC)
            {
                answer_text = "C";
                Log.e("dfgs","C");
            } else if (checkedId == R.id.radBtnMaleD)
            {
                answer_text = "D";
                Log.e("dfgs","D");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Reads the extras, binds the views and listeners, then asks for storage and camera
        // permissions up front on API levels above 21.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_add);

        Intent intent = getIntent();
        work_id = intent.getIntExtra("work_id",0);
        id = intent.getIntExtra("id",0);
        showBottomDialog = new ShowEstablishCircleDialog_Manage();
        iv_image = (ImageView) findViewById(R.id.iv_image);
        work_text = (EditText) findViewById(R.id.work_text);
        A_text = (EditText) findViewById(R.id.A_text);
        B_text = (EditText) findViewById(R.id.B_text);
        C_text = (EditText) findViewById(R.id.C_text);
        D_text = (EditText) findViewById(R.id.D_text);
        remove_icon = (ImageView) findViewById(R.id.remove_icon);
        titleDetailTxt = (TextView) findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("新增考题");
        iv_image.setOnClickListener(this);
        remove_icon.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);

        //获取到添加问题的选项框
        mRadGrpSex = (RadioGroup) findViewById(R.id.radGrpSex);
        //绑定RadioGroup选中事件
        mRadGrpSex.setOnCheckedChangeListener(radGrpSexOnCheckedChange);


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
            // Each check sends the full PERMISSIONS_STORAGE array with the same code, so two
            // prompts can be queued when both permissions are missing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs on every return to the screen, so the check keeps the subscriber from
        // being registered twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        // Brings the remove button back after a return to the screen while an uploaded image is
        // still set.
        if (!TextUtils.isEmpty(teamImage))
        {
            remove_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with the registration in onResume; events posted while the screen is stopped are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    public void back(View view)
    {
        finish();
    }


    /**
     * Hides the loading dialog; called at every end of the upload and send flows and in onDestroy,
     * so it must tolerate a dialog that is not showing.
     */
    private void no_view()
    {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * On API 23 and above, the gallery opens only when both storage permissions are granted;
     * otherwise they are requested and the user has to choose again after granting. Below API 23,
     * permissions are granted at install, so the picker opens directly.
     */
    private void requestPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        { //判断是否有这个权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PERMISSION_CODES);
            } else
            {
                Log.e("ddddd", "无111111");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else
        {
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PERMISSION_CODES);
        }

    }

    //权限判断和打开相机
    private void checkPermissionAndCamera()
    {
        // The camera permission is checked first, then storage on API 23 and above, because the
        // capture is written to a file in external cache; each refusal shows a toast and raises
        // the matching request.
        Log.e("ddddd", "有11");
        //有相机权限时调起相机拍照。
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            { //判断是否有这个权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED)
                {
                    openCamera();
                } else
                {
                    Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);

                }
            } else
            {
                openCamera();
            }


        } else
        {
            Log.e("ddddd", "无");
            Toast.makeText(this, "请在设置中打开相机权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }


    }

    private void openCamera()
    {
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (outputImage.exists())
        {
            outputImage.delete();
        }
        try
        {
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                imageUri = FileProvider.getUriForFile(this, "com.example.permissiontest.fileprovider", outputImage);
            } else
            {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, takePhoto);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Camera request code, 1, kept apart from the gallery code REQUEST_PERMISSION_CODES, 2, so
     * onActivityResult can tell the two results apart.
     */
    private int takePhoto = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Without a network connection the picked or captured image is discarded at once, before
        // any decoding or compression.
        if (!UIUtils.isNetworkAvailable(Title_Add_Activity.this)) {
            ToastUtils.showToast(Title_Add_Activity.this,"请检查网络连接",1).show();
            return;
        }

        try
        {
            //相册
            if (requestCode == REQUEST_PERMISSION_CODES && resultCode == RESULT_OK)
            {
                Log.e(this.getClass().getName(), "Result:" + data.toString());

                if (data != null)
                {
                    loadingDialog.show();
                    // The content URI is resolved to a file path because Luban in ys loads from a
                    // path string.
                    uri = data.getData();

                    String s = getUriPath(uri);
                    ys(s);
                    Log.e("url", "Uri1:" + s);
                }
            }

            //相机
            if (requestCode == takePhoto && resultCode == RESULT_OK)
            {
                loadingDialog.show();

                Log.e("eeeee", "" + imageUri);
                try
                {
                    // The photo is read back through imageUri, the same URI handed to the camera
                    // app in openCamera.
                    InputStream inputStream = getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap;
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally
                    {
                        inputStream.close();
                    }
                    // rotateIfRequired returns null when the EXIF data cannot be read, and then
                    // the unrotated bitmap is kept.
                    Bitmap rotated = rotateIfRequired(bitmap);
                    if (rotated != null) bitmap = rotated;
                    iv_image.setImageBitmap(bitmap);
                    // The returned path of the saved copy is what gets compressed and uploaded.
                    ys(BitmapUtils.saveImageToGallery(this, bitmap));
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    no_view();
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            no_view();
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns null when the provider has no row or no cursor for the URI.
     */
    public String getUriPath(Uri mUri)
    {
        return getDataColumn(this, mUri, null, null);
    }

    /**
     * Queries only the MediaStore DATA column and reads it from the first row. An empty cursor
     * leaves path null, and a cursor that was returned is closed before returning.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int column_index = cursor.getColumnIndexOrThrow(projection[0]);
            path = cursor.getString(column_index);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return path;
    }


    /**
     * Orientation comes from the EXIF tags of outputImage, not from the bitmap, so this fits only
     * the camera capture. For example, ORIENTATION_ROTATE_90 turns the image 90 degrees. Normal,
     * flipped or transposed values return the bitmap untouched, and an IOException returns null.
     */
    private Bitmap rotateIfRequired(Bitmap bitmap)
    {

        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(outputImage.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateBitmap(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateBitmap(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateBitmap(bitmap, 270);
            }
            return bitmap;
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * The source bitmap is recycled after the rotated copy is built, so callers must switch to the
     * returned bitmap. Turning a 4000x3000 bitmap by 90 degrees gives a 3000x4000 one, and
     * filtering smooths the resampled pixels.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree)
    {

        Matrix matrix = new Matrix();

        matrix.postRotate(degree);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        bitmap.recycle();

        return rotatedBitmap;

    }

    /**
     * Luban leaves files of 50 KB or less as they are, and it also skips files the filter rejects.
     * onSuccess checks the network again before upload2, because compression takes time, and a
     * failure reports the upload as failed.
     */
    public void ys(String filepath)
    {
        Luban.with(this)
                .load(filepath)
                .ignoreBy(50)
                .filter(new CompressionPredicate()
                {
                    @Override
                    public boolean apply(String path)
                    {
                        // Rejects empty paths and names ending in ".jpeg" in any case: "a.JPEG"
                        // lowercases to "a.jpeg" and is skipped, while "a.jpg" passes and is
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".jpeg"));
                    }
                })
                .setCompressListener(new OnCompressListener()
                {
                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onSuccess(File file)
                    {
                        if (!UIUtils.isNetworkAvailable(Title_Add_Activity.this)) {
                            ToastUtils.showToast(Title_Add_Activity.this,"请检查网络连接",1).show();
                            no_view();
                            return;
                        }
                        upload2(file);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        no_view();
                        Toast.makeText(Title_Add_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Builds the signed request on a new thread, and OkHttp's enqueue runs the call on its own
     * threads. Both callbacks therefore go through runOnUiThread before touching views or
     * teamImage.
     */
    public void upload2(File file)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String i_token = OkhttpUrl.token;

                final String yyAppVersion = OkhttpUrl.yyAppVersion;
                Log.e("yyAppVersion", yyAppVersion + "");
                // The same value must also go into YYAPP-TIMESTAMP and signatureStrThird.
                yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
                // Produces "android-<seconds>-0-<md5 of the API path>", for example
                // "android-1700000000-0-" followed by the hash; it is sent as YYAPP-TRACEID and is
                // part of signatureStrThird.
                String signatureStrSourceThrid = "android-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/thirdparty/file/uploadByModuleType");
                String reinforceThrid = Http_tools.enccriptData3(signatureStrSourceThrid);
                // Line breaks are removed because the value becomes a header, and OkHttp rejects
                // header values that contain them.
                String formatReinforceThrid = reinforceThrid.replaceAll("\\n", "");
                // Joins token, timestamp, trace id, reinforce value, platform, version and version
                // type with "&", the first part of the string hashed into YYAPP-SIGNATURE.
                String signatureStrThird = i_token + "&" + yyAppTimestamp + "&" + signatureStrSourceThrid + "&" + formatReinforceThrid + "&android&" + yyAppVersion + "&alpha";

                // The signature hashes this string, so it repeats the form fields added below with
                // the same values, in alphabetical key order and with a trailing "&".
                final String valueStrThrid = "fileExt=jpeg&fileModule=20&fileName=" + file.getName() + "&fileType=0&fileUploadHash=" + Http_tools.md5ForFile(file) + "&";
                Log.e("paramStr", valueStrThrid);


                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

                OkHttpClient client = new OkHttpClient();
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);

                Log.e("fileName", file.getName());
                // Sends the file under the key "file" with its own name, beside the metadata
                // fields that valueStrThrid lists.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        //第一个参数是key
                        //第二个参数是文件名
                        //第三个参数传入RequestBody对象 fileBody
                        .addFormDataPart("file", file.getName(), fileBody)

                        .addFormDataPart("fileExt", "jpeg")
                        .addFormDataPart("fileModule", "20")
                        .addFormDataPart("fileName", file.getName())
                        .addFormDataPart("fileType", "0")
                        .addFormDataPart("fileUploadHash", Http_tools.md5ForFile(file))
                        .build();


                // YYAPP-SIGNATURE is the MD5 of signatureStrThird, the API path, the field string
                // and the key, joined by "&", and YYAPP-TIMESTAMP carries the same seconds value.
                Request request = new Request.Builder()
                        .url(uploadUrl)
                        .header("YYAPP-ACCESSTOKEN", i_token)
                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureStrThird + "&/api/thirdparty/file/uploadByModuleType&" + valueStrThrid + "&YOUR_SIGNATURE_KEY"))
                        .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                        .header("YYAPP-TRACEID", signatureStrSourceThrid)
                        .header("YYAPP-TRACEID-REINFORCE", formatReinforceThrid)
                        .header("YYAPP-TYPE", "android")
                        .header("YYAPP-VERSION", yyAppVersion)
                        .header("YYAPP-VERSIONTYPE", "alpha")
                        .post(requestBody)
                        .build();
                System.out.println(request);


                client.newCall(request).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        Log.e("FFFF", "上传失败" + e.toString());
                        Title_Add_Activity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                no_view();
                                Toast.makeText(Title_Add_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {

                        // The body is read here on the OkHttp thread, because string() does I/O
                        // and can be read only once; the UI work then receives the finished
                        // string.
                        final String result = response.body().string();
                        Log.e("FFFF", "图片上传成功" + result);

                        try
                        {
                            Title_Add_Activity.this.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    no_view();
                                    try
                                    {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = jsonObject.getInt("code");

                                        // Code 40004 means an expired login, and code 0 stores
                                        // data.filePath in teamImage and shows it. Any other code
                                        // only closes the dialog, with no message.
                                        if (code == 40004)
                                        {
                                            no_view();
                                            Toast.makeText(Title_Add_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (code == 0)
                                        {
                                            Toast.makeText(Title_Add_Activity.this, "图片上传成功", Toast.LENGTH_SHORT).show();

                                            String data = jsonObject.getString("data");
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            teamImage =  jsonObject1.getString("filePath");

                                            // An empty filePath leaves the placeholder and the
                                            // hidden remove button as they are.
                                            if (!TextUtils.isEmpty(teamImage))
                                            {
                                                remove_icon.setVisibility(View.VISIBLE);
                                                Picasso.with(Title_Add_Activity.this).load(teamImage).into(iv_image);
                                            }
                                        }

                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                });


            }
        }).start();

    }

    /**
     * Closes the loading dialog so it does not outlive the screen if the activity is destroyed
     * during a request.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        no_view();
    }

    /**
     * With no uploaded image, a tap on iv_image opens the bottom dialog; otherwise it opens the
     * viewer with that single image. remove_icon only resets the local state and sends no request.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_image:
                if (TextUtils.isEmpty(teamImage))
                {
                    showBottomDialog.BottomDialog(Title_Add_Activity.this);
                } else
                {
                    if (TextUtils.isEmpty(teamImage)) return;
                    list.clear();
                    list.add(teamImage);
                    Log.e("uuuuu", "" + list);
                    Intent intent = new Intent(Title_Add_Activity.this, Banna_Cs_rActivity.class);
                    // The cast holds because the list field is created as an ArrayList.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    startActivity(intent);
                }
                break;
            case R.id.remove_icon:
                teamImage = "";
                remove_icon.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_photo);
                iv_image.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Checks in order the question text, options A to D, the chosen answer, and the network; the
     * first failure shows its toast and stops. The picture is optional, and an empty teamImage is
     * sent as an empty url.
     */
    public void send_data(View view)
    {
        if (TextUtils.isEmpty(work_text.getText().toString()))
        {
            ToastUtils.showToast(this,"请输入题目名称",0).show();
            return;
        }

        if (TextUtils.isEmpty(A_text.getText().toString()))
        {
            ToastUtils.showToast(this,"请输入选项A的内容",0).show();
            return;
        }

        if (TextUtils.isEmpty(B_text.getText().toString()))
        {
            ToastUtils.showToast(this,"请输入选项B的内容",0).show();
            return;
        }

        if (TextUtils.isEmpty(C_text.getText().toString()))
        {
            ToastUtils.showToast(this,"请输入选项C的内容",0).show();
            return;
        }

        if (TextUtils.isEmpty(D_text.getText().toString()))
        {
            ToastUtils.showToast(this,"请输入选项D的内容",0).show();
            return;
        }


        if (TextUtils.isEmpty(answer_text))
        {
            ToastUtils.showToast(this,"请输入选项正确答案",0).show();
            return;
        }

        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,"检查网络连接",1).show();
            return;
        }

        loadingDialog.show();
        sned_text();

    }

    /**
     * The local yyAppTimestamp shadows the field and is used for both the signature and the
     * YYAPP-TIMESTAMP header. The options array, the JSON body and the signature's field string
     * are built from the same inputs.
     */
    private void sned_text()
    {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String i_token = OkhttpUrl.token;
        OkHttpClient okHttpClient;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",yyAppTimestamp+"");
        // Same trace-id scheme as upload2, with the addSubject path hashed instead.
        String signatureStrSource = "android-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/user/addSubject");
        final String urlIntefaceStr = "" + signatureStrSource;
        String reinforce = Http_tools.enccriptData3(signatureStrSource);
        final String formatReinforce = reinforce.replaceAll("\\n", "");
        final String signatureStr = i_token + "&" + yyAppTimestamp + "&" + urlIntefaceStr + "&" + formatReinforce + "&android&" + yyAppVersion + "&alpha";
        // Connect and write time out after 10 seconds and read after 20; the upload client in
        // upload2 keeps OkHttp's defaults.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        final JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_a = new JSONObject();
        JSONObject jsonObject_b = new JSONObject();
        JSONObject jsonObject_c = new JSONObject();
        JSONObject jsonObject_d = new JSONObject();
        JSONArray notebookUsers = null;

        try
        {
            // Each option carries its letter, text, and a sort value from 1 for A to 4 for D.
            jsonObject_a.put("option","A");
            jsonObject_a.put("content",A_text.getText().toString());
            jsonObject_a.put("sort",1);

            jsonObject_b.put("option","B");
            jsonObject_b.put("content",B_text.getText().toString());
            jsonObject_b.put("sort",2);

            jsonObject_c.put("option","C");
            jsonObject_c.put("content",C_text.getText().toString());
            jsonObject_c.put("sort",3);


            jsonObject_d.put("option","D");
            jsonObject_d.put("content",D_text.getText().toString());
            jsonObject_d.put("sort",4);


            notebookUsers = new JSONArray();
            notebookUsers.put(jsonObject_a);
            notebookUsers.put(jsonObject_b);
            notebookUsers.put(jsonObject_c);
            notebookUsers.put(jsonObject_d);


            Log.e("notebookUsers",""+notebookUsers);




            // analysis is fixed at "1" and subjectType at 0; jsonString holds the options array
            // serialised as a string, not as a nested array.
            jsonObject.put("analysis","1");
            jsonObject.put("answer",answer_text);
            jsonObject.put("companyId",id);
            jsonObject.put("details",work_text.getText().toString());
            jsonObject.put("jsonString",notebookUsers.toString());
            jsonObject.put("positionId",work_id);
            jsonObject.put("subjectType",0);
            jsonObject.put("url",teamImage);


            Log.e("jsonObject",""+jsonObject);


        }catch (Exception e)
        {
            e.printStackTrace();
        }


        // Repeats the body fields in alphabetical key order with raw values and a trailing "&".
        // For example, answer B, id 3, details "Q", work_id 7 and no image give
        // "analysis=1&answer=B&companyId=3&details=Q&jsonString=[...]&positionId=7&subjectType=0&url=&".
        final String paramStr = "analysis=1&answer="+answer_text+"&companyId="+id+"&details="+work_text.getText().toString()+"&"+
        "jsonString="+notebookUsers.toString()+"&positionId="+work_id+"&subjectType=0&url="+teamImage+"&";


        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        // The whole question goes out as one JSON document with an application/json content type,
        // not as form fields.
        RequestBody requestBody = FormBody.create(MEDIA_TYPE_MARKDOWN, jsonObject+"");
        Request request = new Request.Builder()
                .url(addSubjectUrl)
                .header("YYAPP-ACCESSTOKEN", i_token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureStr + "&/api/user/addSubject&"+
                        "" + paramStr + "&YOUR_SIGNATURE_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", signatureStrSource)
                .header("YYAPP-TRACEID-REINFORCE", formatReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody).build();
        // A network failure closes the dialog and shows an upload-failed toast; any response body
        // is read on the OkHttp thread and handed to the parser.
        okHttpClient.newCall(request)
                .enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        Log.e("TAG", e.toString());
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                no_view();
                                ToastUtils.showToast(Title_Add_Activity.this,"上传失败",1).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        parseResponseStrhader_position(response.body().string());
                    }
                });

    }

    /**
     * Runs the parsing on the UI thread and closes the dialog before reading the JSON.
     */
    private void parseResponseStrhader_position(final String responseBody)
    {
        Log.e("dfg",responseBody);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // A response without a "data" key throws here, so the catch only logs it and
                    // no message is shown.
                    jsonObject.getString("data");

                    Log.e("user_data222",jsonObject+"");

                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");

                    // Code 0 closes the screen and shows the server's msg; any other code shows
                    // msg and keeps the entered question for another try.
                    if (code == 0)
                    {
                        finish();
                        ToastUtils.showToast(Title_Add_Activity.this,msg,1).show();
                    } else
                    {
                        ToastUtils.showToast(Title_Add_Activity.this,msg,1).show();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

}
