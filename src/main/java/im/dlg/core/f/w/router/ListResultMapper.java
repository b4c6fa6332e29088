/*
 * Stateless adapter sharing one instance that passes a List item to RouterOps.resultList.
 */
package im.dlg.core.f.w.router;

import im.dlg.runtime.function.Mapper;

import java.util.List;

final class ListResultMapper implements Mapper {
    private static final ListResultMapper INSTANCE = new ListResultMapper();

    private ListResultMapper() {
    }

    public static Mapper instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object item) {
        // The raw cast checks only that item is a List; element types stay unchecked.
        return RouterOps.resultList((List) item);
    }
}
