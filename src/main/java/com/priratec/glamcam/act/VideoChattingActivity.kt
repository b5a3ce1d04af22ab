/*
 * Hosts VideoChattingFragment and passes it the RoomData parcelable from the launching intent
 * under "EXTRA.DATA". finish is overridden so that closing the activity first asks ApiManager to
 * close the live chat, and the platform finish only runs once superFinish is reached through
 * callSuperFinish. Each resume registers this activity with BaseApplication.setTopActivity, and an
 * uncaught exception goes down the same finish path.
 */
package com.priratec.glamcam.act

import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.priratec.glamcam.BaseApplication
import com.priratec.glamcam.R
import com.priratec.glamcam.data.RoomData
import com.priratec.glamcam.network.ApiManager
import com.priratec.glamcam.video.VideoChattingFragment

class VideoChattingActivity : AppCompatActivity(), Thread.UncaughtExceptionHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportInvalidateOptionsMenu()
        setContentView(R.layout.activity_video_chatting)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val chattingFragment: Fragment = VideoChattingFragment()
        val bundle = Bundle()
        // Above S_V2 the typed getParcelableExtra overload is used, and below it the older untyped
        // one; if the intent or the extra is missing, null is stored as the argument.
        bundle.putParcelable("EXTRA.DATA", if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)intent?.getParcelableExtra("EXTRA.DATA", RoomData::class.java) else intent?.getParcelableExtra<RoomData>("EXTRA.DATA"))
        chattingFragment.arguments = bundle
        fragmentTransaction.add(R.id.fragment_container, chattingFragment)
        fragmentTransaction.commit()
    }

    /**
     * super.finish is not called here, so the activity stays open after this call until
     * callSuperFinish is invoked.
     */
    override fun finish() {
        ApiManager.getInstance().closeLiveChat(ActionResponseListener(this, 3))
    }

    private  fun superFinish() {
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        val baseApplication = application as BaseApplication
        baseApplication.setTopActivity(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.getStackTraceString(e)
        // This goes through the overridden finish, so the live chat is closed before the activity
        // ends.
        finish()
    }

    companion object {
        /** closeLiveChat's reply: the activity finishes for real. */
        @JvmStatic
        fun callSuperFinish(activity: VideoChattingActivity) {
            activity.superFinish()
        }
    }
}
