/*
 * Downloads an avatar in one of two modes and saves it as a ".pngf" PNG in the same per-package
 * external folder that downloadImageUrl uses. With an empty image path, it first resolves the
 * Facebook Graph picture link for the id to its redirect target, then saves the image as the id
 * followed by ".pngf", replacing any earlier file for that id. With a non-empty path, it saves the
 * image under a random twenty-letter name. The result goes to Cocos2dxCallback.callbackAvatar with
 * the id and the saved path, or an empty path on failure.
 */
package com.cyrevan.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.callbackUsing;

public class facebookAvatar
{
	public Context 						_context 		= null;
	public static facebookAvatar 		instance		= null;
	/**
	 * Cached separately from downloadImageUrl's copy, but it is built from the same expression.
	 */
	private static String 				myDirectory 	= "";
	
	public static facebookAvatar getIntansce()
	{
		if(instance == null)
		{
			instance = new facebookAvatar();
		}
       return instance;
    }
	
	private void isCheckDirectoryExits()
	{
		File myDir 		= new File(myDirectory); 
		if(myDir.exists() == false)
		{
			myDir.mkdirs();
		}
	}
	
	/**
	 * _context must already be set, because the folder path comes from its package name on the
	 * first call.
	 */
	public void preloadAvatarFromUrl(String facebookId,String imagePath)
	{
		if(myDirectory.length() == 0)
		{
			myDirectory = Environment.getExternalStorageDirectory().toString() + "/data/" + _context.getPackageName() + "/";
		}
		
		isCheckDirectoryExits();
		// doInBackground reads the Facebook id from index 0 and the image URL from index 1.
		new DownAvatar().execute(new String[] { facebookId, imagePath });
	}
	
	public class DownAvatar extends AsyncTask<String,Boolean,Boolean> 
	{
		private callbackUsing	_callback 		= null;
		
		private String 		_path 				= "";
		private String 		_facebookId 		= "";
		private String 		_imgPath 			= "";
		private String 		_randomString 		= "";
		
		public DownAvatar() 
		{
			_callback	= null;
		}
		
		public DownAvatar(callbackUsing cb) 
		{
			_callback	= cb;
		}
		
		@Override
	    protected void onPreExecute()
		{
	        super.onPreExecute();
	    }
		
		@Override
		protected Boolean doInBackground(String... params)
		{
			Boolean 	isSuccess = false;
			
			// Both values are required, since params[1] is read without a length check.
			if(params.length > 0 && params[0] != null)
			{
				_facebookId 			= params[0];
				_imgPath				= params[1];
				
				try 
				{
			    	if(_imgPath.length() == 0) //Neu anh khong co thi` su dung anh avatar
			    	{
			    		// Asks Graph for a 91 by 69 picture of this id; the reply is a redirect to
			    		// the actual image.
			    		String urlbrower	= "http://graph.facebook.com/" + _facebookId + "/picture?width=91&height=69";
			    		// An empty or null link makes the bitmap download return null. The
			    		// compress call then throws, and the task reports failure.
			    		String directUrl	= getRealDirectLinkAvatarFacebook(urlbrower);
			    		
			    		Bitmap 				mBitmap 	= getImageBitmapFromString(directUrl);
			    		// The file name comes from the id, not a random string, so fetching the
			    		// same id again overwrites the same file.
			    		_path 					= myDirectory + _facebookId + ".pngf";
			    		
			    		try (FileOutputStream out = new FileOutputStream(new File(myDirectory, _facebookId + ".pngf")))
			    		{
			    			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			    		}
			    	}
			    	else
			    	{
			    		// Same unused-name search as in downloadImageUrl, here with the ".pngf"
			    		// extension.
			    		do
						{
			    			_randomString	= randomString();
							_path 			= myDirectory + _randomString + ".pngf";
							
							File myFile 	= new File(_path);
							
							if(myFile.exists() == false)
							{
								break;
							}
						}
						while (true);
						
				    	Bitmap 				mBitmap 	= getImageBitmapFromString(_imgPath);
				    	try (FileOutputStream 	out 		= new FileOutputStream(new File(myDirectory, _randomString + ".pngf")))
				    	{
				    		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				    	}
			    	}
			    	
			    	// Reached only when the compress call in the chosen branch did not throw.
			    	isSuccess = true;
				}
				catch (Exception e) 
				{
					isSuccess = false;
				}
			}
			
			
			return isSuccess;
		}
			
	    @Override
	    protected void onPostExecute(Boolean result)
	    {
	    	super.onPostExecute(result);
	    	
	    	if(_callback != null)
	    	{
	    		_callback.execute(result.booleanValue());
	    	}
	    	
	    	if(result == true)
	    	{
	    		Cocos2dxCallback.callbackAvatar(true, _facebookId, _path);
			}
	    	else
	    	{
	    		Cocos2dxCallback.callbackAvatar(false, _facebookId,"");
	    	}
	    }
		
		private  String randomString()
	    {
			final char[] 		chars 		= "abcdefghijklmnopqrstuvwxyz".toCharArray();
			final int 			LENGTH 		= 20;
			final 	StringBuilder 	sb		= new StringBuilder();
			final Random 			random	= new Random();
		
			for (int i = 0; i < LENGTH; i++)
			{
				final char c = chars[random.nextInt(chars.length)];
				sb.append(c);
			}
			
		    return sb.toString();
		}
		
		private String getRealDirectLinkAvatarFacebook(String origin)
		{
			String 					newLocation 			= "";
			
			try 
			{
				URL 				url 					= new URL(origin);
			
				HttpURLConnection 	con 					= (HttpURLConnection) url.openConnection();
				// Redirects are turned off for this connection only, so its Location header can
				// be read; the image download that follows still follows them.
				con.setInstanceFollowRedirects(false);
				// Reading a header sends the request. The result is null if the reply has no
				// Location header.
				newLocation									= con.getHeaderField ( "Location" );
			}
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		    // Stays empty when building the URL or the request throws.
		    return newLocation;
		}
		
		private Bitmap getImageBitmapFromString(String path)
		{
			URL url = null;
			try 
			{
				url = new URL(path);
			} 
			catch (MalformedURLException e1) {

				e1.printStackTrace();
			}
			
			Bitmap bm = null;
			
			try 
			{
			    HttpURLConnection 		conn 			= (HttpURLConnection) url.openConnection();  
			    conn.setReadTimeout(5000);
			    conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8"); 
			    conn.addRequestProperty("User-Agent", "Mozilla"); 
			    conn.addRequestProperty("Referer", "google.com"); 
			    
			    // Any non-200 status leaves the bitmap null, and so does a malformed path, which
			    // makes openConnection throw and the exception be swallowed.
			    if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			    {  
			    	conn.connect();
			      
			    	InputStream 				is 		= conn.getInputStream();  
				    BufferedInputStream 		bis 	= new BufferedInputStream(is);
				    
				    try
				    {
				    	// An out-of-memory error during decoding is swallowed, and null is
				    	// returned.
				    	bm = BitmapFactory.decodeStream(bis);
				    }
				    catch(OutOfMemoryError e)
				    {}
				    
				    bis.close();
				    is.close();
			    }  
			}  
			catch (Exception e)
			{
			} 
			
			return bm;
		}
	}
}
