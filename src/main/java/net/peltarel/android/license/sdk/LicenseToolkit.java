/*
 * Decides whether the running app may run under the store's license scheme and, when it may not,
 * steers the user toward a fix. The Activity, Service and widget entry points share one order of
 * checks: the store client's install and update status, the app's versionCode against the server's
 * version, signed license rows read from the client's content provider, and, for monthly pricing
 * only, login, a once-a-day payment check and an end-of-service notice. Activities are answered
 * with dialogs and launched screens, while services and widgets get a status code, a notification
 * or a click PendingIntent. State shared between calls lives in SharedPreferences: a per-package
 * retry flag, the last license and version check times, and the latest server version seen.
 */
package net.peltarel.android.license.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public final class LicenseToolkit 
{
	/**
	 * Passed as blockMode: true makes the dialogs' exit button and back key close the app, while
	 * false lets the user dismiss them and carry on.
	 */
	public static final boolean BLOCK_MODE = true;
	public static final boolean UNBLOCK_MODE = false;
	
	
	
	/**
	 * 成功
	 */
	public static final int ALL_PASS = 0;
	/**
	 * 未安裝商店client
	 */
	public static final int CLIENT_NOT_INSTALL = 1;
	/**
	 * 無法取得正確授權
	 */
	public static final int LICENSE_INVALID = 2;
	
	
	/**
	 * 商店client版本必需更新
	 */	
	public static final int CLIENT_MUST_UPDATE = 3;
	/**
	 * 未登入client
	 */
	public static final int LOGIN_CLIENT = 4;
	
	/**
	 * 應用程式需要更新
	 */
	public static final int VERSION_UPDATE = 5;	
	/**
	 * 網路不通
	 */	
	public static final int NETWORK_FAIL = 6;
	
	/**
	 * Retry-flag value stored under the package name; while it is 0, the next invalid-license
	 * result launches the license manager directly instead of showing a dialog.
	 */
	private static final int FIRST_TIME_RETRIEVE_CODE = 0;
	
	/**
	 * Content provider of signed license rows, queried by package name in getValidLicense.
	 */
	private static final Uri LICENSE_CONTENT_URI = Uri.parse("content://net.peltarel.android.license.provider/license");
	
	/**
	 * Provider that insertBehavior writes one row to on each successful pass.
	 */
	private static final Uri BEHAVIOR_CONTENT_URI = Uri.parse("content://net.peltarel.android.appstore.client.provider.Behavior/behaviors");
	
	/**
	 * Provider of name/value rows that getDeviceInfo turns into a DeviceInfo.
	 */
	private static final Uri DEVICE_INFO_CONTENT_URI = Uri.parse("content://net.peltarel.android.appstore.client.provider.DeviceInfo/device_infos");
	
	/**
	 * Implicit action that opens the store client's license manager screen, used by
	 * getLicenseManagerIntent and getMatchIntent.
	 */
	private static final String ACTION_LICENSE_MANAGER = "net.smart.appstore.client.LICENSE";
	
	/**
	 * Opened in a browser-style ACTION_VIEW whenever the client is missing or must be updated.
	 */
	private static final String URL_DOWLOAD_CLIENT = "https://store.example/appserver/storeclient.apk";
	
	/**
	 * Intent extra key that carries the SDK version string to the client.
	 */
	static final String EXTRA_SDK_VERSION = "sdk_version";
	/**
	 * SharedPreferences file that holds the retry flag, both check timestamps and the cached
	 * server version.
	 */
	static final String SHARED_PREFERENCE_NAME="aquire_license";
	
	/**
	 * Retry-flag value meaning one invalid-license attempt has already been made, so the next one
	 * shows the confirmation dialog.
	 */
	private static final int NOT_FIRST_TIME_RETRIEVE_CODE = 1;
	/**
	 * Compared with PaymentInfo.getPricetype(), a String; license objects carry the same price
	 * type as the int 2.
	 */
	private static final String PAYMENT_MONTHLY = "2";
	/**
	 * Millisecond timestamp of the last paid-status confirmation, read by isLicenseCheckRequired.
	 */
	private static final String LAST_CHECK_LICENSE_NAME = "lastLicenseCheckTime";
	/**
	 * Millisecond timestamp of the last server version fetch, read by isVersionCheckRequired.
	 */
	private static final String LAST_CHECK_VERSION_NAME = "lastVersionCheckTime";
	
	/**
	 * Cached server versionCode written by saveVersionCode and read by getVersionCode.
	 */
	private static final String LASTEST_VERSION_NAME = "latest_version";

	
	/**
	 * Reads this package's rows from the license provider and keeps those whose signature verifies
	 * and that parse to a non-null License. It then filters them with isValid against the package
	 * name, the user id, IMEI and ICCID from getDeviceInfo, and the app's own versionCode. It
	 * returns at least one license or throws InvalidLicenseException.
	 */
	private static List<License> getValidLicense(Context ctx)
		throws StoreClientNotFoundException,InvalidLicenseException
	{
		Cursor cur = ctx.getContentResolver().query(LICENSE_CONTENT_URI,
				new String[]{"data", "sign"},
				"packagename=?",
				new String[]{ctx.getPackageName(),"2.3.0"} , null);
		
		// A null cursor means the provider could not be reached; it is reported as an invalid
		// license, not as a missing client.
		if (cur == null)
		{
			//可能client端尚來傳出
			throw new InvalidLicenseException("未安裝 FET App Client, 無法完成授權.");
		}
		
		List<License> all = new ArrayList<License>();
		
		// Any exception while reading rows ends the loop quietly, and licenses collected before it
		// are still used.
		try
		{
			while (cur.moveToNext())
			{
				byte[] data = cur.getBlob(0);
				byte[] sign = cur.getBlob(1);
				
				//檢核數位簽章是否有被竄改
				if (LicenseTool.verifyLicenseSignature(sign, data))
				{
					License license = LicenseTool.parseLicense(data);
					if (license != null)
						all.add(license);
				}
				
			}
		}
		catch (Exception e)
		{
			
		}
		finally 
		{			
			// Closed in finally so the cursor is released even when verification or parsing
			// throws.
			cur.close();
		}
		
		// Empty when no rows were returned or none passed signature verification and parsing.
		if (all.size() ==0)
			throw new InvalidLicenseException("目前本應用程式沒有可用的授權檔");
		
		DeviceInfo info = LicenseToolkit.getDeviceInfo(ctx);			
		int vc = 0;
		try
		{
			PackageInfo pm = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			vc = pm.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Turned into InvalidLicenseException so callers handle a single failure type.
			throw new InvalidLicenseException("NameNotFoundException");
		}
		
		List<License> ret = new ArrayList<License>();
		
		for (int i=0; i < all.size(); ++i)
		{
			License lic = all.get(i);
                        
            // Device fields come from the client's device-info provider, so a license bound to
            // another user, SIM or handset is dropped here.
            if (lic.isValid(ctx.getPackageName(),
                    info.getUserId(), info.getImei(), info.getIccid(), vc))
            {
            	ret.add(lic);
            }               		
		}
		
		if (ret.size() == 0)
		{
			throw new InvalidLicenseException("目前本應用程式授權檔無效");
		}
		else
			return ret;
		
	}
    
	/**
	 * Shows the store-client dialog. A CLIENT_NOT_INSTALL code picks the not-found message, and
	 * any other code picks the update-required message; the title is the same in both cases.
	 */
	private static void acquireClient(final Activity ctx, final boolean blockMode, int errorCode)
    {
    	ResourceBundle resource = ResourceBundle.getBundle("net.peltarel.android.license.sdk.messages");
    	
    	
    	String titleText = resource.getString("FET_ERR_STORE_CLIENT_NOT_FOUND_TITLE");
    	String MessageText = null;
    	if (errorCode == LicenseToolkit.CLIENT_NOT_INSTALL)
    	{
    		if (blockMode)
    		{
    			MessageText = resource.getString("FET_ERR_STORE_CLIENT_NOT_FOUND_BLOCKMODE");
    		}
    		else
    		{
    			MessageText = resource.getString("FET_ERR_STORE_CLIENT_NOT_FOUND_UNBLOCKMODE");
    		}

    	}
    	else
    	{
    		if (blockMode)
    		{
    			MessageText = resource.getString("FET_ERR_STORE_CLIENT_UPDATE_REQUIRED_BLOCKMODE");
    		}
    		else
    		{
    			MessageText = resource.getString("FET_ERR_STORE_CLIENT_UPDATE_REQUIRED_UNBLOCKMODE");
    		}
    	}
    	
    	String PositiveButtonText = resource.getString("FET_BT_CONTINUE");
    	String negativeText = null;
    	// Block mode labels the negative button Exit because pressing it closes the app; otherwise
    	// it is a plain Cancel.
    	if (blockMode)
    	{
    		negativeText = resource.getString("FET_BT_EXIT");
    	}
    	else
    	{
    		negativeText = resource.getString("FET_BT_CANCEL");
    	}
    	
    	
    	
    	// The positive button opens the client download URL and then closes this app in both
    	// modes, so the user returns after installing.
    	new AlertDialog.Builder(ctx)
         .setTitle(titleText)
         .setMessage(MessageText)
         .setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener() 
         {//到市場下載 client app
         	public void onClick(DialogInterface dialog, int whichButton)
         	{
         		Uri myurl = Uri.parse(URL_DOWLOAD_CLIENT);
         		Intent it = new Intent(Intent.ACTION_VIEW, myurl);
         		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         		ctx.startActivity(it);
         		MiscUtilities.closeApplication(ctx);
         	}
         })
         
         
         .setNegativeButton(negativeText, new DialogInterface.OnClickListener() 
         {//不下載
             public void onClick(DialogInterface dialog, int whichButton) 
             {             	
             	// In non-block mode the negative button only dismisses the dialog and the app
             	// keeps running.
             	if (blockMode)
             	{
             		MiscUtilities.closeApplication(ctx);
             	}             	
             	
             	
             }
         })
         .setOnCancelListener(new DialogInterface.OnCancelListener()
         {//按下 back鍵
			// The back key is treated like the negative button.
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if (blockMode)
				{
					MiscUtilities.closeApplication(ctx);
				}		 				
			}					    	 
         })          
         .show();    	     	
    }
	
	/**
	 * Same dialog as the three-argument overload, but it always shows the not-found message; it is
	 * used when getValidLicense reports StoreClientNotFoundException.
	 */
	private static void acquireClient(final Activity ctx, final boolean blockMode)
    {
    	ResourceBundle resource = ResourceBundle.getBundle("net.peltarel.android.license.sdk.messages");
    	
    	
    	String titleText = resource.getString("FET_ERR_STORE_CLIENT_NOT_FOUND_TITLE");
    	String MessageText = null;
    	
    	
    	if (blockMode)
    	{
    		MessageText = resource.getString("FET_ERR_STORE_CLIENT_NOT_FOUND_BLOCKMODE");
    	}
    	else
    	{
    		MessageText = resource.getString("FET_ERR_STORE_CLIENT_NOT_FOUND_UNBLOCKMODE");
    	}
    	
    	
    	String PositiveButtonText = resource.getString("FET_BT_CONTINUE");
    	String negativeText = null;
    	if (blockMode)
    	{
    		negativeText = resource.getString("FET_BT_EXIT");
    	}
    	else
    	{
    		negativeText = resource.getString("FET_BT_CANCEL");
    	}
    	
    	
    	
    	new AlertDialog.Builder(ctx)
         .setTitle(titleText)
         .setMessage(MessageText)
         .setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener() 
         {//到市場下載 client app
         	public void onClick(DialogInterface dialog, int whichButton)
         	{
         		Uri myurl = Uri.parse(URL_DOWLOAD_CLIENT);
         		Intent it = new Intent(Intent.ACTION_VIEW, myurl);
         		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         		ctx.startActivity(it);
         		MiscUtilities.closeApplication(ctx);
         	}
         })
         
         
         .setNegativeButton(negativeText, new DialogInterface.OnClickListener() 
         {//不下載
             public void onClick(DialogInterface dialog, int whichButton) 
             {             	
             	if (blockMode)
             	{
             		MiscUtilities.closeApplication(ctx);
             	}             	
             	
             	
             }
         })
         .setOnCancelListener(new DialogInterface.OnCancelListener()
         {//按下 back鍵
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if (blockMode)
				{
					MiscUtilities.closeApplication(ctx);
				}		 				
			}					    	 
         })          
         .show();    	     	
    }
	
	  /**
	   * Builds the license manager intent with the package name, the activity title, the
	   * versionCode as a string and the SDK version. For example, versionCode 12 is sent as "12",
	   * and a failed lookup sends "0". vlogId is added only when payment and its id are non-null,
	   * and the widget callback only when it is non-null.
	   */
	  private static Intent getLicenseManagerIntent(Activity ctx, String widgetCallback, PaymentInfo payment)
	  {
		  int versionCode = 0;
		  try
		  {
			  PackageInfo pm = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			  versionCode = pm.versionCode;
		  }
		  catch (Throwable t)
		  {
			  
		  }
          
          Intent intent = new Intent();
          intent.setAction(ACTION_LICENSE_MANAGER);
          intent.putExtra("package", ctx.getPackageName());
          intent.putExtra("title", ctx.getTitle());
          intent.putExtra("version", versionCode+"");      
          intent.putExtra(LicenseToolkit.EXTRA_SDK_VERSION, "2.3.0");
          
          if (payment != null && payment.getVlogId() != null)
          {
        	  intent.putExtra("vlogId", payment.getVlogId());
          }
          if (widgetCallback != null)
          {
              intent.putExtra("WidgetActionCallback", widgetCallback);
          }
          return intent;	  
	  }
	  
	  /**
	   * Launches the license manager without a dialog. Any Throwable is logged and swallowed, for
	   * example when no activity handles the action.
	   */
	  private static void acquireLicense(final Activity ctx, String widgetCallback, PaymentInfo payment)
	  {
		
		try
		{
			Intent intent = getLicenseManagerIntent(ctx, widgetCallback, payment);				    	
			ctx.startActivity(intent);				    	
		}
		catch (Throwable t)
		{
			Logger.loge("acquireLicense", t);
		}	      
	  }
    
    /**
     * Asks the user before launching the license manager. In block mode, Continue records
     * NOT_FIRST_TIME_RETRIEVE_CODE and launches it, while Exit or back records
     * FIRST_TIME_RETRIEVE_CODE and closes the app. In non-block mode, Cancel simply dismisses the
     * dialog.
     */
    private static void acquireLicense(final Activity ctx, final boolean blockMode, 
    		String widgetCallback, final PaymentInfo payment)
    {
        ResourceBundle resource = ResourceBundle.getBundle("net.peltarel.android.license.sdk.messages");

        if (blockMode)
        {
                new AlertDialog.Builder(ctx)
                .setTitle(resource.getString("FET_AQUIRE_AUTHORIZATION_TITLE"))
                .setMessage(resource.getString("FET_AQUIRE_AUTHORIZATION_CONTENT"))
                .setPositiveButton(resource.getString("FET_BT_CONTINUE") , new DialogInterface.OnClickListener()
                {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                        	try
                			{
                				// The flag is written before startActivity so it is kept even if
                				// the launch throws.
                				SharedPreferences sharedPreferences = ctx.getSharedPreferences("getLicenseAgain",Context.MODE_PRIVATE);
                				SharedPreferences.Editor editor = sharedPreferences.edit();
                				editor.putInt("getLicenseAgain", NOT_FIRST_TIME_RETRIEVE_CODE);
                				editor.commit();                    				    				
                                Intent intent= getLicenseManagerIntent(ctx, widgetCallback, payment);
											                        			    				    		
                                ctx.startActivity(intent);
                			}
                			catch (Throwable t)
                			{
								Logger.loge("acquireLicense", t);
                			}
                        }
                })
                .setNegativeButton(resource.getString("FET_BT_EXIT") , new DialogInterface.OnClickListener()
                {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                                        SharedPreferences sharedPreferences = ctx.getSharedPreferences("getLicenseAgain",Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putInt("getLicenseAgain", FIRST_TIME_RETRIEVE_CODE);
                                        editor.commit();
                                        MiscUtilities.closeApplication(ctx);
                        }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {//按下 back鍵
            		public void onCancel(DialogInterface dialog)
            		{
						SharedPreferences sharedPreferences = ctx.getSharedPreferences("getLicenseAgain", 0);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("getLicenseAgain", FIRST_TIME_RETRIEVE_CODE);
						editor.commit();
						MiscUtilities.closeApplication(ctx);
      	  
            		}

            	})
          .show();

        }
        else
        {
                // No cancel listener is set here, so back only dismisses; only
                // ActivityNotFoundException is caught around the launch.
                new AlertDialog.Builder(ctx)
                .setMessage(resource.getString("FET_AQUIRE_AUTHORIZATION_CONTENT"))
                .setTitle(resource.getString("FET_AQUIRE_AUTHORIZATION_TITLE"))
                .setPositiveButton(resource.getString("FET_BT_CONTINUE"), new DialogInterface.OnClickListener()
                {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                                try
                                {
                                    Intent intent= getLicenseManagerIntent(ctx, widgetCallback, payment);                                                                                                                                                                                   
            			    		ctx.startActivity(intent);
            			    	}
            			    	catch (ActivityNotFoundException e)
            			    	{
            			    		Logger.loge("acquireLicense", e);
							    }

                        }
                })
                .setNegativeButton(resource.getString("FET_BT_CANCEL"), new DialogInterface.OnClickListener()
                {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {                                                                                          
                        	

                        }
                }).show();
        }
    }
	
	/**
	 * 取得商店授權app及授權本App執行的權限
	 * @param ctx
	 * @return 已授權本app可執行何動作
	 */
	public static boolean acquireClientAndLicense(final Activity ctx,final boolean blockMode)
	{
		// Same as the three-argument form with no widget callback.
		return acquireClientAndLicense(ctx, blockMode, null);
	}
	
	/**
	 * Returns true only when the app may proceed, after recording a behavior row. Each false
	 * result leaves the next step to a dialog, a launched screen or a finished activity, with one
	 * exception: a PaymentInfo NameNotFoundException returns false and does nothing else.
	 */
	public static boolean acquireClientAndLicense(final Activity ctx,final boolean blockMode,String widgetCallback)
	{
		// When the SDK flow was cancelled, the retry flag is reset and the calling activity
		// finishes.
		if (MiscUtilities.isSdkCancel(ctx))
		{
			updateRetrieveStatus(ctx, FIRST_TIME_RETRIEVE_CODE);
			ctx.finish();
			return false;
		}
		// The raw client status 0 means pass, 1 means not installed and 2 means the client must
		// update; 2 is not the LICENSE_INVALID code here. Any other value falls through to the
		// license checks.
		int errorCode = MiscUtilities.getStoreClientStatus(ctx);
		switch (errorCode) 
		{
			case LicenseToolkit.ALL_PASS:
				{
					// 都OK.
					
					
				}
			break;
			
			case LicenseToolkit.CLIENT_NOT_INSTALL:
				{
					updateRetrieveStatus(ctx, FIRST_TIME_RETRIEVE_CODE);
					acquireClient(ctx, blockMode, errorCode);
					return false;
				}			
				
			// Handled the same way as not installed, but acquireClient receives code 2 and so
			// shows the update-required text.
			case 2: // 商店client版本必需更新
			{
			     updateRetrieveStatus(ctx, FIRST_TIME_RETRIEVE_CODE);
				 acquireClient(ctx, blockMode, errorCode);
			     return false;
			}

		}
		
		// createInstance may return null, which the later steps treat as "no server payment data".
		PaymentInfo payment = null;
		try {
			payment = PaymentInfo.createInstance(ctx);
		} catch (PackageManager.NameNotFoundException e1) {
			return false;
		}
		// check update
		if(payment!=null && isUpdateRequired(ctx, payment.getVersion())){
			// Reached when the server version is higher than the installed versionCode, for
			// example 13 against 12; the license manager handles the update without any dialog.
			acquireLicense(ctx, widgetCallback, payment);
			return false;
		}
		
		
		
		
		
		List<License> licenses = null;
		/********* Case 2: sdk-client檢查 license*******/
		try
		{
			licenses = getValidLicense(ctx);
		}
		
		catch (StoreClientNotFoundException e) 
		{
			updateRetrieveStatus(ctx, FIRST_TIME_RETRIEVE_CODE);
			acquireClient(ctx,blockMode);
			return false;
			
		}
		catch (InvalidLicenseException e)
		{
			// 無法取的授權	
       	 	int getLicenseAgain = FIRST_TIME_RETRIEVE_CODE;
       	 	// The retry flag alternates. A first failure finds 0, stores 1 and launches the
       	 	// license manager directly. A second consecutive failure finds 1, stores 0 and shows
       	 	// the confirmation dialog instead.
       	 	SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
       	 	getLicenseAgain = sharedPreferences.getInt(ctx.getPackageName(), FIRST_TIME_RETRIEVE_CODE);
       	 	if(getLicenseAgain == NOT_FIRST_TIME_RETRIEVE_CODE){               	 	
       	 		updateRetrieveStatus(ctx, FIRST_TIME_RETRIEVE_CODE);
               	acquireLicense(ctx, blockMode, widgetCallback, payment);
               	return false;
       	 	}else{
       	 		updateRetrieveStatus(ctx, NOT_FIRST_TIME_RETRIEVE_CODE);
       	 		acquireLicense(ctx,widgetCallback, payment);
       	 	}
			return false;
			
		}
		
		
		// 沒有付款資訊時, 由授權檔判斷是否為月租
		boolean monthly = false;
		// Without payment data, the app counts as monthly if any valid license has price type 2.
		// With payment data, the server's price type string decides.
		if(payment==null)
		{
			for (int i=0; i < licenses.size(); ++i)
			{
				if (licenses.get(i).getPriceType() == 2)
				{
					monthly = true;
					break;
				}
			}
		}
		else
		{
			monthly = PAYMENT_MONTHLY.equals(payment.getPricetype());
		}
		// Non-monthly licenses skip the login and payment checks entirely once a valid license
		// exists.
		if(!monthly)
		{
			//not monthly not need go dialog 
			insertBehavior(ctx);
			return true;
			
		}
		    //Case 3 開始檢查 server authorization
		
		
		
		// 檢查是否登入
		if(!MiscUtilities.isLogin(ctx))
		{
			//未註冊 ⇒ 註冊流程
			acquireLicense(ctx, widgetCallback, payment);
			return false;	      	
		}
		// Monthly apps first need a logged-in client, otherwise the license manager handles
		// registration. After that, the payment check runs at most once every 24 hours; within
		// that window the app passes at once.
		if(!isLicenseCheckRequired(ctx))
		{//查過了 就pass
			insertBehavior(ctx);
			return true;
		}
		
		// A null payment here means the server data could not be fetched. The user sees a
		// connect-failure dialog whose button finishes the activity.
		if(payment==null)
		{
			final Activity act = ctx;
			ResourceBundle rs = ResourceFactory.getResourceBundle();
		    String warningMsg = rs.getString("CONNECT_TO_SERVER_FAIL");
		    String warningMsgbtn = rs.getString("FET_BT_CLOSE");			    				    
		    AlertDialog.Builder builder = new AlertDialog.Builder(act);			
		    builder.setMessage(warningMsg)
	    	    .setPositiveButton(warningMsgbtn, new DialogInterface.OnClickListener() 
	    	    {
	    	        public void onClick(DialogInterface dialog, int which)  				
	    	        {		    	        	
	    	        	act.finish();		
	    	        	return;			
	    	        }
	    	    }).show();
	    	    
		    	return false;
		}
		final PaymentInfo fPaymentInfo = payment;
		
		
		
		// Shown only for legacy payment data that has an end date and has no record yet in the
		// client's notice provider.
		if(isAppTerminationNotification(ctx, fPaymentInfo))
		  sendAppTerminationNotification(ctx, fPaymentInfo);
		
		//扣錢了嗎
		
		if(payment.getPaystatus()==2||payment.getPaystatus()==5)
		{  
			// Pay status 2 or 5 counts as paid. Storing the current time makes
			// isLicenseCheckRequired return false for the next 24 hours.
			SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
	                           
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(LAST_CHECK_LICENSE_NAME, System.currentTimeMillis());
			editor.commit();
			insertBehavior(ctx);
			return true;
		}else
		{
			acquireLicense(ctx, widgetCallback, payment);
			return false;
			
		}
	}
	
	
	/**
	 * Returns true when the payment version is 0 and the monthly end date is non-blank, unless the
	 * notice provider already has a row for this package. A null cursor or an error while counting
	 * also yields true, so the notice is sent when the check cannot be made.
	 */
	private static final boolean isAppTerminationNotification(Context ctx, PaymentInfo payment)
	{
		String endDate = payment.getMonthlyEnddate();
		
		int version = payment.getVersion();
		if (version == 0 && endDate != null && endDate.trim().length() != 0)
		{
			Uri connectMeters = Uri.parse("content://net.peltarel.android.appstore.client.provider.SdkAppTerminatNotification/Notis");
			
			Cursor cur = ctx.getContentResolver().query(connectMeters, null, "package_name = ?", new String[]{ctx.getPackageName()}, null);
			try
			{
				if (cur != null)
				{
					try
					{
						if (cur.getCount() == 0) 
							return true;
						else
							return false;
					}
					catch (Exception e)
					{
						Logger.loge("ContentProvider[SdkAppTerminatNotification] Cursor: " +cur,  e);
					}
					return true;
					
				}
			}
			finally
			{
				if (cur != null)
					cur.close();
			}
			return true;
		}
		else 
			return false;
	}
	
	/**
	 * Posts a localized end-of-service notification. The app name fills {0} in the ticker and
	 * title, and the end date fills {0} in the body. Tapping it opens the client's termination
	 * screen with the package, app name, end date and SDK version as extras. A fixed notification
	 * id means a repeat replaces the earlier notice.
	 */
	private static final void sendAppTerminationNotification(Context ctx, PaymentInfo payment)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
		
		ResourceBundle resource = ResourceBundle.getBundle("net.peltarel.android.license.sdk.messages", ctx.getResources().getConfiguration().locale);	    	
		int icon = android.R.drawable.stat_notify_error;
		String tickerText = resource.getString("APP_TERMINATION_NOTI_TICK");
		String titleText = resource.getString("APP_TERMINATION_NOTI_TITLE");
		String contextText = resource.getString("APP_TERMINATION_NOTI_CONTEXT");
		CharSequence appName = getAppName(ctx);
		tickerText = MessageFormat.format(tickerText, appName);
		titleText = MessageFormat.format(titleText, appName);
		contextText = MessageFormat.format(contextText, payment.getMonthlyEnddate());
		Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setClassName("net.smart.appstore.client", "net.smart.appstore.client.sdk.AppTerminatNotificationActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pkgname", ctx.getPackageName());
		intent.putExtra("appName", appName);			
		intent.putExtra("endDate", payment.getMonthlyEnddate());
		intent.putExtra(EXTRA_SDK_VERSION, "2.3.0");	
		    
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
		notification.setLatestEventInfo(ctx, titleText, contextText, contentIntent);
		mNotificationManager.notify(2147482646, notification);
	}
	/**********************************************************
	 *  
	 *  for service

	 ***********************************************************/
	
	public static int acquireClientAndLicenseForService(Service ctx)
	{
		// The parameter is already a Service, so this check fails only for null, which throws.
		if (!(ctx instanceof Service))  throw new UnsupportedOperationException();
		
		int status = getStatusForCheckLicense(ctx);
		
		return status;
	} 
	
	/**
	 * 
	 * 
	 *執行檢查授權及處理錯誤動作
		<p><b> 檢查項目</b></p>
		<pre>
		 1. 有無安裝商店
		 2. 商店APK 版本
		 3. 是否向商店註冊
		 4. App 是否有授權
		 5. 是否繳款
		</pre>
		<p><b> (1) ~ (3) 失敗時 動作</b></p>
		<pre>
		 1. Service 發出 notification 並連結至網址下載APK
		 2. Activity 發出 dailog 並連結至網址下載APK
		</pre>
		
		<p><b> (4) ~ (5) 失敗時 動作</b></p>
		<pre>
		 1. 呼叫商店的來判斷動作
		</pre>	
	 * 
	 * @param ctx
	 */
	
	public static void doAction(Service ctx) 
	{
		// A null service returns quietly. A client that is missing or must update gets a
		// notification linking to the download URL. Other failure codes start the license manager
		// through getMatchIntent, and ALL_PASS yields no intent, so nothing happens.
		if (!(ctx instanceof Service))  return;
		int status = getStatusForCheckLicense(ctx);
		if (status == CLIENT_NOT_INSTALL || status == CLIENT_MUST_UPDATE)
		{
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
			
			ResourceBundle resource = ResourceBundle.getBundle("net.peltarel.android.license.sdk.messages", ctx.getResources().getConfiguration().locale);
			
			int icon = android.R.drawable.stat_notify_error;
			String tickerText = null;
			String contentTitle = null;
			String contentText = null;
	    	if (status == LicenseToolkit.CLIENT_NOT_INSTALL)
	    	{
	    		tickerText = resource.getString("SERVICE_NOTI_TICK_CLIENT_NOT_FOUND");
				contentTitle = resource.getString("SERVICE_NOTI_TITLE_CLIENT_NOT_FOUND");
				contentText = resource.getString("SERVICE_NOTI_CONTENT_CLIENT_NOT_FOUND");

	    	}
	    	else
	    	{
	    		tickerText = resource.getString("SERVICE_NOTI_TICK_CLIENT_MUST_UPDATE");
	    		contentTitle = resource.getString("SERVICE_NOTI_TITLE_CLIENT_MUST_UPDATE");
	    		contentText = resource.getString("SERVICE_NOTI_CONTENT_CLIENT_MUST_UPDATE");
	    	}
			
	    	CharSequence appName = getAppName(ctx);
			
			tickerText = MessageFormat.format(tickerText, appName);
			contentTitle = MessageFormat.format(contentTitle, appName);
			
			
			// The content text has no placeholder filled in; only the ticker and title receive the
			// app name.
			Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
			Uri myurl = Uri.parse(URL_DOWLOAD_CLIENT);
			Intent intent = new Intent(Intent.ACTION_VIEW, myurl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
			notification.setLatestEventInfo(ctx, contentTitle, contentText, contentIntent);
			mNotificationManager.notify(2147482647, notification);
		}
		else
		{
	            Intent it = getMatchIntent(ctx, status);
	            if (it != null)
	            {
	                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                ctx.startActivity(it);
	            }
		}
	}


	/**********************************************************
	 * 
	     for widget 

	 ***********************************************************/
	
	/**
	 * 取得商店授權app及授權本App執行的權限
	 * @param ctx
	 * @return 狀態碼
	 *	 <ul>
	 *   <li> {@link #ALL_PASS} 表示此app已取得所需的權限</li>
	 *	 <li> {@link #CLIENT_NOT_INSTALL} 表示此預文件未安裝</li>
	 *	 <li> {@link #CLIENT_MUST_UPDATE} 表示此預文件版本不符</li>
	 *   <li> {@link #NETWORK_FAIL} 表示連網路失敗</li>
	 *   <li> {@link #LOGIN_CLIENT} 表示尚未連線 client,(請包在onResume())</li>
	 *   <li> {@link #LICENSE_INVALID} 表示尚未取得授權</li>
	 *	 </ul>
	 */
    public static int acquireClientAndLicenseForWidget(Context ctx)
    {
    	// Meant for widget contexts such as an AppWidgetProvider's; activities and services must
    	// use their own entry points.
    	if ((ctx instanceof Activity) || (ctx instanceof Service))  throw new UnsupportedOperationException();
    	
    	return getStatusForCheckLicense(ctx);
    } 
    
   
    
    /**
	 * <pre>
	 * For Widget
	 * 
	   * 可檢查是否有安裝商店, 若有則login,且判斷是否有取得授權
	   *    若無授權則導引至payment app, 以取得授權
	   *    若未安裝則導引至網址下載商店APP.
	   * << 呼叫此方法 需包在 onCreate()>></pre>
	 * @param ctx 
	 * @param views
	 * @param viewId
	 * @param callback
	 */
    
	public static void bindAction(Context ctx, RemoteViews views,int viewId, String callback) 
	{
		// On a failure status, the view's click starts the matching intent. Request code 1 with
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so the callback extra is always
		// the latest one. ALL_PASS sets no click intent.
		if ((ctx instanceof Activity) || (ctx instanceof Service))  throw new UnsupportedOperationException();
		
		int status = getStatusForCheckLicense(ctx);
		
		Intent it = getMatchIntent(ctx, status);
		
		if (it != null)
		{
			it.putExtra("WidgetActionCallback", callback);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(ctx, 1, it, PendingIntent.FLAG_CANCEL_CURRENT);
			views.setOnClickPendingIntent(viewId, pi);
		}
	}

	/**
	 * Maps a status to what should open. Client problems open the download URL. License, login,
	 * version and network problems open the license manager with the package, the versionCode as a
	 * string and the SDK version. ALL_PASS and unknown codes return null.
	 */
	private static Intent getMatchIntent(Context ctx, int status) 
	{
		Intent intent = null;
		
		switch (status) 
		{
		case CLIENT_NOT_INSTALL:
		case CLIENT_MUST_UPDATE:
			{
				Uri myurl = Uri.parse(URL_DOWLOAD_CLIENT);
				intent = new Intent(Intent.ACTION_VIEW, myurl);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			break;			
		case LICENSE_INVALID:
		case LOGIN_CLIENT:
		case VERSION_UPDATE:
		case NETWORK_FAIL:
			{
				String pn = ctx.getPackageName();
				int vc = 0;
				try
				{
					PackageInfo pm = ctx.getPackageManager().getPackageInfo(pn, 0);
					vc = pm.versionCode;
				}
				catch (Throwable t)
				{
					
				}

	            intent = new Intent();
	            intent.setAction(ACTION_LICENSE_MANAGER);
	            intent.putExtra("package", pn);
	            intent.putExtra("version", vc+"");
	            intent.putExtra(LicenseToolkit.EXTRA_SDK_VERSION, "2.3.0");
			}
			break;			
		case ALL_PASS:
		default:
			break;			
		}
		return intent;
	}
   
	/**
	 * Runs the same checks as acquireClientAndLicense without any UI and returns a status code.
	 * The one visible side effect is the end-of-service notification, plus timestamp and cache
	 * writes in SharedPreferences.
	 */
	private static int getStatusForCheckLicense(Context ctx)
	{
		
		int status = 0;
		int errorCode = MiscUtilities.getStoreClientStatus(ctx);
		
		// Raw client status 1 maps to CLIENT_NOT_INSTALL and raw 2 maps to CLIENT_MUST_UPDATE; any
		// other value continues.
		switch (errorCode)
		{
			case LicenseToolkit.CLIENT_NOT_INSTALL:
			
				status = CLIENT_NOT_INSTALL;
				return status;
				
			case 2: // 商店client版本必需更新
				
				status = CLIENT_MUST_UPDATE;
				return status;

		}
		
		PaymentInfo paymentInfo = null;
		
		
		
		//checkLicense App is need update and get latest version from server
		if(isVersionCheckRequired(ctx))
		{
			// At most once per 24 hours the server data is fetched and its version cached. On
			// other calls paymentInfo stays null and the cached version is used below.
			status = LICENSE_INVALID;
			try {
				paymentInfo = PaymentInfo.createInstance(ctx);
			} catch (PackageManager.NameNotFoundException e1) {
				return status;
			}
			if(paymentInfo!=null)
				saveVersionCode(ctx, paymentInfo);//save version code
			
		}
		
		
		// The cached version defaults to 0, so before any successful fetch no update is ever
		// required.
		int lastCheckVersionCode = getVersionCode(ctx);
		//check version code	
		if(isUpdateRequired(ctx,lastCheckVersionCode)){
			status = VERSION_UPDATE;
			return status;
		}else{
			// Set before reading licenses so that StoreClientNotFoundException is reported as
			// CLIENT_NOT_INSTALL.
			status = CLIENT_NOT_INSTALL;
		}
		
		
		
		List<License> licenses = null;
		try
        {
			licenses = getValidLicense(ctx);
        }
        
        catch (StoreClientNotFoundException e) 
        {
        	return status;
        }
        catch (InvalidLicenseException e)
        {
        	status = LICENSE_INVALID;
        	return status;
        }
		
		// 沒有付款資訊時, 由授權檔判斷是否為月租
		boolean monthly = false;
		// Without fresh payment data, any license with price type 2 makes the app monthly;
		// otherwise the server price type decides.
		if(paymentInfo == null)
		{
			for (int i=0; i < licenses.size(); ++i)
			{
				if (licenses.get(i).getPriceType() == 2)
				{
					monthly = true;
					break;
				}
			}
		}
		else
		{
			monthly = PAYMENT_MONTHLY.equals(paymentInfo.getPricetype());
		}
		if (!monthly)
		{
			status = ALL_PASS;
			return status;
		}
		
        // 檢查是否需登入定期檢查授權
        
//          檢查是否登入	
        boolean isLogin = MiscUtilities.isLogin(ctx);
        	
        // A monthly app with no logged-in client returns LOGIN_CLIENT, which getMatchIntent routes
        // to the license manager.
        if (!isLogin)
        {
        	status = LOGIN_CLIENT;
			return status;
        }
        	
        // Inside the 24-hour window since the last paid confirmation, the app passes without
        // contacting the server.
        if(!isLicenseCheckRequired(ctx))
        {//pass
        	status = ALL_PASS;
        	return status;
        }
        	
        // Payment data is fetched only now when the daily version check did not already fetch it.
        // A null result is reported as NETWORK_FAIL.
        if(paymentInfo == null)		
        {
        	status = LICENSE_INVALID;
        	try {
                        paymentInfo = PaymentInfo.createInstance(ctx);
                        if(paymentInfo == null){
                                status=NETWORK_FAIL;
                                
                                return status;
                        }

        	} catch (PackageManager.NameNotFoundException e1) {
        		return status;
        	}
        }

        
        if(isAppTerminationNotification(ctx, paymentInfo))
        	sendAppTerminationNotification(ctx, paymentInfo);
        	
        // Paid statuses 2 and 5 refresh the check timestamp; any other pay status reports
        // LICENSE_INVALID.
        if(paymentInfo.getPaystatus()==2 
                        || paymentInfo.getPaystatus()==5){
                
                status = ALL_PASS;
          
                SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(LAST_CHECK_LICENSE_NAME, System.currentTimeMillis());
                editor.commit();
                
                
                return status;

        }else{
        	
                status = LICENSE_INVALID;
                return status;
        }
	
		
	}

	/**
	 * 取得目前機器的資訊
	 */
	public static final DeviceInfo getDeviceInfo(Context ctx)
	{

        // The cursor is passed as is; DeviceInfo.getInstance builds the result from its name/value
        // rows.
        Cursor c = ctx.getContentResolver().query(DEVICE_INFO_CONTENT_URI,
        		new String[]{"name", "value"},
        		null, null, null);
        
        return DeviceInfo.getInstance(c);
	}
	
	/**
	 * 比較pkgname 是否為 net.smart.appstore.client
	 */
	public static final boolean isClientPkgname(String pkgname)
	{
		// The literal goes first so a null pkgname returns false instead of throwing.
		return "net.smart.appstore.client".equals(pkgname);
	}
	
	/**
	 * 取得目前機器中已安裝client 程式的名稱.
	 */
	public static final String getClientAppTitle(Context ctx)
	{
		// Delegates entirely to ClientUtils.
		return ClientUtils.getClientAppLabel(ctx);
	}
	
	/**
	 * The retry flag is keyed by the package name inside the shared preferences file.
	 */
	private static void updateRetrieveStatus(Context ctx,int status){
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ctx.getPackageName(), status);
        editor.commit();	
	}
	
//	 判斷是否定期檢查授權
    private static boolean isLicenseCheckRequired(Context ctx)
    {
        // True when the stored time is more than 86,400,000 ms (24 hours) from now, in either
        // direction. For example, last check at 09:00 and now 10:00 the next day gives 25 h, so
        // true. When true, the time is reset to 0, so every later call stays true until a paid
        // status stores a new time.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        long timemillis = 0;
        long nowTime = System.currentTimeMillis();
        long lastLicenseCheckTime = sharedPreferences
                        .getLong(LAST_CHECK_LICENSE_NAME, timemillis);
        boolean isCheckLicenseRequired = (Math.abs(nowTime - lastLicenseCheckTime))
                        > (1000 * 60 * 60 * 24);
        if (isCheckLicenseRequired) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(LAST_CHECK_LICENSE_NAME, 0);
                editor.commit();
        }
        return isCheckLicenseRequired;
    }
    
    /**
     * Same 24-hour test against the version timestamp, but when due it stores the current time.
     * The next fetch therefore happens only after another 24 hours, even if the fetch itself
     * fails.
     */
    private static boolean isVersionCheckRequired(Context ctx){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        long nowTime = System.currentTimeMillis();
        long lastLicenseCheckTime = sharedPreferences
                        .getLong(LAST_CHECK_VERSION_NAME, 0);
        boolean isCheckLicenseRequired = (Math.abs(nowTime - lastLicenseCheckTime))
                        > (1000 * 60 * 60 * 24);
        if (isCheckLicenseRequired) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(LAST_CHECK_VERSION_NAME, nowTime);
                editor.commit();
        }
        return isCheckLicenseRequired;
    
	}
    /**
     * A null paymentInfo stores 0, which makes isUpdateRequired return false.
     */
    private static void saveVersionCode(Context ctx,PaymentInfo paymentInfo){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LASTEST_VERSION_NAME, null!=paymentInfo?paymentInfo.getVersion():0);
        editor.commit();
	}
    
    /**
     * Returns 0 when no version has been cached.
     */
    private static int getVersionCode(Context ctx){
    	SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    	int lastCheckVersionCode = sharedPreferences.getInt(LASTEST_VERSION_NAME, 0);
    	return lastCheckVersionCode;
    
	}
    
	/**
	 * 比較目前install的App  與server上的版本
	 * @param ctx 
	 * @param version server上的版本
	 * @return server上的版本較新時為 true
	 */
    private static boolean isUpdateRequired(Context ctx,int version){
		// Returns true only when the given version is strictly greater than the installed
		// versionCode: 13 against 12 is true, and 12 against 12 is false. A package lookup failure
		// returns false.
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			int localAppVersionCode = pi.versionCode;			
			if(version > localAppVersionCode ){
				return true;
			}
			
			
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
    
    private static final CharSequence getAppName(Context ctx)
	{
		// The package name is the fallback label when the application info lookup fails.
		CharSequence ret = ctx.getPackageName();
		
		PackageManager pm = ctx.getPackageManager();	
        
		try
		{		
			ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(),0);
			ret = pm.getApplicationLabel(info);
		}
		catch (PackageManager.NameNotFoundException e1) 
	    {
		}	    
		return ret;
	}
    
    /**
     * Records a successful license pass with the package name and, when the package lookup
     * succeeds, its versionCode under VERSION.
     */
    private static void insertBehavior(Context ctx)
    {
		ContentValues  cv = new ContentValues();
		
		String pn = ctx.getPackageName();
		cv.put("PackageName",  pn);
		
		try
		{
			cv.put("VERSION", ctx.getPackageManager().getPackageInfo(pn, PackageManager.GET_ACTIVITIES).versionCode);
		}
		catch (Throwable t)
		{
			
		}
		
		ctx.getContentResolver().insert(BEHAVIOR_CONTENT_URI, cv);
    }
}
