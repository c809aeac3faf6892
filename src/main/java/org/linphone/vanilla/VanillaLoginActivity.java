/*
 * Reads a login name and password from the setup form and checks them against a login server
 * before the SIP account is set up. On a tap of the apply view, the password is MD5-hashed to
 * lowercase hex, and a GET URL is built from the server prefix resource, the URL-encoded name and
 * that hash. The URL is sent on a background AsyncTask. Only an HTTP 200 body whose JSON holds
 * "success" true makes the task's listener call SetupActivity's linphoneLogIn. onCreate must run
 * first, since it fills the prefix and the views that the click path reads.
 */
package org.linphone.vanilla;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrera.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.setup.SetupActivity;

public class VanillaLoginActivity extends Activity implements View.OnClickListener {
	private EditText login;
	private EditText password;
	private ImageView apply;
	/**
	 * Prefix of every login request, read from a string resource in onCreate; the name and hash
	 * are appended straight after it with no separator added.
	 */
	String serverURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setup_linphone_login);
		serverURL = getString(R.string.vanilla_phone_login_server);

		login = (EditText) findViewById(R.id.setup_username);
		password = (EditText) findViewById(R.id.setup_password);
		apply = (ImageView) findViewById(R.id.setup_apply);
		// The activity is its own click listener; onClick filters on the view id.
		apply.setOnClickListener(this);
	}
	
	  /**
	   * Called on the UI thread from onPostExecute, and only after the server reported success.
	   */
	  public interface httpTaskListener { void onTaskFinished(); }
	 
	  /**
	   * One-shot request: an AsyncTask instance can be executed only once, so each login attempt
	   * builds a new one. The client is created on the UI thread in onPreExecute and shut down at
	   * the end of doInBackground.
	   */
	  class HttpRequestTask extends AsyncTask<String, String, String> {
		  /**
		   * Must be assigned before execute, since onPostExecute calls it directly.
		   */
		  httpTaskListener listener;
		  HttpClient httpclient;
		  
		  @Override
		  protected void onPreExecute() {
			  httpclient = new DefaultHttpClient();
		  }
		    @Override
		    protected String doInBackground(String... uri) {
		    	 
		    	Log.d ("HttpRequest", "Get:" + uri[0]);
		    	String responseString = null;
		        HttpGet httpGet = new HttpGet(uri[0]);
		        try {
		            HttpResponse response = httpclient.execute(httpGet);
		            StatusLine statusLine = response.getStatusLine();
		            Log.e("HttpResquest", "StatusCode:" + statusLine.getStatusCode());
		            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
		                ByteArrayOutputStream out = new ByteArrayOutputStream();
		                response.getEntity().writeTo(out);
		                out.close();
		                responseString = out.toString();
		                Log.e("HttpResponse", responseString);
		            } else{
		                //Closes the connection.
		                response.getEntity().getContent().close();
		                // Throwing here lands in the IOException catch below, so a non-200 answer
		                // leaves responseString null just like a network failure.
		                throw new IOException(statusLine.getReasonPhrase());
		            }
		        } catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        // Reached on every path because both exceptions are caught above; the client is
		        // not reused after this.
		        httpclient.getConnectionManager().shutdown();
		        return responseString;
		    }

		    @Override
		    protected void onPostExecute(String result) {
		    	
		    	super.onPostExecute(result);
		    	
		        Log.d("HttpRequest Response", "some result" + result);
		        try {
		        	// A null result skips the check; a body that is not JSON, or lacks a boolean
		        	// "success", raises JSONException, and the listener is not called.
		        	if (result != null && new JSONObject(result).getBoolean("success")) {
		        		listener.onTaskFinished();
		        	}
		        } catch (JSONException e) {
		        	e.printStackTrace();
		        }
		    }
		    
		    
		        
	}

	 
	
	/**
	 * Validates the form, then starts the request. For a name "a b", the URL is prefix + "a+b" +
	 * "//" + 32 hex digits + "//", because an MD5 digest is 16 bytes and each byte becomes two hex
	 * characters.
	 */
	private void solnoVelLogIn() {
		if (login.getText() == null || login.length() == 0
				|| password.getText() == null || password.length() == 0) {
			Toast.makeText(this,
					this.getString(R.string.first_launch_no_login_password),
					Toast.LENGTH_LONG).show();
			Toast.makeText(this, "=============HERE================",
					Toast.LENGTH_LONG).show();
		} else {
			String loginName = login.getText().toString();
			String loginPassword = password.getText().toString();
			try {
				loginName = URLEncoder.encode(loginName, "UTF-8");
				MessageDigest algorithm = MessageDigest.getInstance("MD5");
				// getBytes() uses the platform default charset, so the hash of a non-ASCII
				// password depends on that charset.
				algorithm.update(loginPassword.getBytes());
				byte[] messageDigest = algorithm.digest();
				String hashString = byteArrayToHex(messageDigest);
				
				String httpRequest = serverURL + loginName + "//" + hashString
						+ "//";
				Log.d("LoginActivity", "===============" + httpRequest);
				HttpRequestTask httpRequestTask = new HttpRequestTask();
				// Only an answer that the login succeeded opens the account
				httpRequestTask.listener = new httpTaskListener() {
					@Override
					public void onTaskFinished() {
						// Passes the raw field text, not the encoded name or hash, and reads it
						// when the callback runs rather than when the request was sent.
						SetupActivity.instance().linphoneLogIn(
								login.getText().toString(),
								password.getText().toString(),
								getResources().getBoolean(
										R.bool.setup_account_validation_mandatory));
					}
				};
				httpRequestTask.execute(httpRequest);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setup_apply) {
			solnoVelLogIn();
		}

	}

	/**
	 * Lowercase hex with two digits per byte. Masking with 0xff maps a signed byte to 0..255, so
	 * -1 gives "ff", and %02x pads 10 to "0a".
	 */
	public String byteArrayToHex(byte[] a) {
		StringBuilder sb = new StringBuilder();
		for (byte b : a)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

}
