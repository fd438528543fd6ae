/*
 * Downloads an image from a URL in a background task. The image is saved as a PNG with a random
 * twenty-letter name and a ".load" extension in a per-package folder on external storage. The
 * outcome goes to Cocos2dxCallback.callbackImageUrlDownload with the caller's tag and the saved
 * path, or an empty path on failure. The shared instance's _context must be set before the first
 * preloadImageFromUrl, because the folder path is built from its package name then and cached in a
 * static field.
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.callback.callbackUsing;

public class downloadImageUrl
{
	public Context 						_context 			= null;
	public static downloadImageUrl 		downloadmageurl	= null;
	/**
	 * Stays empty until the first preload, then holds the folder path for the rest of the process.
	 */
	private static String 				myDirectory 		= "";
	
	public static downloadImageUrl getIntansce()
	{
		if(downloadmageurl == null)
		{
			downloadmageurl = new downloadImageUrl();
		}
       return downloadmageurl;
    }
	
	private void isCheckDirectoryExits()
	{
		File myDir 		= new File(myDirectory); 
		if(myDir.exists() == false)
		{
			myDir.mkdirs();
		}
	}
	
	public void preloadImageFromUrl(String tag,String imagePath)
	{
		// Built only once; later calls reuse it even if _context changes.
		if(myDirectory.length() == 0)
		{
			myDirectory = Environment.getExternalStorageDirectory().toString() + "/data/" + _context.getPackageName() + "/";
		}
		
		// The folder must exist before the task opens an output stream inside it.
		isCheckDirectoryExits();
		// Order matters: doInBackground reads the tag from index 0 and the URL from index 1. This
		// constructor sets no callback, so only Cocos2dxCallback hears the result.
		new DownImage().execute(new String[] { tag, imagePath });
	}

	public class DownImage extends AsyncTask<String,Boolean,Boolean> 
	{
		private callbackUsing	_callback 		= null;
		
		private String 		_path 				= "";
		private String 		_tag 				= "";
		private String 		_imgPath 			= "";
		private String 		_randomString 		= "";
		
		public DownImage() 
		{
			_callback	= null;
		}
		
		public DownImage(callbackUsing cb) 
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
			
			// Callers must pass both values: params[1] is read outside the try, so a one-element
			// array would throw there.
			if(params.length > 0 && params[0] != null)
			{
				_tag 		= params[0];
				_imgPath	= params[1];
				
				try 
				{
			    	// Draws names until one matches no existing file. With 26^20 possible names,
			    	// one pass is almost always enough.
			    	do
					{
			    		_randomString	= randomString();
						_path 			= myDirectory + _randomString + ".load";
						File myFile 	= new File(_path);
						
						if(myFile.exists() == false)
						{
							break;
						}
					}
					while (true);
					
			    	// Returns null if the download or decode fails. The compress call below then
			    	// throws, and the catch reports failure.
			    	Bitmap 				mBitmap 	= getImageBitmapFromString(_imgPath);
			    	// The name matches _path, so the path reported on success is the file actually
			    	// written.
			    	final String 		filename	= _randomString + ".load";

			    	try (FileOutputStream 	out 		= new FileOutputStream(new File(myDirectory, filename)))
			    	{
			    		// PNG is lossless, so the quality argument of 100 has no effect.
			    		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			    	}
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
	    		// _path is sent only on success; on failure the tag arrives with an empty path.
	    		Cocos2dxCallback.callbackImageUrlDownload(result, _tag, _path);
	    	}
	    	else
	    	{
	    		Cocos2dxCallback.callbackImageUrlDownload(result, _tag, "");
	    	}
	    }
		
		private  String randomString()
	    {
			// Twenty letters, each drawn uniformly from the 26 lowercase ones.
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
			    // If the URL was malformed, url is null here. The exception this throws is
			    // swallowed, and the method returns null.
			    HttpURLConnection 		conn 			= (HttpURLConnection) url.openConnection();  
			    conn.setReadTimeout(5000);
			    conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8"); 
			    conn.addRequestProperty("User-Agent", "Mozilla"); 
			    conn.addRequestProperty("Referer", "google.com"); 
			    
			    // getResponseCode has already sent the request, so the connect call that follows
			    // has no further effect. Any status other than 200 leaves bm null.
			    if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			    {  
			    	conn.connect();
			      
			    	InputStream 				is 		= conn.getInputStream();  
				    BufferedInputStream 		bis 	= new BufferedInputStream(is);
				    
				    try
				    {
				    	// Running out of memory while decoding leaves bm null instead of crashing
				    	// the task.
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
