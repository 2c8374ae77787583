/*
 * Sends HTTP GET or POST requests with Apache HttpClient on a new thread and passes the response
 * body to an HttpConnectionCallback as one string. The string is null when the status is not 200
 * or the request fails. getRequest builds each request from a path and an optional map. Every
 * request, including the blocking captcha fetch, reads and writes the shared cookie store in
 * Oro_KysdCookies, so session cookies carry from one call to the next. asyncConnect sets flag and
 * then calls syncConnect, which reads flag and clears it.
 */
package cn.dranotec.gamesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.dranotec.gamesdk.activity.Oro_BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Oro_ExeUri {
	//HTTP访问回调接口
	public interface HttpConnectionCallback {
		//访问结束后回调本方法
		void execute(String json);
	}
	
	public enum HttpMethod {
		//GET
		GET,
		//POST
		POST
	}
	
	//同步
	public void syncConnect(String path, HttpMethod httpMethod,
			final HttpConnectionCallback callback) {
		// A null map means no form fields for POST and no query parameters for GET.
		syncConnect(path, null, httpMethod, callback);
	}
	//异步
	public void asyncConnect(String path, HttpMethod httpMethod,
			final HttpConnectionCallback callback) {
		asyncConnect(path, null, httpMethod, callback);
	}
	/**
	 * Used only as a factory: getHttpClient builds and returns a separate DefaultHttpClient that
	 * uses rto as the connect timeout and sto as the socket read timeout, both in milliseconds.
	 */
	public class MyHttpClient extends DefaultHttpClient{
        public DefaultHttpClient getHttpClient(int rto, int sto){
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, rto);     
            HttpConnectionParams.setSoTimeout(params, sto);
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            return httpClient;
        }

    }
	//获取HTTPRequest
	private HttpUriRequest getRequest(String path,Map<String, String> params, HttpMethod httpMethod) {	
		// POST sends the map as a URL-encoded form body and GET appends it to the query string.
		// Either way the caller's map is emptied afterwards, so callers must not reuse it.
		if (httpMethod.equals (HttpMethod.POST) ){
			List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
			if (params != null) {
				for (String key: params.keySet()) {
					NameValuePair bodyParam =new BasicNameValuePair(key, params.get(key));
					bodyParams.add(bodyParam);
				}
			}
			try {
				UrlEncodedFormEntity formEntity = 
						new UrlEncodedFormEntity(bodyParams);
				HttpPost post = new HttpPost(path);
				
				post.setEntity(formEntity);
									
				return post;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException (e.getMessage() , e);
			} finally {
				if (params!= null){
					params.clear();
				}
			}
		} else {
			if (path.indexOf("?")<0){
				path = path + "?";
			}
			if ( params != null){
				for ( String key : params.keySet()){
					path = path + key+"=";
					String value = URLEncoder.encode(params.get(key));
					path = path + value + "&";
				}
				// Drops the trailing "&" that the loop wrote.
				if (!params.isEmpty()) {
					path = path.substring(0, path.length()-1);
				}
			}
			HttpGet get = new HttpGet(path);
			Log.i("kysd", "url=="+path);
			if ( params != null){
				params.clear();
			}
			return get;
		}
	}
	/**
	 * flag marks the next call as asynchronous; each call reads it once when it starts, and its
	 * result is posted through handler to its own callback.
	 */
	private String Json = null;
	private boolean flag = false;
	private Handler handler = new Handler(new Handler.Callback(){

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(mCallback!=null){
					 mCallback.execute(Json);
				}
				break;
			}
			return false;
		}
		
	});
	 private HttpConnectionCallback mCallback;
	//异步ConnectSDK
	public  void asyncConnect(final String path,final Map<String, String> params, final HttpMethod httpMethod,final HttpConnectionCallback loginCallback){
		// flag tells syncConnect to post this call's result through handler instead of calling
		// back directly.
		flag = true;
		syncConnect(path, params, httpMethod, loginCallback);
	}
	
	//同步ConnectSDK
	public void syncConnect(final String path,final Map<String, String> params, final HttpMethod httpMethod,final HttpConnectionCallback callback) {
			// Reading flag and resetting it on the caller's thread marks only the call made by
			// asyncConnect as async. A later direct syncConnect delivers its result on the worker
			// thread.
			final boolean async = flag;
			flag = false;
			// Both connect variants return at once, and the request runs on this new thread.
			new Thread(new Runnable() {
				public void run() {
					mCallback=callback;
				DefaultHttpClient httpclient = null;
				HttpResponse httpResponse;
				BufferedReader br = null;
				String json =null;
				StringBuilder builder = null;

				try {
					MyHttpClient myHttpClient = new MyHttpClient();
					// Allows 5000 ms to connect and 30000 ms between socket reads.
					httpclient = myHttpClient.getHttpClient(5000, 30000);
					// The store is static in Oro_KysdCookies, so the cookies that one request saves are sent
					// with the next request.
					ICookies cookies=new Oro_KysdCookies();
					httpclient.setCookieStore(cookies.getCookie());
					//创建访问
					HttpUriRequest  request = getRequest(path, params, httpMethod);
					//执行请求
					httpResponse = 	httpclient.execute(request);
					// Saving the store after execute keeps any cookies the response set, so the
					// next request sends them.
					cookies.setCookie(httpclient.getCookieStore());
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						//获取返回数据                    并把结果转换成一个json字符串
						br = new BufferedReader(new InputStreamReader(
								httpResponse.getEntity().getContent()));
						builder = new StringBuilder();
						// readLine drops line terminators, so a multi-line body is joined with no
						// separator.
						String line = br.readLine();
						while (line != null) {
							builder.append(line);
							line = br.readLine();
						}
						json =builder.toString();
					}
				} catch (ClientProtocolException e) {
					Log.e("HttpConnectionUtil", e.getMessage(),	e);
				} catch (IOException e) {
					Log.e("HttpConnectionUtil", e.getMessage(),	e);
				}finally{
					try {
						// Delivering from finally means the callback still fires after an
						// exception, with json null. handler runs the posted Runnable on the
						// looper of the thread that constructed this object.
						if(async){
							final String result = json;
							handler.post(new Runnable() {
								public void run() {
									callback.execute(result);
								}
							});
						}else{
							callback.execute(json);
						} 
						if( br != null){
							br.close();
						}
						if (httpclient != null) {
							// Each request builds its own client, so this shuts down that client's
							// connection manager.
							httpclient.getConnectionManager().shutdown();
						}
						
					} catch (IOException e) {
					}
				}
				}
	       }).start();
	}

	//获取图形验证码
	public Bitmap getCaptcha() {
		DefaultHttpClient httpclient;
		HttpResponse httpResponse;
		Bitmap imgresult=null;
		
		// Blocks the calling thread until the image arrives or a timeout hits. It returns null on
		// a non-200 status, on a failure, or when the body cannot be decoded, and its cookies join
		// the shared store that later requests use.
		try {
			MyHttpClient myHttpClient = new MyHttpClient();
			httpclient = myHttpClient.getHttpClient(5000, 30000);
			ICookies cookies=new Oro_KysdCookies();
			httpclient.setCookieStore(cookies.getCookie());
			HttpUriRequest request = getRequest(Oro_BaseActivity.CAPTCHA_IMAGE_URL, null, HttpMethod.GET);
			httpResponse = 	httpclient.execute(request);
			cookies.setCookie(httpclient.getCookieStore());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Bitmap bitmap = BitmapFactory.decodeStream(httpResponse.getEntity().getContent());
				imgresult=bitmap;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			Log.e("HttpConnectionUtil", e.getMessage(),	e);
		} catch (IOException e) {
			Log.e("HttpConnectionUtil", e.getMessage(),	e);
		}
		return imgresult;
	}
}
