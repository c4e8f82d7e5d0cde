package com.alnovex.dialog;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Process-wide singleton that Unity calls into. Initialize must run before ShowDialog and
 * HideDialog, which dereference mActivity.
 */
public class DialogPlugin {
	private static final String LOGTAG = "DialogPlugin";
	private static DialogPlugin mInstance = null;
	private Activity mActivity;
	private CustomProgressDialog mDialog = null;
	
	public static DialogPlugin GetInstance() {	    			
		Log.d(LOGTAG, "GetInstance");
		
		if( mInstance == null ) {
			mInstance = new DialogPlugin();
		}
		
		return mInstance;
	}
	
	public void Initialize() {
		Log.d(LOGTAG, "Initialize");
		mActivity = UnityPlayer.currentActivity;
	}		
	
    /**
     * Creation is posted to the UI thread. HideDialog posts there too, so it runs after this and
     * sees the dialog it creates.
     */
    public void ShowDialog(final String title, final String text, boolean isTransparent){
    	mActivity.runOnUiThread( new Runnable() {
    		@Override
    		public void run() {
    	    	Log.d(LOGTAG, "ShowDialog 000");
    			mDialog = CustomProgressDialog.show( mActivity, title, text );
    			Log.d(LOGTAG, "ShowDialog 111");
    		}
    	});      
    }
    
    public void HideDialog() {
    	Log.d(LOGTAG, "HideDialog");
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				Log.d(LOGTAG, "HideDialog000");
				if( mDialog != null && mDialog.isShowing() )
				{
					Log.d(LOGTAG, "HideDialog111");
					mDialog.dismiss();
					Log.d(LOGTAG, "HideDialog222");
				}
			}
    	});		
    }
}
