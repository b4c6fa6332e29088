/*
 * Builds the dialog list from the auth config's dialog entries through a chain of async stages.
 * First each entry's user or group is preloaded in parallel, and the joined results are passed to
 * loadDialogs. Next each entry's avatar is downloaded to a local file path. Last, each entry and
 * its path are turned into a DialogInfo from the messenger's user or group values. An entry whose
 * type is neither PRIVATE nor GROUP throws at whichever stage reaches it first. downloadAvatar
 * wraps the callback-based file binding in an AsyncRunner so it fits the chain.
 */
package im.dlg.sdk.react.provider

import im.dlg.core.MessengerCore
import im.dlg.core.api.DialogEntry
import im.dlg.core.api.DialogEntryType
import im.dlg.core.entity.FileLocation
import im.dlg.core.entity.GroupType
import im.dlg.core.entity.Peer
import im.dlg.core.viewmodel.FileCallback
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.files.FileReference
import im.dlg.runtime.dispatch.Task
import im.dlg.runtime.dispatch.AsyncRunner
import im.dlg.runtime.dispatch.AsyncRunnerArray
import im.dlg.runtime.dispatch.Continuation
import im.dlg.runtime.function.Mapper
import im.dlg.sdk.react.dialog.DialogInfo

class DialogsProvider(val messenger: MessengerCore): DialogsSource {

    override fun listDialogs(): AsyncRunner<List<DialogInfo>> {
        // A missing auth config, or a config without a dialog list, gives an empty list right away
        // instead of an error.
        var info = messenger.authConfig
        if (info == null) {
            return AsyncRunner.success(ArrayList())
        }
        var dialogs = info.dialogs
        if (dialogs == null) {
            return AsyncRunner.success(ArrayList())
        }
        // Stage one preloads every peer in parallel, and join waits for all of them, collecting
        // their results as a List<Boolean>.
        return AsyncRunnerArray.parallel(dialogs.entries)
                .mapEach(object : Mapper<DialogEntry, AsyncRunner<Boolean>> {
                    override fun apply(d: DialogEntry): AsyncRunner<Boolean> {
                        when (d.type) {
                            DialogEntryType.PRIVATE -> return messenger.preloadUser(d.id)
                            DialogEntryType.GROUP -> return messenger.preloadGroup(d.id)
                            else -> {
                                throw RuntimeException("Unexpected peer type")
                            }
                        }
                    }
                })
                .join()
                .flatMap(object : Mapper<List<Boolean>, AsyncRunner<RpcResponse>> {
                    // The preload results are handed to loadDialogs. The next stage ignores the
                    // RpcResponse it returns and only waits for it to finish.
                    override fun apply(d: List<Boolean>): AsyncRunner<RpcResponse> {
                        return messenger.loadDialogs(d)
                    }
                })
                .flatMap { _ ->
                    AsyncRunnerArray.all(dialogs.entries.map { d ->
                        when (d.type) {
                            // Avatars are read after loadDialogs has completed. If the avatar, its
                            // image or its file reference is missing, the path is null. Each path
                            // is paired with its entry so the last stage knows which dialog it
                            // belongs to.
                            DialogEntryType.PRIVATE -> {
                                downloadAvatar(messenger.user(d.id).avatar.get()?.image?.fileReference)
                                        .map { Pair(d, it) }
                            }
                            DialogEntryType.GROUP -> {
                                downloadAvatar(messenger.group(d.id).avatar.get()?.image?.fileReference)
                                        .map { Pair(d, it) }
                            }
                            else -> {
                                throw RuntimeException("Unexpected peer type")
                            }
                        }
                    }).join()
                }
                .map(object : Mapper<List<Pair<DialogEntry, String?>>, List<DialogInfo>> {
                    // Final stage: a name that is not set becomes "", and token and creator are
                    // null for both kinds of peer.
                    override fun apply(dialogs: List<Pair<DialogEntry, String?>>): List<DialogInfo> {
                        return dialogs.map {
                            val dialog = it.first
                            val avatarPath = it.second
                            when (dialog.type) {
                                DialogEntryType.PRIVATE -> {
                                    val user = messenger.user(dialog.id)
                                    // A private entry is reported as BOT when isBot is set and as
                                    // USER otherwise. Joined and members stay null, so the map
                                    // leaves out those keys.
                                    DialogInfo(if (user.isBot) DialogInfo.PeerType.BOT else DialogInfo.PeerType.USER,
                                            Peer.user(user.id),
                                            user.name.get() ?: "",
                                            null,
                                            user.shortName.get(),
                                            avatarPath,
                                            null,
                                            null,
                                            null,
                                            user.about.get())
                                }
                                DialogEntryType.GROUP -> {
                                    val group = messenger.group(dialog.id)
                                    // A group whose type is CHANNEL is reported as CHANNEL and any
                                    // other as GROUP.
                                    DialogInfo(if (group.type == GroupType.CHANNEL) DialogInfo.PeerType.CHANNEL else DialogInfo.PeerType.GROUP,
                                            Peer.group(group.id),
                                            group.name.get() ?: "",
                                            null,
                                            group.shortName.get(),
                                            avatarPath,
                                            group.isMember.get(),
                                            group.membersCount.get(),
                                            null,
                                            group.about.get())
                                }
                                else -> {
                                    throw RuntimeException("Unexpected peer type")
                                }
                            }
                        }
                    }
                })
    }

    /**
     * A null location resolves to a null path at once, without binding any file.
     */
    private fun downloadAvatar(file: FileLocation?): AsyncRunner<String?> {
        if (file == null) {
            return AsyncRunner.success(null)
        } else {
            // The task resolves only when the binding reports a final outcome, so the chain waits
            // for the download to end.
            return AsyncRunner<String?>(object : Task<String?> {
                override fun run(continuation: Continuation<String?>) {
                    // Each callback resolves once and then releases its own binding to the file
                    messenger.bindFile(file, true, object : FileCallback {
                        override fun onNotDownloaded() {
                            // A file that was not downloaded gives a null avatar path, the same as
                            // a dialog with no avatar.
                            continuation.resolve(null)
                            messenger.releaseFile(file.fileId, true, this)
                        }

                        override fun onDownloaded(fileSystemReference: FileReference?) {
                            continuation.resolve("file://${fileSystemReference?.descriptor}")
                            messenger.releaseFile(file.fileId, true, this)
                        }

                        // Progress updates are ignored, because only the final outcome resolves
                        // the runner.
                        override fun onProgress(progress: Float) {

                        }
                    })
                }
            })
        }
    }
}
