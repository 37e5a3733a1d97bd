// Stand-in for EpMedia's VideoHandle.OnEditorListener (EpMedia is served from JitPack only, not Maven Central).
package VideoHandle

interface OnEditorListener {
    fun onSuccess()
    fun onFailure()
    fun onProgress(progress: Float)
}
