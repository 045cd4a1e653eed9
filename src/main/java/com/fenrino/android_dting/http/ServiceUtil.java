package com.fenrino.android_dting.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenrino.android_dting.FApplication;
import com.fenrino.android_dting.util.Constans;

import java.util.Map;

/** Posts a form to Constans.BASE_URL + urlname; the listener hears back on the main thread. */
public class ServiceUtil {

	public interface HttpListener {
		void onError();

		void onResult(Object msg);
	}

	public static void service(String urlname, final Map parm, final HttpListener listener) {
		StringRequest sr = new StringRequest(Request.Method.POST, Constans.BASE_URL + urlname,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listener.onResult(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError();
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return parm;
			}
		};
		// Volley keys its cache by URL alone: without this, POSTs to one endpoint wait on each other.
		sr.setShouldCache(false);
		HttpUtil.getRequestQueue(FApplication.getApplication()).add(sr);
	}
}
