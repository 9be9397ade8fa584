/*
 * Prints, for each public entry of the licence SDK, what it returns and which dialog or activity
 * it opened, all on one plain Activity. Every entry runs once with no store client installed, then
 * again after a client is installed at version 170 that supports both purchase kinds and reports a
 * user id. Nothing is asserted; the output is read by eye.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.widget.RemoteViews;

import net.peltarel.android.license.sdk.AppSelfPurchase;
import net.peltarel.android.license.sdk.ClientUtils;
import net.peltarel.android.license.sdk.LicenseToolkit;
import net.peltarel.android.license.sdk.ServerProductPurchase;
import net.smart.appstore.client.StoreClientProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The licence SDK's public entries on a plain Activity, first with no store client installed,
 * then with the stand-in client: mvn -q test -Dtest=LicenseExample
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseExample {
	/**
	 * The store client's package name, used both for the installed package and for
	 * isClientPkgname.
	 */
	static final String CLIENT = "net.smart.appstore.client";

	/**
	 * A service that checks its licence.
	 */
	public static class CheckService extends Service {
		/**
		 * Binding is never offered; the service only serves as a Service context for the SDK.
		 */
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	/**
	 * Installs the stand-in store client at versionCode and registers its providers.
	 */
	static StoreClientProvider installClient(int versionCode) {
		// Registering this PackageInfo with the shadow package manager makes the client count as
		// installed at versionCode, and its label is what getClientAppLabel reports.
		PackageInfo info = new PackageInfo();
		info.packageName = CLIENT;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = CLIENT;
		info.applicationInfo.nonLocalizedLabel = "Store client " + versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ProviderInfo provider = new ProviderInfo();
		// The provider is created under the client's authority so the SDK's queries reach it; the
		// returned instance is used to set what the client supports and reports.
		provider.authority = StoreClientProvider.AUTHORITIES;
		return Robolectric.buildContentProvider(StoreClientProvider.class).create(provider).get();
	}

	@Test
	public void example() {
		// setup drives the activity through create, start and resume before any entry is called.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		System.out.println("-- no store client");
		callEach(activity);
		// Version 170 is one the SDK accepts; LicenseSdkTest shows that 159 is refused as too old.
		StoreClientProvider client = installClient(170);
		client.setSupport("AppSelfPurchase", true);
		client.setSupport("ServerProductPurchase", true);
		// Fills in the device info so that getDeviceInfo reports user1 as the user id.
		client.setDeviceInfo("userid", "user1");
		System.out.println("-- stand-in store client, version 170");
		callEach(activity);
	}

	static void callEach(Activity activity) {
		Application app = RuntimeEnvironment.getApplication();
		// Each pass builds its own service, so the second pass does not reuse the first pass's
		// service.
		Service service = Robolectric.buildService(CheckService.class).create().get();
		print(activity, "acquireClientAndLicense", LicenseToolkit.acquireClientAndLicense(activity, true));
		print(activity, "acquireClientAndLicenseForWidget", LicenseToolkit.acquireClientAndLicenseForWidget(app));
		// bindAction returns nothing to print; its effect is a pending intent, which
		// LicenseSdkTest checks.
		LicenseToolkit.bindAction(app, new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1),
				android.R.id.text1, "callback");
		print(activity, "acquireClientAndLicenseForService", LicenseToolkit.acquireClientAndLicenseForService(service));
		NotificationManager notifications = service.getSystemService(NotificationManager.class);
		// Clears earlier notifications so the count printed next covers only what doAction posts.
		notifications.cancelAll();
		LicenseToolkit.doAction(service);
		print(activity, "doAction notifications", shadowOf(notifications).getAllNotifications().size());
		print(activity, "getDeviceInfo userId", LicenseToolkit.getDeviceInfo(app).getUserId());
		print(activity, "getClientAppTitle", LicenseToolkit.getClientAppTitle(app));
		print(activity, "isClientPkgname", LicenseToolkit.isClientPkgname(CLIENT));
		AppSelfPurchase purchase = AppSelfPurchase.getInstance(activity);
		print(activity, "requestPurchaseLicense", purchase.requestPurchaseLicense(activity, "1"));
		print(activity, "requestClientAndPurchaseLicense", purchase.requestClientAndPurchaseLicense(activity, "1"));
		print(activity, "hasPurchaseLicense", purchase.hasPurchaseLicense("1"));
		print(activity, "requestPayment", ServerProductPurchase.requestPayment(activity, "Store", "order1", "md5"));
		print(activity, "requestClientAndPayment", ServerProductPurchase.requestClientAndPayment(activity, "Store", "order1", "md5"));
		print(activity, "isClientInstalled", ClientUtils.isClientInstalled(app));
		print(activity, "isSupport(SUPPORT_APP_SELF_PURCHASE)", ClientUtils.isSupport(ClientUtils.SUPPORT_APP_SELF_PURCHASE, app));
		print(activity, "getClientAppLabel", ClientUtils.getClientAppLabel(app));
	}

	/**
	 * What came back, and the dialog or activity it opened.
	 */
	static void print(Activity activity, String call, Object result) {
		StringBuilder line = new StringBuilder(call + " -> " + result);
		// getLatestAlertDialog keeps returning the last dialog, so each one is dismissed once
		// reported; a dismissed dialog no longer shows and is skipped by the next print.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			line.append(" | dialog: ").append(shadowOf(dialog).getTitle()).append(": ").append(shadowOf(dialog).getMessage());
			dialog.dismiss();
		}
		// getNextStartedActivity removes the intent it returns, so each start is reported once;
		// starts made through the application, as from the service, are looked up when the
		// activity started none.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started == null) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (started != null) {
			line.append(" | started: ").append(started.getAction()).append(' ').append(started.getDataString());
		}
		System.out.println(line);
	}
}
