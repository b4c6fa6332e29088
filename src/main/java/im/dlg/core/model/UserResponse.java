package im.dlg.core.model;

import im.dlg.core.api.User;
import im.dlg.core.network.parser.Response;
import im.dlg.runtime.bser.BserValues;
import im.dlg.runtime.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserResponse extends Response {

    private List<User> users;

    public UserResponse() {

    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public void parse(BserValues values) {
        this.users = new ArrayList<User>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            this.users.add(new User());
        }
        values.getRepeatedObj(1, this.users);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.users);
    }

    @Override
    public String toString() {
        return "response User{users=" + this.users + "}";
    }

    @Override
    public int getRpcId() {
        return 3025;
    }
}
