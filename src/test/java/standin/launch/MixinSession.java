package standin.launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots Mixin before the tests are discovered, so that Jupiter loads them through the Mixin loader. */
public class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Set on the session's thread before discovery, because classes loaded earlier by another
        // loader would miss the mixins.
        Thread.currentThread().setContextClassLoader(Launcher.boot());
    }
}
