package im.dlg.core.network.parser;

import im.dlg.runtime.bser.BserObject;
import im.dlg.runtime.function.Envelope;

public abstract class Response extends BserObject implements Envelope {

    public abstract int getRpcId();
}
