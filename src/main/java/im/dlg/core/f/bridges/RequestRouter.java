/*
 * Filters incoming updates for the dispatcher. load hands an Update of any of twelve accepted
 * types to the context's handlers and returns the resulting AsyncRunner, and answers null for
 * everything else.
 */
package im.dlg.core.f.bridges;

import im.dlg.core.modules.ActorHost;
import im.dlg.core.modules.BaseModule;
import im.dlg.core.dialog.updates.processing.UpdateProcessor;
import im.dlg.core.api.updates.AlphaUpdate;
import im.dlg.core.api.updates.BetaUpdate;
import im.dlg.core.api.updates.GammaUpdate;
import im.dlg.core.api.updates.DeltaUpdate;
import im.dlg.core.api.updates.EpsilonUpdate;
import im.dlg.core.api.updates.ZetaUpdate;
import im.dlg.core.api.updates.EtaUpdate;
import im.dlg.core.api.updates.ThetaUpdate;
import im.dlg.core.api.updates.IotaUpdate;
import im.dlg.core.api.updates.KappaUpdate;
import im.dlg.core.api.updates.MuUpdate;
import im.dlg.core.api.updates.NuUpdate;
import im.dlg.core.network.parser.Update;
import im.dlg.runtime.actors.messages.RpcResponse;
import im.dlg.runtime.dispatch.AsyncRunner;

public class RequestRouter extends BaseModule implements UpdateProcessor {
    public RequestRouter(ActorHost context) {
        super(context);
    }

    @Override
    public AsyncRunner<RpcResponse> load(Update request) {
        // Each check uses instanceof, so subclasses of the listed types are accepted too, and a
        // null request matches none of them and falls through to null.
        if ((request instanceof AlphaUpdate)
                || (request instanceof BetaUpdate)
                || (request instanceof GammaUpdate)
                || (request instanceof DeltaUpdate)
                || (request instanceof EpsilonUpdate)
                || (request instanceof ZetaUpdate)
                || (request instanceof EtaUpdate)
                || (request instanceof ThetaUpdate)
                || (request instanceof IotaUpdate)
                || (request instanceof KappaUpdate)
                || (request instanceof MuUpdate)
                || (request instanceof NuUpdate)) {
            // Dispatch goes through context() from BaseModule, and whatever the handlers' dispatch
            // returns for this request is returned as is.
            return context().dispatcher().handlers().dispatch(request);
        }
        // Null marks an update this router does not take, so a caller has to test the result
        // before using it.
        return null;
    }
}
