/*
 * Exposes a native module named DialogBridge to JavaScript. It offers constants (locale, app name
 * and version, and the primary theme colour), a promise-based loader for the discover dialog list,
 * and a call that opens a conversation for a peer. Both bridge methods post their work to the main
 * thread. Opening a group that the user neither belongs to nor has a pending join for first sends
 * a join request and navigates only when it succeeds; failures are logged under the module name.
 */
package im.dlg.sdk.react

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import im.dlg.core.entity.Peer
import im.dlg.core.entity.PeerType
import im.dlg.core.viewmodel.ResponseHandle
import im.dlg.runtime.Logger
import im.dlg.runtime.MainThread
import im.dlg.runtime.locale.LocaleProvider
import im.dlg.runtime.actors.messages.RpcResponse
import im.dlg.runtime.function.ResultListener
import im.dlg.sdk.DialogSDK
import im.dlg.sdk.controllers.ConversationIntents
import im.dlg.sdk.react.dialog.DialogInfo
import im.dlg.sdk.react.dialog.peerFromMap

class DialogBridgeReactModule(val sdk: DialogSDK, context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

	override fun getName(): String {
		return "DialogBridge"
	}

	/**
	 * The primary colour goes through toHexColor, so JavaScript receives a "#RRGGBB" string rather
	 * than a signed int.
	 */
	override fun getConstants(): Map<String, Any> {
		return mapOf(
			"locale" to LocaleProvider().locale,
			"appName" to sdk.appName,
			"appVersion" to sdk.appVersion,
			"theme" to mapOf(
				"color" to mapOf(
					"primary" to toHexColor(sdk.style.primaryColor))
			))
	}

	@ReactMethod
	fun loadDiscover(promise: Promise) {
		MainThread.post(DiscoverLoader(promise))
	}

	@ReactMethod
	fun onGoToPeer(jsPeer: ReadableMap) {
		val peer = peerFromMap(jsPeer)

		MainThread.post(Runnable {
			when (peer.peerType) {
				PeerType.GROUP -> {
					val groupVM = sdk.messenger.group(peer.peerId)
					val isMember = groupVM.isMember.get()
					// A non-null pendingJoin counts as already joining, so no second join request
					// is sent.
					val isPending: Boolean = groupVM.pendingJoin.get() !== null
					if (!isMember && !isPending) {
						sdk.messenger.joinGroup(peer.peerId).start(object : ResponseHandle<RpcResponse> {
							override fun onResult(r: RpcResponse) {
								goToPeer(peer)
							}

							override fun onError(e: Exception) {
								Logger.error(name, e)
							}
						})
					} else {
						goToPeer(peer)
					}
				}
				PeerType.PRIVATE -> goToPeer(peer)
				else -> throw RuntimeException("Unexpected peer type")
			}
		})
	}

	private fun goToPeer(peer: Peer) {
		// Does nothing when no activity is current.
		currentActivity?.startActivity(ConversationIntents.createIntent(peer, false, currentActivity))
	}

	private class DiscoverLoader(private val promise: Promise) : Runnable {
		override fun run() {
			// Rejects at once when the shared provider supplies no source; otherwise the promise
			// settles in exactly one of the two listeners below.
			val source = ReactDialogSDK.provider.createDiscoverProvider()	 ?: return promise.reject(Error("Discover provider not defined"))

			source.listDialogs()
				.then(object : ResultListener<List<DialogInfo>> {
					override fun accept(items: List<DialogInfo>) {
						val result = Arguments.createArray()

						// Each DialogInfo becomes a JavaScript map, and the array keeps the
						// source's order.
						items.forEach { value -> result.pushMap(value.toWritableMap()) }

						promise.resolve(result)
					}
				})
				.failure(object : ResultListener<Exception> {
					override fun accept(e: Exception) {
						promise.reject(e)
					}
				})
		}
	}
}
