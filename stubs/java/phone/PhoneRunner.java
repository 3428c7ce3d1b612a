/*
 * Robolectric's runner, with the JDK's own TLS set up first. Robolectric puts Conscrypt first among
 * the providers, and the JDK's TLS classes, when first set up after that (as Firebase's own
 * connection may be), ask Conscrypt for curves that it lacks and stay broken for the rest of the
 * process, so that new connections to the API replacement fail. The start and the tests run with it.
 */
package phone;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import javax.net.ssl.SSLContext;

public class PhoneRunner extends RobolectricTestRunner {
    static {
        try {
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(null, null, null);
            context.createSSLEngine();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
