/*
 * Round-trips every message class found in the messages source directory through its serialized
 * form. The parameter list comes from the file names in that directory. Each test loads the class
 * by name and fills every instance field with a value derived from a running counter. It then
 * writes the object to bytes, finds the class's static method that takes a byte array, parses the
 * bytes with it, and requires identical re-encoded bytes and an equal toString.
 */
package im.dlg.core.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.id.UniqueId;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/** Every class of core/messages, filled with values, writes itself and parses back equal. */
@RunWith(Parameterized.class)
public class MessagesBserTest {

    @Parameterized.Parameters(name = "{0}")
    public static List<Object[]> classes() {
        List<Object[]> res = new ArrayList<>();
        // The path is relative, so the tests must run with the module root as working directory,
        // and every file there must be a class with the same simple name.
        for (String file : new File("src/main/java/im/dlg/core/messages").list()) {
            res.add(new Object[]{file.replace(".java", "")});
        }
        return res;
    }

    private final String name;

    public MessagesBserTest(String name) {
        this.name = name;
    }

    @Test
    public void writesAndParsesBackEqual() throws Exception {
        Class<?> cls = Class.forName("im.dlg.core.messages." + name);
        // Each class needs a no-argument constructor; fill starts the counter at 1.
        BserObject message = (BserObject) fill(cls.getDeclaredConstructor().newInstance(), 1);
        byte[] bytes = message.toBytes();
        // The first public static method with a single byte[] parameter is taken as the parser,
        // whatever its name; if there is none, get throws NoSuchElementException.
        Method parse = Arrays.stream(cls.getMethods()).filter(m -> Modifier.isStatic(m.getModifiers())
                && Arrays.equals(m.getParameterTypes(), new Class<?>[]{byte[].class})).findFirst().get();
        BserObject parsed = (BserObject) parse.invoke(null, (Object) bytes);
        assertArrayEquals(bytes, parsed.toBytes());
        // Equality is judged by the re-encoded bytes and toString, not by equals.
        assertEquals(message.toString(), parsed.toString());
    }

    /**
     * Each field gets its own counter value: the first field gets n, the next n + 1, and so on, so
     * a swapped field changes the bytes. A nested object starts from the value its field received.
     */
    private static Object fill(Object obj, int n) throws Exception {
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(obj, value(f.getGenericType(), n++));
            }
        }
        return obj;
    }

    private static Object value(Type type, int n) throws Exception {
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (c == int.class || c == Integer.class) {
            return n;
        } else if (c == long.class || c == Long.class) {
            // Puts n in both the high and the low bits so both halves are non-zero: n = 3 gives 3
            // << 40 | 3 = 3298534883331.
            return (long) n << 40 | n;
        } else if (c == boolean.class) {
            return true;
        } else if (c == String.class) {
            return "v" + n;
        } else if (c == byte[].class) {
            return new byte[]{(byte) n, 7};
        } else if (c == List.class) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A list gets two elements built from n + 1 and n + 2; the field must declare its
            // element type, because a raw List is not a ParameterizedType and the cast fails.
            return Arrays.asList(value(item, n + 1), value(item, n + 2));
        } else if (c.isEnum()) {
            // Chooses a constant by n modulo the number of constants, so any n gives a valid
            // constant.
            return c.getEnumConstants()[n % c.getEnumConstants().length];
        } else if (c == UniqueId.class) {
            return new UniqueId(n, -n);
        }
        // Any other type is treated as a nested message: it is built with its no-argument
        // constructor and filled recursively.
        return fill(c.getDeclaredConstructor().newInstance(), n);
    }
}
