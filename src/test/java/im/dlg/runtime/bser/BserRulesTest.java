/*
 * Pins down rules of the bser encoding using real message classes. An absent optional field parses
 * as null, while a missing required field makes parse throw UncheckedIOException. A repeated field
 * keeps every value in order, duplicates included. A null required field makes toBytes throw
 * IOException.
 */
package im.dlg.runtime.bser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import im.dlg.core.api.Config;
import im.dlg.core.api.User;
import im.dlg.core.messages.AuthResponse;
import im.dlg.core.messages.PostToEventBus;
import im.dlg.core.messages.ValidateCode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.junit.Test;

public class BserRulesTest {

    @Test
    public void absentOptionalFieldReadsNullAndAbsentRequiredOneFails() throws IOException {
        BserWriter writer = new BserWriter();
        // Only tags 2 and 3 are written, so every field under any other tag is absent from the
        // bytes.
        writer.write(2, new User(1, 2L, "Ann", null, false));
        writer.write(3, new Config(null));
        AuthResponse auth = AuthResponse.parse(writer.toBytes());
        assertNull(auth.getConfigHash());
        assertNull(auth.getConfig().getDialogs());

        assertThrows(UncheckedIOException.class, () -> AuthResponse.parse(new byte[0]));
    }

    @Test
    public void repeatedTagKeepsEveryValueInOrder() throws IOException {
        // Destinations 3, 1, 3 must come back exactly as written, with order and the duplicate
        // kept.
        byte[] bytes = new PostToEventBus("bus", Arrays.asList(3L, 1L, 3L), new byte[]{1}).toBytes();
        assertEquals("rpc PostToEventBus{id=bus, destinations=[3, 1, 3]}", PostToEventBus.fromBytes(bytes).toString());
    }

    @Test
    public void nullRequiredFieldRefusesToSerialize() {
        assertThrows(IOException.class, () -> new ValidateCode(null, "1234").toBytes());
    }
}
