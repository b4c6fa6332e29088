/*
 * Holds a single team object in Bser field 1, filled by the static parse through Bser.parse and
 * written back by serialize.
 */
package im.dlg.core.messages;

import java.io.IOException;

public class CreateTeamTuple extends im.dlg.core.network.parser.Response {

    public static CreateTeamTuple parse(byte[] data) {
        return im.dlg.runtime.bser.Bser.parse(new CreateTeamTuple(), data);
    }

    private im.dlg.core.api.Team team;

    public CreateTeamTuple() {

    }

    @Override
    public void parse(im.dlg.runtime.bser.BserValues values) {
        this.team = values.getObj(1, new im.dlg.core.api.Team());
    }

    @Override
    public void serialize(im.dlg.runtime.bser.BserWriter writer) throws IOException {
        // An unset team stops encoding with an IOException. An instance built by the no-argument
        // constructor and never parsed can't be serialized.
        if (this.team == null) {
            throw new IOException();
        }
        writer.write(1, this.team);
    }

    @Override
    public String toString() {
        String res = "tuple CreateTeam{";
        res += "}";
        return res;
    }

    @Override
    public int getRpcId() {
        return 2567;
    }
}
