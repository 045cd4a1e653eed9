/*
 * Sends form posts to the app's server and turns each reply into a message on the caller's
 * Handler. A reply that parses as JSON arrives as SUCCESS, with the fastjson JSONObject in obj. A
 * failed request or a reply that is not JSON arrives as ERROR, with no obj. sendHttp and
 * sendHttpLogin go through ServiceUtil and show a progress dialog first, while sendHttpNoDialog
 * builds a Volley StringRequest itself and adds it to the shared mRequestQueue. On a network
 * failure each path also shows a toast through the application context.
 */
package com.fenrino.android_dting.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenrino.android_dting.FApplication;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.DialogUtil;
import com.fenrino.android_dting.util.TLUtil;

import java.util.Map;

public class HttpUtil {

	public static final int SUCCESS=1000000;//数据返回成功
	public static final int ERROR=1000001;//数据返回失败
	public static final String tag = "HttpUtil";
	/**
	 * Created lazily once and shared by every later request; Volley is built with the context of
	 * whichever caller reaches getRequestQueue first.
	 */
	private static RequestQueue mRequestQueue = null;
	public  static RequestQueue getRequestQueue(Context context){
		if(mRequestQueue==null){
			mRequestQueue=Volley.newRequestQueue(context);
			return mRequestQueue;
		}else{
			return mRequestQueue;
		}
	}
	
	// 发送http请求
	public static synchronized void sendHttp(final Context context , final Handler handler,String msg,
		final Map parm, final String urlname) {

		// Shown before the call so it covers the whole round trip; both callbacks below dismiss
		// it, directly or through parseString.
		DialogUtil.show(context, msg, false);

		ServiceUtil.service(urlname, parm, new ServiceUtil.HttpListener() {

			@Override
			public void onError() {
				DialogUtil.dismiss();
				Message message = handler.obtainMessage(ERROR);
				handler.sendMessage(message);
				TLUtil.showToast(FApplication.getApplication().getApplicationContext(),"网络异常!");
			}

			@Override
			public void onResult(Object msg) {
				DialogUtil.dismiss();
				TLUtil.printLog(msg);
				Log.i(tag, msg.toString());
				HttpUtil.parseString(msg.toString(), handler);
			} 
		});
	}
	
	// 发送http请求
	public static synchronized void sendHttpLogin(final Context context , final Handler handler,String msg,
		final Map parm, final String urlname) {

		// Neither callback of this variant dismisses the dialog opened here, unlike sendHttp.
		DialogUtil.show(context, msg, false);

		ServiceUtil.service(urlname, parm, new ServiceUtil.HttpListener() {

			@Override
			public void onError() {
				Message message = handler.obtainMessage(ERROR);
				handler.sendMessage(message);
				TLUtil.showToast(FApplication.getApplication().getApplicationContext(),"网络异常!");
			}

			@Override
			public void onResult(Object msg) {
				
				TLUtil.printLog(msg);
				
				HttpUtil.parseStringLogin(msg.toString(), handler);
			} 
		});
	}
	
	
	// 发送http请求
	public static synchronized void sendHttpNoDialog(final Context context, final Handler handler, String msg,
			final Map parm, final String urlname) {

		// The target is Constans.BASE_URL with urlname appended, and parm supplies the form fields
		// of the POST.
		StringRequest sr = new StringRequest(Request.Method.POST,
				Constans.BASE_URL+urlname,new Response.Listener() {
			@Override
			public void onResponse(Object obj) {
				TLUtil.printLog(obj);
				HttpUtil.parseString(obj.toString(), handler);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = handler.obtainMessage(ERROR);
				handler.sendMessage(message);
				TLUtil.showToast(FApplication.getApplication().getApplicationContext(),"网络异常!");
				DialogUtil.dismiss();
			}
		})
		{
			// Volley form-encodes this map into the request body, so its keys and values must be
			// Strings even though the parameter is a raw Map.
			protected Map<String, String> getParams() throws AuthFailureError 
			{
				return parm;
			};

			 // Prints the encoded form body to standard output and returns it unchanged.
			 public byte[] getBody() throws AuthFailureError {
		         byte[] body = super.getBody();
		         if (body != null) {
		             String bodyStr = new String(body);
		             System.out.println(bodyStr);
		         }
		         return body;
		     };
		};

		// Uses the shared queue field directly, so getRequestQueue must have been called before
		// this method.
		mRequestQueue.add(sr);

	}
	
	

	/**
	 * Any exception while parsing becomes an ERROR message, so a handler that only checks for
	 * SUCCESS receives nothing usable for a malformed reply.
	 */
	private static void parseString(String responseContent, Handler handler) {
		DialogUtil.dismiss();
		try {
			
			JSONObject json = JSON.parseObject(responseContent);
			
			Message msg = handler.obtainMessage();
			msg.what = SUCCESS;
			msg.obj = json;
			handler.sendMessage(msg);

		} catch (Exception e1) 
		{
			DialogUtil.dismiss();
			Message msg = handler.obtainMessage();
			msg.what = ERROR;
			handler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Same translation as parseString, except that it never touches the progress dialog.
	 */
	private static void parseStringLogin(String responseContent, Handler handler) {
		try {

			JSONObject json = JSON.parseObject(responseContent);
			
			Message msg = handler.obtainMessage();
			msg.what = SUCCESS;
			msg.obj = json;
			handler.sendMessage(msg);

		} catch (Exception e1) 
		{
			Message msg = handler.obtainMessage();
			msg.what = ERROR;
			handler.sendMessage(msg);
		}
	}
}
