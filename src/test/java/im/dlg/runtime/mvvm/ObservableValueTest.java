/*
 * Checks that subscribing reports the current value at once, that each set reaches subscribed
 * observers, and that sets after unsubscribe still change the value but are not reported.
 */
package im.dlg.runtime.mvvm;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ObservableValueTest {

    @Test
    public void observersAreToldEachValueUntilTheyStop() {
        ObservableValue<String> value = new ObservableValue<>("a");
        List<String> seen = new ArrayList<>();
        ValueObserver<String> observer = (v, source) -> seen.add(v);
        value.subscribe(observer);
        value.set("b");
        value.unsubscribe(observer);
        value.set("c");
        assertEquals(Arrays.asList("a", "b"), seen);
        assertEquals("c", value.get());
    }
}
