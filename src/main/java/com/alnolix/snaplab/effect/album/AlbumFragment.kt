/*
 * Shows the device's photos or videos as a three-column grid with a drop-down list of album
 * categories, and passes the picked item on to the host EffectActivity. onViewCreated reads the
 * album type, builds both adapters, registers listeners and observers, then asks for storage or
 * media permission. Once permission is granted, AlbumViewModel loads the categories, and the
 * categoryList observer fills the grid. A tapped item goes to viewModel.handleImage, and
 * finalImagePath sends its result to the next page. If permission is denied, an explain dialog is
 * shown once and then the request repeats. A return from system settings comes back through
 * onActivityResult and handlePermissionResult, and the re-check waits until the fragment is
 * started.
 */
package com.alnolix.snaplab.effect.album

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.alnolix.snaplab.R
import com.alnolix.snaplab.databinding.FragmentAlbumBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.PermissionExplainDialog
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.widget.TitleBar
import com.lib.common.utils.AppConstants
import com.lib.common.utils.StatusBarUtils
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumFragment : Fragment(R.layout.fragment_album) {
    companion object {
        /**
         * Album modes given to newInstance. TYPE_IMG_WITH_CAMERA puts a camera tile at grid
         * position 0, and TYPE_VIDEO sends a pick to video import and crop instead of analysis.
         */
        val TYPE_IMG = 1
        val TYPE_IMG_WITH_CAMERA = 2
        val TYPE_VIDEO = 3

        /**
         * The mode is stored in arguments under "key_album_type", so onViewCreated can read it
         * back after the fragment is recreated.
         */
        fun newInstance(type: Int): AlbumFragment {
            val bundle = Bundle()
            bundle.putInt("key_album_type", type)
            return AlbumFragment().apply {
                arguments = bundle
            }
        }
    }

    private val binding: FragmentAlbumBinding by viewBinding(FragmentAlbumBinding::bind)
    private lateinit var effectViewModel: EffectViewModel
    private lateinit var viewModel: AlbumViewModel
    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var categoryAdapter: AlbumCategoryAdapter

    /**
     * TYPE_IMG is used only when arguments is null; a Bundle that lacks the key makes getInt
     * return 0.
     */
    private var type: Int = TYPE_IMG
    private var categoryShowAnimatorSet: AnimatorSet? = null
    private var categoryHideAnimatorSet: AnimatorSet? = null
    /**
     * Set when the settings-return signal arrives while the fragment is stopped; onStart clears it
     * and runs the permission re-check then.
     */
    var reCheckWhenStart = false
    /**
     * True between onStart and onStop; the delayed permission handler reads it to decide whether
     * to re-check now or later.
     */
    var inForeground = false
    /**
     * Limits the explain dialog to one showing per request chain. Only a request that did not come
     * from the dialog resets it.
     */
    private var interceptShowExplainDlg = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        effectViewModel = ViewModelProvider(requireActivity())[EffectViewModel::class.java]
        viewModel = ViewModelProvider(this)[AlbumViewModel::class.java]
        type = arguments?.getInt("key_album_type") ?: TYPE_IMG
        // The second argument is true only in camera mode, where the grid starts with the camera
        // tile.
        albumAdapter = AlbumAdapter(type, type == TYPE_IMG_WITH_CAMERA)
        categoryAdapter = AlbumCategoryAdapter(type)
        initView()
        initListener()
        initObserver()
        // Observers are registered before the permission request, because a grant calls
        // onGrantedAlbumPermission at once and starts loading.
        viewModel.initSaveDir()
        requestAlbumPermission()
    }

    private fun initView() {
        StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
        binding.rvAlbum.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvAlbum.adapter = albumAdapter
        binding.rvCategory.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCategory.adapter = categoryAdapter
    }

    private fun initListener() {
        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                // Video and camera modes go back to the introduce page; plain image mode goes back
                // to the camera page.
                if (type == TYPE_VIDEO || type == TYPE_IMG_WITH_CAMERA) {
                    backToIntroducePage()
                } else {
                    backToCameraPage()
                }
            }
        })
        // The toggle reads flCategoryRoot visibility. The show animation sets it visible when it
        // starts, and the hide animation sets it INVISIBLE when it ends.
        binding.llCategoryEntrance.setOnClickListener {
            if (binding.flCategoryRoot.isVisible) {
                hideAlbumList()
            } else {
                showAlbumList()
            }
        }
        // A tap on the overlay around the list closes it.
        binding.flCategoryRoot.setOnClickListener {
            if (binding.flCategoryRoot.isVisible) {
                hideAlbumList()
            }
        }
        categoryAdapter.setClickItemListener(object : AlbumCategoryAdapter.ClickItemListener {
            override fun onClick(position: Int, data: AlbumCategory) {
                if (binding.flCategoryRoot.isVisible) {
                    hideAlbumList()
                }

                // Inserts the camera placeholder into the chosen category's list in place. The
                // "sn_default" name check stops a second insert when the same category is picked
                // again.
                if (type == TYPE_IMG_WITH_CAMERA) {
                    if (data.imageList[0].name != "sn_default") {
                        data.imageList.add(0, ImageBean("sn_default", Uri.parse(""), ""))
                    }
                }
                albumAdapter.submitList(data.imageList)
                binding.tvCategoryName.text = data.name
            }
        })
        albumAdapter.setClickItemListener(object : AlbumAdapter.ClickItemListener {
            override fun onClick(position: Int, data: ImageBean) {
                // In camera mode, position 0 is always the placeholder, so it opens the camera
                // without the album instead of handling an image.
                if (type == TYPE_IMG_WITH_CAMERA && position == 0) {
                    if (activity is EffectActivity) {
                        (activity as EffectActivity).toCameraPage(showAlbum = false)
                    }
                } else {
                    if (type == TYPE_VIDEO) {
                        // Video mode shows the loading tips at once; the loading observer later
                        // sets both loading views from the view model.
                        binding.loadingTips.visibility = View.VISIBLE
                    }
                    viewModel.handleImage(data, type == TYPE_VIDEO)
                }
            }
        })
    }

    private fun initObserver() {
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.loadingTips.isVisible = it
            binding.loadingView.isVisible = it
        }
        viewModel.categoryList.observe(viewLifecycleOwner) {
            // The spinner is hidden even when no categories came back, and in that case the grid
            // and title are left unchanged.
            binding.loadingView.visibility = View.GONE
            if (it.isEmpty()) {
                return@observe
            }
            if (type == TYPE_IMG_WITH_CAMERA) {
                // The first category is shown by default, so in camera mode it gets the same
                // placeholder before it goes to the grid.
                if (it[0].imageList[0].name != "sn_default") {
                    it[0].imageList.add(0, ImageBean("sn_default", Uri.parse(""), ""))
                }
            }
            albumAdapter.submitList(it[0].imageList)
            categoryAdapter.setDataList(it)
            binding.tvCategoryName.text = it[0].name
        }
        // The pair's first value is a path or URI. In video mode a null first value shows a
        // failure toast; otherwise both values and the constant 1 go to the analysis page.
        viewModel.finalImagePath.observe(viewLifecycleOwner) {
            if (activity is EffectActivity) {
                if (type == TYPE_VIDEO) {
                    if (it.first == null) {
                        // 0 is the value of Toast.LENGTH_SHORT.
                        Toast.makeText(context, com.alnolix.snaplab.R.string.video_import_fail, 0)
                            .show()
                    } else {
                        (activity as EffectActivity).toVideoCropPage(it.first!!)
                    }
                } else {
                    (activity as EffectActivity).toAnalysisPage(
                        it.first!!,
                        it.second!!,
                        1
                    )
                }
            }
        }
        // Fires after a return from app settings. After 500 ms, the re-check runs only if the
        // fragment is in the foreground; otherwise it is deferred to onStart through
        // reCheckWhenStart.
        viewModel.handlePermissionResult.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                delay(500)
                if (inForeground) {
                    reCheckWhenStart = false
                    withContext(Dispatchers.Main) {
                        handlePermissionPageBack()
                    }
                } else {
                    reCheckWhenStart = true
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        inForeground = true
        if (reCheckWhenStart) {
            reCheckWhenStart = false
            handlePermissionPageBack()
        }
    }

    override fun onStop() {
        super.onStop()
        inForeground = false
    }

    /**
     * Checks the grant state again without a prompt. On Android 13 and later both
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are needed; below that both external storage
     * permissions are needed. A grant loads the album with fromExplainDlg true; a denial calls
     * requestAlbumPermission again, which resets interceptShowExplainDlg so the dialog may appear
     * again.
     */
    fun handlePermissionPageBack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission =
                PermissionX.isGranted(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) && PermissionX.isGranted(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            if (hasPermission) {
                onGrantedAlbumPermission(true)
            } else {
                requestAlbumPermission()
            }
        } else {
            val hasPermission =
                PermissionX.isGranted(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) && PermissionX.isGranted(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            if (hasPermission) {
                onGrantedAlbumPermission(true)
            } else {
                requestAlbumPermission()
            }
        }
    }

    private fun backToCameraPage() {
        if (activity is EffectActivity) {
            (activity as EffectActivity).toCameraPage(true)
        }
    }

    private fun backToIntroducePage() {
        if (activity is EffectActivity) {
            (activity as EffectActivity).toIntroducePage()
        }
    }

    private fun showAlbumList() {
        // Built once and reused, so the list height is read on the first show only. For example, a
        // height of 600 slides the list from -600 to 0 while the arrow turns from 0 to 180 degrees
        // over 400 ms.
        if (categoryShowAnimatorSet == null) {
            val animator = ObjectAnimator.ofFloat(
                binding.rvCategory,
                "translationY",
                -binding.rvCategory.height.toFloat(),
                0f
            )
            val animator2 = ObjectAnimator.ofFloat(
                binding.ivDownArrow,
                "rotation",
                0f,
                180f
            )
            categoryShowAnimatorSet = AnimatorSet().apply {
                duration = 400
                interpolator = AccelerateDecelerateInterpolator()
                play(animator).with(animator2)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        try {
                            // Binding access is wrapped so that an exception from it does not
                            // escape the animation callback.
                            binding.flCategoryRoot.isVisible = true
                        } catch (e: Exception) {
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }
        categoryShowAnimatorSet!!.start()
    }

    /**
     * Mirror of showAlbumList: it slides the list up by its height and turns the arrow back to 0,
     * with an accelerating curve.
     */
    private fun hideAlbumList() {
        if (categoryHideAnimatorSet == null) {
            val animator = ObjectAnimator.ofFloat(
                binding.rvCategory,
                "translationY",
                0f,
                -binding.rvCategory.height.toFloat()
            )
            val animator2 = ObjectAnimator.ofFloat(
                binding.ivDownArrow,
                "rotation",
                180f,
                0f
            )
            categoryHideAnimatorSet = AnimatorSet().apply {
                duration = 400
                interpolator = AccelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        try {
                            // INVISIBLE keeps the overlay's layout size, unlike GONE.
                            binding.flCategoryRoot.visibility = View.INVISIBLE
                        } catch (e: Exception) {
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                play(animator).with(animator2)
            }
        }
        categoryHideAnimatorSet!!.start()
    }

    /**
     * Listeners are cleared and both sets dropped because they point at views of the destroyed
     * view hierarchy. The next view then builds new animators against its own views.
     */
    override fun onDestroyView() {
        categoryShowAnimatorSet?.removeAllListeners()
        categoryShowAnimatorSet = null
        categoryHideAnimatorSet?.removeAllListeners()
        categoryHideAnimatorSet = null
        super.onDestroyView()
    }
    
    /**
     * Loads videos when the type is TYPE_VIDEO and images otherwise. The dialog is told of the
     * grant only when the request came through the explain dialog or a settings re-check.
     */
    private fun onGrantedAlbumPermission(fromExplainDlg: Boolean) {
        viewModel.loadAlbumData(type == TYPE_VIDEO, AppConstants.getContext())
        if (fromExplainDlg) {
            PermissionExplainDialog.onPermissionGrantSuccess(1)
        }
    }

    /**
     * Called from onViewCreated and handlePermissionPageBack with the default false, and from the
     * dialog's dismiss with true.
     */
    private fun requestAlbumPermission(fromExplainDlg: Boolean = false) {
        if (!fromExplainDlg) {
            interceptShowExplainDlg = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                )
                .onForwardToSettings { scope, deniedList ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Opens this app's details screen in system settings. Request code 1002 is
                    // matched in onActivityResult.
                    intent.data = Uri.fromParts("package", activity!!.packageName, null)
                    startActivityForResult(intent, 1002)
                }
                .request { granted, grantedList, deniedList ->
                    if (granted) {
                        onGrantedAlbumPermission(fromExplainDlg)
                    } else if (!interceptShowExplainDlg) {
                        interceptShowExplainDlg = true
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
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity!!.packageName, null)
                    startActivityForResult(intent, 1002)
                }
                .request { granted, grantedList, deniedList ->
                    if (granted) {
                        onGrantedAlbumPermission(fromExplainDlg)
                    } else if (!interceptShowExplainDlg) {
                        interceptShowExplainDlg = true
                        showAlbumPermissionDlg()
                    }
                }
        }
    }


    /**
     * Dismissing the dialog always requests again with fromExplainDlg true, which keeps
     * interceptShowExplainDlg set and so does not open the dialog again.
     */
    private fun showAlbumPermissionDlg() {
        val dlg = PermissionExplainDialog()
        dlg.setType(1)
        dlg.setListener(object : PermissionExplainDialog.Listener {
            override fun onDismiss(type: Int) {
                requestAlbumPermission(true)
            }
        })
        dlg.show(childFragmentManager, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1002 -> {
                // Setting the LiveData starts the delayed re-check in the handlePermissionResult
                // observer.
                viewModel.handlePermissionResult.value = true
            }
        }
    }
}
