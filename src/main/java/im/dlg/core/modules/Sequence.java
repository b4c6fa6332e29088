/*
 * Polls on one daemon thread, started once, with no pause between rounds that succeed. Each round
 * sends the held seq and turns every entry of the answer into an update. It advances the seq only
 * after the whole batch has been processed. Any exception is logged, and the round is retried
 * after a second with the same seq. Processors are asked in the order they were added.
 */
package im.dlg.core.modules;

import im.dlg.core.api.updates.*;
import im.dlg.core.dialog.updates.processing.UpdateProcessor;
import im.dlg.core.f.w.router.RouterActor;
import im.dlg.core.messages.DifferenceResponse;
import im.dlg.core.messages.GetDifference;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.Logger;
import im.dlg.runtime.bser.Bser;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's updates, in sequence: asks the server for the updates after the last seq
 * and hands each to the first processor that accepts it, then tells the server, through the users
 * router, the seq handled.
 */
public class Sequence {

    /**
     * The update types, by their number on the wire.
     */
    public static final List<Class<? extends Update>> TYPES = Arrays.asList(
            CallUpdate.class,
            MessageUpdate.class, MessageReadUpdate.class, MessageReadByMeUpdate.class,
            MessageReceivedUpdate.class, MessageDeletedUpdate.class, MessageContentUpdate.class,
            ChatClearedUpdate.class, ChatDeletedUpdate.class, ChatArchivedUpdate.class,
            MessageSentUpdate.class, DialogFavouriteUpdate.class,
            AlphaUpdate.class, BetaUpdate.class, GammaUpdate.class, DeltaUpdate.class, EpsilonUpdate.class,
            ZetaUpdate.class, EtaUpdate.class, ThetaUpdate.class, IotaUpdate.class, KappaUpdate.class,
            MuUpdate.class, NuUpdate.class, TypingUpdate.class);

    private final ActorHost host;
    private final RouterActor router;
    private final List<UpdateProcessor> processors = new CopyOnWriteArrayList<>();
    /**
     * Starts at 0, so the first round asks for every update after 0. After start, only the
     * sequence thread reads or writes it.
     */
    private int seq;
    private Thread thread;

    public Sequence(ActorHost host, RouterActor router) {
        this.host = host;
        this.router = router;
    }

    public void addProcessor(UpdateProcessor processor) {
        processors.add(processor);
    }

    /**
     * Synchronized, so racing calls start a single thread. The field is never cleared, so calls
     * after the thread has ended start nothing.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::run, "sequence");
        // A daemon thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        while (true) {
            try {
                DifferenceResponse difference = host.transport().call(new GetDifference(seq));
                for (int i = 0; i < difference.getTypes().size(); i++) {
                    // The two lists of the answer pair up by index: types.get(i) is the wire
                    // number of updates.get(i). That number indexes TYPES, so 1 builds a
                    // MessageUpdate. A number outside TYPES throws, which drops the rest of the
                    // batch.
                    Update update = TYPES.get(difference.getTypes().get(i)).getDeclaredConstructor().newInstance();
                    process(Bser.parse(update, difference.getUpdates().get(i)));
                }
                // Reached only when every update parsed and was processed. If one throws, the same
                // batch is fetched again, and processors can see its earlier updates twice.
                if (difference.getSeq() != seq) {
                    seq = difference.getSeq();
                    router.acknowledge(seq);
                }
            } catch (Exception e) {
                Logger.error("Sequence", e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    // An interrupt is noticed only during this wait, and it ends the thread for
                    // good.
                    return;
                }
            }
        }
    }

    /**
     * Null when no processor accepts the update.
     */
    public Object process(Update update) {
        // The copy-on-write list lets addProcessor run during a pass; the pass keeps the list as
        // it was when it began. With no processors, the result is null.
        for (UpdateProcessor processor : processors) {
            Object result = processor.load(update);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
