/*
 * Runs one effect function as a chain of fragment pages in a single container: it reads FuncData
 * from the launch intent and stores it in a shared EffectViewModel. Hosted fragments call its
 * navigation methods to move from the introduction through camera or album, analysis and a result
 * page chosen by funcId. Every page change goes through showPage, which names the transaction and
 * back-stack entry after the fragment class so later pops by name can find them. currFragment is
 * kept only for hair and beard result pages, so a repeat result request or a subscription outcome
 * updates that page in place instead of stacking a new one.
 */
package com.alnolix.snaplab.effect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.lifecycle.ViewModelProvider
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.effect.album.AlbumFragment
import com.alnolix.snaplab.effect.analysis.AnalysisFragment
import com.alnolix.snaplab.effect.analysis.HairAnalysisFragment
import com.alnolix.snaplab.effect.camera.CameraFragment
import com.alnolix.snaplab.effect.dialog.FreeAccessDialog
import com.alnolix.snaplab.effect.introduce.IntroduceFragment
import com.alnolix.snaplab.effect.result.AgeEditorResultFragment
import com.alnolix.snaplab.effect.result.BaseResultFragment
import com.alnolix.snaplab.effect.result.CartoonResultFragment
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.result.StyleBeardResultFragment
import com.alnolix.snaplab.effect.result.StyleHairResultFragment
import com.alnolix.snaplab.effect.result.StyleMixResultFragment
import com.alnolix.snaplab.effect.result.VideoCartoonResultFragment
import com.alnolix.snaplab.effect.video.VideoCropFragment
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.sub.SubscribeActivity
import com.alnolix.snaplab.utils.Utils
import com.velvotec.bean.FaceFeatures
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

class EffectActivity : BaseActivity() {
    /**
     * Assigned in onCreate; on RESULT_OK it reopens the result unlocked, otherwise it offers a
     * reward dialog.
     */
    private lateinit var subscribeLauncher: ActivityResultLauncher<Intent>
    lateinit var viewModel: EffectViewModel
    /**
     * Non-null only while the last page shown by showPage was a StyleHairResultFragment or
     * StyleBeardResultFragment; any other page resets it to null.
     */
    var currFragment: BaseResultFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every route depends on funcId, so without FuncData the activity closes before the view
        // model or layout exist, which is why onDestroy checks isInitialized.
        val funcData = intent.getParcelableExtra<FuncData>("key_func_data")
        if (funcData == null) {
            finish()
            return
        }
        // Scoped to the activity, so the hosted fragments and this class share funcData, image
        // paths and the upload cache key through it.
        viewModel = ViewModelProvider(this).get(EffectViewModel::class.java)
        viewModel.funcData = funcData

        setContentView(R.layout.activity_effect)
        // Registration has to happen before the activity is started, which doing it in onCreate
        // satisfies.
        subscribeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // unlock = true makes an already open hair or beard result page show its result
                // image rather than revert.
                toResultPage(viewModel.imagePath, unlock = true)
            } else {
                FreeAccessDialog().apply {
                    setData(viewModel.funcData, object : FreeAccessDialog.FreeAccessListener {
                        override fun gainReward() {
                            // Records that the reward was granted before reopening the result
                            // unlocked.
                            viewModel.hasShowAd = true
                            toResultPage(viewModel.imagePath, unlock = true)
                        }

                        override fun close() {
                            // Copied into a local val so the is-checks can smart-cast the mutable
                            // property.
                            val fragment = currFragment
                            if (viewModel.funcData.funcId == FunId.STYLE_HAIR && fragment is StyleHairResultFragment) {
                                fragment.backToLastSelect()
                            } else if (viewModel.funcData.funcId == FunId.STYLE_BEARD && fragment is StyleBeardResultFragment) {
                                fragment.backToLastSelect()
                            }else{
                                // For other functions, dismissing the dialog ends the whole flow.
                                finish()
                            }
                        }
                    })
                    show(supportFragmentManager, javaClass.simpleName)
                }
            }
        }

        // Not added to the back stack, so it is the bottom page that popping every named entry
        // returns to.
        showPage(IntroduceFragment(), false)
    }

    fun toIntroducePage() {
        try {
            // With POP_BACK_STACK_INCLUSIVE the named entry itself and everything above it are
            // removed, so after both pops the introduction is showing.
            supportFragmentManager.popBackStack("CameraFragment", POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
        }
        try {
            supportFragmentManager.popBackStack("AlbumFragment", POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
        }
    }

    /**
     * 跳转到相机页
     * @param isBack true为回退到相机页，否则再创建一个相机页
     */
    fun toCameraPage(isBack: Boolean = false, showAlbum: Boolean = true) {
        if (isBack) {
            try {
                // Flag 0 keeps the named CameraFragment entry and pops only the pages added after
                // it.
                supportFragmentManager.popBackStack("CameraFragment", 0)
            } catch (e: Exception) {
            }
        } else {
            showPage(CameraFragment.newInstance(viewModel.funcData, showAlbum))
        }
    }

    /**
     * 跳转到相册页
     * @param isVIdeo 是否是视频相册
     * @param isBack true为回退到相册页，否则再创建一个相册页
     * @param showAlbum true时使用带相机入口的图片相册
     */
    fun toAlbumPage(isVIdeo: Boolean = false, isBack: Boolean = false, showAlbum: Boolean = false) {
        if (isBack) {
            try {
                supportFragmentManager.popBackStack("AlbumFragment", 0)
            } catch (e: Exception) {
            }
        } else {
            // showAlbum is checked first, so showAlbum = true with isVIdeo = true still yields
            // TYPE_IMG_WITH_CAMERA.
            showPage(
                AlbumFragment.newInstance(
                    if (showAlbum) AlbumFragment.TYPE_IMG_WITH_CAMERA
                    else if (isVIdeo) AlbumFragment.TYPE_VIDEO
                    else AlbumFragment.TYPE_IMG
                )
            )
        }
    }

    fun toVideoCropPage(videoPath: String) {
        // Reading metadata and tracking run on the IO dispatcher, while the crop page below is
        // shown right away without waiting for them.
        GlobalScope.launch(Dispatchers.IO) {
            val retr = MediaMetadataRetriever()
            val time = try {
                retr.setDataSource(AppConstants.context, Uri.parse(videoPath))
                // Duration comes back as milliseconds in a string; if it is absent, the !! throws,
                // the catch ends the coroutine and no event is tracked.
                retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                    .toInt()
            } catch (e: Exception) {
                return@launch
            } finally {
                // Runs on both paths, including the early return from the catch, so the retriever
                // is always released.
                retr.release()
            }
            val videoFile = File(videoPath)
            TAStatisticMgr.track("image_acquisition", JSONObject().apply {
                put("recommend", viewModel.fromRecommend)
                put("access", "视频上传")
                put("module", StatisticExt.getModuleName(viewModel.funcData))
                put("function", StatisticExt.getFunctionName(viewModel.funcData))
                put("temp_code", viewModel.funcData.tempCode)
                put("vip_temp", viewModel.funcData.vip)
                // Whole seconds by integer division, e.g. 125400 ms becomes 125.
                put("video_length", time / 1000)
                put(
                    "video_size", Utils.getVideoSize(videoFile.length())
                )
            })
        }
        showPage(VideoCropFragment.newInstance(viewModel.funcData, videoPath))
    }

    fun toVideoResult(videoPath: String) {
        showPage(VideoCartoonResultFragment.newInstance(viewModel.funcData, videoPath))
    }

    /**
     * 去分析页
     * @param fromEntrance 0相机/1相册
     */
    fun toAnalysisPage(cacheKey: String, imagePath: String, fromEntrance: Int) {
        // 保存图片上传的缓存key，然后取用
        viewModel.imageUploadCacheKey = cacheKey
        // 保存图片本地路径
        viewModel.srcImagePath = imagePath
        // 保存来源
        viewModel.imgFrom = fromEntrance
        // Hair and beard functions use their own analysis page; every other funcId uses the
        // general one.
        if (viewModel.funcData.funcId == FunId.STYLE_HAIR || viewModel.funcData.funcId == FunId.STYLE_BEARD) {
            showPage(HairAnalysisFragment.newInstance(viewModel.funcData, imagePath))
        } else {
            showPage(AnalysisFragment.newInstance(viewModel.funcData, imagePath))
        }

        // 埋点
        TAStatisticMgr.track("image_acquisition", JSONObject().apply {
            this.put("recommend", viewModel.fromRecommend)
            // Any fromEntrance other than 0 is logged as an album upload.
            this.put("access", if (fromEntrance == 0) "拍照" else "相册上传")
            this.put("module", StatisticExt.getModuleName(viewModel.funcData))
            this.put("function", StatisticExt.getFunctionName(viewModel.funcData))
            this.put("temp_code", viewModel.funcData.tempCode)
            this.put("vip_temp", viewModel.funcData.vip)
        })
    }

    /**
     * 去结果页
     * @param fromEntrance 0相机/1相册
     */
    fun recommenToAnalysisPage(fromEntrance: Int) {
        // 保存来源
        viewModel.imgFrom = fromEntrance
        // Reuses the source image stored earlier by toAnalysisPage and goes straight to the result
        // page without analysis.
        toResultPage(viewModel.srcImagePath)
    }

    /**
     * Chooses the result page from funcId; result, faceIndex and gender reach only the fragments
     * whose factories take them.
     */
    fun toResultPage(
        imagePath: String,
        result: Pair<Int, String>? = null,
        unlock: Boolean = false,
        faceIndex: Int = -1,
        gender: FaceFeatures.Gender? = null
    ) {
        // 染发结果页和胡子结果页单独处理
        if (viewModel.funcData.funcId == FunId.STYLE_HAIR) {
            // When a hair result page is current, it is updated in place: unlock shows the result,
            // otherwise the previous selection is restored, and no new page is added.
            if (currFragment is StyleHairResultFragment) {
                if (unlock) {
                    (currFragment as StyleHairResultFragment).showResultImg()
                } else {
                    (currFragment as StyleHairResultFragment).backToLastSelect()
                }
                return
            }
        }
        if (viewModel.funcData.funcId == FunId.STYLE_BEARD) {
            // Same in-place handling as for hair, applied to a current beard result page.
            if (currFragment is StyleBeardResultFragment) {
                if (unlock) {
                    (currFragment as StyleBeardResultFragment).showResultImg()
                } else {
                    (currFragment as StyleBeardResultFragment).backToLastSelect()
                }
                return
            }
        }
        // Unknown gender counts as female, e.g. null or Female gives true and Male gives false.
        val genderFemale = gender == null || gender == FaceFeatures.Gender.Female
        // This local shadows the property of the same name; the property is set by showPage, not
        // here.
        val currFragment = when (viewModel.funcData.funcId) {
            FunId.VIDEO_CARTOON, FunId.CARTOON -> { // 结果页
                CartoonResultFragment.newInstance(viewModel.funcData, imagePath, result)
            }
            FunId.AGE_EDITOR -> {
                AgeEditorResultFragment.newInstance(viewModel.funcData, imagePath)
            }
            FunId.STYLE_MIX -> {
                StyleMixResultFragment.newInstance(viewModel.funcData, imagePath, result)
            }
            FunId.STYLE_HAIR -> {
                StyleHairResultFragment.newInstance(viewModel.funcData, imagePath, faceIndex, genderFemale)
            }
            FunId.STYLE_BEARD -> {
                StyleBeardResultFragment.newInstance(viewModel.funcData, imagePath, faceIndex, genderFemale)
            }
            else -> {
                // Any other funcId leaves the current page unchanged.
                null
            }
        }
        if (currFragment != null) {
            showPage(currFragment)
        }
    }

    fun toSubscribePage(videoType: Int) {
        // The outcome is delivered to the launcher callback registered in onCreate.
        subscribeLauncher.launch(SubscribeActivity.getStartIntent(this, 2, videoType = videoType))
    }

    private fun showPage(fragment: Fragment, addBackStack: Boolean = true) {
        // Only these two result types are remembered, so toResultPage can update them in place.
        currFragment = if (fragment is StyleHairResultFragment || fragment is StyleBeardResultFragment) {
            fragment as BaseResultFragment
        } else {
            null
        }
        val ft = supportFragmentManager.beginTransaction()
        // Enter, exit, pop-enter and pop-exit animations, so going back slides in the opposite
        // direction.
        ft.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_left_in,
            R.anim.slide_right_out
        )
        // The tag and back-stack name are both the class simple name, which the name-based
        // popBackStack calls rely on.
        ft.replace(R.id.fl_container, fragment, fragment.javaClass.simpleName)
        if (addBackStack) {
            ft.addToBackStack(fragment.javaClass.simpleName)
        }
        // Allows the commit even after the state has been saved, at the cost of this change
        // possibly being lost if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate 可能在未传入数据时提前结束
        if (::viewModel.isInitialized) {
            // Clears the stored upload cache key when the activity is destroyed.
            viewModel.imageUploadCacheKey = null
        }
    }

    companion object {
        fun start(context: Context, funcData: FuncData) {
            val i = Intent(context, EffectActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The key has to match the one onCreate reads, or the activity finishes immediately.
            i.putExtra("key_func_data", funcData)
            context.startActivity(i)
        }
    }
}
