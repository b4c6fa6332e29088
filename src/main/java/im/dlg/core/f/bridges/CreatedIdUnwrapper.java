package im.dlg.core.f.bridges;

import im.dlg.core.messages.CreateGroupTuple;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless shared adapter forwarding each CreateGroupTuple to the static
 * Bridges.createdId; one instance serves all callers.
 */
final class CreatedIdUnwrapper implements Mapper {
    private static final CreatedIdUnwrapper instance = new CreatedIdUnwrapper();

    private CreatedIdUnwrapper() {
    }

    public static Mapper get() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // Any input that is not a CreateGroupTuple throws ClassCastException; a null input reaches
        // createdId as null.
        return Bridges.createdId((CreateGroupTuple) obj);
    }
}
