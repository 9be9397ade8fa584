/*
 * Represents a parsed license and decides whether it grants use to this app on this device.
 * LicneseHandler, driven by the SAX parser in LicenseTool.parseLicense, builds the License from
 * the license element and adds one AppSelfPurchaseLicense for each appSelfPurchase element.
 * isAppSelfPurchaseValid looks for any entry whose purchase ID and enabled identity, version and
 * expiry checks all match. isValid applies the license-wide package, version, date-range and
 * identity checks. Dates are stored as yyyy-MM-dd strings and compared with today's date formatted
 * the same way in the license's time zone.
 */
package net.peltarel.android.license.sdk;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class License {
	private String appPackageId = "";
	private String durationStart;
	private String durationEnd;
	private String userId = "";
	private String IMEI ="";
	private String ICCID ="";
	private int version;
	private boolean licensedByIMEI;
	private boolean licensedByIMSI;
	private boolean licensedByUser;
	/**
	 * One entry per appSelfPurchase element, in document order.
	 */
	private ArrayList<AppSelfPurchaseLicense> aspLicenses = new ArrayList<AppSelfPurchaseLicense>();
	
	/**
	 * Set to -1 when the priceType text is not an integer, and left at 0 when the element is
	 * absent.
	 */
	private int priceType;
	/**
	 * Taken from the tz element; when it is null, the date-range checks use Asia/Taipei.
	 */
	private TimeZone timezone;

	private License() {
		
	}

	int getPriceType() {
		return priceType;
	}

	boolean isValid(String packageId, String userId, String IMEI, String ICCID,
			int versionCode) {
		
		// Null identifiers become "0", the default ClientUtils returns when the provider has no
		// value.
		if(IMEI==null) IMEI="0";
		if(ICCID==null) ICCID="0";

		// Package and version must always match. User, IMEI and ICCID are compared only when the
		// matching licensedBy flag is set, and the stored value is trimmed first.
		if(!appPackageId.equals(packageId) || version!=versionCode) return false;
		if(!(verifyStartDate() && verifyEndDate())) return false;
		if(licensedByUser && !this.userId.trim().equals(userId)) return false;
		if(licensedByIMEI && !this.IMEI.trim().equals(IMEI)) return false;
		if(licensedByIMSI && !this.ICCID.trim().equals(ICCID)) return false;
		
		return true;
	}
	
	
	boolean isAppSelfPurchaseValid(String packageId, String userId, String IMEI, String ICCID, int versionCode, String purchaseId){
		AppSelfPurchaseLicense aspl = null;
		
		// Any single passing entry is enough; an entry that fails a check is skipped and does not
		// end the search.
		for(int i=0,size=aspLicenses.size(); i<size; i++) {
			aspl = aspLicenses.get(i);
			if(IMEI==null) IMEI="0";
			if(ICCID==null) ICCID="0";
			
			if(!this.appPackageId.equals(packageId) || !aspl.identity.equals(purchaseId)) continue;
			if(aspl.verifyByUserId && !this.userId.equals(userId)) continue;
			if(aspl.verifyByIMEI && !this.IMEI.equals(IMEI)) continue;
			if(aspl.verifyByICCID && !this.ICCID.equals(ICCID)) continue;
			// Every check is opt-in, so an entry with no verifyBy flags set passes as soon as its
			// package and purchase ID match.
			if(aspl.verifyByVersion && this.version!=versionCode) continue;
			if(!aspl.verifyByExp) return true;
			
			// When verifyByExp is set but the exp or timezone element is missing, the entry passes
			// without an expiry check.
			if(aspl.exp==null || aspl.timezone == null) return true; //如果沒有填寫到期時間，不需查核。
			
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			df.setTimeZone(aspl.timezone);
			String s = df.format(new Date());
			
			// Zero-padded yyyy-MM-dd strings sort in date order, so a string compare works. An
			// expiry equal to today compares as 0 and still passes, which makes the last day
			// inclusive.
			if(aspl.exp.compareTo(s)>=0) return true;
		}
		return false;
	}
	
	private boolean verifyStartDate() {
		if(durationStart==null) return true;
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		TimeZone tz = timezone;
		if (tz == null) tz = TimeZone.getTimeZone("Asia/Taipei");
		
		df.setTimeZone(tz);
		String s = df.format(new Date()); 
		
		// A start date after today fails; a start date equal to today passes.
		if(durationStart.compareTo(s)>0) return false;
		else return true;
	}
	
	private boolean verifyEndDate() {
		if(durationEnd==null) return true;
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		TimeZone tz = timezone;
		if (tz == null) tz = TimeZone.getTimeZone("Asia/Taipei");
		
		df.setTimeZone(tz);
		String s = df.format(new Date());
		
		// The end day is inclusive: equal strings compare as 0 and pass.
		if(durationEnd.compareTo(s)>=0) return true;
		else return false;
	}
	
	/**
	 * <appPackageId>com.example.app</appPackageId>
     * <durationStart>2010-10-13 00:00:00</durationStart>
     * <durationEnd>2010-11-13 23:59:59</durationEnd>
     * 
	 */
	static class LicneseHandler extends DefaultHandler{
		/**
		 * Created at the license start tag; text of elements that close before it is ignored, and
		 * getLicense returns null if no license tag appears.
		 */
		private License license;
		/**
		 * The most recent appSelfPurchase entry; the identify, verifyBy, exp and timezone elements
		 * fill whichever entry is current.
		 */
		private AppSelfPurchaseLicense aspLicense; 
		/**
		 * Collects character data since the last end tag. Text may arrive in several characters
		 * calls, so it is appended here and read only in endElement.
		 */
		private StringBuilder builder;
		
		public License getLicense() {
			return license;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			builder.append(ch, start, length);
		}
		
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			// The builder is reset only at end tags, so it also holds whitespace between a
			// parent's start tag and its first child; trimming removes that. Empty text leaves the
			// field untouched.
			String s = builder.toString().trim();
			builder.setLength(0);
			
			// Uses the qualified name and falls back to the local name when the parser leaves the
			// qualified name empty.
			if(name==null || name.trim().length()==0) name=localName;
			if (license == null || name == null || s == null || s.length() == 0) {
				return;
			}
					
			if(name.equalsIgnoreCase("appPackageId")) {
				license.appPackageId=s;
			}
			else if(name.equalsIgnoreCase("durationEnd")) {
				// Parsing with the date-only pattern and formatting again normalizes the value to
				// yyyy-MM-dd, so a date followed by a time keeps only the date. A value that
				// cannot be parsed is logged and leaves the field null.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date data;
				try {
					data = dateFormat.parse(s);
					license.durationEnd=dateFormat.format(data);
				} catch (Exception e) {
					Logger.loge("License's durationEnd: " + s, e);
				}
			}
			else if(name.equalsIgnoreCase("durationStart")) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date data;
				try {
					data = dateFormat.parse(s);
					license.durationStart=dateFormat.format(data);
				} catch (Exception e) {
					Logger.loge("License's parse durationStart: " + s, e);
				}
			}
			else if(name.equalsIgnoreCase("IMEI")) {
				license.IMEI = s;
			}
			else if(name.equalsIgnoreCase("IMSI")) {
				// The IMSI element fills the ICCID field.
				license.ICCID = s;
			}
			else if(name.equalsIgnoreCase("userId")) {
				license.userId = s;
			}
			else if(name.equalsIgnoreCase("licensedByIMEI")){
				// Only the exact text "true" sets a flag; flags start false and are never cleared.
				if(s.equals("true"))
					license.licensedByIMEI = true;
			}
			else if(name.equalsIgnoreCase("licensedByIMSI")){
				if(s.equals("true"))
					license.licensedByIMSI = true;
			}
			else if(name.equalsIgnoreCase("licensedByUser")){
				if(s.equals("true"))
					license.licensedByUser = true;
			}
			else if(name.equalsIgnoreCase("version")){
				try {
					license.version = Integer.parseInt(s);
					
				} catch (Exception e) {
					Logger.loge("License's parse version: " + s, e);
				}
			}
			else if(name.equalsIgnoreCase("priceType")) {
				int i = -1;
				try {
					// Any text that is not an integer leaves i at -1.
					i = new Integer(s);
				} catch (Exception e) {}
				license.priceType = i;
			}
			else if(name.equals("tz")) {
				try {
					license.timezone = TimeZone.getTimeZone(s);
				} catch (Exception e) {
					Logger.loge("License's parse tz: " + s, e);
				}
			}
			else if(name.equals("identify")) {
				this.aspLicense.identity = s;
				
			}
			else if(name.equals("verifyByIMEI") && "1".equals(s)) {
				this.aspLicense.verifyByIMEI = true;
			}
			else if(name.equals("verifyByICCID") && "1".equals(s)) {
				this.aspLicense.verifyByICCID = true;
			}
			else if(name.equals("verifyByUserId") && "1".equals(s)) {
				this.aspLicense.verifyByUserId = true;
			}
			else if(name.equals("verifyByExp") && "1".equals(s)) {
				this.aspLicense.verifyByExp = true;
			}
			else if(name.equals("verifyByVersion") && "1".equals(s)) {
				this.aspLicense.verifyByVersion = true;
			}
			else if(name.equals("exp")) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date data;
				try {
					data = dateFormat.parse(s);
					this.aspLicense.exp = dateFormat.format(data);
				} catch (Exception e) {
					Logger.loge("License's parse durationStart: " + s, e);
				}
			}
			else if(name.equals("timezone")) {
				try {
					this.aspLicense.timezone = TimeZone.getTimeZone(s);
				} catch (Exception e) {
					Logger.loge("License's parse timezone: " + s, e);
				}
			}
		}
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			builder= new StringBuilder();
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			if(name==null || name.trim().length()==0) name=localName;
			if(name==null) return;
			
			// A second license element replaces the License built so far.
			if(name.equalsIgnoreCase("license")) {
				license = new License();
			}
			else if(name.equalsIgnoreCase("appSelfPurchase")) {
				this.aspLicense = new AppSelfPurchaseLicense();
				license.aspLicenses.add(this.aspLicense);
			}
		}
	}
	
	/**
	 * One purchasable item inside a license: its purchase ID, which checks apply to it, and an
	 * optional expiry date with its time zone.
	 */
	private static class AppSelfPurchaseLicense{
		private String identity = "";
		
		private boolean verifyByIMEI;
		private boolean verifyByUserId;
		private boolean verifyByICCID;
		private boolean verifyByExp;
		private boolean verifyByVersion;
		private String exp;
		private TimeZone timezone;
	}
}
