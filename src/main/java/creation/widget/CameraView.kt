/*
 * Shows a live camera preview through the old Camera API on this surface and can record video from
 * that camera. Surface callbacks drive the camera's lifetime: surfaceCreated opens the default
 * camera, initCamera configures it, and surfaceDestroyed stops any recording and releases the
 * camera. Preview frames, zoom changes and finished setup are reported through the nullable
 * listener properties. A pinch gesture turns a 1..8 scale into a 0..50 zoom value for setZoom.
 * Recording hands the unlocked camera to a MediaRecorder, and stopRecorder releases that recorder
 * and locks the camera again.
 */
package creation.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException

/**
 * 相机容器
 */
class CameraView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs), SurfaceHolder.Callback {
    // Null while no camera is open; closeCamera clears it, and openCamera, frontCamera and
    // backCamera set it.
    var camera: Camera? = null

    var zoom = true  //开启缩放

    // 缩放监听
    var zoomListener: ((zoom: Int) -> Unit)? = null

    // 预览数据
    var previewCallback: ((data: ByteArray) -> Unit)? = null

    // 初始化相机监听器
    var initCameraListener: (() -> Unit)? = null

    // Starts false because surfaceCreated opens the default back camera; switchCamera reads it to
    // decide which lens to open.
    private var frontCamera = false

    // Accumulated pinch scale, kept in 1..8 and reset to 1 by initCamera.
    private var scale: Float = 1.0f

    private val scaleGestureDetector: ScaleGestureDetector

    private var orientationLandscape: Boolean = true

    private var mediaRecorder: MediaRecorder? = null

    init {
        holder.addCallback(this)

        scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                detector?.run {
                    // Scale factors multiply across gesture events, and the product is clamped to
                    // 1..8.
                    scale *= scaleFactor
                    scale = when {
                        scale < 1 -> {
                            1f
                        }
                        scale > 8 -> {
                            8f
                        }
                        else -> {
                            scale
                        }
                    }

                    // Maps 1..8 linearly onto 0..50. Scale 2 gives (2-1)/7*50 ≈ 7.1, truncated to
                    // 7, and scale 8 gives 50.
                    setZoom(((scale - 1) / 7 * 50).toInt())

                }

                return true

            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }
        })

        // The view must be created with an Activity context; any other context throws
        // ClassCastException here.
        val activity = context as Activity

        // Orientation is read once, so only an Activity that requests landscape before this view
        // is built skips the portrait rotation.
        orientationLandscape = activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // While zoom is on, every touch is consumed here, taps included.
        if (zoom) {
            scaleGestureDetector.onTouchEvent(event)
            return true
        }

        return super.onTouchEvent(event)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {

        // Opening waits for the surface because initCamera binds the preview to this holder.
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopRecorder()
        closeCamera()
    }

    private fun initCamera() {

        camera?.apply {

            // A newly opened camera starts unzoomed, so the gesture scale restarts from 1.
            scale = 1.0f

            setPreviewCallback { data, camera ->
                previewCallback?.invoke(data)
            }

            var parameters: Camera.Parameters? = getParameters()

            parameters?.run {

                val size = this@CameraView.getPreviewSize()

                setPreviewSize(size[0], size[1])

                // Continuous-video focus is preferred and continuous-picture is the second choice.
                // If the camera supports neither, the focus mode is left unchanged.
                var videoFocusSet = false
                supportedFocusModes.forEach {
                    if (it == Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) {
                        focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                        videoFocusSet = true
                    }
                }
                if (!videoFocusSet) {
                    supportedFocusModes.forEach {
                        if (it == Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    }
                }


            }

            setParameters(parameters)

            if (!orientationLandscape) {
                setDisplayOrientation(90)//竖屏
            }

            try {
                setPreviewDisplay(holder)
            } catch (e: IOException) {
                e.printStackTrace()
                // If the surface cannot be attached, the preview never starts and
                // initCameraListener is not called.
                return
            }

            startPreview()
            cancelAutoFocus()

            initCameraListener?.invoke()

        }

    }

    fun startRecorder(path: String, width: Int, height: Int, maxDuration: Long, orientation: Int): Boolean {

        val camera = this.camera ?: return false
        // Unlocking lets MediaRecorder use the camera; stopRecorder locks it again.
        camera.unlock()

        mediaRecorder = MediaRecorder()

        mediaRecorder?.apply {

            setCamera(camera)

            setAudioSource(MediaRecorder.AudioSource.MIC)

            setVideoSource(MediaRecorder.VideoSource.CAMERA)

            // The 480p profile sets the encoders and bit rates, and the setVideoSize call after it
            // overrides the frame size.
            setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P))

            setVideoSize(width, height)

            // A limit is set only for positive values; zero or less records without a time limit.
            if (maxDuration > 0) setMaxDuration(maxDuration.toInt())

            setOrientationHint(orientation)

            setOutputFile(path)

            return try {
                prepare()
                start()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Releases the recorder and locks the camera again.
                stopRecorder()
                false
            }

        }

        return false

    }

    fun stopRecorder() {

        mediaRecorder?.apply {
            try {
                // stop throws if the recording never captured data; release still runs.
                stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            release()

            // After the recorder is released, the camera is locked back to this process and the
            // preview callback is reinstalled, so previewCallback keeps receiving frames.
            camera?.run {
                lock()
                setPreviewCallback { data, camera ->
                    previewCallback?.invoke(data)
                }
            }
        }

        mediaRecorder = null
    }

    private fun openCamera(): Boolean {

        // Any camera that is already open is released first, so reopening does not keep the old
        // one.
        closeCamera()

        try {
            camera = Camera.open()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        initCamera()

        // Camera.open() returns null when the device has no back-facing camera, and this check
        // turns that case into false.
        return camera != null
    }

    private fun closeCamera() {

        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }

        camera = null

    }

    //前置
    fun frontCamera() {

        // Only the first front-facing camera is used. If there is none, the current camera and the
        // flag stay as they are.
        val cameraInfo = Camera.CameraInfo()

        for (i in 0 until Camera.getNumberOfCameras()) {

            Camera.getCameraInfo(i, cameraInfo)

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                closeCamera()

                camera = Camera.open(i)

                initCamera()

                frontCamera = true

                break

            }

        }


    }

    //后置
    fun backCamera() {

        val cameraInfo = Camera.CameraInfo()

        for (i in 0 until Camera.getNumberOfCameras()) {

            Camera.getCameraInfo(i, cameraInfo)

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

                closeCamera()

                camera = Camera.open(i)

                initCamera()

                frontCamera = false

                break

            }

        }

    }

    fun switchCamera() {

        if (frontCamera) backCamera() else frontCamera()

    }

    fun getPreviewSize(): IntArray {

        // With no camera open, the method returns the 720x480 default below.
        camera?.run {
            parameters?.run {
                // Prefers 1280x720, then 1920x1080, then 720x480, else the first supported size.
                supportedPreviewSizes.forEach { size ->
                    if (size.width == 1280 && size.height == 720) {
                        return intArrayOf(1280, 720)
                    }
                }
                supportedPreviewSizes.forEach { size ->
                    if (size.width == 1920 && size.height == 1080) {
                        return intArrayOf(1920, 1080)
                    }
                }
                // The first listed size is used only when 720x480 is not supported. For example,
                // sizes [640x480, 320x240] return 640x480, while an empty list falls through to
                // 720x480.
                if (supportedPreviewSizes.none { it.width == 720 && it.height == 480 }) {
                    supportedPreviewSizes.firstOrNull()?.let { return intArrayOf(it.width, it.height) }
                }
            }
        }

        return intArrayOf(720, 480)

    }

    fun setZoom(zoom: Int) {

        try {

            camera?.run {

                parameters?.run {

                    // The value is clamped to 0..50, the range the pinch mapping produces; for
                    // example, -3 becomes 0 and 60 becomes 50.
                    val clampedZoom = when {
                        zoom < 0 -> 0
                        zoom > 50 -> 50
                        else -> zoom
                    }

                    if (isZoomSupported) {
                        setZoom(clampedZoom)
                        camera?.parameters = this
                    } else if (isSmoothZoomSupported) {
                        // Without direct zoom support, any running smooth zoom is stopped before a
                        // new one starts.
                        camera?.stopSmoothZoom()
                        camera?.startSmoothZoom(clampedZoom)
                    }

                    // The listener receives the unclamped value, and it is called even when
                    // neither zoom mode is supported.
                    zoomListener?.invoke(zoom)
                }

            }

        }catch (e: Exception) {
            // Exceptions are printed and swallowed, so a failed zoom never reaches the caller.
            e.printStackTrace()
        }

    }



}
