/*
 * Pins the licence SDK's answers in three client states: none installed, installed at a version
 * that is too old (159), and installed at 170 with the licence refused, plus the check on payment
 * ids. With no client, every entry points to the download address, through a dialog, a bound
 * pending intent or a notification. An old client gets update wording instead, and a present
 * client is asked through its LICENSE action and its purchase screens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class LicenseSdkTest {
	/**
	 * The download address the SDK points to; the tests compare it with the started activity's
	 * data, the pending intent and the notification's content intent.
	 */
	static final String DOWNLOAD = "https://store.example/appserver/storeclient.apk";
	/**
	 * Built anew for each test, since JUnit makes a new instance of the class for every test
	 * method.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	Application app = RuntimeEnvironment.getApplication();
	Service service = Robolectric.buildService(LicenseExample.CheckService.class).create().get();

	@Test
	public void withoutAClientEveryEntryLeadsToItsDownload() {
		assertFalse(LicenseToolkit.acquireClientAndLicense(activity, true));
		AlertDialog dialog = dialog("Store client required");
		// The dialog is still showing; its positive button is pressed to follow it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DOWNLOAD, shadowOf(activity).getNextStartedActivity().getDataString());
		// Following the download also finishes the calling activity.
		assertTrue(activity.isFinishing());

		assertEquals(LicenseToolkit.CLIENT_NOT_INSTALL, LicenseToolkit.acquireClientAndLicenseForWidget(app));
		LicenseToolkit.bindAction(app, new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1),
				android.R.id.text1, "callback");
		// FLAG_NO_CREATE returns an existing matching PendingIntent or null, so a non-null result
		// proves that bindAction registered one with request code 1 viewing the download address.
		assertNotNull(PendingIntent.getActivity(app, 1, new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD)),
				PendingIntent.FLAG_NO_CREATE));
		assertEquals(LicenseToolkit.CLIENT_NOT_INSTALL, LicenseToolkit.acquireClientAndLicenseForService(service));
		// notified runs doAction on the service and returns the notification it posted.
		assertEquals("Touch to download the store client.", notified().extras.getString(Notification.EXTRA_TEXT));
		assertNull(LicenseToolkit.getDeviceInfo(app).getUserId());
		// With no client installed, the title falls back to the generic name.
		assertEquals("Store client", LicenseToolkit.getClientAppTitle(app));
		assertTrue(LicenseToolkit.isClientPkgname("net.smart.appstore.client"));
		assertFalse(LicenseToolkit.isClientPkgname(app.getPackageName()));

		AppSelfPurchase purchase = AppSelfPurchase.getInstance(activity);
		// Both purchase requests report the missing client; the dialog read next is the latest one
		// shown.
		assertEquals(AppSelfPurchase.RETURN_NO_CLIENT, purchase.requestPurchaseLicense(activity, "1"));
		assertEquals(AppSelfPurchase.RETURN_NO_CLIENT, purchase.requestClientAndPurchaseLicense(activity, "1"));
		assertTrue(shadowOf(dialog("Download the store client")).getMessage().toString().contains("needs the store client"));
		assertFalse(purchase.hasPurchaseLicense("1"));
		assertEquals(ServerProductPurchase.RETURN_NO_CLIENT,
				ServerProductPurchase.requestClientAndPayment(activity, "Store", "order1", "md5"));
		// The payment request that may fetch the client shows the same download dialog.
		dialog("Download the store client");
		// requestPayment without a client still answers RETURN_FORWARD_TO_PURCHASE.
		assertEquals(ServerProductPurchase.RETURN_FORWARD_TO_PURCHASE,
				ServerProductPurchase.requestPayment(activity, "Store", "order1", "md5"));
		assertFalse(ClientUtils.isClientInstalled(app));
		// With no client, the self-purchase feature does not count as supported.
		assertFalse(ClientUtils.isSupport(ClientUtils.SUPPORT_APP_SELF_PURCHASE, app));
	}

	@Test
	public void anOldClientIsToBeUpdated() {
		// 159 is below the version the SDK accepts, while 170 in the other tests is accepted.
		StoreClientProvider client = LicenseExample.installClient(159);
		client.setSupport("AppSelfPurchase", true);
		client.setSupport("ServerProductPurchase", true);
		assertFalse(LicenseToolkit.acquireClientAndLicense(activity, false));
		// The dialog names the client as too old rather than missing.
		assertTrue(shadowOf(dialog("Store client required")).getMessage().toString().contains("too old"));
		assertEquals(LicenseToolkit.CLIENT_MUST_UPDATE, LicenseToolkit.acquireClientAndLicenseForWidget(app));
		assertEquals(LicenseToolkit.CLIENT_MUST_UPDATE, LicenseToolkit.acquireClientAndLicenseForService(service));
		// The update notification still leads to the same download address, worded for a new
		// client.
		assertEquals("Touch to download the new store client.", notified().extras.getString(Notification.EXTRA_TEXT));

		AppSelfPurchase purchase = AppSelfPurchase.getInstance(activity);
		// Support flags set on an old client do not count: purchase requests answer
		// RETURN_UNSUPPORTED and isSupport stays false, while the client still counts as
		// installed.
		assertEquals(AppSelfPurchase.RETURN_UNSUPPORTED, purchase.requestClientAndPurchaseLicense(activity, "1"));
		assertTrue(shadowOf(dialog("Download the store client")).getMessage().toString().contains("newer"));
		assertFalse(purchase.hasPurchaseLicense("1"));
		assertEquals(ServerProductPurchase.RETURN_UNSUPPORTED,
				ServerProductPurchase.requestClientAndPayment(activity, "Store", "order1", "md5"));
		assertTrue(ClientUtils.isClientInstalled(app));
		assertFalse(ClientUtils.isSupport(ClientUtils.SUPPORT_APP_SELF_PURCHASE, app));
	}

	@Test
	public void aPresentClientIsAskedAndTheLicenceIsRefused() {
		StoreClientProvider client = LicenseExample.installClient(170);
		client.setSupport("AppSelfPurchase", true);
		client.setDeviceInfo("userid", "user1");
		// With this pay status the client reports no valid licence.
		client.setPayStatus(2);
		// The first check opens the client's LICENSE screen for this package; the repeat below
		// shows a "Licence required" dialog instead, so the order of these two calls matters.
		assertFalse(LicenseToolkit.acquireClientAndLicense(activity, true));
		Intent manager = shadowOf(activity).getNextStartedActivity();
		assertEquals("net.smart.appstore.client.LICENSE", manager.getAction());
		assertEquals(app.getPackageName(), manager.getStringExtra("package"));
		assertFalse(LicenseToolkit.acquireClientAndLicense(activity, true));
		dialog("Licence required");
		// The widget and service checks report LICENSE_INVALID, and their actions lead to the
		// LICENSE screen rather than the download.
		assertEquals(LicenseToolkit.LICENSE_INVALID, LicenseToolkit.acquireClientAndLicenseForWidget(app));
		LicenseToolkit.bindAction(app, new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1),
				android.R.id.text1, "callback");
		assertNotNull(PendingIntent.getActivity(app, 1, new Intent("net.smart.appstore.client.LICENSE"),
				PendingIntent.FLAG_NO_CREATE));
		assertEquals(LicenseToolkit.LICENSE_INVALID, LicenseToolkit.acquireClientAndLicenseForService(service));
		LicenseToolkit.doAction(service);
		// doAction on the service starts that screen through the application, not the activity.
		assertEquals("net.smart.appstore.client.LICENSE", shadowOf(app).getNextStartedActivity().getAction());
		assertEquals("user1", LicenseToolkit.getDeviceInfo(app).getUserId());
		// The label comes from the PackageInfo that installClient registered.
		assertEquals("Store client 170", ClientUtils.getClientAppLabel(app));

		AppSelfPurchase purchase = AppSelfPurchase.getInstance(activity);
		// The purchase screen gets the purchase id as the PurchaseId extra; the licence stays
		// absent afterwards.
		assertEquals(AppSelfPurchase.RETURN_FORWARD_TO_PURCHASE, purchase.requestPurchaseLicense(activity, "7"));
		assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("PurchaseId"));
		assertFalse(purchase.hasPurchaseLicense("7"));
		// the client offers self purchase only, not the server's products
		assertEquals(ServerProductPurchase.RETURN_UNSUPPORTED,
				ServerProductPurchase.requestClientAndPayment(activity, "Store", "order1", "md5"));
		// Support is read at call time: once it is turned on, the same payment request goes
		// through to the purchase screen, which gets the order as paymentId.
		client.setSupport("ServerProductPurchase", true);
		assertEquals(ServerProductPurchase.RETURN_FORWARD_TO_PURCHASE,
				ServerProductPurchase.requestClientAndPayment(activity, "Store", "order1", "md5"));
		assertEquals("order1", shadowOf(activity).getNextStartedActivity().getStringExtra("paymentId"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aPaymentIdOtherThanLettersAndDigitsIsRefused() {
		// The underscore is outside letters and digits, so requestPayment must throw
		// IllegalArgumentException.
		ServerProductPurchase.requestPayment(activity, "Store", "order_1", "md5");
	}

	/**
	 * Asserts that the latest dialog is showing with this title and returns it without dismissing
	 * it, so later reads may still see it.
	 */
	private AlertDialog dialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	private Notification notified() {
		LicenseToolkit.doAction(service);
		NotificationManager manager = service.getSystemService(NotificationManager.class);
		// Reads the notification by the id it is posted under and checks that touching it opens
		// the download address.
		Notification notification = shadowOf(manager).getNotification(2147482647);
		assertEquals(DOWNLOAD, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
		return notification;
	}
}
