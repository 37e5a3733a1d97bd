/*
 * Shows the result of a style-mix effect: the original photo, the generated image, a save button
 * and a watermark-removal entry. On view creation it either replays a result pair passed in the
 * arguments or asks the view model to generate one. When the template was reached from the
 * recommendation list, is VIP and the user has not subscribed, an ad is shown first and the
 * request is made once that ad appears. The view model's result pair drives the screen: code 0
 * loads the image, -2 goes to download-failure handling, and any other code goes to API-failure
 * handling with a retry. After a successful save, a completion animation reveals a two-column grid
 * of recommended templates, and a click on one switches the view model's funcData and hands
 * control back to the activity.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.databinding.FragmentStyleMixResultBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.widget.LongPressImageView
import com.alnolix.snaplab.effect.widget.TitleBar
import com.alnolix.snaplab.ext.StatisticExt
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.StatusBarUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class StyleMixResultFragment : BaseResultFragment(R.layout.fragment_style_mix_result) {

  private val binding: FragmentStyleMixResultBinding by viewBinding(FragmentStyleMixResultBinding::bind)
  /**
   * Lazy, so the tempRec list is parsed and the adapter built only when the recommendation grid is
   * first attached during the save animation.
   */
  private val recommendAdapter: RecommendAdapter by lazy { initRecommendAdapter() }
  /**
   * One listener instance serves every ad shown by showRewardAd, so its callbacks always act on
   * this fragment's view model.
   */
  private val adListener by lazy {
    object : AdSdkListener() {
      override fun onFail(errorCode: Int, errorMsg: String?) {
        super.onFail(errorCode, errorMsg)
        // Clears the spinner that showRewardAd turned on, then routes AD_ERROR to the view model's
        // failure handling with showRewardAd as the retry; it runs on the main dispatcher, and any
        // Throwable it raises is swallowed.
        viewModel.loading.postValue(false)
        GlobalScope.launch(Dispatchers.Main) {
          try {
            viewModel.handleApiFailEvent(this@StyleMixResultFragment, ErrorCode.AD_ERROR) {
              showRewardAd()
            }
          } catch (e: Throwable) {
          }
        }
      }

      override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
        viewModel.loading.postValue(false)
        return super.onSuccess(adInfoBean)
      }

      override fun onAdShowed(adInfoBean: AdInfoBean) {
        // The result is requested as soon as the ad is shown, not when it closes; the watermark
        // stays unless the user has subscribed.
        viewModel.requestStyleMixResult(
          viewModel.funcData.styleId, viewModel.funcData.ratio.toFloat(), isWatermark = !SubPurchaseManager.isPurchased()
        )
        super.onAdShowed(adInfoBean)
      }
    }
  }

  fun showRewardAd() {
    // ad position depends on the function type
    val position = when (viewModel.funcData.funcId) {
      FunId.AGE_EDITOR -> 3
      FunId.CARTOON -> 4
      FunId.STYLE_MIX -> 5
      FunId.STYLE_HAIR -> 6
      else -> -1
    }
    // Loading is cleared by the listener's onFail or onSuccess.
    viewModel.loading.postValue(true)
    SnapLabAdController.showInterOrRewardAd(
      requireActivity(), SnapLabAdController.getUnlockADType(), position, adListener
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Observers are registered before the posted result or request below, so the result observer
    // handles the first value.
    initView()
    initListener()
    initObserver()
    // Present only when newInstance was given a result; otherwise null and a fresh request is
    // made.
    val resultData = arguments?.getSerializable("key_data_result") as Pair<Int, String>?
    if (resultData != null) {
      viewModel.result.postValue(resultData)
    } else {
      // Only the recommendation path gates VIP templates behind an ad; a direct entry requests the
      // result at once.
      if (viewModel.fromRecommend) {
        // 进来当前效果
        if (viewModel.funcData.vip && !SubPurchaseManager.isPurchased()) {
          showRewardAd()
        } else {
          viewModel.requestStyleMixResult(
            viewModel.funcData.styleId, viewModel.funcData.ratio.toFloat(), isWatermark = !SubPurchaseManager.isPurchased()
          )
        }
      } else {
        viewModel.requestStyleMixResult(
          viewModel.funcData.styleId, viewModel.funcData.ratio.toFloat(), isWatermark = !SubPurchaseManager.isPurchased()
        )
      }
    }
  }

  private fun initView() {
    StatusBarUtils.compatStatusBar(requireContext(), binding.titleBar)
    viewModel.funcData.run {
      binding.titleBar.setTitle(EffectConst.getMainTitle(this, requireContext()), this.title)
    }
    // Disk and memory caching are both off, so the file at imagePath is read fresh each time.
    Glide.with(this).load(viewModel.imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
      .into(binding.ivOriginImg)
    // Horizontal to start with; showRecommendList replaces it with a two-column grid when it
    // attaches the adapter.
    binding.rvRecommend.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
    binding.tvRemoveWatermark.isGone = SubPurchaseManager.isPurchased()
  }

  private fun initListener() {
    binding.titleBar.setListener(object : TitleBar.Listener {
      override fun onClickBack() {
        backToCameraPage()
      }
    })
    binding.ivClose.setOnClickListener {
      activity?.finish()
    }
    binding.tvSave.setOnClickListener {
      saveImage(it.context, viewModel.result.value?.second)
    }
    // Holding the original image hides the result image (INVISIBLE keeps its layout space) until
    // release, letting the user compare the two.
    binding.ivOriginImg.setLongPressListener(object : LongPressImageView.LongPressListener {
      override fun onLongPress() {
        binding.ivResultImg.visibility = View.INVISIBLE
      }

      override fun onRelease() {
        binding.ivResultImg.visibility = View.VISIBLE
      }
    })
    // Subscribers get a watermark-free re-request and the button is hidden; other users go to the
    // subscribe page with source 4; the click is tracked in both cases.
    binding.tvRemoveWatermark.setOnClickListener {
      if (SubPurchaseManager.isPurchased()) {
        viewModel.requestStyleMixResult(
          viewModel.funcData.styleId, viewModel.funcData.ratio.toFloat(), isWatermark = false
        )
        binding.tvRemoveWatermark.isGone = true
      } else {
        toSubscribePage(4)
      }
      StatisticExt.run {
        TAStatisticMgr.track(
          "remove_watermark_click", JSONObject().apply {
            put("recommend", viewModel.fromRecommend)
            // imgFrom 0 is logged as a camera photo, and any other value as an album upload.
            put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
            put("module", viewModel.funcData.getModuleName())
            put("function", viewModel.funcData.getFunctionName())
            put("temp_code", viewModel.funcData.tempCode)
            put("style_code", viewModel.hairStyle)
            put("vip_temp", viewModel.funcData.vip)
            put("format", "图片")
          })
      }
    }
  }

  private fun initObserver() {
    viewModel.loading.observe(viewLifecycleOwner) {
      binding.loadingView.isVisible = it
    }
    // first is a status code; second is the image location passed to Glide here and to saveImage.
    viewModel.result.observe(viewLifecycleOwner) {
      when (it.first) {
        0 -> {
          Glide.with(this).load(it.second).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
              override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
              ): Boolean {
                // Returning false leaves failure handling to Glide's default behaviour; nothing is
                // tracked for a failed load.
                return false
              }

              override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
              ): Boolean {
                StatisticExt.run {
                  TAStatisticMgr.track(
                    "result_image_show", JSONObject().apply {
                      put("recommend", viewModel.fromRecommend)
                      put("access", if (viewModel.imgFrom == 0) "拍照" else "相册上传")
                      put("module", viewModel.funcData.getModuleName())
                      put("function", viewModel.funcData.getFunctionName())
                      put("temp_code", viewModel.funcData.tempCode)
                      put("vip_temp", viewModel.funcData.vip)
                    })
                }

                // Returning false lets Glide still set the drawable on ivResultImg after the show
                // event is tracked.
                return false
              }

            }).into(binding.ivResultImg)
        }

        -2 -> {
          handleImgDownloadFail()
        }

        else -> {
          viewModel.handleApiFailEvent(this@StyleMixResultFragment, it.first) {
            viewModel.requestStyleMixResult(
              viewModel.funcData.styleId, viewModel.funcData.ratio.toFloat(), isWatermark = !SubPurchaseManager.isPurchased()
            )
          }
        }
      }
    }
    // Only a true value opens the recommendation list, and each successful save plays the
    // completion sequence again.
    viewModel.saveSuccess.observe(viewLifecycleOwner) {
      if (it) showRecommendList()
    }

    viewModel.subscribeSuccess.observe(viewLifecycleOwner) {
      // A subscription made from this screen hides the button and regenerates the result without
      // the watermark.
      binding.tvRemoveWatermark.isGone = true
      // 原图改去掉水印
      viewModel.requestStyleMixResult(
        viewModel.funcData.styleId, viewModel.funcData.ratio.toFloat(), isWatermark = false
      )
    }
  }

  private fun showRecommendList() {
    binding.flRecommend.isVisible = true

    // Clears earlier listeners so repeated saves do not stack end handlers on the same Lottie
    // view.
    binding.lottieAnimViewComplete.removeAllAnimatorListeners()
    binding.lottieAnimViewComplete.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {

      }

      override fun onAnimationEnd(animation: Animator) {
        // 动画结束
        if (!isAdded || isDetached) return
        var scaleY = ObjectAnimator.ofFloat(
          binding.lottieAnimViewComplete, View.SCALE_Y, 1f, 0.571f
        )
        var scaleX = ObjectAnimator.ofFloat(
          binding.lottieAnimViewComplete, View.SCALE_X, 1f, 0.571f
        )
        // Moves the view's top to the end view's vertical centre; for example, an end view at
        // y=800 with height 100 gives a target y of 750.
        var translateY = ObjectAnimator.ofFloat(
          binding.lottieAnimViewComplete, View.Y, binding.lottieAnimViewComplete.y, binding.lottieEndView.y - binding.lottieEndView.height / 2,
        )
        AnimatorSet().apply {
          play(translateY).with(scaleX).with(scaleY)
          // Translate and both scales share this 1000 ms, so they move together.
          duration = 1000
          start()

          // Fires on each frame of the translate; the first frame past 400 ms attaches the lazily
          // built adapter with a two-column grid, and the adapter == null check makes this happen
          // once. Throwables, such as requireContext failing after detach, are ignored.
          translateY.addUpdateListener {
            try {
              // 减的过程中展示
              if (it.currentPlayTime > 400 && binding.rvRecommend.adapter == null) {
                binding.rvRecommend.adapter = recommendAdapter
                val layoutManager = GridLayoutManager(requireContext(), 2)
                binding.rvRecommend.layoutManager = layoutManager
                binding.rvRecommend.isVisible = true
              }
            } catch (e: Throwable) {
            }
          }
          addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
              if (!isAdded || isDetached) return
              // The save text appears only after the whole shrink-and-move set finishes.
              binding.saveText.isVisible = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
          })
        }
      }

      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationRepeat(animation: Animator) {

      }
    })
    binding.lottieAnimViewComplete.playAnimation()
  }

  private fun initRecommendAdapter(): RecommendAdapter {
    // Assumes the config stored under FuncListBean.SID is a FuncListBean; funcListBeans maps
    // template code to FuncData.
    val funcListBean = ABTestManager.getConfigBean(FuncListBean.SID) as FuncListBean
    // tempRec must be non-null; full-width commas become ASCII before the split, so "a，b" yields
    // ["a","b"], and codes missing from the map are dropped by mapNotNull.
    val temIds = viewModel.funcData.tempRec!!.replace("，", ",").trim().split(",")
    val funcs = temIds.mapNotNull { funcListBean.funcListBeans[it] }
    return RecommendAdapter(funcs).apply {
      clickItemListener = object : RecommendAdapter.ClickItemListener {
        override fun onClickItem(position: Int, item: FuncData) {
          StatisticExt.run {
            TAStatisticMgr.track(
              "recommend_click", JSONObject().apply {
                put("function", viewModel.funcData.getFunctionName())
                put("target_temp_code", item.tempCode)
                put("target_temp_vip", item.vip)
              })
          }

          // Picking the template already shown just hides the panel; otherwise the view model's
          // funcData is replaced and marked as coming from a recommendation before the activity is
          // asked to move on with 2.
          if (item.tempCode == viewModel.funcData.tempCode) {
            binding.flRecommend.isGone = true
          } else {
            viewModel.funcData = item
            viewModel.fromRecommend = true
            (activity as? EffectActivity)?.recommenToAnalysisPage(2)
          }
        }
      }
    }
  }

  companion object {
    /**
     * key_data_result is read back in onViewCreated; result defaults to null, which makes the
     * fragment request a fresh result.
     */
    fun newInstance(funcData: FuncData, imagePath: String, result: Pair<Int, String>? = null): StyleMixResultFragment {
      val args = Bundle()
      args.putParcelable("key_func_data", funcData)
      args.putSerializable("key_data_result", result)
      args.putString("key_image_path", imagePath)
      val fragment = StyleMixResultFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
