/*
 * Checks that a DisplayList keeps showing the newest load's items even when an older load resolves
 * later. The loader numbers its calls. The second call resolves on a background thread only after
 * a latch opens, while every other call resolves at once.
 */
package im.dlg.runtime.data.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayListTest {

    @Test
    public void aLoadThatEndsAfterANewerOneLeavesTheNewerList() throws Exception {
        CountDownLatch slow = new CountDownLatch(1);
        AtomicInteger loads = new AtomicInteger();
        Thread[] second = new Thread[1];
        DisplayList<String> list = new DisplayList<>(items -> {
            int load = loads.incrementAndGet();
            if (load == 2) {
                second[0] = new Thread(() -> {
                    awaitQuietly(slow);
                    items.resolve(Collections.singletonList("old"));
                });
                second[0].start();
            } else {
                items.resolve(Collections.singletonList("load " + load));
            }
        });
        // The expected item is load 3, so three loader calls happen in all, and the slow second
        // one is still pending after these refreshes.
        list.refresh();
        list.refresh();
        // Results are delivered through the main looper, so it must be idled before the list shows
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("load 3", list.getItem(0));

        // Only now does the older second load resolve; after idling again, the list must still
        // show load 3.
        slow.countDown();
        second[0].join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("load 3", list.getItem(0));
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
