package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Surefire's "listener" property: the stand-in is up before the first test of every fork, any test. */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StandIn.ensureStarted();
    }
}
