/*
 * Base fragment for a video chat screen that wires broadcast events, permissions, phone-call state
 * and touch gestures around the video engine it inherits. On attach it registers a local broadcast
 * receiver for four chat actions, and the receiver passes each message's "msg" extra to an
 * abstract handler. After binding it reads the room data from the arguments and requests audio,
 * camera and phone-state permissions. Once they are granted it starts watching call state and then
 * joins the room's video channel. An off-hook call closes the activity, and onDetach releases the
 * engine and undoes both registrations.
 */
package com.priratec.glamcam.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.ViewDataBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.priratec.glamcam.BaseApplication
import com.priratec.glamcam.R
import com.priratec.glamcam.act.DialogClickListener
import com.priratec.glamcam.data.RoomData
import com.priratec.glamcam.network.data.LiveChatRubyData
import com.priratec.glamcam.video.agora.AgoraFragment
import com.priratec.glamcam.view.PopupDialog
import permission.PermissionRequest
import permissioncallback.PermissionCallback

abstract class VideoChattingBaseFragment<T : ViewDataBinding> : AgoraFragment<T>(),
    GestureDetector.OnGestureListener {
    /**
     * Only one of this and telephonyCallback gets set, chosen by API level: the listener below S
     * and the callback from S on. onDetach uses the same test to unregister.
     */
    private var phoneStateListener: PhoneStateListener? = null
    private var telephonyCallback: TelephonyCallback? = null
    private var roomData: RoomData? = null
    private var imm: InputMethodManager? = null
    /**
     * Lazy, so requireContext runs only at first use, which comes after attach. The fragment
     * itself is the listener, so the gesture overrides below receive the events.
     */
    private val gestureDetector: GestureDetectorCompat by lazy { GestureDetectorCompat(requireContext(), this) }
    private var eventReceiver: BroadcastReceiver? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The null check stops a second registration if onAttach runs again before onDetach has
        // cleared the receiver.
        if (eventReceiver === null) {
            eventReceiver = broadcastReceiver()
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(eventReceiver!!, IntentFilter().apply {
                arrayOf(
                    "msg.live_chat_ruby_info",
                    "msg.live_chat_msg_send",
                    "msg.live_chat_gift_send",
                    "msg.live_chat_room_close"
                ).forEach { s -> addAction(s) }
            })
        }
    }

    override fun onDetach() {
        super.onDetach()
        releaseEngine()
        eventReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
            eventReceiver = null
        }

        // Mirrors the branch in registerTelephonyCallback. If the listener or callback was never
        // created (for example, the permissions were denied), nothing is unregistered.
        ContextCompat.getSystemService(requireContext(), TelephonyManager::class.java)?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                phoneStateListener?.let {phone ->
                    it.listen(phone, PhoneStateListener.LISTEN_NONE)
                }
            } else {
                telephonyCallback?.let { telephonyCallback ->
                    it.unregisterTelephonyCallback(telephonyCallback)
                }
            }
        }
    }

    override fun afterBinding() {
        // Above S_V2 the typed getParcelable overload is used; older versions use the untyped one.
        // roomData stays null when there are no arguments or the key is missing.
        roomData = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) arguments?.getParcelable(
            "EXTRA.DATA",
            RoomData::class.java
        ) else arguments?.getParcelable("EXTRA.DATA")

        // The permission request is sent again on every binding, and joining the channel waits for
        // its result.
        checkPermission()

        binding.root.setOnTouchListener(FragmentTouchListener(this))
    }

    /** Asks for the call's permissions; granted, the call joins its channel. */
    fun checkPermission() {
        PermissionRequest().apply {
            permissions = arrayOf(
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE,
            )
            requestResult = object : PermissionCallback {
                // The call-state watcher is registered before the join, so a call that is answered
                // while joining still closes the screen.
                override fun onGranted() {
                    registerTelephonyCallback()
                    joinChannel()
                }

                override fun onDenied() {
                    // On denial a dialog explains that the permissions are required. Its two
                    // buttons hand the fragment to the click and dismiss listeners.
                    PopupDialog(requireContext()).let { dialog ->
                        dialog.setTitle(R.string.notification)
                        dialog.setMessage(R.string.request_required_permission_grant)
                        dialog.setPositiveButton(R.string.ok, DialogClickListener(2, this@VideoChattingBaseFragment))
                        dialog.setNegativeButton(R.string.cancel, DialogDismissListener(this@VideoChattingBaseFragment))
                        dialog.show()
                    }
                }
            }
        }.request()
    }

    fun getRoomData(): RoomData? {
        return this.roomData
    }

    /**
     * Caches the service after the first lookup. The non-null assertion throws if the system
     * returns no InputMethodManager.
     */
    fun inputMethodManager(): InputMethodManager {
        if (this.imm === null) {
            this.imm =
                ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        }
        return this.imm!!
    }


    private fun registerTelephonyCallback() {
        ContextCompat.getSystemService(requireContext(), TelephonyManager::class.java)?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                phoneStateListener = object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                        // Only the off-hook state (a call answered or dialled) closes the
                        // activity; ringing and idle are passed on to the superclass.
                        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            closeActivity()
                        }
                        super.onCallStateChanged(state, phoneNumber)
                    }
                }

                it.listen(
                    phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE
                )
            } else {
                telephonyCallback = PhoneStateCallback()
                // The main executor delivers call-state changes on the main thread, where
                // closeActivity can touch the UI.
                it.registerTelephonyCallback(requireActivity().mainExecutor, telephonyCallback!!)
            }
        }
    }

    abstract fun onGiftMessage(data: String?)
    abstract fun onChatMessage(data: String?)
    abstract fun onRubyInfoMessage(data: String?)

    private fun joinChannel() {
        getRoomData().toString()
        val userKey = (requireActivity().application as BaseApplication).myUserData.userKey
        // With no room data the channel is never joined and nothing reports it. Otherwise the user
        // key, the room's agoraToken and its chatKey are passed to joinVideoChannel.
        getRoomData()?.apply {
            joinVideoChannel(userKey, agoraToken, chatKey)
        }
    }

    /**
     * Inline with a reified T, so the class is available at runtime for Gson. Null text gives
     * null, and a parse failure prints the stack trace and also gives null.
     */
    protected inline fun <reified T : Any?> parseJson(data: String?): T? {
        return if (data === null) null else T::class.java.let {
            try {
                Gson().fromJson(data, it)
            } catch (e: Exception) {e.printStackTrace(); null}
        }
    }

    private fun broadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handleAction(intent, intent?.action);
            }

            /**
             * Each of the three message actions forwards its "msg" string extra, which may be
             * null. Room close and every other action are matched but do nothing.
             */
            private fun handleAction(intent: Intent?, action: String?) = when (action) {
                "msg.live_chat_msg_send" -> this@VideoChattingBaseFragment.onChatMessage(intent?.getStringExtra("msg"))
                "msg.live_chat_gift_send" -> this@VideoChattingBaseFragment.onGiftMessage(intent?.getStringExtra("msg"))
                "msg.live_chat_ruby_info" -> this@VideoChattingBaseFragment.onRubyInfoMessage(intent?.getStringExtra("msg"))
                "msg.live_chat_room_close", "ACTION.OEM.CALL.OFFHOOK" -> Unit
                else -> Unit
            }
        }
    }

    /**
     * Used only from API S on, as the TelephonyCallback version of the legacy listener above.
     */
    inner class PhoneStateCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                closeActivity()
            }
        }

    }

    abstract fun showGiftAnimation(data: GiftItemData, rect: Rect)
    open fun onLiveChatRubyInfo(data: LiveChatRubyData?) {}

    /**
     * Returning true from onDown lets the detector go on tracking the gesture. The final overrides
     * keep subclasses from changing these responses.
     */
    final override fun onDown(e: MotionEvent) = true
    final override fun onShowPress(e: MotionEvent) {}
    /**
     * Left open so that subclasses can react to single taps.
     */
    override fun onSingleTapUp(e: MotionEvent) = true
    final override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) = true
    final override fun onLongPress(e: MotionEvent) {}
    final override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) = true

    companion object {
        /** The JSON text as the given class; null for null text or a parse error. */
        @JvmStatic
        fun <T> parseResponse(type: Class<T>, data: String?): T? {
            return if (data === null) null else try {
                Gson().fromJson(data, type)
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        }
        /**
         * Passes the event to the fragment's private detector and returns whether the detector
         * consumed it.
         */
        fun dispatchTouch(fragment: VideoChattingBaseFragment<*>, event: MotionEvent): Boolean {
            return fragment.gestureDetector.onTouchEvent(event)
        }
    }
}
