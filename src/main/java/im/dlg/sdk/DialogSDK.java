/*
 * Holds the SDK's one shared instance: the app sets its fields through chained setters, then start
 * brings up the runtime, image loading and the messenger core for the application.
 * BaseApplication.onCreate runs setupSdk before start, so the settings are in place by then, above
 * all the API endpoint the core is built with. The rest of the SDK reads the settings, the UI
 * module and the messenger back through get(). Opening a profile or a group goes through explicit
 * intents built here.
 */
package im.dlg.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import im.dlg.core.MessengerCore;
import im.dlg.runtime.android.AppRuntime;
import im.dlg.sdk.controllers.calls.CallActivity;
import im.dlg.sdk.controllers.group.GroupInfoActivity;
import im.dlg.sdk.controllers.profile.ProfileActivity;
import im.dlg.sdk.react.ReactDialogSDK;

import java.io.File;

/**
 * The SDK's settings and entry point; the app configures it in BaseApplication.setupSdk.
 */
public class DialogSDK {

    /**
     * Created when the class loads, so get() never returns null.
     */
    private static final DialogSDK INSTANCE = new DialogSDK();

    public static DialogSDK get() {
        return INSTANCE;
    }

    private String appTitle;
    private String apiEndpoint;
    private String fileEndpoint;
    private String pushEndpoint;
    private String filesPostfix;
    /**
     * The UI module the screens ask for fragments, tabs, menu rows and permissions; a plain
     * BaseUiModule until the app sets its own.
     */
    private BaseUiModule messageDelegate = new BaseUiModule();
    private boolean supportCall;
    /**
     * Built from a fresh builder, so outgoing messages, groups, contacts, phone contacts and
     * invites all start disabled.
     */
    private Config config = new Config.Builder().build();
    private boolean supportLogOut = true;
    private String version;
    private final DialogStyle style = new DialogStyle();
    private Application application;
    private MessengerCore messenger;

    /**
     * Until this has run, getMessenger and getApplication return null.
     */
    public void start(Application application) {
        this.application = application;
        AppRuntime.setContext(application);
        ReactDialogSDK.INSTANCE.getReactApp().setApp(application);
        // Images decode in Java, without native code; Fresco's SoLoader still lists a native library folder.
        if (application.getApplicationInfo().nativeLibraryDir == null) {
            // Points the missing folder at the app's private lib directory, which getDir creates
            // if absent, so the library loader has a path to list.
            application.getApplicationInfo().nativeLibraryDir = application.getDir("lib", 0).getPath();
        }
        // Fresco is initialised here, before any screen loads an image.
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        // Built with whatever apiEndpoint was set before start; a later setApiEndpoint call does
        // not reach this core. Downloaded files go under the files folder of the cache dir.
        messenger = new MessengerCore(apiEndpoint, new File(application.getCacheDir(), "files"));
        // A call ringing here opens the call screen
        messenger.getCallsModule().getRingingCall().subscribe((call, source) -> {
            // A null call means none is ringing, so nothing opens.
            if (call != null) {
                // The start comes from the application context rather than an activity, so Android
                // needs FLAG_ACTIVITY_NEW_TASK for it.
                application.startActivity(CallActivity.createIntent(application, call).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public MessengerCore getMessenger() {
        return messenger;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The group's info, as the UI module shows it.
     */
    public void viewGroup(Context context, int gid) {
        // The group id travels as an int extra under GroupInfoActivity.EXTRA_GID.
        context.startActivity(new Intent(context, GroupInfoActivity.class).putExtra(GroupInfoActivity.EXTRA_GID, gid));
    }

    /**
     * Each setter returns this, so the calls chain.
     */
    public DialogSDK setAppTitle(String appTitle) {
        this.appTitle = appTitle;
        return this;
    }

    public DialogSDK setApiEndpoint(String apiEndpoint) {
        this.apiEndpoint = apiEndpoint;
        return this;
    }

    public DialogSDK setFileEndpoint(String fileEndpoint) {
        this.fileEndpoint = fileEndpoint;
        return this;
    }

    public DialogSDK setPushEndpoint(String pushEndpoint) {
        this.pushEndpoint = pushEndpoint;
        return this;
    }

    public DialogSDK setFilesPostfix(String filesPostfix) {
        this.filesPostfix = filesPostfix;
        return this;
    }

    public DialogSDK setMessageDelegate(BaseUiModule messageDelegate) {
        this.messageDelegate = messageDelegate;
        return this;
    }

    public BaseUiModule getMessageDelegate() {
        return messageDelegate;
    }

    public DialogSDK setSupportCall(boolean supportCall) {
        this.supportCall = supportCall;
        return this;
    }

    public boolean isSupportCall() {
        return supportCall;
    }

    /**
     * Replaces the whole config; a built Config cannot change, as its fields are final.
     */
    public DialogSDK setConfig(Config config) {
        this.config = config;
        return this;
    }

    public Config getConfig() {
        return config;
    }

    public DialogSDK setSupportLogOut(boolean supportLogOut) {
        this.supportLogOut = supportLogOut;
        return this;
    }

    public DialogSDK setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * The title set by setAppTitle, or null if none was set.
     */
    public String getAppName() {
        return appTitle;
    }

    public String getAppVersion() {
        return version;
    }

    public DialogStyle getStyle() {
        return style;
    }

    /**
     * The user's profile, as the UI module shows it.
     */
    public void openProfile(Context context, int uid) {
        // The user id travels as an int extra under ProfileActivity.EXTRA_UID.
        context.startActivity(new Intent(context, ProfileActivity.class).putExtra(ProfileActivity.EXTRA_UID, uid));
    }

    /**
     * What the app may use: outgoing messages, groups, contacts, phone contacts, invites, and in
     * calls video and screen sharing.
     */
    public static class Config {
        /**
         * Each of these five flags is copied from the builder, where it defaults to false.
         */
        public final boolean outgoingEnabled;
        public final boolean groupsEnabled;
        public final boolean contactsEnabled;
        public final boolean nativeContactsEnabled;
        public final boolean invitesEnabled;
        /**
         * Video calls and screen sharing are fixed at true: the builder has no setting for them.
         */
        public final boolean videoCallsEnabled = true;
        public final boolean screenShareEnabled = true;

        /**
         * Private, so a Config comes only from Builder.build, which passes the builder's current
         * flags.
         */
        private Config(Builder b) {
            outgoingEnabled = b.outgoing;
            groupsEnabled = b.groups;
            contactsEnabled = b.contacts;
            nativeContactsEnabled = b.nativeContacts;
            invitesEnabled = b.invites;
        }

        public static class Builder {
            private boolean outgoing;
            private boolean groups;
            private boolean contacts;
            private boolean nativeContacts;
            private boolean invites;

            public Builder setSupportOutgoingEnabled(boolean enabled) {
                outgoing = enabled;
                return this;
            }

            public Builder setSupportGroupsEnabled(boolean enabled) {
                groups = enabled;
                return this;
            }

            public Builder setSupportContactsEnabled(boolean enabled) {
                contacts = enabled;
                return this;
            }

            public Builder setSupportNativeContactsEnabled(boolean enabled) {
                nativeContacts = enabled;
                return this;
            }

            public Builder setSupportInvitesEnabled(boolean enabled) {
                invites = enabled;
                return this;
            }

            /**
             * Each build makes a new Config from the flags at that moment; later builder changes
             * do not touch it.
             */
            public Config build() {
                return new Config(this);
            }
        }
    }
}
