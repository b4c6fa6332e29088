/*
 * Turns one call record into display data for a call log. The record holds a state (ended, missed
 * or rejected), a direction and a timestamp. One of three constructors sets it from a flag, a
 * message content object or a service content type. The getters branch on state and direction to
 * pick a string resource, filled with either a relative time span or a short clock time, and build
 * a direction arrow icon request tinted by state. Fields are fixed after construction, and one
 * time formatter is shared by all instances.
 */
package im.dlg.sdk.controllers.calls

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import im.dlg.core.entity.ServiceContentType
import im.dlg.core.entity.content.CallEndedContent
import im.dlg.core.entity.content.CallMissedContent
import im.dlg.core.entity.content.CallRejectedContent
import im.dlg.core.entity.content.MessageContent
import im.dlg.runtime.android.AppRuntime
import im.dlg.sdk.R
import im.dlg.sdk.util.TintPostprocessor
import java.util.Date

class CallLogEntry {

	/**
	 * A value added here falls into the else branches of getTitle, getDetailText and getLabel,
	 * which throw IllegalStateException.
	 */
	enum class CallState {
		ENDED, MISSED, REJECTED
	}

	private val state: CallState
	private val date: Date
	private val incoming: Boolean

	/**
	 * The boolean form never yields REJECTED: true maps to MISSED and false to ENDED.
	 */
	constructor(missed: Boolean, incoming: Boolean, time: Long) {
		state = if (missed) CallState.MISSED else CallState.ENDED
		// time is epoch milliseconds; it feeds both the relative span and the clock-time text.
		this.date = Date(time)
		this.incoming = incoming
	}

	/**
	 * Maps by runtime type; any content other than the three call kinds throws
	 * IllegalArgumentException, so non-call messages must be filtered out before this is called.
	 */
	constructor(contentType: MessageContent, incoming: Boolean, time: Long) {
		when (contentType) {
			is CallEndedContent   -> state = CallState.ENDED
			is CallMissedContent  -> state = CallState.MISSED
			is CallRejectedContent -> state = CallState.REJECTED
			else                   -> throw IllegalArgumentException()
		}
		this.date = Date(time)
		this.incoming = incoming
	}

	/**
	 * Same mapping as the content-based constructor, keyed on the service type; other service
	 * types throw IllegalArgumentException.
	 */
	constructor(contentType: ServiceContentType, incoming: Boolean, time: Long) {
		when (contentType) {
			ServiceContentType.SERVICE_CALL_ENDED   -> state = CallState.ENDED
			ServiceContentType.SERVICE_CALL_MISSED  -> state = CallState.MISSED
			ServiceContentType.SERVICE_CALL_REJECTED -> state = CallState.REJECTED
			else                   -> throw IllegalArgumentException()
		}
		this.date = Date(time)
		this.incoming = incoming
	}

	fun getImageRequest(normalColor: Int, missedColor: Int): ImageRequest {
		// Only an incoming missed call gets missedColor. Example: incoming=true with MISSED gives
		// missedColor, while incoming=false with MISSED gives normalColor, as do ended and
		// rejected calls.
		val color = if (incoming && state == CallState.MISSED) missedColor else normalColor
		return buildImageRequest(color)
	}

	/**
	 * The arrow drawable is the image source, and the tint postprocessor receives the tint colour
	 * and that same source uri.
	 */
	fun buildImageRequest(tintColor: Int): ImageRequest {
		val builder = createIconBuilder()
		val tintProcessor = TintPostprocessor(tintColor, createIconBuilder().sourceUri)

		return builder.setPostprocessor(tintProcessor).build()
	}

	/**
	 * Direction alone picks the arrow drawable; state affects only the tint chosen in
	 * getImageRequest.
	 */
	private fun createIconBuilder(): ImageRequestBuilder {
		return if (incoming) {
			ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_income_call_black)
		} else {
			ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_outgoing_call_black)
		}
	}

	/**
	 * The relative span is computed against the current clock, so the same entry gives a different
	 * title as time passes, e.g. one minute ago, then later a larger span.
	 */
	fun getTitle(context: Context): String {
		val title: String
		if (state == CallState.ENDED) {
			title = if (incoming) {
				context.getString(R.string.call_log_incoming_call_readable, formatReadableTime())
			} else {
				context.getString(R.string.call_log_outgoing_call_readable, formatReadableTime())
			}
		} else if (state == CallState.MISSED) {
			title = if (incoming) {
				context.getString(R.string.call_log_missed_incoming_call_readable, formatReadableTime())
			} else {
				context.getString(R.string.call_log_missed_outgoing_call_readable, formatReadableTime())
			}
		} else if (state == CallState.REJECTED) {
			title = if (incoming) {
				context.getString(R.string.call_log_declined_incoming_call_readable, formatReadableTime())
			} else {
				context.getString(R.string.call_log_declined_outgoing_call_readable, formatReadableTime())
			}
		} else {
			throw IllegalStateException()
		}
		return title
	}

	/**
	 * Same six-way choice as getTitle, but filled with the clock time from FORMAT_SHORT instead of
	 * a relative span.
	 */
	fun getDetailText(context: Context): String {
		val detail: String
		if (state == CallState.ENDED) {
			detail = if (incoming) {
				context.getString(R.string.call_log_incoming_call_at, formatTime())
			} else {
				context.getString(R.string.call_log_outgoing_call_at, formatTime())
			}
		} else if (state == CallState.MISSED) {
			detail = if (incoming) {
				context.getString(R.string.call_log_missed_incoming_call_at, formatTime())
			} else {
				context.getString(R.string.call_log_missed_outgoing_call_at, formatTime())
			}
		} else if (state == CallState.REJECTED) {
			detail = if (incoming) {
				context.getString(R.string.call_log_declined_incoming_call_at, formatTime())
			} else {
				context.getString(R.string.call_log_declined_outgoing_call_at, formatTime())
			}
		} else {
			throw IllegalStateException()
		}
		return detail
	}

	/**
	 * Same six-way choice with no time argument, giving one fixed label per state and direction.
	 */
	fun getLabel(context: Context): String {
		val label: String
		if (state == CallState.ENDED) {
			label = if (incoming) {
				context.getString(R.string.call_log_incoming_call)
			} else {
				context.getString(R.string.call_log_outgoing_call)
			}
		} else if (state == CallState.MISSED) {
			label = if (incoming) {
				context.getString(R.string.call_log_missed_incoming_call)
			} else {
				context.getString(R.string.call_log_missed_outgoing_call)
			}
		} else if (state == CallState.REJECTED) {
			label = if (incoming) {
				context.getString(R.string.call_log_declined_incoming_call)
			} else {
				context.getString(R.string.call_log_declined_outgoing_call)
			}
		} else {
			throw IllegalStateException()
		}

		return label
	}

	private fun formatTime(): String {
		return FORMAT_SHORT.format(date)
	}

	private fun formatReadableTime(): CharSequence {
		// MINUTE_IN_MILLIS is the minimum resolution, so spans shorter than a minute are not shown
		// in seconds.
		return DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
	}

	companion object {
		/**
		 * Built once, when the companion is first used, from the runtime's context, so it follows
		 * the 12/24-hour setting read at that moment.
		 */
		private val FORMAT_SHORT = DateFormat.getTimeFormat(AppRuntime.getContext())
	}
}
