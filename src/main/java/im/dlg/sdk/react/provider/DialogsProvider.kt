package im.dlg.sdk.react.provider

import im.dlg.core.MessengerCore
import im.dlg.core.api.DialogEntry
import im.dlg.core.api.DialogEntryType
import im.dlg.core.model.FileLocation
import im.dlg.core.model.GroupType
import im.dlg.core.model.Peer
import im.dlg.core.viewmodel.FileCallback
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.files.DownloadedFile
import im.dlg.runtime.dispatch.AsyncAction
import im.dlg.runtime.dispatch.AsyncRunner
import im.dlg.runtime.dispatch.AsyncRunnerArray
import im.dlg.runtime.dispatch.Continuation
import im.dlg.runtime.function.Mapper
import im.dlg.sdk.react.dialog.DialogInfo

class DialogsProvider(val messenger: MessengerCore): DialogsSource {

    /**
     * Resolves to an empty list when either the auth config or its dialog list is null.
     */
    override fun listDialogs(): AsyncRunner<List<DialogInfo>> {
        var info = messenger.authConfig
        if (info == null) {
            return AsyncRunner.success(ArrayList())
        }
        var dialogs = info.dialogs
        if (dialogs == null) {
            return AsyncRunner.success(ArrayList())
        }
        // Preloads every user and group in parallel before loading dialogs, so the lookups by id
        // in later steps can read them.
        return AsyncRunnerArray.parallel(dialogs.entries)
                .mapEach(object : Mapper<DialogEntry, AsyncRunner<Boolean>> {
                    override fun transform(d: DialogEntry): AsyncRunner<Boolean> {
                        // Only PRIVATE and GROUP entries are handled; any other entry type throws.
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
                    override fun transform(d: List<Boolean>): AsyncRunner<RpcResponse> {
                        // Receives the list of preload results in the same order as
                        // dialogs.entries.
                        return messenger.loadDialogs(d)
                    }
                })
                .flatMap { _ ->
                    AsyncRunnerArray.all(dialogs.entries.map { d ->
                        when (d.type) {
                            DialogEntryType.PRIVATE -> {
                                downloadAvatar(messenger.user(d.id).avatar.value?.image?.fileLocation)
                                        .map { Pair(d, it) }
                            }
                            DialogEntryType.GROUP -> {
                                downloadAvatar(messenger.group(d.id).avatar.value?.image?.fileLocation)
                                        .map { Pair(d, it) }
                            }
                            else -> {
                                throw RuntimeException("Unexpected peer type")
                            }
                        }
                    }).join()
                }
                .map(object : Mapper<List<Pair<DialogEntry, String?>>, List<DialogInfo>> {
                    // This parameter shadows the outer dialogs; the pairs arrive in the order of
                    // the entries.
                    override fun transform(dialogs: List<Pair<DialogEntry, String?>>): List<DialogInfo> {
                        return dialogs.map {
                            val dialog = it.first
                            val avatarPath = it.second
                            when (dialog.type) {
                                DialogEntryType.PRIVATE -> {
                                    val user = messenger.user(dialog.id)
                                    // Users have no token, joined, members or creator; a missing
                                    // name becomes an empty title.
                                    DialogInfo(if (user.isBot) DialogInfo.PeerType.BOT else DialogInfo.PeerType.USER,
                                            Peer.user(user.id),
                                            user.name.value ?: "",
                                            null,
                                            user.shortName.value,
                                            avatarPath,
                                            null,
                                            null,
                                            null,
                                            user.about.value)
                                }
                                DialogEntryType.GROUP -> {
                                    val group = messenger.group(dialog.id)
                                    // A group whose type is CHANNEL is reported as CHANNEL and any
                                    // other as GROUP; shortname comes from the formatted about
                                    // text.
                                    DialogInfo(if (group.type == GroupType.CHANNEL) DialogInfo.PeerType.CHANNEL else DialogInfo.PeerType.GROUP,
                                            Peer.group(group.id),
                                            group.title.value ?: "",
                                            null,
                                            group.formattedAbout?.text,
                                            avatarPath,
                                            group.joined.value,
                                            group.members.value,
                                            null,
                                            group.description.value)
                                }
                                else -> {
                                    throw RuntimeException("Unexpected peer type")
                                }
                            }
                        }
                    }
                })
    }

    private fun downloadAvatar(file: FileLocation?): AsyncRunner<String?> {
        if (file == null) {
            return AsyncRunner.success(null)
        } else {
            return AsyncRunner<String?>(object : AsyncAction<String?> {
                override fun run(executor: Continuation<String?>) {
                    // Each callback resolves once and then releases its own binding to the file
                    messenger.requestFile(file, true, object : FileCallback {
                        override fun onNotDownloaded() {
                            executor.resolve(null)
                            messenger.releaseFile(file.fileId, true, this)
                        }

                        override fun onDownloaded(fileSystemReference: DownloadedFile?) {
                            executor.resolve("file://${fileSystemReference?.path}")
                            messenger.releaseFile(file.fileId, true, this)
                        }

                        // Progress is ignored; only the final outcome resolves the runner.
                        override fun onProgress(progress: Float) {

                        }
                    })
                }
            })
        }
    }
}
