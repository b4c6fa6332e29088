package im.dlg.runtime.function;

/**
 * A value handed on whole, as the one input of a step.
 */
public interface Envelope {
}
