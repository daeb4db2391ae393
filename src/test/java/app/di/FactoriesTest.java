/*
 * Checks that the providers build each product from the suppliers they are given. The store gets
 * the exact context, key and path objects. Each get on the client provider returns a new client
 * that holds a new store.
 */
package app.di;

import static org.junit.Assert.*;

import android.content.Context;

import config.ConfigProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {

    @Test
    public void factoriesBuildANewObjectFromTheProvidersOnEachGet() {
        Context c = RuntimeEnvironment.getApplication();
        // Two empty anonymous subclasses give two distinct instances, so assertSame can tell the
        // key from the path.
        ConfigProvider k = new ConfigProvider() { }, p = new ConfigProvider() { };
        StorageProvider sp = StorageProvider.create(() -> c, () -> k, () -> p);
        PreferenceStore s = sp.get();
        assertSame(c, s.context);
        assertSame(k, s.key);
        assertSame(p, s.path);
        ClientProvider cp = ClientProvider.create(() -> c, sp);
        RemoteClient r = cp.get(), r2 = cp.get();
        assertSame(c, r.context);
        assertSame(k, r.store.key);
        assertNotSame(r, r2);
        assertNotSame(r.store, r2.store);
    }
}
