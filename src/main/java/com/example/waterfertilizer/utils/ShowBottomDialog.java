/*
 * Shows a bottom action sheet for one team page and sends the chosen action (top, essence, delete
 * or report) as a signed JSON POST through OkHttp. BottomDialog stores the context, layout type,
 * page id and list position in fields that the request builders and response parsers read later.
 * Each request method reloads the token from SPUtils into OkhttpUrl.token and builds a traceId
 * from the timestamp and the MD5 of its path. It then RSA-encrypts the traceId into a reinforce
 * header and MD5-signs the joined values. Responses arrive off the main thread and are posted to
 * the main looper. Successful top, essence and delete results are broadcast on EventBus as a
 * MessageClient JSON string carrying mposition, while a report result only shows a toast.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.Delete;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * BottomDialog must run before any request method, because context, reportTypeId, mposition and
 * loadingDialog are set there. A second call on the same instance overwrites the values that
 * callbacks still pending will read.
 */
public class ShowBottomDialog {
	private View view;
	public Context context;
	String reportTypeId,PATH;
	/**
	 * time is the delay in milliseconds between a successful top or essence response and its
	 * EventBus post. type 0 selects the report-only layout, and mposition is echoed back in every
	 * event.
	 */
	int type,mposition,time=2000;
	LoadingDialog loadingDialog;
	/**
	 * Each of the four rows checks the network on click and shows a toast instead of sending when
	 * the network is unavailable.
	 */
	public void BottomDialog(final Context context, int type, final String reportTypeId, final int mposition)  {
		 this.context = context;
		 this.type=type;
		 this.reportTypeId=reportTypeId;
		 this.mposition=mposition;
		final Dialog dialog = new Dialog(this.context,R.style.DialogTheme);
		view = View.inflate(this.context, R.layout.dialog, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.main_menu_animStyle);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.show();
		LinearLayout topping=(LinearLayout)dialog.findViewById(R.id.topping);
		LinearLayout add=(LinearLayout)dialog.findViewById(R.id.add);
		LinearLayout delete=(LinearLayout)dialog.findViewById(R.id.delete);
		LinearLayout report=(LinearLayout)dialog.findViewById(R.id.report);

		// A new LoadingDialog is made on each call. Top and essence show it before sending, and
		// their failure and response paths dismiss it. Delete and report never show it.
		loadingDialog = new LoadingDialog(this.context);

		// With type 0 only the report row stays visible, so the other three actions cannot be
		// reached from this sheet.
		if(this.type==0){
			topping.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}
		topping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UIUtils.isNetworkAvailable(context)){
					ToastUtils.showToast(context,"请检查网络连接",1).show();
				}else {
					// The request is enqueued asynchronously, so the sheet is dismissed at once
					// while the loading dialog stays up until a callback closes it.
					loadingDialog.show();
					set_top();
					dialog.dismiss();
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UIUtils.isNetworkAvailable(context)){
					ToastUtils.showToast(context,"请检查网络连接",1).show();
				}else {
					loadingDialog.show();
					add_Essence();
					dialog.dismiss();
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UIUtils.isNetworkAvailable(context)){
					ToastUtils.showToast(context,"请检查网络连接",1).show();
				}else{
					// Delete closes the sheet before sending and shows no loading indicator. Its
					// outcome appears only as a toast or an EventBus post.
					dialog.dismiss();
					delete();
				}
			}
		});
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UIUtils.isNetworkAvailable(context)){
					ToastUtils.showToast(context,"请检查网络连接",1).show();
				}else{
					report();
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Reports the page with reportTypeCate 2. Unlike the other actions, its only visible result is
	 * a toast.
	 */
	private void report() {
		long time = System.currentTimeMillis();
		// The timestamp is in whole seconds, so 1700000000123 ms becomes 1700000000. It appears
		// both in the traceId and in the YYAPP-TIMESTAMP header.
		int timeStamp = (int) (time / 1000);
		OkhttpUrl.token = SPUtils.get(this.context, "token", "").toString();
		String apptoken = OkhttpUrl.token;
		// The app version string.
		String yyAppVersion = OkhttpUrl.yyAppVersion;
		Log.e("time", timeStamp + "");
		String url="/api/article/team/reportPage";
		// With that timestamp the traceId is "android-1700000000-0-" followed by the 32 hex
		// characters of the path's MD5.
		String traceId = "android-" + timeStamp + "-0-" + md5Decode(url);
		// Base64.DEFAULT wraps its output with newlines, so they are stripped before the value
		// goes into a header and the signature. If encryption fails, reinforce is "".
		String reinforce = enccriptData3(traceId).replaceAll("\\n", "");

		// Seven fields are joined by "&" in a fixed order. md5Decode hashes this exact string, so
		// any change to order or spelling changes the signature.
		String appSign = apptoken + "&" + timeStamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
		// A new client is built for each request, with 10 s connect and write timeouts and a 20 s
		// read timeout.
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
		LoginBen localBen = new LoginBen();
		localBen.setReportTypeCate("2");
		localBen.setReportTypeId(reportTypeId);
		String json = new Gson().toJson(localBen);
		Log.e("sssss", json);
		// paramStr repeats the body fields as key=value pairs, each followed by "&". It feeds only the
		// signature, so keep it in step with the JSON body.
		String paramStr="reportTypeCate=2&reportTypeId="+reportTypeId+"&";
		// paramStr already ends in "&" and the key is appended with another, so the signed text
		// ends like "...&reportTypeId=42&&YOUR_SIGNING_KEY" when the id is 42.
		Log.e("parmstr", paramStr);

		final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		// The signature is the MD5 of appSign, the path, paramStr and the key, joined by "&".
		final Request.Builder request = new Request.Builder()
				.url(OkhttpUrl.REPORT)
				.header("YYAPP-ACCESSTOKEN", apptoken)
				.header("YYAPP-SIGNATURE", md5Decode(appSign + "&" + url + "&" + paramStr + "&YOUR_SIGNING_KEY"))
				.header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
				.header("YYAPP-TRACEID", traceId)
				.header("YYAPP-TRACEID-REINFORCE", reinforce)
				.header("YYAPP-TYPE", "android")
				.header("YYAPP-VERSION", yyAppVersion)
				.header("YYAPP-VERSIONTYPE", "alpha")
				.post(body);
		Log.e("ffff", body.toString());
		// Callbacks run on OkHttp's thread. onFailure posts its toast to the main looper, and
		// onResponse passes the whole body string to a parser that posts itself.
		mOkHttpClient.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(context,"请检查网络连接",1).show();
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				parseResponseStrhader(response.body().string());
			}
		});
	}
	/**
	 * Handles the essence result. If the JSON cannot be parsed, code stays -1 and msg keeps its
	 * default, so the error branch runs. Code 40004 calls token_no and then also falls into the
	 * nonzero branch, which shows the server's msg.
	 */
	private void parseResponseStrhaders(final String string) {
		//切换到主线程操作ui
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int code=-1;
				String msg = "请求失败" ;
				try {
					JSONObject object = new JSONObject(string);
					code = object.getInt("code");
					msg = object.getString("msg");
					Log.e("top_view", "" + object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (code == 40004 ) {
					token_no();
				}
				if (code!=0){
					loadingDialog.dismiss();
					loadingDialog.cancel();
					ToastUtils.showToast(context,msg,2).show();
				}else{
					// On success a one-shot Timer waits time ms (2000) and then, on the Timer's
					// own thread, closes the loading dialog and posts an event with type 1.
					// timer.cancel ends that thread after its single run.
					final Timer timer = new Timer();
					final TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							loadingDialog.cancel();
							try{
								JSONObject object1=new JSONObject();
								object1.put("code",0);
								object1.put("type",1);
								object1.put("fragment_type",2);
								object1.put("msg","加精成功");
								object1.put("mposition",mposition);
								EventBus.getDefault().post(new MessageClient(object1 + ""));
							}catch (Exception e){
								e.printStackTrace();
							}
							timer.cancel();
						}
					};
					timer.schedule(timerTask,time);


				}
			}
		});
	}
	/**
	 * Mirrors parseResponseStrhaders for the top result. The only differences in the success event
	 * are type 5 and its message text.
	 */
	private void parseResponse_top(final String string) {
		//切换到主线程操作ui
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int code=-1;
				String msg = "请求失败" ;
				try {
					JSONObject object = new JSONObject(string);
					code = object.getInt("code");
					msg = object.getString("msg");
					Log.e("top_view", "" + object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (code == 40004 ) {
					token_no();
				}
				if (code!=0){
					loadingDialog.dismiss();
					loadingDialog.cancel();
					ToastUtils.showToast(context,msg,2).show();
				}else{
					final Timer timer = new Timer();
					final TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							loadingDialog.cancel();
							try{
								JSONObject object1=new JSONObject();
								object1.put("code",0);
								object1.put("type",5);
								object1.put("fragment_type",2);
								object1.put("msg","置顶成功");
								object1.put("mposition",mposition);
								EventBus.getDefault().post(new MessageClient(object1 + ""));
							}catch (Exception e){
								e.printStackTrace();
							}
							timer.cancel();
						}
					};
					timer.schedule(timerTask,time);

				}
			}
		});
	}

	/**
	 * Handles the report result. Code 40004 opens LoginActivity with an expiry toast, any other
	 * nonzero code shows the server msg, and 0 shows a confirmation. A parse failure only prints
	 * the stack trace, so no toast appears.
	 */
	private void parseResponseStrhader(final String string) {
		//切换到主线程操作ui
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object=new JSONObject(string);
					int code=object.getInt("code");
					String msg=object.getString("msg");
					Log.e("top_view", "" + object);
					if (code == 40004 ) {
						context.startActivity(new Intent(context, LoginActivity.class));
						ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
					}else {
						if (code!=0){
							ToastUtils.showToast(context,msg,2).show();
						}else {
							ToastUtils.showToast(context, "举报成功，工作人员会尽快处理", 2).show();
						}
					}

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	//MD5加密
	public String md5Decode(String content) {
		// Returns the lowercase hex MD5 of the UTF-8 bytes, which is always 32 characters long.
		// Both checked exceptions are rethrown as RuntimeException.
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					content.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("NoSuchAlgorithmException",e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UnsupportedEncodingException", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops the leading zero, so bytes below 0x10 are padded first.
			// For example, 0x0A becomes "0a" rather than "a".
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		Log.e("md5",hex.toString());
		return hex.toString();
	}
	/**
	 * Posts operateFlag 1 to the top endpoint. The body and paramStr match add_Essence; only the path
	 * and URL differ.
	 */
	private void set_top() {//置顶
		long time = System.currentTimeMillis();
		int timeStamp = (int) (time / 1000);
		OkhttpUrl.token = SPUtils.get(this.context, "token", "").toString();
		String apptoken = OkhttpUrl.token;
		String yyAppVersion = OkhttpUrl.yyAppVersion;
		Log.e("time", timeStamp + "");
		String url="/api/article/team/setTopTeamPage";
		String traceId = "android-" + timeStamp + "-0-" + md5Decode(url);
		String reinforce = enccriptData3(traceId).replaceAll("\\n", "");

		String appSign = apptoken + "&" + timeStamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
		// pageId comes from reportTypeId and teamId from the static OkhttpUrl.id. A failing put
		// only prints its stack trace and the request is still sent.
		JSONObject json=new JSONObject();
		try {
			json.put("operateFlag",1);
			json.put("pageId",reportTypeId);
			json.put("teamId", OkhttpUrl.id);
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("sssss", json+"");
		// Lists the body's three keys in the order they were put, each followed by "&". For pageId
		// 42 and teamId 7 it reads "operateFlag=1&pageId=42&teamId=7&".
		String paramStr="operateFlag=1&pageId="+reportTypeId+"&teamId="+ OkhttpUrl.id+"&";
		Log.e("parmstr", paramStr);
		final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json+"");
		final Request.Builder request = new Request.Builder()
				.url(OkhttpUrl.TOP)
				.header("YYAPP-ACCESSTOKEN", apptoken)
				.header("YYAPP-SIGNATURE", md5Decode(appSign + "&" + url + "&" + paramStr + "&YOUR_SIGNING_KEY"))
				.header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
				.header("YYAPP-TRACEID", traceId)
				.header("YYAPP-TRACEID-REINFORCE", reinforce)
				.header("YYAPP-TYPE", "android")
				.header("YYAPP-VERSION", yyAppVersion)
				.header("YYAPP-VERSIONTYPE", "alpha")
				.post(body);
		Log.e("ffff", body.toString());
		// A network failure closes the loading dialog before the toast so the spinner does not
		// stay up. A server reply goes to parseResponse_top.
		mOkHttpClient.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						loadingDialog.cancel();
						ToastUtils.showToast(context,"请检查网络连接",1).show();
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				parseResponse_top(response.body().string());
			}
		});
	}
	/**
	 * Sends the same body and paramStr as set_top to the essence path and URL. Its reply goes to
	 * parseResponseStrhaders, whose success event carries type 1.
	 */
	private void add_Essence() {//加精
		long time = System.currentTimeMillis();
		int timeStamp = (int) (time / 1000);
		OkhttpUrl.token = SPUtils.get(this.context, "token", "").toString();
		String apptoken = OkhttpUrl.token;
		String yyAppVersion = OkhttpUrl.yyAppVersion;
		Log.e("time", timeStamp + "");
		String url="/api/article/team/favoriteTeamPage";
		String traceId = "android-" + timeStamp + "-0-" + md5Decode(url);
		String reinforce = enccriptData3(traceId).replaceAll("\\n", "");

		String appSign = apptoken + "&" + timeStamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
		JSONObject json=new JSONObject();
		try {
			json.put("operateFlag",1);
			json.put("pageId",reportTypeId);
			json.put("teamId", OkhttpUrl.id);
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("sssss", json+"");
		String paramStr="operateFlag=1&pageId="+reportTypeId+"&teamId="+ OkhttpUrl.id+"&";
		Log.e("parmstr", paramStr);
		final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json+"");
		final Request.Builder request = new Request.Builder()
				.url(OkhttpUrl.ESSENCE)
				.header("YYAPP-ACCESSTOKEN", apptoken)
				.header("YYAPP-SIGNATURE", md5Decode(appSign + "&" + url + "&" + paramStr + "&YOUR_SIGNING_KEY"))
				.header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
				.header("YYAPP-TRACEID", traceId)
				.header("YYAPP-TRACEID-REINFORCE", reinforce)
				.header("YYAPP-TYPE", "android")
				.header("YYAPP-VERSION", yyAppVersion)
				.header("YYAPP-VERSIONTYPE", "alpha")
				.post(body);
		Log.e("ffff", body.toString());
		mOkHttpClient.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						loadingDialog.cancel();
						ToastUtils.showToast(context,"请检查网络连接",1).show();
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				parseResponseStrhaders(response.body().string());
			}
		});
	}
	/**
	 * Sends only id, taken from reportTypeId. A network failure is logged and shown as a toast.
	 */
	private void delete() {
		long time = System.currentTimeMillis();
		int timeStamp = (int) (time / 1000);
		OkhttpUrl.token = SPUtils.get(this.context, "token", "").toString();
		String apptoken = OkhttpUrl.token;
		String yyAppVersion = OkhttpUrl.yyAppVersion;
		Log.e("time", timeStamp + "");
		String url="/api/article/team/deleteTeamPage";
		String traceId = "android-" + timeStamp + "-0-" + md5Decode(url);
		String reinforce = enccriptData3(traceId).replaceAll("\\n", "");

		String appSign = apptoken + "&" + timeStamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
		// Gson serializes Delete to form the body, and paramStr repeats only its id. A
		// reportTypeId of "42" gives "id=42&".
		Delete localBen=new Delete();
		localBen.setId(reportTypeId);
		String json = new Gson().toJson(localBen);
		Log.e("sssss", json+"");
		String paramStr="id="+reportTypeId+"&";
		Log.e("parmstr", paramStr);
		final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		final Request.Builder request = new Request.Builder()
				.url(OkhttpUrl.DELETE)
				.header("YYAPP-ACCESSTOKEN", apptoken)
				.header("YYAPP-SIGNATURE", md5Decode(appSign + "&" + url + "&" + paramStr + "&YOUR_SIGNING_KEY"))
				.header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
				.header("YYAPP-TRACEID", traceId)
				.header("YYAPP-TRACEID-REINFORCE", reinforce)
				.header("YYAPP-TYPE", "android")
				.header("YYAPP-VERSION", yyAppVersion)
				.header("YYAPP-VERSIONTYPE", "alpha")
				.post(body);
		Log.e("ffff", body.toString());
		mOkHttpClient.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("AllCirc2",e.toString());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(context,"请检查网络连接",1).show();
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				deleteparseResponseStrhader(response.body().string());
			}
		});
	}
	/**
	 * Parses on the OkHttp thread and posts only the toast or event to the main looper. Invalid
	 * JSON or a missing code or msg goes to the outer catch, and nothing is shown. Code 40004
	 * takes the nonzero branch like any other error.
	 */
	private void deleteparseResponseStrhader(final String string) {
		try {
			JSONObject object=new JSONObject(string);
			final int code=object.getInt("code");
			final String msg=object.getString("msg");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (code!=0){
						ToastUtils.showToast(context,msg,2).show();
					}else {
						try{
							JSONObject object1=new JSONObject();
							object1.put("code",code);
							object1.put("type",3);
							object1.put("fragment_type",2);
							object1.put("msg","删除成功");
							object1.put("mposition",mposition);
							EventBus.getDefault().post(new MessageClient(object1 + ""));
						}catch (Exception e){

						}
					}
				}
			});

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Decodes OkhttpUrl.rsaPublicKey as Base64 X.509 key data and encrypts the traceId with RSA
	 * PKCS#1 v1.5 padding. A traceId built as above is 53 bytes, which fits the padding limit of
	 * key size minus 11 bytes for any key of 512 bits or more. Any failure returns "".
	 */
	public String enccriptData3(String traceId) {
		String dencriptedData = "";
		try {
			byte[] publicData = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicData);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(keySpec);
			// 使用加载的公钥对数据进行公钥加密
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] publicEncryptData = cipher.doFinal(traceId.getBytes());
			dencriptedData = Base64.encodeToString(publicEncryptData, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dencriptedData;
	}

	/**
	 * Closes the loading dialog before opening LoginActivity so no spinner remains over the login
	 * screen. It is called from both the top and essence parsers.
	 */
	private void token_no(){
		loadingDialog.dismiss();
		loadingDialog.cancel();
		context.startActivity(new Intent(context, LoginActivity.class));
		ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
	}
}
