/*
 * Verifies a license's DSA signature against a public key embedded in the class, and parses
 * license XML into a License. Callers such as AppSelfPurchase.isLicenseValid check the signature
 * on the raw bytes first and parse only after it passes. Both methods report failure through their
 * return value, false or null, and log the cause instead of throwing.
 */
package net.peltarel.android.license.sdk;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import biz.source_code.base64Coder.Base64Coder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 此類別是查核授權用的執行類別。 可以解析及驗證授權。
 * 可以利用{@link #parseLicense(byte[])}來解析授權。也可以利用
 * {@link #verifyLicenseSignature(byte[], byte[])}來驗證授權。
 */
final class LicenseTool {

	/**
	 * The signature comes first and the data second; the data is fed to the verifier unchanged.
	 * Any Exception, including one caused by a key that getPublicKey could not build, is logged
	 * and gives false.
	 */
	static boolean verifyLicenseSignature(byte[] signature, byte[] data) {
		boolean b = false;
		try {
			
			Signature signetcheck = Signature.getInstance("DSA");
			signetcheck.initVerify(getPublicKey());
			signetcheck.update((byte[])data);
			b = signetcheck.verify((byte[])signature);
		
		} catch (NoSuchAlgorithmException e) {
			Logger.loge("verifyLicenseSignature", e);
			b = false;
		} catch (InvalidKeyException e) {
			Logger.loge("verifyLicenseSignature", e);
			b = false;
		} catch (SignatureException e) {
			Logger.loge("verifyLicenseSignature", e);
			b = false;
		} catch (Exception e) {
			Logger.loge("verifyLicenseSignature", e);
			b = false;
		} 
		return b;
	}

	private static PublicKey getPublicKey() {
		String publicKeyStr = "MIIBtzCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYQAAoGAGTbwDdEu9Q10GecHCWCRyreJTvzBhF6W/RzWKG6OeRE/6Wg0apd1PDN58vNtF69n7XK2G7wTbE3w68d6xhck5h9hDkJ1gKk5kkx+8fCLZZmBfXUgo1oz8M3iYYCbAkieG4MUIxSZehFrjNljljdHrXBMdOJCgPDUzOocHy/IGgc=";

		// The key text is Base64 of an X.509 SubjectPublicKeyInfo structure, the form
		// X509EncodedKeySpec expects.
		byte[] keyBytes = Base64Coder.decode(publicKeyStr.toCharArray());

		PublicKey pubKey = null;
		X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(keyBytes);
		try {
		
			KeyFactory keyFactory = KeyFactory.getInstance("DSA");
			pubKey = keyFactory.generatePublic(pubSpec);
		
		} catch (InvalidKeySpecException e) {
			Logger.loge("getPublicKey", e);
		} catch (NoSuchAlgorithmException e) {
			Logger.loge("getPublicKey", e);
		}
		// Null when the key spec or the DSA algorithm is rejected.
		return pubKey;
	}

	static License parseLicense(byte[] data) {
		License lic = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			
			SAXParser parser = factory.newSAXParser();
			// 不解析外部實體
			try {
				// External general and parameter entities are turned off so the XML cannot pull in
				// outside content. If the parser rejects these features, the failure is only
				// logged and parsing goes on.
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				Logger.loge("LicenseTool.parseLicense()", e);
			}
			InputStream is = new ByteArrayInputStream(data);
			License.LicneseHandler handler = new License.LicneseHandler();
        	parser.parse(is, handler);
        	// Null when the document has no license element; any Throwable during parsing also
        	// gives null.
        	lic = handler.getLicense();

		}
		catch (Throwable e) {
			Logger.loge("LicenseTool.parseLicense()", e);
			lic = null;
		}
		return lic;
	}

}
