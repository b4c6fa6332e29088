/*
 * Lists a group's members, one text row each showing the member's current name, ordered by
 * ascending user id. setMembers swaps the whole list and moves one shared name observer from the
 * old members' users to the new ones. That observer posts a data change to the main thread
 * whenever a subscribed name changes, so rows redraw as names arrive.
 */
package im.dlg.sdk.controllers.group.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import im.dlg.core.entity.GroupMember;
import im.dlg.runtime.MainThread;
import im.dlg.runtime.mvvm.ValueObserver;
import im.dlg.sdk.util.AppServices;

/**
 * The members of a group, by user id, each row the member's name.
 */
public class MembersAdapter extends BaseAdapter {

    private final Activity activity;
    private List<GroupMember> members = new ArrayList<>();
    // A member's name may come from the server after the row is shown.
    private final ValueObserver<String> nameObserver = (name, source) -> MainThread.post(this::notifyDataSetChanged);

    public MembersAdapter(HashSet<GroupMember> members, Activity activity) {
        this.activity = activity;
        setMembers(members);
    }

    /**
     * Unsubscribes from the previous members first; otherwise their name changes would keep
     * calling back into this adapter. When the constructor calls this, the list is still empty, so
     * the first loop does nothing.
     */
    public void setMembers(HashSet<GroupMember> members) {
        for (GroupMember member : this.members) {
            AppServices.messenger().user(member.getUid()).name.unsubscribe(nameObserver);
        }
        this.members = new ArrayList<>(members);
        // Sorting by uid gives a fixed order for any given set: uids {42, 7, 19} become rows 7,
        // 19, 42.
        Collections.sort(this.members, (a, b) -> Integer.compare(a.getUid(), b.getUid()));
        for (GroupMember member : this.members) {
            AppServices.messenger().user(member.getUid()).name.subscribe(nameObserver);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public GroupMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The member's uid is also the row id.
        return members.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. android.R.layout.simple_list_item_1 is a
        // single TextView, which is why the cast holds.
        TextView row = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(AppServices.messenger().user(getItem(position).getUid()).name.get());
        return row;
    }
}
