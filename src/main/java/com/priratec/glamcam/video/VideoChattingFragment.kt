/*
 * Runs the screen of a one-to-one video call on top of VideoChattingBaseFragment, which supplies
 * the video calls (switchVideoViews, setLocalVideoEnabled, muteAudio, closeActivity) and delivers
 * network events to the on* overrides. The fragment binds itself into the layout as `activity`, so
 * the layout's expressions read the get*Visibility/get*Icon methods and call the toggle methods.
 * Those getters read plain boolean flags, so every flag change must be followed by refreshUi
 * before the screen reflects it. uiMode switches between the normal view, text input with the
 * keyboard, and the gift list. onRemoteUserJoined starts a once-a-second timer that reads
 * ableTime, which only server ruby data updates, to warn at 30 seconds left and to close the call
 * at zero.
 */
package com.priratec.glamcam.video

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.Spanned
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.workers.NoticeListCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.priratec.glamcam.BaseApplication
import com.priratec.glamcam.R
import com.priratec.glamcam.act.ActPayment
import com.priratec.glamcam.config.Define
import com.priratec.glamcam.act.GiftResponseHandler
import com.priratec.glamcam.adt.NoteTalkActionResponseListener
import com.priratec.glamcam.data.UserData
import com.priratec.glamcam.databinding.FragmentVideoChattingBinding
import com.priratec.glamcam.databinding.ViewGiftEffect2Binding
import com.priratec.glamcam.network.ApiManager
import com.priratec.glamcam.network.data.LiveChatRubyData
import com.priratec.glamcam.network.data.LiveMessageData
import com.priratec.glamcam.util.DefaultItemDecoration
import com.priratec.glamcam.util.Utils
import com.priratec.glamcam.view.PopupDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import org.json.JSONObject

class VideoChattingFragment : VideoChattingBaseFragment<FragmentVideoChattingBinding>() {
    /**
     * Checked in onChatMessage before FLAG_SECURE is cleared from the window; while it stays
     * false, every displayed chat message clears the flag again.
     */
    private var clearSecureFlag = false

    companion object {
        /**
         * Values held by uiMode: 0 is the normal call view, 1 shows the text input with the soft
         * keyboard, 2 shows the gift list.
         */
        const val UI_MODE_DEFAULT = 0
        const val UI_MODE_MESSAGE = 1
        const val UI_MODE_GIFT = 2
    }

    override fun beforeBinding() {
    }

    override fun afterBinding() {
        super.afterBinding()
        val application = requireActivity().application as BaseApplication
        val userData = application.getMyUserData()
        // A female user is the host: only the host animates received gifts, shows earned cash and
        // gets the earn-cash notice, while only a guest can open the store.
        this.isHost = userData?.gender == Define.Gender.FEMALE

        binding.setLifecycleOwner(this)
        // Exposes this fragment to the layout so its expressions can read the visibility getters
        // and call the toggles.
        binding.activity = this

        val application2 = requireActivity().application as BaseApplication
        binding.setMyUserData(application2.getMyUserData())
        binding.setOtherUserData(getRoomData()?.userData)

        binding.giftRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = GiftLayoutManager(requireContext())
            // Tapping a gift asks the server to send its price; the handler receives the item and
            // its on-screen rect together with this fragment.
            adapter = GiftItemListAdapter { data, rect ->
                ApiManager.getInstance().requestGiftSend(data.price, GiftResponseHandler(this@VideoChattingFragment, data, rect, 1))
            }
        }

        binding.chattingRecyclerView.apply {
            // A down/up pair that moves vertically less than the touch slop counts as a tap and
            // closes message or gift mode; longer movements are scrolls and are ignored.
            val tmTouchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
            var downY = 0f

            addItemDecoration(
                DefaultItemDecoration(
                    Utils.dpToPx(requireContext(), 5),
                    7
                )
            )
            adapter = liveMessageAdapter

            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downY = e.y
                        }
                        MotionEvent.ACTION_UP -> {
                            if (abs(e.y - downY).toInt() < tmTouchSlop) {
                                onSingleTapUp(e)
                            }
                        }
                    }
                    // Never intercepting means the list keeps its own scrolling and item touches;
                    // this listener only watches.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }
            })
        }

        // The inner layer of view1's background is the drawable that the low-time color pulse
        // tints.
        shakeDrawable = (binding.view1.background as LayerDrawable).findDrawableByLayerId(R.id.drawable_inner)

        binding.et.setBackPressCallback {
            // A back press while the text field has focus leaves message mode without reaching
            // handleBackPressed.
            uiMode.value = UI_MODE_DEFAULT
        }

        try {
            requireActivity().actionBar?.hide()
            requireActivity().window.run {
                statusBarColor = Color.TRANSPARENT
                // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and the
                // screen stays on for the whole call.
                addFlags(
                    WindowManager.LayoutParams.FLAG_SECURE or
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
                // Runs on API 28 and up, letting content extend into the display cutout on the
                // short edges.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                // Runs on API 30 and up, drawing edge to edge through WindowCompat; older versions
                // use the deprecated fullscreen layout flag.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    WindowCompat.setDecorFitsSystemWindows(this@run, false)
                } else {
                    @Suppress("DEPRECATION")
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }

                // Status and navigation bars are hidden and only reappear briefly after a swipe.
                WindowInsetsControllerCompat(this, decorView).also {
                    it.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    it.hide(WindowInsetsCompat.Type.systemBars())
                }
            }
        } catch (e: Exception) {
            // Any failure in window setup is only printed, so the call screen still opens.
            e.printStackTrace()
        }

        // Reused on every layout pass to avoid allocating a Rect each time.
        val r = Rect()
        val activityRootView = requireActivity().window.decorView
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            // Only in message mode, the input bar is shifted so its bottom meets the visible frame
            // above the keyboard; e.g. frame bottom 1400 and bar bottom 2200 gives an offset of
            // -800, moving the bar up 800 px.
            if (uiMode.value == UI_MODE_MESSAGE) {
                activityRootView.getWindowVisibleDisplayFrame(r)
                if (binding.layoutInput.bottom != r.bottom) {
                    binding.layoutInput.offsetTopAndBottom(r.bottom - binding.layoutInput.bottom)
                }
            }
        }

        val application3 = requireActivity().application as BaseApplication
        val userData2 = application3.getMyUserData()
        userData2?.let {
            // handleUserInfoResponse for the own user then requests the other user's info, so both
            // profiles refresh in sequence.
            ApiManager.getInstance().requestUserInfo(it.userKey) { jsonObject, _ ->
                handleUserInfoResponse(it, true, jsonObject)
            }
        }
    }

    /**
     * Built on first access, which is the adapter assignment in afterBinding, with the own key and
     * language and the other user's language, which is null when there is no room data.
     */
    private val liveMessageAdapter: LiveMessageAdapter by lazy {
        val application = requireActivity().application as BaseApplication
        LiveMessageAdapter(
            application.getMyUserData().userKey,
            application.getMyUserData().lang,
            getRoomData()?.userData?.lang
        )
    }
    var isHost = false
        private set

    var isCameraSwitch = false
        private set
    var isBlind = false
        private set
    var isMyCameraOff = false
        private set
    var isVideoSwitch = false
        private set

    /**
     * The binding observes this because a lifecycle owner is set in afterBinding, so assigning a
     * mode updates the layout without refreshUi.
     */
    val uiMode: MutableLiveData<Int> = MutableLiveData(UI_MODE_DEFAULT)

    var isRadioMode = false
        private set
    var isUserRadioMode = false
        private set
    private var isMyRemoteVideoVisible = true
    private var isUserRemoteVideoVisible = true
    private var isUserCameraOff =  false
    var isMute =  false
        private set
    private var isMoveToStore = false

    /**
     * Seconds of call left; starts at 60 and is replaced only by onLiveChatRubyInfo, while the
     * timer reads it to warn and to close.
     */
    private var ableTime = 60 * 1

    /**
     * The host's cash from the user-info response; onLiveChatRubyInfo stores mileage plus earned
     * cash as the user's total.
     */
    private var mileage = 0
    var earnedCash = 0
        private set

    private var isShakeAnimationStarted = false
    private var shakeDrawable: Drawable? = null
    private var colorAnimator: ValueAnimator? = null // 애니메이션 저장용


    /**
     * Resets isShakeAnimationStarted so the timer can start the pulse again if ableTime falls back
     * to 30 or less; the last tint set on shakeDrawable is not cleared.
     */
    fun stopShakeAnimation() {
        colorAnimator?.cancel()
        colorAnimator = null

        binding.ivClock.apply {
            animation?.cancel()
            clearAnimation()
        }
        isShakeAnimationStarted = false
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner, so the callback only handles back
        // while the fragment is started, and it is removed explicitly in onDestroyView.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressedCallback
        )
    }

    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback.remove()
    }

    /**
     * Back first closes the message or gift panel and only asks to end the call from the normal
     * view.
     */
    fun handleBackPressed() {
        if (uiMode.value == UI_MODE_MESSAGE) {
            toggleMessageMode()
        } else if (uiMode.value == UI_MODE_GIFT) {
            toggleGiftMode()
        } else {
            showEndCallDialog()
        }
    }

    private var giftJob: Job? = null
    private var giftGifView: View? = null
    fun setGiftGif(data: Spanned, url: Int) {
        // Only one gift effect is shown at a time: the pending removal is cancelled and any
        // current overlay is removed before a new one is added.
        giftJob?.cancel()
        giftGifView?.let {
            binding.rootView.removeView(it)
        }
        val vb = ViewGiftEffect2Binding.inflate(layoutInflater)
        giftGifView = vb.root
        // -1 is MATCH_PARENT in both directions, so the overlay covers the root view.
        giftGifView?.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        binding.rootView.addView(giftGifView)
        val context = requireContext()
        // Glide loads the Int as a resource id; the caption is set only once the image is ready,
        // and returning false lets Glide place the drawable itself.
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                vb.tv.text = data

                return false
            }

        })
            .into(vb.iv)
        // The overlay is removed after 4000 ms; the job belongs to the view lifecycle, so it is
        // cancelled with the view.
        giftJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(4000)
            binding.rootView.removeView(giftGifView)
            giftGifView = null
        }
    }

    private var callTime = 0

    override fun onRemoteUserJoined() {
        switchVideoViews(isVideoSwitch)

        // The loop runs on IO until the view lifecycle scope is cancelled, ticking roughly once a
        // second and switching to Main for every view change.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            while (true) {
                callTime++
                if (ableTime <= 0) {
                    launch(Dispatchers.Main) {
                        stopShakeAnimation() // UI 스레드에서 중지
                    }
                    closeActivity()
                } else {
                    // Above one hour the hours are shown: 3725 seconds gives 01:02:05, while 125
                    // gives 02:05 and exactly 3600 still gives 60:00.
                    val callTimeString = if (callTime > 3600) {
                        String.format("%02d:%02d:%02d", callTime / 60 / 60, callTime / 60 % 60, callTime % 60)
                    } else {
                        String.format("%02d:%02d", callTime / 60, callTime % 60)
                    }

                    // UI update from the main thread
                    withContext(Dispatchers.Main) {
                        binding.tvTime.text = callTimeString

                        // Detect when callTime is 30 seconds and the languages are different
                        if (callTime == 30 && binding.myUserData?.lang != binding.otherUserData?.lang) {
                            Toast.makeText(requireContext(), R.string.video_chat_translate, Toast.LENGTH_LONG)
                                .apply {
                                    setGravity(Gravity.CENTER, 0, 0)
                                    show()
                                }
                            val iv = binding.layoutBtn.ivChat

                            // Eight 500 ms passes (one run plus seven reversed repeats) blink the
                            // chat icon between alpha 0.5 and 1 for about 4 seconds, showing
                            // icon_chat2 during the blink and icon_chat afterwards.
                            ValueAnimator.ofFloat(0f, 1f).apply {
                                duration = 500
                                repeatCount = 7
                                repeatMode = ValueAnimator.REVERSE
                                addUpdateListener {
                                    iv.alpha = 0.5f + it.animatedFraction / 2
                                }
                                addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {
                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        iv.alpha = 1f
                                        iv.setImageResource(R.drawable.icon_chat)
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                    }

                                    override fun onAnimationStart(animation: Animator) {
                                        iv.setImageResource(R.drawable.icon_chat2)

                                    }

                                })
                            }.start()

                        }

                        // Update UI as needed
                        if (this@VideoChattingFragment.ableTime <= 30) {
                            if (!isShakeAnimationStarted) { // Flag to check if animation has started
                                isShakeAnimationStarted = true
                                val startColor = "#7F000000"
                                val endColor = "#FFEE0100"

                                // Colors are interpolated in HSV; converting to HSV drops the
                                // alpha, and HSVToColor returns an opaque color.
                                val startHSV = FloatArray(3).apply { Color.colorToHSV(Color.parseColor(startColor), this) }
                                val endHSV = FloatArray(3).apply { Color.colorToHSV(Color.parseColor(endColor), this) }

                                colorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                                    duration = 500
                                    repeatCount = ValueAnimator.INFINITE
                                    repeatMode = ValueAnimator.REVERSE
                                    addUpdateListener { animator ->
                                        val newHSV = FloatArray(3)

                                        // Interpolating between the start and end colors
                                        for (i in 0..2) {
                                            // Each of hue, saturation and value moves linearly, so
                                            // at fraction 0.5 each sits halfway between the start
                                            // and end component.
                                            newHSV[i] = startHSV[i] + (endHSV[i] - startHSV[i]) * animator.animatedFraction
                                        }

                                        // SRC_ATOP paints the color only over the layer's existing
                                        // pixels, keeping its shape.
                                        shakeDrawable?.colorFilter = PorterDuffColorFilter(Color.HSVToColor(newHSV), PorterDuff.Mode.SRC_ATOP)
                                    }
                                }
                                colorAnimator?.start() // Starting the color animation

                                binding.ivClock.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.shake))
                            }
                        } else {
                            if (isShakeAnimationStarted) {
                                stopShakeAnimation()
                            }
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    override fun onRemoteVideoMuted(muted: Boolean) {
        // The callback can arrive off the main thread, so the flag and the bindings are updated on
        // Main.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            setUserCameraOff(muted)
            refreshUi()
        }
    }

    fun toggleMessageMode() {
        uiMode.value = if (uiMode.value == UI_MODE_MESSAGE) UI_MODE_DEFAULT else UI_MODE_MESSAGE

        if (uiMode.value == UI_MODE_MESSAGE) {
            // Focus and the keyboard are requested 300 ms later, after the mode change has been
            // applied to the layout.
            binding.et.postDelayed({
                binding.et.requestFocus()
                inputMethodManager().showSoftInput(binding.et, 0)
            }, 300)
        } else {
            // Leaving message mode only hides the keyboard.
            inputMethodManager().hideSoftInputFromWindow(binding.et.windowToken, 0)
        }
    }

    override fun onGiftMessage(message: String?) {
        // Received-gift messages are handled only by the host; a gift whose price matches no list
        // item still updates the ruby info but shows no animation.
        if (isHost) {
            parseResponse(LiveChatRubyData::class.java, message)?.let {
                onLiveChatRubyInfo(it)
                val adapter: GiftItemListAdapter? = (binding.giftRecyclerView.adapter as? GiftItemListAdapter)
                val giftData: GiftItemData? = adapter?.findItemByPrice(it.giftPrice)
                if (giftData != null) {
                    val animatedImageView = AppCompatImageView(requireContext(), null)
                    // 초기 위치 설정
                    animatedImageView.translationX = binding.rootView.width / 2f
                    animatedImageView.translationY = binding.rootView.height.toFloat()
                    animatedImageView.setImageResource(giftData.imageResId)
                    val rootView = binding.rootView
                    rootView.addView(animatedImageView)

                    // 애니메이션 설정
                    animatedImageView.animate().apply {
                        duration = 500  // 500ms
                        interpolator = OvershootInterpolator()

                        // 화면 중앙으로 이동
                        translationX(rootView.width / 2f - animatedImageView.width / 2f)
                        translationY(rootView.height / 2f - animatedImageView.height / 2f)

                        withEndAction(GiftReceiveMessageRunnable(this@VideoChattingFragment, giftData, rootView, animatedImageView))
                    }.start()
                }
            }
        }
    }

    override fun onChatMessage(message: String?) {
        parseResponse(LiveMessageData::class.java, message)?.let {
            var isIgnore = false
            // Messages prefixed with command:: are control signals and never reach the chat list,
            // including unrecognized commands.
            if (it.message.startsWith("command::")) {
                isIgnore = true
                when (it.message) {
                    "command::user camera off" -> {
                        isRadioMode = true
                        // True when the command came from the other user, which makes
                        // toggleRadioMode refuse to turn radio mode off locally.
                        isUserRadioMode = getRoomData()?.userData?.userKey == it.user.userKey
                        refreshUi()
                    }
                    "command::user camera on" -> {
                        isRadioMode = false
                        isUserRadioMode = false
                        refreshUi()
                    }
                    "command::user move to store" -> {
                        isMoveToStore = true
                        refreshUi()
                    }
                    "command::user comback from store" -> {
                        isMoveToStore = false
                        refreshUi()
                    }
                }
            }
            if (!isIgnore) {
                if (!clearSecureFlag) {
                    requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }

                liveMessageAdapter.addMessage(it)
                // Scrolls to the message just added, the last position after addMessage.
                binding.chattingRecyclerView.scrollToPosition(liveMessageAdapter.itemCount - 1)
            }
        }
    }

    override fun showGiftAnimation(data: GiftItemData, rect: Rect) {
        // Measured to the tapped item's size and placed at its rect, so the flight starts from
        // where the gift was tapped.
        val animatedImageView = AppCompatImageView(requireContext(), null).apply {
            measure(
                View.MeasureSpec.makeMeasureSpec(rect.right - rect.left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rect.bottom - rect.top, View.MeasureSpec.EXACTLY)
            )
            // 초기 위치 설정
            translationX = rect.left.toFloat()
            translationY = rect.top.toFloat()
            setImageResource(data.imageResId)
        }
        val rootView = binding.rootView
        rootView.addView(animatedImageView)

        // 애니메이션 설정
        animatedImageView.animate().apply {
            duration = 500  // 500ms
            // Anticipate pulls back slightly before flying to the center, and the runnable runs
            // when the flight ends.
            interpolator = AnticipateInterpolator()

            // 화면 중앙으로 이동
            translationX(rootView.width / 2f - (rect.right - rect.left) / 2f)
            translationY(rootView.height / 2f - (rect.bottom - rect.top) / 2f)

            withEndAction(GiftMessageRunnable(this@VideoChattingFragment, data, rootView, animatedImageView))
        }.start()
    }

    fun openStore() {
        if (!isHost) {
            // The other side is told the guest left for the store before the payment screen opens,
            // so its overlay can show the store state.
            sendCommand("command::user move to store")
            storeLauncher.launch(Intent(requireContext(), ActPayment::class.java))
        }
    }

    fun sendCommand(message: String) {
        ApiManager.getInstance()
            .sendChatMessage(message, NoteTalkActionResponseListener(2, this))
    }

    /**
     * Created at construction because activity result launchers must be registered before the
     * fragment is started.
     */
    private val storeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), NoticeListCallback(6, this))

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (uiMode.value == UI_MODE_GIFT) {
            uiMode.value = UI_MODE_DEFAULT
        } else if (uiMode.value == UI_MODE_MESSAGE) {
            uiMode.value = UI_MODE_DEFAULT
            inputMethodManager().hideSoftInputFromWindow(binding.et.windowToken, 0)
        }
        return true
    }

    fun getModeIcon(): Int {
        // Radio mode takes precedence over the store state; otherwise the camera-off icon is
        // shown.
        if (isRadioMode) return R.drawable.ic_radio
        if (isMoveToStore) return R.drawable.ic_store
        return R.drawable.ic_camera_off
    }

    fun getModeTextRes(): Int {
        if (isRadioMode) return R.string.radio_broadcast
        if (isMoveToStore) return R.string.user_charge
        return R.string.camera_off
    }

    fun getUserCameraOffVisibility(): Int {
        // The layout reads these getters; isVideoSwitch selects which arrangement of surfaces is
        // visible, and radio mode hides every video-related view.
        if (!isRadioMode && (isUserCameraOff || isMoveToStore) && isVideoSwitch && isUserRemoteVideoVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getMyCameraOffVisibility(): Int {
        if (!isRadioMode && isMyCameraOff && isVideoSwitch.not() && isMyRemoteVideoVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getMyRemoteVideoVisibility(): Int {
        if (!isRadioMode && isVideoSwitch.not() && isMyRemoteVideoVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getBlindNoSwitchVisibility(): Int {
        if (isBlind && isVideoSwitch.not()) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getLocalVisibility(): Int {
        if (!isRadioMode && isVideoSwitch.not()) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getModeVisibility(): Int {
        // Shown in radio mode, when the own camera is off while switched, or when the other user's
        // camera is off or they are in the store while not switched; e.g. not switched with the
        // user's camera off makes the third clause false, so it is VISIBLE.
        if (!isRadioMode && (!isMyCameraOff || !isVideoSwitch) && (!isUserCameraOff || isVideoSwitch) && (!isMoveToStore || isVideoSwitch)) {
            return View.GONE
        }
        return View.VISIBLE
    }

    fun getRemoteOverlayVisibility(): Int {
        if (!isRadioMode && isVideoSwitch && isUserRemoteVideoVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getVideoLayoutVisibility(): Int {
        if (!isRadioMode && isVideoSwitch) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getMyRemoteViewVisibility(): Int {
        if (!isRadioMode && isVideoSwitch.not() && isMyRemoteVideoVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getUserRemoteViewVisibility(): Int {
        if (!isRadioMode && isVideoSwitch && isUserRemoteVideoVisible) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getBlindSwitchVisibility(): Int {
        if (!isRadioMode && isBlind && isVideoSwitch) {
            return View.VISIBLE
        }
        return View.GONE
    }

    override fun onRubyInfoMessage(message: String?) {
        parseResponse(LiveChatRubyData::class.java, message)?.let {
            onLiveChatRubyInfo(it)
        }
    }

    override fun onLiveChatRubyInfo(data: LiveChatRubyData?) {
        if (data == null) return
        // The server value replaces the remaining time read by the timer loop.
        ableTime = data.ableTime
        val application = requireActivity().application as BaseApplication
        val userData = application.getMyUserData()
        if (isHost) {
            // apply returns the same number, so the label shows data.cash while the stored total
            // becomes mileage plus it: mileage 1000 and earned 250 display 250 and store 1250.
            binding.tvPoint.text = Utils.formatNumber(data.cash.apply {
                earnedCash = this
                userData.cash = mileage + this
            })
        } else {
            // A guest sees and stores the point balance instead.
            binding.tvPoint.text = Utils.formatNumber(data.point.apply {
                userData.point = this
            })
        }
    }

    fun isGuest(): Boolean {
        return !isHost
    }

    fun toggleMute() {
        isMute = !isMute
        muteAudio(isMute)
        refreshUi()
    }

    fun toggleRadioMode() {
        // If the other user turned radio mode on, this side may not turn it off; otherwise the
        // flag flips locally and the matching command is sent.
        if (isRadioMode && isUserRadioMode) {
            Toast.makeText(requireContext(), "상대방에게 요청하세요.", Toast.LENGTH_SHORT).show()
        } else {
            isRadioMode = !isRadioMode
            sendCommand(if (isRadioMode) "command::user camera off" else "command::user camera on")
        }
    }

    fun toggleMyRemoteVideo() {
        isMyRemoteVideoVisible = !isMyRemoteVideoVisible
        refreshUi()
    }

    fun toggleVideoSwitch() {
        isVideoSwitch = !isVideoSwitch
        // Swaps the surfaces in the base class first, then re-evaluates the bindings that depend
        // on isVideoSwitch.
        switchVideoViews(isVideoSwitch)
        refreshUi()
    }

    fun toggleUserRemoteVideo() {
        isUserRemoteVideoVisible = !isUserRemoteVideoVisible
        refreshUi()
    }

    fun getMyRemoteToggleIcon(): Int {
        if (isMyRemoteVideoVisible) {
            return R.drawable.icon_close
        }
        return R.drawable.icon_open
    }

    fun toggleMyCamera() {
        isMyCameraOff = !isMyCameraOff
        // The engine's local video is enabled exactly when the camera is not marked off.
        setLocalVideoEnabled(!isMyCameraOff)
        refreshUi()
    }

    fun toggleCameraSwitch() {
        isCameraSwitch = !isCameraSwitch
        switchCamera()
        refreshUi()
    }

    fun toggleBlind() {
        isBlind = !isBlind
        refreshUi()
    }

    /**
     * Only sets the flag; the caller must call refreshUi, as onRemoteVideoMuted does.
     */
    fun setUserCameraOff(b: Boolean) {
        isUserCameraOff = b
    }

    fun toggleGiftMode() {
        uiMode.value = if (uiMode.value == UI_MODE_GIFT) UI_MODE_DEFAULT else UI_MODE_GIFT
    }

    fun showEndCallDialog() {
        PopupDialog(
            requireContext(),
            0
        ).apply {
            setTitle(R.string.end_call_title)
            setMessage(R.string.end_call)
            // Confirming goes through onRemoteUserOffline, which closes the activity.
            setPositiveButton(R.string.ok) { _, _ ->
                onRemoteUserOffline()
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    fun refreshUi() {
        // Re-evaluates every binding expression, so all getters pick up the current flags.
        binding.invalidateAll()
    }

    override fun onRemoteUserOffline() {
        closeActivity()
    }

    override fun onAgoraError(result: Int) {
        // Shows the engine's error code, then leaves the call.
        Toast.makeText(requireContext(), requireContext().resources.getString(R.string.error_with_code, result), Toast.LENGTH_SHORT).show()
        closeActivity()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_chatting
    }

    /**
     * These three surfaces are handed to the base class: the local preview, the secondary remote
     * surface and the other user's surface.
     */
    override fun getLocalView(): SurfaceView {
        return binding.localVideoView
    }

    override fun getSecondaryView(): SurfaceView {
        return binding.myRemoteVideoView
    }

    override fun getRemoteView(): SurfaceView {
        return binding.userRemoteVideoView
    }

    override fun onLocalJoined() {
        if (isHost) {
            // The host's notice is posted to Main because the callback can arrive on another
            // thread.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                Toast.makeText(requireContext(), R.string.notice_earn_cash, Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        }
    }

    fun handleUserInfoResponse(
        userData: UserData,
        isMe: Boolean,
        jsonObject: JSONObject
    ) {
        // Only a result of 1 updates the user data and the bound profile; for the own user, its
        // cash becomes the mileage.
        if (jsonObject.getInt("result") == 1) {
            userData.parseJson(jsonObject.getJSONObject("user"))
            if (isMe) {
                binding.setMyUserData(userData)
                mileage = userData.cash
            } else {
                binding.setOtherUserData(userData)
            }
        }
        // Whatever the result, the own-user response triggers one request for the other user; that
        // response is handled with isMe false, so the chain stops there.
        if (isMe) {
            getRoomData()?.userData?.let { otherUserData ->
                ApiManager.getInstance().requestUserInfo(otherUserData.userKey) { json, _ ->
                    handleUserInfoResponse(otherUserData, false, json)
                }
            }
        }
    }
}
