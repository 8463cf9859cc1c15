package org.ixvevex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.equinox.internal.app.CommandLineArgs;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.ixvevex.engine.AbstractOperator;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.ui.prefs.PreferenceDefaults;
import org.ixvevex.util.Digester;
import org.junit.Test;

public class DiskCacheTest {

    /**
     * The packaged core jar carries a descriptor per core operator: DiskCache finds them in the
     * jar, keeps them when the modification stamp rule looks again, and each names a class that
     * loads. Without a workbench, UILog logs to the console as under -consolelog, and the plug-in
     * is one whose store holds the stamp default.
     */
    @Test
    public void coreJarCarriesDescriptorsOfEachCategory() throws Exception {
        // allArgs is static, so the null receiver sets it for the whole JVM, and it stays set for
        // every later test in the run.
        Field args = CommandLineArgs.class.getDeclaredField("allArgs");
        args.setAccessible(true);
        args.set(null, new String[] {"-consolelog"});
        final PreferenceStore store = new PreferenceStore();
        store.setDefault(PreferenceDefaults.USE_MODIFICATION_STAMP, true);
        // Only the construction matters here; the instance is kept in no variable.
        new AlgorithmEditorPlugin() {
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        };

        URI core = AbstractOperator.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        // The descriptors are looked up inside the jar, so a classes folder on the classpath fails
        // here with a hint on how to build the jar.
        assertTrue("the core on the test classpath is no jar (run mvn verify): " + core, core.toString().endsWith(".jar"));
        OperatorDescriptor[] found = DiskCache.findDescriptors(core, new URI[0], true);
        // The second call looks at the same location again under the modification stamp rule;
        // equal lengths mean no descriptor was dropped on that second look.
        OperatorDescriptor[] kept = DiskCache.findDescriptors(core, new URI[0], true);
        assertEquals(found.length, kept.length);

        // TreeSet sorts and drops duplicates, so the string below lists each category once, in
        // natural order.
        TreeSet categories = new TreeSet();
        for (int i = 0; i < kept.length; i++) {
            // The class name is the failure message, so it names the descriptor whose class did
            // not load.
            assertNotNull(kept[i].getBeanClassName(), kept[i].getBeanClass());
            categories.add(kept[i].getCategory());
        }
        assertEquals("[common, eval, init, mutate, recombine, terminate]", categories.toString());
    }

    /** The cache keys of locations digested on several threads at once are those digested alone. */
    @Test
    public void cacheKeysDigestedAtOnceMatchThoseDigestedAlone() throws Exception {
        // Eight locations digested first on this thread give the expected key for each one.
        final String[] locations = new String[8];
        String[] keys = new String[locations.length];
        for (int i = 0; i < locations.length; i++) {
            locations[i] = "file:/workspace/project" + i + "/bin/";
            keys[i] = Digester.getDigest(locations[i]);
        }
        // There is one thread per location, and the 4000 tasks cycle over the 8 locations, so task
        // n belongs with keys[n % 8].
        ExecutorService pool = Executors.newFixedThreadPool(locations.length);
        List<Future<String>> results = new ArrayList<Future<String>>();
        for (int n = 0; n < 4000; n++) {
            final String location = locations[n % locations.length];
            results.add(pool.submit(() -> Digester.getDigest(location)));
        }
        // Future.get rethrows a failed digest as an ExecutionException, which fails the test.
        for (int n = 0; n < results.size(); n++)
            assertEquals(keys[n % locations.length], results.get(n).get());
        pool.shutdown();
    }
}
