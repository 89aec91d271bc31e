package kr.go.welsarex.app.findZip;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import m.client.push.library.PushTestSupport;

import org.robolectric.RuntimeEnvironment;

import stub.posttalk.PostTalkServer;
import stub.web.WebServer;

/**
 * The hosts the app names in code, as its tests and the start example see them: the web and
 * PostTalk stand-ins on 127.0.0.1 (surefire maps the host names there) and trust in their
 * certificate (surefire's argLine names it; trust() keeps it trusted when other tests in the same
 * JVM name their own).
 */
public final class AppHosts implements AutoCloseable {

	public final WebServer web;
	public final PostTalkServer postTalk;

	public AppHosts() throws Exception {
		web = new WebServer();
		try {
			postTalk = new PostTalkServer();
		} catch (Exception e) {
			web.close();
			throw e;
		}
	}

	/**
	 * A push test's start: the stand-ins trusted, the push library afresh, and the app with a
	 * device's ANDROID_ID (Robolectric's has none).
	 */
	public static Application freshApp() throws Exception {
		trust();
		PushTestSupport.resetLibrary();
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		return app;
	}

	/**
	 * Makes the JVM's default TLS trust accept the stand-ins' certificate besides whatever the
	 * javax.net.ssl.trustStore named at the time accepts (other tests point it at their own
	 * stand-ins): for HttpsURLConnection, SSLContext.getDefault() and Conscrypt's default (Apache
	 * HttpClient's), which the JVM keeps once made. Call in each test, as Robolectric installs
	 * Conscrypt per test.
	 */
	public static void trust() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = AppHosts.class.getResourceAsStream("/app/truststore.p12")) {
			ks.load(in, "changeit".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		X509TrustManager trust = new StandInTrust((X509TrustManager) tmf.getTrustManagers()[0]);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, new TrustManager[] { trust }, null);
		SSLContext.setDefault(ssl);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		Class<?> conscrypt = Class.forName("org.conscrypt.SSLParametersImpl");
		Field defaultTrust = conscrypt.getDeclaredField("defaultX509TrustManager");
		defaultTrust.setAccessible(true);
		defaultTrust.set(null, trust);
		Field defaults = conscrypt.getDeclaredField("defaultParameters");
		defaults.setAccessible(true);
		defaults.set(null, null);
	}

	private static final class StandInTrust implements X509TrustManager {
		private final X509TrustManager standIns;

		StandInTrust(X509TrustManager standIns) {
			this.standIns = standIns;
		}

		/** The trust of the javax.net.ssl.trustStore named now. */
		private static X509TrustManager named() throws CertificateException {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				return (X509TrustManager) tmf.getTrustManagers()[0];
			} catch (Exception e) {
				throw new CertificateException(e);
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			try {
				standIns.checkServerTrusted(chain, authType);
			} catch (CertificateException e) {
				named().checkServerTrusted(chain, authType);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			named().checkClientTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return standIns.getAcceptedIssuers();
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}

	@Override
	public void close() {
		web.close();
		postTalk.close();
	}
}
