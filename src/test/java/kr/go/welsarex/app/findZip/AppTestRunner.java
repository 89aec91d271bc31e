package kr.go.welsarex.app.findZip;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric for the app's tests. The platform jar carries 22 classes of the old Apache HTTP
 * client (org.apache.http.conn.ssl, .params), older than the served httpclient's; posttalk.CMUtil's
 * DefaultHttpClient fails on that mix. Here org.apache.http comes whole from the served jars, as
 * the legacy library is whole on a device.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // Sandboxes are shared by equal configurations, and equality leaves the packages
                // out: a class named here keeps this one apart from the plain runner's.
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }
}
