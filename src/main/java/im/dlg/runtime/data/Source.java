package im.dlg.runtime.data;

/**
 * Where a value came from.
 */
public enum Source {
    SERVER
}
