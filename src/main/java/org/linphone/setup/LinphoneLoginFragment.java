/*
 * Builds the sign-in screen, loads its splash or logo image in the background, and signs the user
 * in. onCreateView wires the views and calls getSplashImage, which downloads the splash when a URL
 * is stored; otherwise getLogoImage shows the cached logo file and downloads the logo only when
 * that file is missing. Pressing apply runs linphoneLogIn, which either hands the typed
 * credentials straight to SetupActivity or, in the vanilla design, sends the encoded name and the
 * hex MD5 digest of the password as path segments of a GET request. HttpRequestTask parses the
 * JSON reply, saves it, and passes the returned SIP settings to SetupActivity.
 */
package org.linphone.setup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenrera.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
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
import org.linphone.mediastream.Log;
import org.linphone.vanilla.VanillaPreferences;
import org.linphone.vanilla.VanillaSaveBitmap;

public class LinphoneLoginFragment  extends Fragment implements View.OnClickListener  {
    private ImageView apply;
    private EditText login, password;
    /**
     * The name and password live in fields because HttpRequestTask saves them with the reply after
     * the request finishes; loginName holds the URL-encoded form.
     */
    private String loginName;
    private String loginPassword;
    /**
     * This is the application context captured in onCreateView, so tasks that finish later do not
     * depend on the activity.
     */
    private Context context;
    /**
     * A static prefix prepended to the stored splash and logo paths to form the download URLs. It
     * is shared by every instance of this fragment.
     */
    public static String serverDomainName = "";
    private ImageView logoImage;
    private ProgressBar progress;
    /**
     * The private app file that caches the logo: getLogoImage reads it, DownloadImagesTask writes
     * it, and a successful vanilla login deletes it before handing off.
     */
    public static String logoFileName = "logofile";
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context= getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.setup_linphone_login, container, false);
	    ImageView img = (ImageView) view.findViewById(R.id.loginSplash);
	    int color=VanillaPreferences.getThemeColor(getActivity().getApplicationContext());
	    // DST_ATOP keeps the drawable's opaque pixels and fills its transparent areas with the
	    // theme color, with the result taking the color's alpha.
	    img.getDrawable().setColorFilter(color,PorterDuff.Mode.DST_ATOP);
	    
	    logoImage= (ImageView) view.findViewById(R.id.logoimage);
	    login = (EditText) view.findViewById(R.id.setup_username);
		password = (EditText) view.findViewById(R.id.setup_password);
		apply = (ImageView) view.findViewById(R.id.setup_login_apply);
		apply.setOnClickListener(this);
		progress = (ProgressBar) view.findViewById(R.id.loginprogress);
		progress.setVisibility(View.INVISIBLE);
		// Hide the apply button only outside the vanilla design
		if(!getResources().getBoolean(R.bool.vanilla_phone_design)){
		if (getResources().getBoolean(R.bool.setup_use_linphone_as_first_fragment)) {
			view.findViewById(R.id.setup_apply_button).setVisibility(View.GONE);

		}
		}
		
		// This must run after logoImage is assigned, because both image paths read and hide that
		// view.
		getSplashImage();
		
		return view;
	}
	public void getSplashImage(){
		String splashURL=VanillaPreferences.getSplashUrl(getActivity().getApplicationContext());
		// A stored splash takes precedence over the logo. The logo view is hidden until the
		// download task shows the result.
		if(!splashURL.isEmpty()){
			logoImage.setVisibility(View.INVISIBLE);
			new DownloadImagesTask().execute(serverDomainName+splashURL);
		}
		else{
			getLogoImage();
		}
	}
	
	public void getLogoImage(){
		try {
			// A missing cache file raises FileNotFoundException and falls through to a download.
			// An IOException from closing is only logged, and the view keeps its layout image.
			FileInputStream fis = context.openFileInput(logoFileName);
			Bitmap b = BitmapFactory.decodeStream(fis);
			fis.close();
			logoImage.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			String logoURL=VanillaPreferences.getLogoUrl(getActivity().getApplicationContext());
			// When the logo URL is empty as well, nothing is downloaded and the view keeps its
			// layout image.
			if(!logoURL.isEmpty()){
			logoImage.setVisibility(View.INVISIBLE);
			new DownloadImagesTask().execute(serverDomainName+logoURL);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Fetches a single image URL (urls[0]) on a worker thread, then displays it on the UI thread.
     */
    public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {
    	@Override
    	protected Bitmap doInBackground(String... urls) {
    		return download_Image(urls[0]);
    	}

    	//replace imageview by the downloaded image 
    	@Override
    	protected void onPostExecute(Bitmap result) {
    		// result is null when the download failed, and passing null clears the image even
    		// though the view is made visible.
    		logoImage.setImageBitmap(result);
    		logoImage.setVisibility(View.VISIBLE);
    		// Without a splash, the image is the logo: cache it for the next time
    		if (VanillaPreferences.getSplashUrl(context).isEmpty()) {
    			VanillaSaveBitmap.toFile(context, result, logoFileName);
    		}
    	}

    	//Downloading data

    	private Bitmap download_Image(String url) {

    		Bitmap bm = null;
    		try {
    			URL aURL = new URL(url);
    			URLConnection conn = aURL.openConnection();
    			conn.connect();
    			InputStream is = conn.getInputStream();
    			BufferedInputStream bis = new BufferedInputStream(is);
    			bm = BitmapFactory.decodeStream(bis);
    			bis.close();
    			is.close();
    		} catch (IOException e) {
    			Log.e("LoginFragment Error getting the image from server : " +url);
    		}
    		return bm;
    	}
    }

	public void linphoneLogIn(){
		// An empty user name or password shows a toast and hides the progress bar that onClick
		// just showed.
		if (login.getText() == null || login.length() <= 0 
				|| password.getText() == null || password.length() <= 0) {
			Toast.makeText(getActivity(), getString(R.string.first_launch_no_login_password), Toast.LENGTH_LONG).show();
			progress.setVisibility(View.INVISIBLE);
			return;
		}
		if(getResources().getBoolean(R.bool.vanilla_phone_design)){
			loginName= login.getText().toString();
			try {
				// The name becomes a URL path segment, so it is form-encoded; for example, "a b@c"
				// becomes "a+b%40c".
				loginName = URLEncoder.encode(loginName, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			loginPassword= password.getText().toString();

			final String URL= getResources().getString(R.string.vanilla_phone_login_server);
			try {
				// The password bytes, in the platform charset, digest to 16 bytes, which
				// byteArrayToHex turns into 32 hex characters. The URL then becomes server string
				// + name + "/" + hex + "/".
				MessageDigest digester=MessageDigest.getInstance("MD5");
				digester.update(loginPassword.getBytes());
				byte[] hash= digester.digest();
				String hex = byteArrayToHex(hash);
				String URLJSONGet= URL+loginName+"/"+hex+"/";

				// Start the Asynchronous Http Request
				HttpRequestTask requestTask = new HttpRequestTask();
				// The request runs off the UI thread, and all outcomes are handled in
				// HttpRequestTask.onPostExecute.
				requestTask.execute(URLJSONGet);

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		else{
			// Outside the vanilla design, the typed credentials are passed as they are, with no
			// encoding or hashing, along with the validation flag.
			SetupActivity.instance().linphoneLogIn(
					login.getText().toString(),
					password.getText().toString(),
					getResources().getBoolean(R.bool.setup_account_validation_mandatory));
		}
	}
	
	@Override
	public void onClick(View v) {
		int id= v.getId();
		if(id==R.id.setup_login_apply){
			// The progress bar is shown before the login starts; linphoneLogIn or the request task
			// hides it again.
			progress.setVisibility(View.VISIBLE);
			linphoneLogIn();
		}
		
	}
	
	/**
	 * b&0xff gives the unsigned value 0 to 255, so -1 prints as ff. Every byte yields exactly two
	 * lowercase hex digits, so 16 bytes give 32 characters.
	 */
	public String byteArrayToHex(byte[] a) {
		   StringBuilder sb = new StringBuilder();
		   for(byte b: a)
		      sb.append(String.format("%02x", b&0xff));
		   return sb.toString();
		}

	class HttpRequestTask extends AsyncTask<String,String, String>
	{
		HttpClient httpclient;
		JSONObject vanillaBrandInfo;
		JSONObject vanillaLogin;
		JSONObject solnoVelSettings;
		@Override
		protected void onPreExecute() 
		{
			// The client is created on the UI thread and shut down at the end of doInBackground,
			// so each task instance serves a single request.
			httpclient =  new DefaultHttpClient();

		}
		@Override
		protected String doInBackground(String... uri) {
			HttpGet httpGet = new HttpGet(uri[0]);
			HttpResponse responseGet = null;
			String responseString = null;

			try {
				responseGet = httpclient.execute(httpGet);
				StatusLine statusLine = responseGet.getStatusLine();
				Log.e("HttpResquest", " Login StatusCode:"+statusLine.getStatusCode());
				// Any status other than 200 closes the body and throws an IOException, which is
				// caught below. responseString then stays null, and onPostExecute reports no
				// response.
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						responseGet.getEntity().writeTo(out);
						out.close();
						// toString decodes the body bytes with the platform default charset.
						responseString = out.toString();
					
				} 
				else{
					//Closes the connection.
					responseGet.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shutdown runs after a success and after both caught exception types.
			httpclient.getConnectionManager().shutdown();
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The user left the sign-in screen before the answer came
			if (!isAdded()) {
				return;
			}
			if(result != null){
				try {
					vanillaLogin= new JSONObject(result);
					
					// The whole reply and both credentials are saved before success is checked, so
					// a rejected login's reply is stored too.
					VanillaPreferences.saveJSONPreferences(getActivity().getApplicationContext(),vanillaLogin,loginName,loginPassword);
					
					// A missing "success" key throws a JSONException, which leads to the "Invalid
					// response from server" toast.
					boolean success = vanillaLogin.getBoolean("success");
					Log.d("JSON Success:",""+success);
					if(success){

						// getJSONObject throws a JSONException when phoneSettings or brandInfo is
						// absent, which also ends in the invalid-response branch.
						solnoVelSettings = vanillaLogin.getJSONObject("phoneSettings");
						vanillaBrandInfo = vanillaLogin.getJSONObject("brandInfo");
						if(solnoVelSettings!=null && vanillaBrandInfo!=null)
						{
							// The JSON key names come from string resources, and a missing key
							// throws a JSONException.
							String sipUsername=solnoVelSettings.getString(getResources().getString(R.string.json_vanilla_username_key));
							String sipPassword=solnoVelSettings.getString(getResources().getString(R.string.json_vanilla_password_key));
							String sipDomainPreference=solnoVelSettings.getString(getResources().getString(R.string.json_vanilla_domain_preference_key));
							vanillaBrandInfo.getString(getResources().getString(R.string.json_vanilla_themecolor_key));
							progress.setVisibility(View.INVISIBLE);
							// The cached logo is deleted so that the next getLogoImage call
							// downloads it again instead of reusing the old file.
							context.deleteFile(LinphoneLoginFragment.logoFileName);
								// This overload also takes the SIP domain returned by the server,
								// unlike the non-vanilla call that passes only the typed name and
								// password.
								SetupActivity.instance().linphoneLogIn(
										sipUsername,
										sipPassword,
										sipDomainPreference,
										getResources().getBoolean(R.bool.setup_account_validation_mandatory));	
						}
						else
						{
							progress.setVisibility(View.INVISIBLE);
							Toast.makeText(getActivity().getApplicationContext(),"Invalid Json response from server",Toast.LENGTH_LONG).show();
						}


					}
					else{
						progress.setVisibility(View.INVISIBLE);
						Toast.makeText(getActivity().getApplicationContext(),"Invalid Credentials",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					progress.setVisibility(View.INVISIBLE);
					Toast.makeText(getActivity().getApplicationContext(),"Invalid response from server",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}


			}
			else{
				progress.setVisibility(View.INVISIBLE);
				Toast.makeText(getActivity().getApplicationContext(),"No reponse from server",Toast.LENGTH_LONG).show();
			}
		}


	}
	
}
