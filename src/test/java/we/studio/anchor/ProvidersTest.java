package we.studio.anchor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import we.studio.insights.InsightsProvider;

/** The SDK packages start from their providers, as the manifest declares them (Robolectric starts none). */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void providersStartTheSdks() throws Exception {
        // in manifest order, each attached to the application as a device attaches them
        for (ContentProvider provider : new ContentProvider[] {new InitializationProvider(),
                new InsightsProvider(), new AnchorProvider()}) {
            provider.attachInfo(RuntimeEnvironment.getApplication(), new ProviderInfo());
        }

        assertTrue(AnchorSDK.isSdkInit());
        // insights schedules its periodic pull of live config
        assertFalse(WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("pull_live").get().isEmpty());
    }
}
