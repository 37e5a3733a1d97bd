/*
 * Holds the state of one effect session (the picture path, the template, the chosen hair options)
 * and runs the network work behind it. The picture is uploaded once per cache key, its server url
 * is sent in JSON requests to the AI server, and the result image is downloaded into the work
 * folder, with a watermark when asked. Analysis and effect requests run as IO coroutines in
 * viewModelScope and report through LiveData: loading and scanning for progress, result for a code
 * with a path, recognizeErrorCode for key-point failures. Call resetFuncData whenever the template
 * or picture changes, because later requests read faceIndex, hairMaleSwitchOption and
 * lastResultUrl. handleApiFailEvent turns a failure code into a dialog whose listener returns to
 * the camera, finishes the activity or retries.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.EffectUtils
import com.alnolix.snaplab.effect.ErrorCode
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.alnolix.snaplab.effect.result.bean.AgeEditorReqPayload
import com.alnolix.snaplab.effect.result.bean.AgeEditorResultBean
import com.alnolix.snaplab.effect.result.bean.BaseResultBean
import com.alnolix.snaplab.effect.result.bean.CartoonReqPayload
import com.alnolix.snaplab.effect.result.bean.CartoonResultBean
import com.alnolix.snaplab.effect.result.bean.Device
import com.alnolix.snaplab.effect.result.bean.FaceDetectPayload
import com.alnolix.snaplab.effect.result.bean.FaceDetectResultBean
import com.alnolix.snaplab.effect.result.bean.StyleHairReqPayload
import com.alnolix.snaplab.effect.result.bean.StyleHairResultBean
import com.alnolix.snaplab.effect.result.bean.StyleMixReqPayload
import com.alnolix.snaplab.effect.result.bean.StyleMixResultBean
import com.alnolix.snaplab.effect.result.bean.VideoCartoonReqPayload
import com.alnolix.snaplab.effect.result.interceptor.SignatureInterceptor
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.lib.common.SingleMutableLiveData
import com.lib.common.utils.AppConstants
import com.lib.common.utils.WaterMarkUtils
import com.velvotec.bean.FaceFeatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * 特效相关的viewModel
 */
class EffectViewModel : ViewModel() {

    /**
     * Dialog listener whose button returns to the camera page; closing runs the callback when one
     * is given, otherwise finishes the activity (finishOnClose) or returns to the camera.
     */
    private class FinishOrCameraDialogListener(
        private val fragment: Fragment,
        private val callback: (() -> Unit)?,
        private val finishOnClose: Boolean
    ) : SnapAlertDialog.Listener {

        override fun onBtnClick() {
            // When the host activity is not an EffectActivity, the click does nothing.
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).apply {
                    toCameraPage(true)
                }
            }
        }

        override fun onClose() {
            // A supplied callback replaces the default close handling entirely.
            if (callback != null) {
                callback?.invoke()
                return
            }
            if (finishOnClose) {
                // The activity can already be null once the fragment is detached; finishing is
                // then skipped.
                fragment.activity?.finish()
            } else {
                if (fragment.activity is EffectActivity) {
                    (fragment.activity as EffectActivity).apply {
                        toCameraPage(true)
                    }
                }
            }
        }

    }

    /**
     * Listener for face problems: both the button and closing lead back to the camera to retake,
     * unless a close callback was supplied.
     */
    private class ToCameraDialogListener(
        private val fragment: Fragment,
        private val callback: (() -> Unit)?
    ) : SnapAlertDialog.Listener {

        override fun onBtnClick() {
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).apply {
                    toCameraPage(true)
                }
            }
        }

        override fun onClose() {
            if (callback != null) {
                callback?.invoke()
                return
            }
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).apply {
                    toCameraPage(true)
                }
            }
        }

    }

    /**
     * 先分析人脸信息，成功后记录年龄再请求结果
     */
    private suspend fun requestResultWithFaceInfo(bitmap: Bitmap): Pair<Int, String?> {
        // Face analysis uploads the picture first, so the requestResult below finds the url in the
        // upload cache. Any non-zero code stops here; for example (4008, 30) returns (4008, null),
        // and (0, 25) stores 25 and continues.
        val info = analysisFaceInfo(bitmap)
        if (info.first != 0) {
            return Pair(info.first, null)
        }
        // With no positive age from the server, the previous originImageAge is kept.
        info.second?.let { age ->
            originImageAge.set(age)
        }
        return requestResult()
    }

    /**
     * 发布头发分析结果，返回分析状态描述
     */
    private suspend fun publishHairAnalysis(faceKeyPointReq: Deferred<Pair<Int, Int?>?>): String {
        // The clock starts before the await, so waiting time counts toward the one-second floor:
        // an await of 300 ms adds a 700 ms delay, and one of 1500 ms adds none.
        val start = System.currentTimeMillis()
        val info = faceKeyPointReq.await()
        // 分析过程至少持续1秒
        val cost = System.currentTimeMillis() - start
        if (cost < 1000L) {
            delay(1000 - cost)
        }
        var status: String
        // A null analysis is reported as no face.
        if (info == null) {
            status = "\u65e0\u4eba\u8138"
            result.postValue(Pair(ErrorCode.NO_FACE, null))
        } else {
            status = "\u6210\u529f"
            // Only NO_FACE and -1 change the status text; whatever the label, the code posted to
            // result is info.first.
            if (info.first == ErrorCode.NO_FACE) {
                status = "\u65e0\u4eba\u8138"
            } else if (info.first == -1) {
                status = "\u8bc6\u522b\u51fa\u9519"
            }
            result.postValue(Pair(info.first, null))
        }
        return status
    }

    lateinit var funcData: FuncData
    /**
     * Path of the file that uploadImage sends; it is also half of the upload cache key.
     */
    var imagePath: String = ""
    var srcImagePath: String = ""
    lateinit var srcImageBitmap: Bitmap
    /**
     * Set by downloadResult only after a result was saved.
     */
    var resultImagePath: String = ""

    /** Key under which the uploaded picture is kept, so each picture is uploaded once. */
    var imageUploadCacheKey: String? = null

    /** 0 camera, 1 album, 3 video. */
    var imgFrom = 0
    var fromRecommend = false
    var hasShowAd = false
    /**
     * Set by requestStyleHairResult and cleared by resetFuncData.
     */
    var hairStyle = 0

    /** 0 hair and beard, 1 hair only, 2 beard only. */
    var hairMaleSwitchOption = 0
    /**
     * -1 means no face was chosen; requests send it as 0.
     */
    private var faceIndex = -1
    /**
     * Atomic because the age is written from an IO coroutine.
     */
    val originImageAge = AtomicInteger(0)

    /** first: 0 ok (second is the result), -2 result download failed, else an [ErrorCode]. */
    val result: MutableLiveData<Pair<Int, String?>> = SingleMutableLiveData()
    /**
     * Posted true before a request starts and false after its result is posted.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Set with value, so the analysis methods must be called on the main thread.
     */
    val scanning = MutableLiveData<Boolean>()
    val saveSuccess: MutableLiveData<Boolean> = SingleMutableLiveData()
    val subscribeSuccess: MutableLiveData<Boolean> = SingleMutableLiveData()
    val faceData = MutableLiveData<Face>()
    val recognizeErrorCode: MutableLiveData<Int> = SingleMutableLiveData()
    /**
     * Local face rectangles from the hair analysis; resetFuncData clears them.
     */
    private val allFacesData = MutableLiveData<Array<FaceFeatures>>()
    /**
     * Written from the IO coroutine of startHairAnalysis.
     */
    private var hairAnalysisTime = 0L

    /**
     * Server urls by cache key; concurrent because uploads run on IO coroutines that can overlap.
     */
    private val uploadedUrls = ConcurrentHashMap<String, String>()
    /**
     * Last result url from the server, kept for retryDownloadResultImage.
     */
    private var lastResultUrl: String? = null

    /**
     * Chooses which detected face the hair style is applied to.
     */
    fun setFaceIndex(index: Int) {
        faceIndex = index
    }

    fun getAllFacesData(): LiveData<Array<FaceFeatures>> = allFacesData

    /** How long the last hair analysis took, in ms. */
    fun getHairAnalysisTime(): Long = hairAnalysisTime

    /** A new template (or a new picture for it) starts from a clean state. */
    fun resetFuncData(funcData: FuncData) {
        this.funcData = funcData
        hairStyle = 0
        hairMaleSwitchOption = 0
        faceIndex = -1
        lastResultUrl = null
        // setValue, so resetFuncData has to be called on the main thread.
        allFacesData.value = null
    }

    /**
     * 人脸分析：关键点（ML Kit）与服务端的人脸信息、上传同时进行；没有人脸时返回4007
     */
    fun startAnalysis(bitmap: Bitmap) {
        scanning.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // runCatching keeps a key-point failure as a Result, so it can be told apart from a
            // key-point run that found no face.
            val keyPoints = async { runCatching { faceKeyPointRequest(bitmap) } }
            // Runs alongside the key points: face info, age and upload.
            val resultReq = async { requestResultWithFaceInfo(bitmap) }
            val points = keyPoints.await()
            // 关键点识别出错（不是没有人脸）：只发识别错误码
            if (points.isFailure) {
                // A key-point failure cancels the server request and posts only NO_NETWORK to
                // recognizeErrorCode; result is not posted.
                resultReq.cancel()
                recognizeErrorCode.postValue(ErrorCode.NO_NETWORK)
                return@launch
            }
            // Otherwise the first face, or null when none was found, goes in as an already
            // finished deferred.
            awaitAnalysisResult(async { points.getOrNull()?.firstOrNull() }, resultReq)
        }
    }

    /**
     * 头发分析：本地人脸（性别、位置）与服务端人脸信息，至少持续1秒
     */
    fun startHairAnalysis(bitmap: Bitmap) {
        scanning.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // hairAnalysisTime spans the local rectangles, the server request and the one-second
            // floor, so it is at least about 1000 ms.
            val start = System.currentTimeMillis()
            // Local face rectangles are published before the server request starts.
            allFacesData.postValue(EffectUtils.analysisFaceRect(bitmap))
            val faceInfoReq = async { hairFaceInfoRequest(bitmap) }
            publishHairAnalysis(faceInfoReq)
            hairAnalysisTime = System.currentTimeMillis() - start
        }
    }

    /** ML Kit contours of the faces in the picture; null when there is none. */
    internal suspend fun analysisKeyPoint(bitmap: Bitmap): List<Face>? {
        // A new detector per call, in accurate mode with every contour; the finally block closes
        // it even when the coroutine is cancelled.
        val detector = FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .build()
        )
        return try {
            // Suspends until one of the two listeners, each holding the continuation, reports the
            // detector's outcome; rotation 0 takes the bitmap as upright.
            suspendCancellableCoroutine { continuation ->
                val callback = AnalysisKeyPointCallback(continuation)
                detector.process(InputImage.fromBitmap(bitmap, 0))
                    .addOnSuccessListener { faces -> callback(faces) }
                    .addOnFailureListener(AnalysisKeyPointFailureListener(continuation))
            }
        } finally {
            detector.close()
        }
    }

    /**
     * 服务端人脸信息：(0, 年龄)，多人脸(4008, 年龄)，无人脸(4007, null)，其它为错误码
     */
    internal suspend fun analysisFaceInfo(bitmap: Bitmap): Pair<Int, Int?> {
        val upload = uploadImage()
        // An upload failure passes its code straight through.
        val url = upload.second ?: return Pair(upload.first, null)
        val (code, bean) = post("face_detect", FaceDetectPayload(url), FaceDetectResultBean::class.java)
        if (code != 0 || bean == null) return Pair(code, null)
        // The detection result arrives as a JSON string inside the response and is parsed
        // separately; malformed JSON counts as no detection.
        val detect = bean.data?.output?.let {
            try {
                gson.fromJson(it, FaceDetectResultBean.FaceDetectResult::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // The parsed result is stored back on the bean.
        bean.data?.result = detect
        val coords = detect?.coords
        // A missing result, a non-zero errCode or an empty coords list all mean no face.
        if (detect == null || detect.errCode != 0 || coords.isNullOrEmpty()) {
            return Pair(ErrorCode.NO_FACE, null)
        }
        // The age comes from the first attribute entry and is kept only when it is positive.
        val age = detect.attrs?.firstOrNull()?.age?.takeIf { it > 0 }
        // For example, two coords with age 30 give (MULTIPLE_FACE, 30); one coord gives (SUCCESS,
        // 30).
        return Pair(if (coords.size > 1) ErrorCode.MULTIPLE_FACE else ErrorCode.SUCCESS, age)
    }

    /** The analysis' request: the picture is on the server. second: its url. */
    internal suspend fun requestResult(): Pair<Int, String?> = uploadImage()

    /** @param isReal true: the result carries the watermark (not subscribed) */
    fun requestCartoonResult(styleId: Int, isReal: Boolean) {
        // isReal is the watermark flag passed to the download.
        requestImageResult(isReal) { url ->
            post("cartoon", CartoonReqPayload(url, styleId), CartoonResultBean::class.java).let {
                // A code of 0 with a null url becomes NO_NETWORK in requestImageResult.
                Pair(it.first, it.second?.data?.resultUrl)
            }
        }
    }

    fun requestAgeResult(age: Int, watermark: Boolean) {
        requestImageResult(watermark) { url ->
            post("age_editor", AgeEditorReqPayload(url, age), AgeEditorResultBean::class.java).let {
                Pair(it.first, it.second?.data?.resultUrl)
            }
        }
    }

    fun requestStyleMixResult(styleId: Int, ratio: Float, isWatermark: Boolean) {
        // Uses output when the server sends no resultUrl.
        requestImageResult(isWatermark) { url ->
            post(
                "style_mix", StyleMixReqPayload(url, styleId, face_merge_ratio = ratio), StyleMixResultBean::class.java
            ).let { Pair(it.first, it.second?.data?.resultUrl ?: it.second?.data?.output) }
        }
    }

    fun requestStyleHairResult(style: Int, watermark: Boolean) {
        // Stored before the request, so the style is remembered even when the request fails.
        hairStyle = style
        requestImageResult(watermark) { url ->
            post(
                "style_hair", StyleHairReqPayload(url, style, faceIndex.coerceAtLeast(0), mask_type = maskType()), StyleHairResultBean::class.java
            ).let { Pair(it.first, it.second?.data?.resultUrl) }
        }
    }

    /** What the style edits, from [hairMaleSwitchOption]: hair and beard, hair (1 or -1) or beard. */
    private fun maskType(): String = when (hairMaleSwitchOption) {
        // For example, option 1 or any value besides 0 and 2 gives "hair".
        0 -> "hair_beard"
        2 -> "beard"
        else -> "hair"
    }

    /**
     * 视频卡通化，result为下载后结果视频的文件路径
     * @param concat 1拼接原视频，0不拼接
     */
    fun requestVideoCartoonResult(styleId: Int, concat: Int) {
        // Posted before the coroutine starts so the UI shows loading at once.
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val upload = uploadImage()
            val url = upload.second
            if (url == null) {
                result.postValue(Pair(upload.first, null))
            } else {
                val (code, bean) = post(
                    "video_cartoon", VideoCartoonReqPayload(styleId, url, concat, 1), StyleMixResultBean::class.java
                )
                // Like style mix, falls back to output when resultUrl is missing.
                val resultUrl = bean?.data?.resultUrl ?: bean?.data?.output
                val file = resultUrl?.let {
                    // The download is handed to loadResultVideo, which yields the local file or
                    // null.
                    loadResultVideo(Glide.with(AppConstants.context).downloadOnly().load(it).submit(), Ref.ObjectRef(), it)
                }
                // A server success with no downloaded file becomes NO_NETWORK; otherwise the
                // server code goes out, with the path only when there is a file. The video url is
                // not kept in lastResultUrl.
                result.postValue(if (code == 0 && file == null) Pair(ErrorCode.NO_NETWORK, null) else Pair(code, file?.path))
            }
            loading.postValue(false)
        }
    }

    /** Downloads the last result again; [onFail] runs on the main thread when that fails too. */
    fun retryDownloadResultImage(watermark: Boolean, onFail: () -> Unit) {
        // With no earlier result url, onFail runs at once on the caller's thread.
        val url = lastResultUrl ?: return onFail()
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val res = downloadResult(url, watermark)
            loading.postValue(false)
            // Only a successful download reaches result; a failure goes to onFail on the main
            // thread instead.
            if (res.first == 0) {
                result.postValue(res)
            } else {
                withContext(Dispatchers.Main) { onFail() }
            }
        }
    }

    /**
     * 接口失败处理：弹出对应错误码的提示框
     * @param showAgain false时，已有提示框在显示就不再弹出
     * @param backCameraPage 人脸问题（4007/4008）时关闭也回到相机页；false时关闭结束页面
     * @param backOtherCallback 关闭时执行，替代默认的关闭处理
     * @param animEnd 分析动画是否已结束（提示框本身不区分）
     * @param tryAgainCall 重试（人脸问题的按钮是回到相机页重拍）
     */
    fun handleApiFailEvent(
        fragment: Fragment,
        code: Int,
        showAgain: Boolean = true,
        backCameraPage: Boolean = true,
        backOtherCallback: (() -> Unit)? = null,
        animEnd: Boolean = false,
        tryAgainCall: () -> Unit
    ) {
        // A fragment that is not added cannot read strings or a child fragment manager, so nothing
        // is shown.
        if (!fragment.isAdded) return
        val fm = fragment.childFragmentManager
        // With showAgain false, an alert already shown under TAG_ALERT blocks a second one.
        if (!showAgain && fm.findFragmentByTag(TAG_ALERT) != null) return
        // Any code not listed gets the general network error texts with a retry button.
        val (title, content, btn) = when (code) {
            ErrorCode.NO_FACE -> Triple(R.string.alert_no_face, R.string.alert_no_face_tip, R.string.alert_retake)
            ErrorCode.MULTIPLE_FACE -> Triple(R.string.alert_multiple_face, R.string.alert_multiple_face_tip, R.string.alert_retake)
            ErrorCode.SERVER_BUSY -> Triple(R.string.alert_server_busy, R.string.network_error_try_later, R.string.retry)
            ErrorCode.REQUEST_FREQUENTLY -> Triple(R.string.alert_request_frequently, R.string.network_error_try_later, R.string.retry)
            ErrorCode.AD_ERROR -> Triple(R.string.ad_fetch_failed, R.string.network_error_try_later, R.string.retry)
            ErrorCode.SAVE_FAIL -> Triple(R.string.save_fail, R.string.network_error_try_later, R.string.retry)
            else -> Triple(R.string.network_error, R.string.network_error_try_later, R.string.retry)
        }
        // Face problems lead to a retake; every other code gets a listener built from the retry
        // call and the close callback.
        val listener: SnapAlertDialog.Listener = if (code == ErrorCode.NO_FACE || code == ErrorCode.MULTIPLE_FACE) {
            if (backCameraPage) ToCameraDialogListener(fragment, backOtherCallback)
            else FinishOrCameraDialogListener(fragment, backOtherCallback, true)
        } else {
            ApiFailRetryListener({ invokeRetryCallback(tryAgainCall) }, backOtherCallback, fragment)
        }
        // Shown under TAG_ALERT in the child fragment manager, where the showAgain check looks.
        SnapAlertDialog.newInstance(
            fragment.getString(title), fragment.getString(content), fragment.getString(btn), listener
        ).show(fm, TAG_ALERT)
    }

    /**
     * Shared flow of the image effects: upload, run the effect request, then download the result,
     * posting exactly one result and ending loading.
     */
    private fun requestImageResult(watermark: Boolean, request: suspend (String) -> Pair<Int, String?>) {
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val upload = uploadImage()
            val url = upload.second
            val res = if (url == null) {
                Pair(upload.first, null)
            } else {
                // For example, (0, null) becomes NO_NETWORK, (4007, url) becomes (4007, null), and
                // (0, url) is downloaded.
                val (code, resultUrl) = request(url)
                if (code != 0) {
                    Pair(code, null)
                } else if (resultUrl == null) {
                    Pair(ErrorCode.NO_NETWORK, null)
                } else {
                    // Stored before downloading, so a failed download can still be retried.
                    lastResultUrl = resultUrl
                    downloadResult(resultUrl, watermark)
                }
            }
            result.postValue(res)
            loading.postValue(false)
        }
    }

    /** Fetches the result picture into the work folder, with the watermark when asked. */
    private suspend fun downloadResult(resultUrl: String, watermark: Boolean): Pair<Int, String?> {
        val context = AppConstants.context
        val message = Ref.ObjectRef<String>()
        // Glide fetches the file without decoding it; loadResultImage yields the cached file or
        // null.
        val file = loadResultImage(
            Glide.with(context).downloadOnly().load(resultUrl).submit(), message, resultUrl
        ) ?: return Pair(ErrorCode.IMG_DOWNLOAD_FAIL, null)
        // A millisecond timestamp keeps result names apart.
        val savePath = EffectConst.DIR_IMAGE + File.separator + "result_" + System.currentTimeMillis() + ".png"
        val saved = try {
            if (watermark) {
                // An undecodable file counts as a failed download.
                val bitmap = BitmapFactory.decodeFile(file.path) ?: return Pair(ErrorCode.IMG_DOWNLOAD_FAIL, null)
                // When no watermarked bitmap comes back, the plain bitmap is saved.
                val marked = WaterMarkUtils.getWaterMarkBitmap(context, bitmap, R.drawable.video_water_mark) ?: bitmap
                saveWatermarkBitmap(marked, savePath)
            } else {
                // Creates the work folder before copying in the plain result.
                File(savePath).parentFile?.mkdirs()
                copyResultImage(file, savePath)
                true
            }
        } catch (e: Exception) {
            // Any exception while saving counts as a failure, reported as IMG_DOWNLOAD_FAIL.
            false
        }
        if (!saved) return Pair(ErrorCode.IMG_DOWNLOAD_FAIL, null)
        // Updated only after the file was saved.
        resultImagePath = savePath
        return Pair(ErrorCode.SUCCESS, savePath)
    }

    /** Uploads the current picture (or video) once per cache key. second: its url on the server. */
    private fun uploadImage(): Pair<Int, String?> {
        // Both the cache key and the path form the key, so the same path under a new cache key is
        // uploaded again.
        val key = (imageUploadCacheKey ?: "") + "|" + imagePath
        uploadedUrls[key]?.let { return Pair(ErrorCode.SUCCESS, it) }
        val file = File(imagePath)
        // A missing file fails before any request is made.
        if (!file.exists()) return Pair(ErrorCode.SERVER_DOWNLOAD_IMG_ERROR, null)
        return try {
            // The file is sent as raw bytes; the blocking execute below needs a background thread,
            // which every caller provides.
            val request = Request.Builder().url(serverUrl() + "/api/v1/upload")
                .post(file.asRequestBody("application/octet-stream".toMediaType()))
                .build()
            client.newCall(request).execute().use { response ->
                val json = JSONObject(response.body?.string() ?: "{}")
                val code = json.optInt("error_code", ErrorCode.NO_NETWORK)
                val url = json.optJSONObject("data")?.optString("url")?.takeIf { it.isNotEmpty() }
                // A server code of 0 without a url becomes NO_NETWORK; a non-zero code is returned
                // as it is.
                if (code != 0 || url == null) {
                    Pair(if (code == 0) ErrorCode.NO_NETWORK else code, null)
                } else {
                    // Only successful uploads are cached.
                    uploadedUrls[key] = url
                    Pair(ErrorCode.SUCCESS, url)
                }
            }
        } catch (e: Exception) {
            // Network and JSON exceptions alike map to NO_NETWORK.
            Pair(ErrorCode.NO_NETWORK, null)
        }
    }

    /** One request to the AI server: the device and the function's payload. */
    private fun <T : BaseResultBean> post(function: String, payload: Any, type: Class<T>): Pair<Int, T?> {
        return try {
            // The body is {"device": ..., "payload": ...}, with a new Device built for each call.
            val body = JSONObject().apply {
                put("device", JSONObject(gson.toJson(Device())))
                put("payload", JSONObject(gson.toJson(payload)))
            }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            // The function name is the last path segment, for example /api/v1/cartoon.
            val request = Request.Builder().url(serverUrl() + "/api/v1/" + function).post(body).build()
            client.newCall(request).execute().use { response ->
                val bean = gson.fromJson(response.body?.string(), type)
                    ?: return Pair(ErrorCode.NO_NETWORK, null)
                // The bean's own errorCode becomes the result code, even when it is non-zero.
                Pair(bean.errorCode, bean)
            }
        } catch (e: Exception) {
            // A blocking call; any exception, including a parse failure, becomes NO_NETWORK.
            Pair(ErrorCode.NO_NETWORK, null)
        }
    }

    /**
     * Gson and the HTTP client are shared by every instance of the view model.
     */
    companion object {
        private const val TAG_ALERT = "api_fail_alert"

        /** The AI server; the setting `snaplab.ai.server` points it elsewhere (e.g. a test's port). */
        const val KEY_AI_SERVER = "snaplab.ai.server"
        private const val DEFAULT_AI_SERVER = "http://127.0.0.1:8765"

        /**
         * Read on each request, so changing the property takes effect at once; trailing slashes
         * are trimmed so the path is joined with exactly one.
         */
        private fun serverUrl(): String = System.getProperty(KEY_AI_SERVER, DEFAULT_AI_SERVER)!!.trimEnd('/')

        private val gson = Gson()

        /**
         * Built on first use; every request passes through SignatureInterceptor, with 15 s to
         * connect and 60 s to read.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor(SignatureInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }
    }
}
