/*
 * Shows a chain of ads after a connection, while a countdown limits how long the screen stays
 * open, and may call Utils.stopVService when no ad succeeded. onCreate loads a native ad, starts
 * the countdown, then queues job names in jobs. The rewarded ad falls through to the rewarded
 * interstitial on failure or dismissal, and that one falls through to the plain interstitial. Each
 * callback removes its name from jobs and records loaded ads in successJobs, and calculateToFinish
 * reads both lists to decide whether to finish and whether to disconnect. onPause and onDestroy
 * repeat that check when the screen goes away before finished is set.
 */
package co.pelnovia.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import animation.AnimationHandle

import callbacks.InterstitialCallback
import callbacks.RewardedCallback

import co.bravatra.commonlib.admob.AdLoader
import co.bravatra.commonlib.admob.AdmobController
import co.bravatra.commonlib.admob.RewardedInterstitialLoader
import co.bravatra.commonlib.admob.models.NativeObject

import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.belvetec.ang.databinding.ActivityConnectedBinding
import com.belvetec.ang.ui.BaseActivity
import com.belvetec.ang.util.Utils

import common.CountDown
import prefs.PrefsStore

import cache.RequestCache
import java.util.Calendar

class ConnectedActivity : BaseActivity() {

    val TAG = "v2rayvpnca"
    /**
     * Set to true only in calculateToFinish, just before finish(), so onPause and onDestroy do not
     * disconnect a screen that ended normally.
     */
    var finished = false
    /**
     * Names of ad steps still pending; an empty list means every queued step has ended,
     * successfully or not.
     */
    val jobs = mutableListOf<String>()
    /**
     * Names of steps whose ad loaded, kept free of duplicates by addToSucceededJob; an empty list
     * means no ad has succeeded so far.
     */
    val successJobs = mutableListOf<String>()
    private lateinit var binding: ActivityConnectedBinding
    private var anim: AnimationHandle? = null
    /**
     * Read once when the activity is constructed; it is both the progress bar maximum and the
     * countdown length in whole units of the timer text.
     */
    private val duration = PrefsStore.prefs().getInt(20, "connectedActivityDuration")
    var progressStep = 0
    lateinit var countDown: CountDown

    /**
     * Finishes when no jobs remain, or when the countdown has reached duration even with jobs
     * pending; otherwise it returns and waits for the next callback or tick. Example: jobs empty
     * and successJobs holding "reward" finishes without disconnecting, while both lists empty with
     * connectedActivityStopOnFail set disconnects first.
     */
    private fun calculateToFinish() {
        Log.i(TAG, "finishMe: progressStep:$progressStep  ,  jobs.size:${jobs.size} , successJobs.size:${successJobs.size}")
        if (jobs.isEmpty()) {

            if (successJobs.isEmpty()) {
                if (PrefsStore.prefs().getBoolean("connectedActivityStopOnFail", false)) {
                    Log.e(TAG, "calculateToFinish: disconnect , admob success is 0")
                    disconnect()
                }
            }
            finished = true
            finish()
            return
        }
        // Reached only with jobs still pending, so a countdown that runs out can still end the
        // screen.
        if (progressStep >= duration) {
            if (successJobs.isEmpty() && PrefsStore.prefs().getBoolean("connectedActivityStopOnFail", false)) {
                Log.e(TAG, "calculateToFinish: disconnect , progress is finished.")
                disconnect()
            }
            finished = true
            finish()
        }

    }

    private fun disconnect() {
        Utils.stopVService(this)
    }

    private fun initChronometer() {
        binding.checkProgressBar.max = duration
        // Example: with duration 20, a tick reporting remaining 5 gives progressStep 15 and the
        // timer text 5; at remaining 0, progressStep equals duration and calculateToFinish runs.
        countDown = CountDown(duration * 1000L) { remaining ->
            progressStep = duration - remaining
            // View updates and the finish check go through runOnUiThread, so they run on the main
            // thread whatever thread delivers the tick.
            runOnUiThread {
                // The animated setProgress overload exists only from API 24; older devices set
                // progress without animation.
                if (Build.VERSION.SDK_INT >= 24) {
                    binding.checkProgressBar.setProgress(progressStep, true)
                } else {
                    binding.checkProgressBar.progress = progressStep
                }
                binding.txtTimer.text = (duration - progressStep).toString()
                if (progressStep >= duration) {
                    calculateToFinish()
                }
            }
            Log.i(TAG, "initChronometer: $progressStep")
        }
        countDown.start()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: $duration")
        binding = ActivityConnectedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showNative()
        initChronometer()
        // Defers job setup to a later pass of the main looper, after onCreate has returned;
        // "interstitial" is always queued, and the two rewarded steps only when AdmobController is
        // enabled.
        Handler(Looper.getMainLooper()).postDelayed({
            jobs.add("interstitial")
            if (AdmobController.getInstance().isEnabled()) {
                jobs.add("reward")
                jobs.add("interstitial_reward")
                showRewarded()
            } else {
                showFairbidInterstitial()
            }
        }, 0)

        // Stores "app_on_start" in RequestCache with Calendar.MINUTE and the appOnStartAdCache
        // preference value.
        RequestCache.getInstance().save("app_on_start", Calendar.MINUTE, PrefsStore.prefs().getInt(5, "appOnStartAdCache"))


    }

    /**
     * Shows no ad: it drops the only queued job, so calculateToFinish sees empty jobs and finishes
     * at once.
     */
    private fun showFairbidInterstitial() {
        removeJob("interstitial")
        calculateToFinish()
    }


    private fun showInterstitial() {
        // Acts only while "interstitial" is still pending, so a second call after onEnd has
        // removed it returns without showing anything.
        if (!jobs.contains("interstitial")) {
            Log.i(TAG, "showInterstitial: already executed , return")
            return
        }
        Log.i(TAG, "showInterstitial exec!")
        val callback = object : InterstitialCallback {
            override fun onLoad() {
                addToSucceededJob("interstitial")
            }

            override fun onEnd(result: Int) {

                Log.i(TAG, "showInterstitial: jobs.size=${jobs.size}")
                removeJob("interstitial")

                calculateToFinish()
            }

        }
        // A skipped ad goes straight to onEnd, taking the same path as an ad that ended.
        if (AdmobController.getInstance().shouldSkip("showInterstitial")) {
            callback.onEnd(0)
        } else {
            AdLoader.getInstance().showInterstitial("connected_activity", callback)
        }
    }

    /**
     * Checks before adding, so a step that reports a load twice counts once.
     */
    private fun addToSucceededJob(from: String) {
        if (!successJobs.contains(from)) {
            Log.i(TAG, "addToSucceededJob: $from")
            successJobs.add(from)
        }

    }

    private fun showRewarded() {
        Log.i(TAG, "showRewarded: exec!")

        // onLoad and onUserEarnedReward remove the job without calling calculateToFinish; failure
        // and dismissal move on to the rewarded interstitial.
        AdmobController.getInstance().showReward("connected_activity", getServerSideVerificationOptions(), object : RewardedCallback {
            override fun onLoad() {
                removeJob("reward")
                addToSucceededJob("reward")

            }

            override fun onFail(o: Any?) {
                removeJob("reward")
                Log.e(TAG, "showRewarded > onFail: ")
                showRewardedInterstitial()
            }

            override fun onAdDismissed() {

                removeJob("reward")
                Log.i(TAG, "showRewarded > onAdDismissed: ")

                showRewardedInterstitial()
            }

            override fun onUserEarnedReward(rewardItem: RewardItem) {
                removeJob("reward")
                Log.i(TAG, "showRewarded >  onUserEarnedReward: ${rewardItem.amount}")
            }

        })


    }

    private fun showRewardedInterstitial() {
        if (!jobs.contains("interstitial_reward")) {
            Log.i(TAG, "showRewardedInterstitial: already executed , return")
            return
        }
        Log.i(TAG, "showRewardedInterstitial: exec!")
        val serverSideVerificationOptions = getServerSideVerificationOptions()
        val callback = object : RewardedCallback {
            override fun onLoad() {
                addToSucceededJob("interstitial_reward")
                removeJob("interstitial_reward")
            }

            override fun onFail(o: Any?) {
                removeJob("interstitial_reward")
                Log.e(TAG, "showRewardedInterstitial > onFail: ")
                showInterstitial()
            }

            override fun onAdDismissed() {
                removeJob("interstitial_reward")
                Log.i(TAG, "showRewardedInterstitial > onAdDismissed: ")

                showInterstitial()
            }

            override fun onUserEarnedReward(rewardItem: RewardItem) {
                removeJob("interstitial_reward")
                Log.i(TAG, "showRewardedInterstitial >  onUserEarnedReward: ${rewardItem.amount}")
            }

        }
        // A skip is reported as onFail(null), so the chain goes on to showInterstitial.
        if (AdmobController.getInstance().shouldSkip("showRewardedInterstitial")) {
            callback.onFail(null)
        } else {
            RewardedInterstitialLoader.getInstance()
                .show("connected_activity", serverSideVerificationOptions, callback)
        }

    }


    /**
     * MutableList.remove drops only the first match and does nothing when the name is absent, so
     * repeated calls from several callbacks are harmless.
     */
    private fun removeJob(from: String) {
        Log.i(TAG, "removeJob: $from")
        jobs.remove(from)
    }


    /**
     * countDown is cancelled so no more ticks arrive after destruction; disconnect runs only if
     * ads were still pending, none succeeded and calculateToFinish never ran.
     */
    override fun onDestroy() {
        Log.i(TAG, "onDestroy: ")
        super.onDestroy()
        anim?.stop()
        countDown.cancel()
        if (!finished && jobs.isNotEmpty() && successJobs.isEmpty()) {
            Log.e(TAG, "onDestroy: disconnect : jobs.size${jobs.size} successJobs.size:${successJobs.size}")
            disconnect()

        }
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop: ")
    }

    override fun onPause() {
        Log.i(TAG, "onPause: ")
        super.onPause()
        // Leaving the screen with ads pending and no success disconnects and closes it; once any
        // ad has loaded, a pause leaves the screen open.
        if (!finished && jobs.isNotEmpty() && successJobs.isEmpty()) {
            Log.e(TAG, "onPause: disconnect : jobs.size${jobs.size} successJobs.size:${successJobs.size}")
            disconnect()
            finish()
        }
    }

    private fun showNative() {
        // The ad area stays hidden unless a native ad arrives, so a skipped or failed load leaves
        // no empty placeholder.
        binding.nativePlaceLayout.visibility = View.GONE
        if (!AdmobController.getInstance().shouldSkip("getNativeItem")) {
            // The result is used only when it is a NativeObject with a non-null nativeAd; any
            // other result leaves the area hidden.
            AdLoader.getNativeLoader().loadNative("connected_activity") { result ->
                if (result is NativeObject) {
                    val nativeAd = result.nativeAd ?: return@loadNative
                    val view = NativeAdView(this)
                    view.setNativeAd(nativeAd)
                    view.isSelected = true
                    view.callToActionView = binding.btnSeeAd
                    binding.root.addView(view)
                    binding.txtTitle.text = nativeAd.headline
                    binding.txtDescription.text = nativeAd.body
                    // Only the first image is shown, and only if its drawable is non-null.
                    if (nativeAd.images.isNotEmpty()) {
                        val drawable = nativeAd.images[0].drawable
                        if (drawable != null) {
                            binding.image.setImageDrawable(drawable)
                        }
                    }
                    binding.btnSeeAd.text = nativeAd.callToAction
                    binding.txtLabel.text = "Ad"
                    binding.nativePlaceLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        private const val INTERSTITIAL = "interstitial"
        private const val REWARD = "reward"
        private const val REWARD_INTERSTITIAL = "interstitial_reward"
    }
}
