/*
 * Builds a sign-up form of up to sixteen labelled text rows from a JSON option array passed in the
 * launching Intent, and keeps a JSON answer array in step with what the user types. It then posts
 * those answers to the joinActivity endpoint with signed headers. onCreate binds the views and
 * calls list, which fills in labels, required markers, option ids and an empty answer slot for
 * each delivered option; onCreate then attaches one watcher per input that rewrites that row's
 * slot on every edit. send_data checks the required rows in order and passes the answer array's
 * text to getBannnerDatas. getBannnerDatas builds a timestamped trace value, an RSA-encrypted copy
 * of it (enccriptData3) and an MD5 signature (md5Decode), then enqueues the OkHttp call and shows
 * the server's verdict as a toast on the UI thread.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each form row k from 1 to 16 is spread over parallel fields with the same suffix: a label, a row
 * container, an input, a required marker, a required flag and an option id, plus slot k-1 of
 * jsonArrayss. Changing the number of rows means touching every one of these groups, the matching
 * branch in list, the watcher in onCreate and the check in send_data together.
 */
public class Sign_Up_Activity extends AppCompatActivity  {

    /**
     * Row labels; list fills each one from the name inside that option's infoOptions, and
     * send_data reuses the label text in its missing-field toast.
     */
    TextView user_name1,user_name2,user_name3,user_name4,user_name5,user_name6,user_name7,user_name8,
            user_name9,user_name10,user_name11,user_name12,user_name13,user_name14,user_name15,user_name16;
    /**
     * Row containers; list sets row k to VISIBLE only when the option array has an element at
     * index k-1, so with three options this code switches on only line1 to line3.
     */
    LinearLayout line1,line2,line3,line4,line5,line6,line7,line8
            ,line9,line10,line11,line12,line13,line14,line15,line16;
    /**
     * Inputs for the answers; their watchers mirror the text into jsonArrayss, while send_data
     * reads them directly for the required check.
     */
    EditText vaule_text1,vaule_text2,vaule_text3,vaule_text4,vaule_text5,vaule_text6,vaule_text7,vaule_text8,
            vaule_text9,vaule_text10,vaule_text11,vaule_text12,vaule_text13,vaule_text14,vaule_text15,vaule_text16;
    /**
     * Required markers; list makes one visible when that option's necessary value is 1.
     */
    TextView necessary_text1,necessary_text2,necessary_text3,necessary_text4,necessary_text5,necessary_text6
            ,necessary_text7,necessary_text8,necessary_text9,necessary_text10,necessary_text11,necessary_text12,
            necessary_text13,necessary_text14,necessary_text15,necessary_text16;
    JSONArray jsonArrays=new JSONArray();
    /**
     * Answer array that is sent as-is: slot k-1 holds an object with optionId and content for row
     * k. list seeds a slot with empty content for each delivered option, and the watchers
     * overwrite the same slot on every edit, so no slot is ever duplicated. JSONArray.put with an
     * index past the current end pads the gap with nulls.
     */
    JSONArray jsonArrayss=new JSONArray();
    private String TAG = "Sign_Up_Activity";
    /**
     * joinActivityUrl is fixed when the activity is constructed, from OkhttpUrl.url at that moment.
     */
    String activityOptions,activityDetailId,joinActivityUrl=OkhttpUrl.url+"home/joinActivity";
    /**
     * Required flags copied from each option's necessary field; only the value 1 makes send_data
     * block on an empty input, and any other value, including the default 0 for rows without an
     * option, lets it through.
     */
    int  necessary1,necessary2,necessary3,necessary4,necessary5,necessary6,necessary7,necessary8,
            necessary9,necessary10,necessary11,necessary12,necessary13,necessary14,necessary15,necessary16;
    /**
     * Option ids copied from each option; they stay 0 for rows with no matching element. Watchers
     * read these fields when an edit happens, so they send whatever list stored.
     */
    int optionId1,optionId2,optionId3,optionId4,optionId5,optionId6,optionId7,optionId8,optionId9,
            optionId10,optionId11,optionId12,optionId13,optionId14,optionId15,optionId16;
    /**
     * Binds the sixty-four row views, reads the two extras, builds the rows and then attaches
     * sixteen watchers. list must run after the findViewById calls because it writes straight into
     * those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        user_name1=findViewById(R.id.user_name1);
        user_name2=findViewById(R.id.user_name2);
        user_name3=findViewById(R.id.user_name3);
        user_name4=findViewById(R.id.user_name4);
        user_name5=findViewById(R.id.user_name5);
        user_name6=findViewById(R.id.user_name6);
        user_name7=findViewById(R.id.user_name7);
        user_name8=findViewById(R.id.user_name8);
        user_name9=findViewById(R.id.user_name9);
        user_name10=findViewById(R.id.user_name10);
        user_name11=findViewById(R.id.user_name11);
        user_name12=findViewById(R.id.user_name12);
        user_name13=findViewById(R.id.user_name13);
        user_name14=findViewById(R.id.user_name14);
        user_name15=findViewById(R.id.user_name15);
        user_name16=findViewById(R.id.user_name16);

        line1= findViewById(R.id.line1);
        line2= findViewById(R.id.line2);
        line3= findViewById(R.id.line3);
        line4= findViewById(R.id.line4);
        line5= findViewById(R.id.line5);
        line6= findViewById(R.id.line6);
        line7= findViewById(R.id.line7);
        line8= findViewById(R.id.line8);
        line9= findViewById(R.id.line9);
        line10= findViewById(R.id.line10);
        line11= findViewById(R.id.line11);
        line12= findViewById(R.id.line12);
        line13= findViewById(R.id.line13);
        line14= findViewById(R.id.line14);
        line15= findViewById(R.id.line15);
        line16= findViewById(R.id.line16);

        necessary_text1= findViewById(R.id.necessary_text1);
        necessary_text2= findViewById(R.id.necessary_text2);
        necessary_text3= findViewById(R.id.necessary_text3);
        necessary_text4= findViewById(R.id.necessary_text4);
        necessary_text5= findViewById(R.id.necessary_text5);
        necessary_text6= findViewById(R.id.necessary_text6);
        necessary_text7= findViewById(R.id.necessary_text7);
        necessary_text8= findViewById(R.id.necessary_text8);
        necessary_text9= findViewById(R.id.necessary_text9);
        necessary_text10= findViewById(R.id.necessary_text10);
        necessary_text11= findViewById(R.id.necessary_text11);
        necessary_text12= findViewById(R.id.necessary_text12);
        necessary_text13= findViewById(R.id.necessary_text13);
        necessary_text14= findViewById(R.id.necessary_text14);
        necessary_text15= findViewById(R.id.necessary_text15);
        necessary_text16= findViewById(R.id.necessary_text16);

        vaule_text1= findViewById(R.id.vaule_text1);
        vaule_text2= findViewById(R.id.vaule_text2);
        vaule_text3= findViewById(R.id.vaule_text3);
        vaule_text4= findViewById(R.id.vaule_text4);
        vaule_text5= findViewById(R.id.vaule_text5);
        vaule_text6= findViewById(R.id.vaule_text6);
        vaule_text7= findViewById(R.id.vaule_text7);
        vaule_text8= findViewById(R.id.vaule_text8);
        vaule_text9= findViewById(R.id.vaule_text9);
        vaule_text10= findViewById(R.id.vaule_text10);
        vaule_text11= findViewById(R.id.vaule_text11);
        vaule_text12= findViewById(R.id.vaule_text12);
        vaule_text13= findViewById(R.id.vaule_text13);
        vaule_text14= findViewById(R.id.vaule_text14);
        vaule_text15= findViewById(R.id.vaule_text15);
        vaule_text16= findViewById(R.id.vaule_text16);

        // activityOptions is the JSON text of the option array; activityDetailId is not parsed
        // here and goes unchanged into the request body and the signed parameter string.
        // getStringExtra returns null when an extra is absent.
        Intent intent=getIntent();
        activityOptions=intent.getStringExtra("activityOptions");
        activityDetailId=intent.getStringExtra("activityDetailId");
        Log.e("gggg",""+activityOptions);
        // Runs before any watcher is attached, so by the first keystroke each delivered option
        // already has an empty answer in its slot.
        list(activityOptions);
        // Watcher for row 1: the before and on callbacks only log, and afterTextChanged rebuilds
        // slot 0 from optionId1 and the full current text. Example: with optionId1 = 7 and the
        // user typing a then b, slot 0 becomes optionId 7 with content a, then is replaced by
        // optionId 7 with content ab.
        vaule_text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {

              Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
              editable.toString();
              try {
                  // A fresh object is built on every edit, so the slot always holds the whole
                  // current text, including an empty string after the field is cleared.
                  JSONObject json = new JSONObject();
                  json.put("optionId",optionId1);
                  json.put("content", editable.toString());
                  // Writes by index, replacing rather than appending; a JSONException here is
                  // swallowed by the surrounding catch and the slot keeps its previous value.
                  jsonArrayss.put(0,json);
                  Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
              }catch (Exception e){}
            }
        });
        // Row 2 watcher: same shape as row 1, writing optionId2 and the current text into slot 1.
        vaule_text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );

                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId2);
                    json.put("content", editable.toString());
                    // If the option array had a single element, slot 1 did not exist yet and this
                    // put extends jsonArrayss to length 2.
                    jsonArrayss.put(1,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}


            }
        });
        // Row 3 watcher, writing optionId3 and the text into slot 2.
        vaule_text3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId3);
                    json.put("content", editable.toString());
                    // Replaces slot 2 whole; earlier content for this row is dropped.
                    jsonArrayss.put(2,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 4 watcher, writing optionId4 and the text into slot 3.
        vaule_text4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );

                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId4);
                    json.put("content", editable.toString());
                    // Writing slot 3 when slots 0 to 2 were never seeded leaves nulls in them,
                    // since JSONArray pads up to the index.
                    jsonArrayss.put(3,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 5 watcher, writing optionId5 and the text into slot 4.
        vaule_text5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId5);
                    json.put("content", editable.toString());
                    // The content key always holds the full text, never a delta from the previous
                    // keystroke.
                    jsonArrayss.put(4,json);
                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 6 watcher, writing optionId6 and the text into slot 5.
        vaule_text6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId6);
                    json.put("content", editable.toString());
                    // Slot index is always the row number minus one; here row 6 maps to slot 5.
                    jsonArrayss.put(5,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 7 watcher, writing optionId7 and the text into slot 6.
        vaule_text7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId7);
                    json.put("content", editable.toString());
                    // optionId7 is read when this runs, so it is the id list stored for element 6,
                    // or 0 if there was none.
                    jsonArrayss.put(6,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });

        // Row 8 watcher, writing optionId8 and the text into slot 7.
        vaule_text8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId8);
                    json.put("content", editable.toString());
                    // Replaces slot 7 with the current text.
                    jsonArrayss.put(7,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });

        // Row 9 watcher, writing optionId9 and the text into slot 8.
        vaule_text9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId9);
                    json.put("content", editable.toString());
                    // Replaces slot 8 with the current text.
                    jsonArrayss.put(8,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });

        // Row 10 watcher, writing optionId10 and the text into slot 9.
        vaule_text10.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId10);
                    json.put("content", editable.toString());
                    // Replaces slot 9 with the current text.
                    jsonArrayss.put(9,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 11 watcher, writing optionId11 and the text into slot 10.
        vaule_text11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId11);
                    json.put("content", editable.toString());
                    // Replaces slot 10 with the current text.
                    jsonArrayss.put(10,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 12 watcher, writing optionId12 and the text into slot 11.
        vaule_text12.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId12);
                    json.put("content", editable.toString());
                    // Replaces slot 11 with the current text.
                    jsonArrayss.put(11,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 13 watcher, writing optionId13 and the text into slot 12.
        vaule_text13.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId13);
                    json.put("content", editable.toString());
                    // Replaces slot 12 with the current text.
                    jsonArrayss.put(12,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 14 watcher, writing optionId14 and the text into slot 13.
        vaule_text14.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId14);
                    json.put("content", editable.toString());
                    // Replaces slot 13 with the current text.
                    jsonArrayss.put(13,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 15 watcher, writing optionId15 and the text into slot 14.
        vaule_text15.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId15);
                    json.put("content", editable.toString());
                    // Replaces slot 14 with the current text.
                    jsonArrayss.put(14,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
        // Row 16 watcher, writing optionId16 and the text into slot 15.
        vaule_text16.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入前"+charSequence.toString() );

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: 输入中"+charSequence.toString() );

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "beforeTextChanged: 输入后"+editable.toString() );
                try {
                    JSONObject json = new JSONObject();
                    json.put("optionId",optionId16);
                    json.put("content", editable.toString());
                    // Slot 15 is the highest index any code in this class writes, so jsonArrayss
                    // never holds more than sixteen entries.
                    jsonArrayss.put(15,json);

                    Log.e(TAG, "beforeTextChanged:"+jsonArrayss );

                }catch (Exception e){}

            }
        });
    }
    /**
     * Closes the form by finishing the activity; the answers kept in jsonArrayss are not sent or
     * saved.
     */
    public void back(View view){//tuichu
        finish();
    }
    //解析json并且展示数据
    public void list(String activityOptions){
        // Parses the option array and configures row k from element k-1, up to sixteen elements;
        // later elements are still looped over but match no branch. Each element needs an int
        // necessary, an int optionId and an infoOptions string that itself parses as a JSON object
        // with a name. A missing key or bad JSON jumps to the outer catch, which ends the loop, so
        // rows before the bad element stay configured and later ones are left as they were. A null
        // or malformed activityOptions is caught the same way.
        try {
            // The exception-catching block around the whole loop covers this parse too.
            JSONArray json=new JSONArray(activityOptions);
            for (int i=0;i<json.length();i++){
                // Example: an element with optionId 7, necessary 1 and infoOptions holding the
                // text of an object whose name is Phone sets necessary1 = 1 and optionId1 = 7,
                // shows necessary_text1, labels row 1 Phone, shows line1 and seeds slot 0 with
                // optionId 7 and empty content.
                if (i==0){
                    // Re-parses the element through its string form, so an element that is a
                    // JSONObject, or a string holding JSON object text, both work; any other
                    // element throws here.
                    JSONObject option=new JSONObject(json.get(i).toString());
                    String infoOptions=option.getString("infoOptions");
                    necessary1=option.getInt("necessary");
                    optionId1=option.getInt("optionId");
                    // Only exactly 1 shows the marker; any other value leaves its visibility as it
                    // was.
                    if (necessary1==1){
                        necessary_text1.setVisibility(View.VISIBLE);
                    }
                    // infoOptions is read with getString and parsed a second time, so the option
                    // carries its display info as nested JSON text.
                    JSONObject info=new JSONObject(infoOptions);
                   String  user_name=info.getString("name");
                    user_name1.setText(user_name);
                    line1.setVisibility(View.VISIBLE);
                    // Seeds slot 0 so that a row the user never edits is still sent under its
                    // option id, with empty content.
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId1);
                        answer.put("content", "");
                        jsonArrayss.put(0,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}

                }
                // Row 2 from element 1: same steps as row 1, with the parsed element logged first.
                if (i==1){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json2",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary2=option.getInt("necessary");
                    optionId2=option.getInt("optionId");
                    if (necessary2==1){
                        necessary_text2.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name2.setText(user_name);
                    line2.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId2);
                        answer.put("content", "");
                        // Seeds slot 1 with empty content for optionId2.
                        jsonArrayss.put(1,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 3 from element 2: reads necessary3 and optionId3, shows the marker when
                // required, labels and shows row 3.
                if (i==2){

                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary3=option.getInt("necessary");
                    optionId3=option.getInt("optionId");
                    if (necessary3==1){
                        necessary_text3.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name3.setText(user_name);
                    line3.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId3);
                        answer.put("content", "");
                        // Seeds slot 2 with empty content for optionId3.
                        jsonArrayss.put(2,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}

                }
                // Row 4 from element 3, configured the same way.
                if (i==3){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary4=option.getInt("necessary");
                    optionId4=option.getInt("optionId");
                    if (necessary4==1){
                        necessary_text4.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name4.setText(user_name);
                    line4.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId4);
                        answer.put("content", "");
                        // Seeds slot 3 with empty content for optionId4.
                        jsonArrayss.put(3,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 5 from element 4, configured the same way.
                if (i==4){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary5=option.getInt("necessary");
                    optionId5=option.getInt("optionId");
                    if (necessary5==1){
                        necessary_text5.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name5.setText(user_name);
                    line5.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId5);
                        answer.put("content", "");
                        // Seeds slot 4 with empty content for optionId5.
                        jsonArrayss.put(4,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 6 from element 5, configured the same way.
                if (i==5){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary6=option.getInt("necessary");
                    optionId6=option.getInt("optionId");
                    if (necessary6==1){
                        necessary_text6.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name6.setText(user_name);
                    line6.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId6);
                        answer.put("content", "");
                        // Seeds slot 5 with empty content for optionId6.
                        jsonArrayss.put(5,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 7 from element 6; here optionId is read before necessary, but both are read
                // before any view is changed.
                if (i==6){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    optionId7=option.getInt("optionId");
                    necessary7=option.getInt("necessary");
                    if (necessary7==1){
                        necessary_text7.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name7.setText(user_name);
                    line7.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId7);
                        answer.put("content", "");
                        // Seeds slot 6 with empty content for optionId7.
                        jsonArrayss.put(6,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 8 from element 7, also reading optionId before necessary.
                if (i==7){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    optionId8=option.getInt("optionId");
                    necessary8=option.getInt("necessary");
                    if (necessary8==1){
                        necessary_text8.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name8.setText(user_name);
                    line8.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId8);
                        answer.put("content", "");
                        // Seeds slot 7 with empty content for optionId8.
                        jsonArrayss.put(7,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }

                // Row 9 from element 8, configured the same way.
                if (i==8){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary9=option.getInt("necessary");
                    optionId9=option.getInt("optionId");
                    if (necessary9==1){
                        necessary_text9.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name9.setText(user_name);
                    line9.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId9);
                        answer.put("content", "");
                        // Seeds slot 8 with empty content for optionId9.
                        jsonArrayss.put(8,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 10 from element 9, configured the same way.
                if (i==9){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary10=option.getInt("necessary");
                    optionId10=option.getInt("optionId");
                    if (necessary10==1){
                        necessary_text10.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name10.setText(user_name);
                    line10.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId10);
                        answer.put("content", "");
                        // Seeds slot 9 with empty content for optionId10.
                        jsonArrayss.put(9,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }

                // Row 11 from element 10, configured the same way.
                if (i==10){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary11=option.getInt("necessary");
                    optionId11=option.getInt("optionId");
                    if (necessary11==1){
                        necessary_text11.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name11.setText(user_name);
                    line11.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId11);
                        answer.put("content", "");
                        // Seeds slot 10 with empty content for optionId11.
                        jsonArrayss.put(10,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 12 from element 11, configured the same way.
                if (i==11){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary12=option.getInt("necessary");
                    optionId12=option.getInt("optionId");
                    if (necessary12==1){
                        necessary_text12.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name12.setText(user_name);
                    line12.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId12);
                        answer.put("content", "");
                        // Seeds slot 11 with empty content for optionId12.
                        jsonArrayss.put(11,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 13 from element 12, configured the same way.
                if (i==12){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary13=option.getInt("necessary");
                    optionId13=option.getInt("optionId");
                    if (necessary13==1){
                        necessary_text13.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name13.setText(user_name);
                    line13.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId13);
                        answer.put("content", "");
                        // Seeds slot 12 with empty content for optionId13.
                        jsonArrayss.put(12,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 14 from element 13, configured the same way.
                if (i==13){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary14=option.getInt("necessary");
                    optionId14=option.getInt("optionId");
                    if (necessary14==1){
                        necessary_text14.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name14.setText(user_name);
                    line14.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId14);
                        answer.put("content", "");
                        // Seeds slot 13 with empty content for optionId14.
                        jsonArrayss.put(13,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 15 from element 14, configured the same way.
                if (i==14){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary15=option.getInt("necessary");
                    optionId15=option.getInt("optionId");
                    if (necessary15==1){
                        necessary_text15.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name15.setText(user_name);
                    line15.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId15);
                        answer.put("content", "");
                        // Seeds slot 14 with empty content for optionId15.
                        jsonArrayss.put(14,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                // Row 16 from element 15 is the last row this method can fill; elements from index
                // 16 on are ignored.
                if (i==15){
                    JSONObject option=new JSONObject(json.get(i).toString());
                    Log.e("json",""+option);
                    String infoOptions=option.getString("infoOptions");
                    necessary16=option.getInt("necessary");
                    optionId16=option.getInt("optionId");
                    if (necessary16==1){
                        necessary_text16.setVisibility(View.VISIBLE);
                    }
                    JSONObject info=new JSONObject(infoOptions);
                    String  user_name=info.getString("name");
                    user_name16.setText(user_name);
                    line16.setVisibility(View.VISIBLE);
                    try {
                        JSONObject answer=new JSONObject();
                        answer.put("optionId",optionId16);
                        answer.put("content", "");
                        // Seeds slot 15 with empty content for optionId16.
                        jsonArrayss.put(15,answer);
                        Log.e(TAG, "beforeTextChanged:"+jsonArrayss );
                    }catch (Exception e){}
                }
                Log.e("send",""+jsonArrays);

            }
        }catch (Exception e){
            // Failures are only printed; the activity stays open with whatever rows were set up
            // before the failure.
            e.printStackTrace();
        }
    }
    //提交数据
    public void send_data(View vi){
        // Submit handler: checks rows 1 to 16 in order and stops at the first required row whose
        // input is empty, naming that row's label in a toast, so only one missing field is
        // reported per tap. TextUtils.isEmpty treats only zero length as empty, so a lone space
        // passes. The check reads the EditTexts, while the payload is jsonArrayss as kept by the
        // watchers. Example: necessary2 = 1 and necessary5 = 1 with both inputs blank shows a
        // toast for row 2 only and sends nothing.
        if (necessary1==1) {
            if (TextUtils.isEmpty(vaule_text1.getText().toString())){
                // The toast text is a fixed prompt followed by the row's label as list set it.
                Toast.makeText(this,"请填写"+user_name1.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary2==1) {
            if (TextUtils.isEmpty(vaule_text2.getText().toString())){
                Toast.makeText(this,"请填写"+user_name2.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary3==1) {
            if (TextUtils.isEmpty(vaule_text3.getText().toString())){
                Toast.makeText(this,"请填写"+user_name3.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary4==1) {
            if (TextUtils.isEmpty(vaule_text4.getText().toString())){
                Toast.makeText(this,"请填写"+user_name4.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary5==1) {
            if (TextUtils.isEmpty(vaule_text5.getText().toString())){
                Toast.makeText(this,"请填写"+user_name5.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary6==1) {
            if (TextUtils.isEmpty(vaule_text6.getText().toString())){
                Toast.makeText(this,"请填写"+user_name6.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary7==1) {
            if (TextUtils.isEmpty(vaule_text7.getText().toString())){
                Toast.makeText(this,"请填写"+user_name7.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary8==1) {
            if (TextUtils.isEmpty(vaule_text8.getText().toString())){
                Toast.makeText(this,"请填写"+user_name8.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary9==1) {
            if (TextUtils.isEmpty(vaule_text9.getText().toString())){
                Toast.makeText(this,"请填写"+user_name9.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary10==1) {
            if (TextUtils.isEmpty(vaule_text10.getText().toString())){
                Toast.makeText(this,"请填写"+user_name10.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary11==1) {
            if (TextUtils.isEmpty(vaule_text11.getText().toString())){
                Toast.makeText(this,"请填写"+user_name11.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary12==1) {
            if (TextUtils.isEmpty(vaule_text12.getText().toString())){
                Toast.makeText(this,"请填写"+user_name12.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary13==1) {
            if (TextUtils.isEmpty(vaule_text13.getText().toString())){
                Toast.makeText(this,"请填写"+user_name13.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary14==1) {
            if (TextUtils.isEmpty(vaule_text14.getText().toString())){
                Toast.makeText(this,"请填写"+user_name14.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary15==1) {
            if (TextUtils.isEmpty(vaule_text15.getText().toString())){
                Toast.makeText(this,"请填写"+user_name15.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (necessary16==1) {
            if (TextUtils.isEmpty(vaule_text16.getText().toString())){
                Toast.makeText(this,"请填写"+user_name16.getText().toString(),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The array is turned into JSON text here; that same text goes into both the request body
        // and the signed parameter string, so they cannot disagree.
        getBannnerDatas(jsonArrayss+"");
        Log.e("提交的数据",""+jsonArrayss);

    }
    //提交接口
    private void getBannnerDatas(String jsonArrayss) {
        // Posts the answers to joinActivityUrl asynchronously. It derives a timestamp, a trace
        // value and an RSA-encrypted copy of it, then an MD5 signature over token, timestamp, both
        // trace values, platform, app version, version type, the API path, the parameter string
        // and a secret, and sends them as YYAPP headers. The parameter jsonArrayss shadows the
        // field of the same name, so inside this method it is the array's text. Each call builds
        // its own OkHttpClient with 10 s connect and write timeouts and a 20 s read timeout.
        String signatureStr;
        // Keeps the raw array text unescaped and ends with an ampersand; the signature below joins
        // another ampersand after it. Example: id 5 and an empty array give
        // activityDetailId=5&activityOptions=[]&.
        String paramStr="activityDetailId="+activityDetailId+"&activityOptions="+jsonArrayss+"&";
        // Whole seconds since the epoch, truncated by the division and narrowed to int; example:
        // 1234567 ms gives 1234.
        int unixtime = (int) (System.currentTimeMillis()/1000);
        // Token and version are read from OkhttpUrl's static fields at call time, so changes there
        // apply to the next submission.
        String mAccessToken= OkhttpUrl.token;
        String version=OkhttpUrl.yyAppVersion;
        Log.e("time",""+unixtime);
        // Trace value android-, seconds, -0-, then the 32-hex-character MD5 of the API path;
        // example: at 1234 seconds it is android-1234-0- followed by that hash. The path hash is
        // the same on every call, so only the seconds part varies.
        String version_merge_main="android-"+unixtime+"-0-"+md5Decode("/api/home/joinActivity");
        // Base64.DEFAULT breaks the encoded ciphertext into lines, and OkHttp rejects header
        // values with line breaks, so all newlines are stripped. If encryption fails this is an
        // empty string and the reinforce header is sent empty.
        String version_merge_main_two=enccriptData3(version_merge_main).replaceAll("\\n","");
        // Seven values joined by ampersands: token, seconds, trace, encrypted trace, platform, app
        // version and version type; the same values are also sent as separate headers.
        signatureStr=mAccessToken+"&"+unixtime+"&"+version_merge_main+"&"+version_merge_main_two+"&"+"android"+"&"+version+"&"+"alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String json = null;
        try {
            //添加参数
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activityDetailId",activityDetailId);
            // activityOptions is put as a String, so in the body the array appears as an escaped
            // JSON string value rather than a nested array.
            jsonObject.put("activityOptions", jsonArrayss);
            json=jsonObject+"";
        }catch (Exception e){}
        // Although reached through FormBody, this is RequestBody.create with a JSON media type, so
        // the body is the JSON text itself, not form-encoded pairs.
        RequestBody mRequestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        // The signature header is the MD5 hex of signatureStr, the API path, paramStr and the
        // secret joined by ampersands; the timestamp and both trace headers carry the values
        // computed once above, so every header agrees with what was signed.
        Request.Builder builder = new Request.Builder()
                .url(joinActivityUrl);
        //这里可以设置相应的头
        Request request = builder.header("YYAPP-ACCESSTOKEN",mAccessToken)
                .header("YYAPP-SIGNATURE", md5Decode(signatureStr + "&" + "/api/home/joinActivity" +"&"+paramStr+"&"+ "YOUR_API_SECRET"))
                .header("YYAPP-TIMESTAMP", (unixtime)+"")
                .header("YYAPP-TRACEID",version_merge_main)
                .header("YYAPP-TRACEID-REINFORCE",version_merge_main_two)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(mRequestBody)//这里设置请求的参数等
                .build();
        Log.e("ffff",mRequestBody.toString());
        // enqueue returns at once and runs the call on OkHttp's own threads; neither callback runs
        // on the main thread, which is why the toast is posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and timeouts are only logged; the user sees no message and can
                // tap submit again.
                Log.e("1111111", e.toString());
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException  {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once per response.
                String responseText = response.body().string();
                Log.e("activity",responseText);

                try {
                    JSONObject jsonObject = new JSONObject(responseText);

                    // The reply must be a JSON object with an int code and a string msg; a missing
                    // key or a non-JSON body lands in the catch below and no toast is shown.
                    final int code=jsonObject.getInt("code");
                    final String msg=jsonObject.getString("msg");

                    // Toasts must be shown on the main thread, and code and msg are final locals
                    // so the Runnable can capture them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 counts as success; any other code shows the server's msg
                            // text. The activity stays open either way.
                            if (code==0){
                                Toast.makeText(Sign_Up_Activity.this,"报名成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(Sign_Up_Activity.this,msg,Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Returns the MD5 digest of inStr's UTF-8 bytes as 32 lowercase hex characters; md5Decode is
     * used both for the path hash inside the trace value and for the request signature. Both
     * checked exceptions are rethrown unchecked, and since MD5 and UTF-8 are required on every
     * Java platform they do not occur in practice.
     */
    public String md5Decode(String inStr) {
        byte[] digest;
        try {
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(inStr.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        // Capacity is two characters per digest byte, 32 for the 16-byte MD5 digest.
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte aDigest : digest) {
            // Masking with 0xFF turns the signed byte into 0 to 255; example: byte -1 becomes 255
            // and prints ff.
            int i = aDigest & 0xFF;
            // toHexString drops leading zeros, so values below 16 get a zero first; example: 10
            // becomes 0a rather than a, keeping every byte at two characters.
            if (i < 0x10) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(i));
        }
        Log.e("md5",hexString.toString());
        return hexString.toString();
    }
    //RSA公钥加密
    public String enccriptData3(String postData)  {
        // Encrypts postData with the RSA public key in OkhttpUrl.rsaPublicKey, which is
        // Base64-decoded into an X.509 key spec, using PKCS#1 v1.5 padding, and returns the
        // ciphertext Base64-encoded with line breaks. Any failure, such as an unparsable key or
        // input longer than the key allows, is printed and yields an empty string. PKCS#1 v1.5
        // limits input to the key length in bytes minus 11, for example 245 bytes for a 2048-bit
        // key; the trace value passed in is around 50 ASCII characters.
        String encodeData = "";
            try{
                byte[] publicKeyBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
                KeyFactory keyFactory = null;
                keyFactory = KeyFactory.getInstance("RSA");

                PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
                // PKCS#1 v1.5 encryption padding is randomized, so the same trace value gives a
                // different ciphertext on each call.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // getBytes() uses the platform default charset, which is UTF-8 on Android; the
                // trace text passed in is plain ASCII.
                byte[] encode = cipher.doFinal(postData.getBytes());
                // DEFAULT wraps the output in lines ending in a newline; getBannnerDatas removes
                // them before using the value in a header.
                encodeData = Base64.encodeToString(encode, Base64.DEFAULT);
              }catch (Exception e){
                e.printStackTrace();
            }
        return encodeData;
    }


}
