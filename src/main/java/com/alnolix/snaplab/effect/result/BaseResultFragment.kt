/*
 * Hosts the shared behaviour of result screens: it loads the function data and image path into an
 * activity-scoped EffectViewModel and records analytics for result views, screenshots, recordings
 * and save clicks. Saving goes through saveImage, which keeps the URL and asks for media or
 * storage permission. A grant, or a return from the app settings screen with the permissions
 * granted, runs onGrantedAlbumPermission, which downloads or opens the file and copies it to the
 * gallery. A first denial shows an explanation dialog once, and dismissing that dialog asks again.
 * Subclasses use the navigation, subscription and download-retry helpers.
 */
package com.alnolix.snaplab.effect.result

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.alnolix.snaplab.R
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.ScreenShotManager
import com.alnolix.snaplab.effect.dialog.PermissionExplainDialog
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.alnolix.snaplab.sub.SubscribeActivity
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.GallerySaveUtils
import com.permissionx.guolindev.PermissionX
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class BaseResultFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    var isVideo = false
    /**
     * Set only in onCreate and only when both arguments are present. It comes from the activity's
     * ViewModelProvider, so every fragment of the same activity shares this instance.
     */
    lateinit var viewModel: EffectViewModel
    /**
     * Sent as the "option" field of the screenshot and save events. Until a subclass sets it, the
     * literal text "null" is sent.
     */
    var screenOption = "null"
    /**
     * Holds the URL between saveImage and the permission result, because the grant can arrive
     * later from a PermissionX callback or from onActivityResult.
     */
    private var saveImageUrl: String? = null
    /**
     * Makes sure the explanation dialog appears at most once for each save click.
     * requestAlbumPermission clears it for a fresh request and sets it when the dialog is shown.
     */
    private var interceptShowExplainDlg = false

    /**
     * Lazy, so toSubscribePage registers the same listener object each time.
     */
    val subscribeListener: SubPurchaseManager.SubPurchaseListener by lazy {
        object : SubPurchaseManager.SubPurchaseListener {
            override fun onSubSuccess(productId: String) {
                viewModel.subscribeSuccess.postValue(true)
            }
        }
    }

    // Screen Recording and Screenshot
    private val screenShotManager = ScreenShotManager(SnaplabApplication.context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no func data or image path the host activity is finished and viewModel stays
        // uninitialized.
        val funcData = arguments?.getParcelable<FuncData>("key_func_data")
        val imagePath = arguments?.getString("key_image_path")
        if (funcData != null && imagePath != null) {
            viewModel = ViewModelProvider(requireActivity()).get(EffectViewModel::class.java)
            viewModel.funcData = funcData
            viewModel.imagePath = imagePath
        } else {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adding the manager as a lifecycle observer ties its screenshot and recording detection
        // to this fragment's lifecycle.
        lifecycle.addObserver(screenShotManager)
        // Bound to viewLifecycleOwner, so the back-press callback goes away with the view. Back
        // then returns to the camera page instead of the default back action.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backToCameraPage()
                }
            })
        // The first value of the pair picks the event. True logs the screenshot operate label,
        // false logs the screen-recording one, and all other fields are the same in both.
        screenShotManager.screenShotPath.observe(viewLifecycleOwner) { value ->
            if (value.first) {
                TAStatisticMgr.track("screen_shot", JSONObject().apply {
                    put("option", screenOption)
                    put("recommend", viewModel.fromRecommend)
                    // imgFrom 0 maps to the first label, 3 to the second, and any other value to
                    // the third. For example, imgFrom 1 gives the third label.
                    put("access",
                        if (viewModel.imgFrom == 0) "拍照"
                        else if (viewModel.imgFrom == 3) "视频上传"
                        else "相册上传"
                    )
                    put("module", StatisticExt.getModuleName(viewModel.funcData))
                    put("function", StatisticExt.getFunctionName(viewModel.funcData))
                    put("temp_code", viewModel.funcData.tempCode)
                    put("style_code", viewModel.hairStyle)
                    put("vip_temp", viewModel.funcData.vip)
                    // hairMaleSwitchOption 1 or -1 gives the first label and 2 gives the second.
                    // Any other value, such as 0, gives the combined label.
                    put("switch_option",
                        if (viewModel.hairMaleSwitchOption == 1 || viewModel.hairMaleSwitchOption == -1) "仅头发"
                        else if (viewModel.hairMaleSwitchOption == 2) "仅胡子"
                        else "头发和胡子"
                    )
                    put("format", if (isVideo) "视频" else "图片")
                    put("operate", "截屏")
                    put("type", if (SubPurchaseManager.isPurchased()) "不拼接" else "拼接")
                })
            } else {
                TAStatisticMgr.track("screen_shot", JSONObject().apply {
                    put("option", screenOption)
                    put("recommend", viewModel.fromRecommend)
                    put("access",
                        if (viewModel.imgFrom == 0) "拍照"
                        else if (viewModel.imgFrom == 3) "视频上传"
                        else "相册上传"
                    )
                    put("module", StatisticExt.getModuleName(viewModel.funcData))
                    put("function", StatisticExt.getFunctionName(viewModel.funcData))
                    put("temp_code", viewModel.funcData.tempCode)
                    put("style_code", viewModel.hairStyle)
                    put("vip_temp", viewModel.funcData.vip)
                    put("switch_option",
                        if (viewModel.hairMaleSwitchOption == 1 || viewModel.hairMaleSwitchOption == -1) "仅头发"
                        else if (viewModel.hairMaleSwitchOption == 2) "仅胡子"
                        else "头发和胡子"
                    )
                    put("format", if (isVideo) "视频" else "图片")
                    put("operate", "录屏")
                    put("type", if (SubPurchaseManager.isPurchased()) "不拼接" else "拼接")
                })
            }
        }
        // Logged once each time the view is created, so recreating the view logs the event again.
        TAStatisticMgr.track("result_show", JSONObject().apply {
            put("recommend", viewModel.fromRecommend)
            put("access",
                if (viewModel.imgFrom == 0) "拍照"
                else if (viewModel.imgFrom == 3) "视频上传"
                else "相册上传"
            )
            put("module", StatisticExt.getModuleName(viewModel.funcData))
            put("function", StatisticExt.getFunctionName(viewModel.funcData))
            put("temp_code", viewModel.funcData.tempCode)
            put("vip_temp", viewModel.funcData.vip)
            put("format", if (isVideo) "视频" else "图片")
            put("type", if (SubPurchaseManager.isPurchased()) "不拼接" else "拼接")
        })
    }

    fun saveImage(context: Context, imageUrl: String?) {
        // A null URL returns before the click is tracked and before any permission request.
        if (imageUrl == null) return
        saveImageUrl = imageUrl
        // Statistic
        TAStatisticMgr.track("save_click", JSONObject().apply {
            put("option", screenOption)
            put("recommend", viewModel.fromRecommend)
            put("access",
                if (viewModel.imgFrom == 0) "拍照"
                else if (viewModel.imgFrom == 3) "视频上传"
                else "相册上传"
            )
            put("module", StatisticExt.getModuleName(viewModel.funcData))
            put("function", StatisticExt.getFunctionName(viewModel.funcData))
            put("temp_code", viewModel.funcData.tempCode)
            put("style_code", viewModel.hairStyle)
            put("vip_temp", viewModel.funcData.vip)
            put("switch_option",
                if (viewModel.hairMaleSwitchOption == 1 || viewModel.hairMaleSwitchOption == -1) "仅头发"
                else if (viewModel.hairMaleSwitchOption == 2) "仅胡子"
                else "头发和胡子"
            )
        })
        requestAlbumPermission()
    }

    /**
     * needStatistic is true only when the grant follows the explanation dialog or the settings
     * screen. Only then is the grant reported to PermissionExplainDialog as type 2.
     */
    private fun onGrantedAlbumPermission(needStatistic: Boolean) {
        // Runs in viewModelScope on the IO dispatcher, so a blocking download does not stall the
        // main thread. The work is bound to the ViewModel rather than to this fragment's view.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // If the fragment has no context by the time this runs, nothing is saved and no toast
            // is shown.
            saveImageUrl?.let { url ->
                context?.let { ctx ->
                    val result = if (url.startsWith("http")) {
                        try {
                            Glide.with(ctx).downloadOnly().load(url).timeout(40_000).submit().get()
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        File(url)
                    }
                    // The cast relies on Glide's downloadOnly producing a File.
                    val isSuccess = result != null &&
                        GallerySaveUtils.save2Gallery(ctx, result as File, addWather = false)
                    if (isSuccess) {
                        // postValue is used because this code runs on a background thread.
                        viewModel.saveSuccess.postValue(true)
                        // Statistic
                        TAStatisticMgr.track("save_done")
                    } else {
                        // The toast is switched to the main dispatcher because it must be shown
                        // from the UI thread.
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            Toast.makeText(ctx, R.string.save_fail, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        }
        // This runs as soon as the coroutine has been launched, without waiting for the save to
        // finish.
        if (needStatistic) {
            PermissionExplainDialog.onPermissionGrantSuccess(2)
        }
    }

    private fun requestAlbumPermission(fromExplainDlg: Boolean = false) {
        // A request made without the dialog starts a fresh cycle, so the explanation dialog can
        // appear again.
        if (!fromExplainDlg) {
            interceptShowExplainDlg = false
        }
        // On API 33 and later the media-read permissions are requested. Older versions request
        // read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
                .onForwardToSettings { scope, deniedList ->
                    startActivityForResult(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // Request code 1002 links the settings screen to the check in
                            // onActivityResult.
                            data = Uri.fromParts("package", activity!!.packageName, null)
                        },
                        1002
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    // A cancelled request answers with no permission at all, which PermissionX
                    // reports as allGranted.
                    if (allGranted && grantedList.isNotEmpty()) {
                        // fromExplainDlg is passed on as needStatistic.
                        onGrantedAlbumPermission(fromExplainDlg)
                    } else if (!interceptShowExplainDlg) {
                        interceptShowExplainDlg = true
                        // After a denial the explanation is shown only once. Its dismissal asks
                        // again with fromExplainDlg true, and a second denial then ends silently
                        // because the flag is already set.
                        showAlbumPermissionDlg()
                    }
                }
        } else {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onForwardToSettings { scope, deniedList ->
                    startActivityForResult(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", activity!!.packageName, null)
                        },
                        1002
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    // A cancelled request answers with no permission at all, which PermissionX
                    // reports as allGranted.
                    if (allGranted && grantedList.isNotEmpty()) {
                        onGrantedAlbumPermission(fromExplainDlg)
                    } else if (!interceptShowExplainDlg) {
                        interceptShowExplainDlg = true
                        showAlbumPermissionDlg()
                    }
                }
        }
    }

    private fun showAlbumPermissionDlg() {
        PermissionExplainDialog().apply {
            // Type 2 matches the type used in onPermissionGrantSuccess(2).
            setType(2)
            setListener(object : PermissionExplainDialog.Listener {
                override fun onDismiss(type: Int) {
                    requestAlbumPermission(true)
                }
            })
        }.show(childFragmentManager, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This handles the settings return and saves only if the permissions asked for are now
        // granted.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Unlike the request callback, this checks each permission directly, because returning
        // from settings does not trigger a PermissionX result.
        if (requestCode == 1002 && permissions.all { PermissionX.isGranted(requireContext(), it) }) {
            onGrantedAlbumPermission(true)
        }
    }

    fun handleImgDownloadFail() {
        val title = getString(R.string.network_error)
        val desc = getString(R.string.network_error_try_later)
        val btnTxt = getString(R.string.retry)
        val listener = object : SnapAlertDialog.Listener {
            override fun onBtnClick() {
                // The argument is true for users without a purchase. If the retry fails again, the
                // callback shows a new copy of this dialog, so the user can retry any number of
                // times.
                viewModel.retryDownloadResultImage(!SubPurchaseManager.isPurchased()) {
                    handleImgDownloadFail()
                }
            }

            override fun onClose() {
                // Closing the dialog ends the whole host activity, not just this fragment.
                activity?.finish()
            }
        }
        val dialog = SnapAlertDialog.newInstance(title, desc, btnTxt, listener)
        dialog.show(childFragmentManager, null)
    }

    protected fun toSubscribePage(videotype: Int) {
        // The listener is added before the subscription screen starts, so a successful purchase
        // reaches subscribeSuccess in the shared view model.
        SubPurchaseManager.addListener(subscribeListener)
        SubscribeActivity.start(requireActivity(), 1, videotype)
    }

    protected fun backToCameraPage() {
        // Nothing happens if the host is not an EffectActivity. The same holds for
        // backToAlbumPage.
        if (activity is EffectActivity) {
            (activity as EffectActivity).toCameraPage(true)
        }
    }
    /**
     * isVIdeo is passed on unchanged. The true argument is passed to toAlbumPage in the same way
     * backToCameraPage passes it to toCameraPage.
     */
    protected fun backToAlbumPage(isVIdeo: Boolean = false) {
        if (activity is EffectActivity) {
            (activity as EffectActivity).toAlbumPage(isVIdeo, true)
        }
    }
}
