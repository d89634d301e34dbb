/*
 * Wraps one legacy android.hardware.Camera for the preview pipeline. openCamera releases any held
 * camera, opens the requested id, fills its CameraInfo and applies defaults: continuous focus,
 * flash off, and preview and picture sizes picked by the two finder methods. Callers can then
 * narrow candidate sizes with filterSupportedPreviewSizes, choose one with setPreviewSize and call
 * startPreview with a SurfaceTexture. previewWidth and previewHeight record only the last
 * setPreviewSize call and size the callback buffer in startPreview.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.detail_ai.event.CameraErrorEvent;
import com.dalsaria.health.fitness.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraProxy {
    /**
     * Filled by openCamera for the opened id and reused across opens.
     */
    private Camera.CameraInfo cameraInfo;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    public CameraProxy(Context context) {
        cameraInfo = new Camera.CameraInfo();
    }

    /**
     * Returns the preferred 4608x3456 as soon as it is listed, otherwise the widest listed size,
     * keeping the earlier entry on equal widths; for [4000x3000, 3264x2448] it returns 4000x3000.
     * Returns null when no camera is open.
     */
    private Point findBestPictureSize() {
        Point bestSize = new Point(0, 0);
        Point preferredSize = new Point(4608, 3456);
        if (camera == null)
            return null;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size size : sizeList) {
            int w = size.width;
            int h = size.height;
            if (w == preferredSize.x && h == preferredSize.y) {
                return preferredSize;
            }
            if (bestSize.x < w) {
                bestSize.x = w;
                bestSize.y = h;
            }
        }
        return bestSize;
    }

    /**
     * Same search over preview sizes, preferring 1920x1080, but the running best starts at
     * 640x480, so only widths above 640 replace it; [1280x720, 800x600] gives 1280x720, while
     * [640x480, 320x240] leaves 640x480 unchanged.
     */
    private Point findBestPreviewSize() {
        Point bestSize = new Point(640, 480);
        Point preferredSize = new Point(1920, 1080);
        if (camera == null)
            return null;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : sizeList) {
            int w = size.width;
            int h = size.height;
            if (w == preferredSize.x && h == preferredSize.y) {
                return preferredSize;
            }
            if (bestSize.x < w) {
                bestSize.x = w;
                bestSize.y = h;
            }
        }
        return bestSize;
    }

    /**
     * Needs an open camera; reads, edits and writes back one Parameters object, so every change
     * reaches the driver in the single setParameters call at the end.
     */
    private void applyDefaultParameters() {
        Camera.Parameters parameters = camera.getParameters();

        String msg1 = parameters.flatten();
        Log.e("CameraProxy", "parameters: " + msg1);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // getSupportedFlashModes returns null on devices without a flash, hence the null check.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (null != flashModes
                && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        Point previewSize = findBestPreviewSize();

        parameters.setPreviewSize(previewSize.x, previewSize.y);

        Point pictureSize = findBestPictureSize();
        parameters.setPictureSize(pictureSize.x, pictureSize.y);

        camera.setParameters(parameters);
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Detaching the buffer callback before stopping and releasing keeps frames from being
     * delivered to a released camera; nulling the field makes a second call do nothing.
     */
    public void release() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns false and holds no camera when opening or configuring throws, for example for an id
     * out of range or a camera already in use.
     */
    public boolean openCamera(int cameraId) {
        try {
            // Only one camera is held at a time, so any earlier one is freed first.
            release();
            camera = Camera.open(cameraId);
            Camera.Parameters parameters1 = camera.getParameters();
            Camera.getCameraInfo(cameraId, cameraInfo);
            Camera.Parameters parameters = camera.getParameters();
            //获取摄像头支持的尺寸
            List<Camera.Size> preSizeList = parameters.getSupportedPreviewSizes();
            List<Camera.Size> picSizeList = parameters.getSupportedPictureSizes();
            for (Camera.Size size : preSizeList) {
                String msg = "preSize width:" + size.width + "   height:" + size.height;
            }
            for (Camera.Size size : picSizeList) {
                String msg = "picSize width:" + size.width + "   height:" + size.height;
            }
            applyDefaultParameters();
        } catch (Exception e) {
            release();
            Log.i("CameraProxy", "openCamera fail msg=" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Requires an open camera; any failure, a null camera included, posts a CameraErrorEvent with
     * the localized open-failed text and returns false.
     */
    public boolean startPreview(SurfaceTexture previewTexture, Camera.PreviewCallback callback) {

        try {

            camera.setPreviewTexture(previewTexture);

            if (callback != null) {
                // With a buffer callback, frames arrive only while a buffer is queued, so one
                // NV21-sized buffer is added: NV21 uses 12 bits per pixel, so 1920x1080 needs
                // 1920*1080*12/8 = 3,110,400 bytes.
                camera.setPreviewCallbackWithBuffer(callback);

                camera.addCallbackBuffer(new byte[previewWidth * previewHeight
                        * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);

            }


            camera.startPreview();

            return true;
        } catch (Exception e) {
            EventBus.getInstance().post(new CameraErrorEvent(ResourceUtil.getString(R.string.camera_open_failed)));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the size even without a camera so startPreview can size its buffer; with a camera the
     * size goes straight to the driver.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
    }

    /**
     * Keeps, in input order, each "WxH" string that exactly matches a supported preview size;
     * strings without 'x' are skipped, non-numeric parts make parseInt throw, and with no camera
     * the list is empty. Example: ["1920x1080", "1280x720"] on a camera listing only 1280x720
     * yields ["1280x720"].
     */
    public ArrayList<String> filterSupportedPreviewSizes(String[] strSizes) {
        ArrayList<String> filterSizes = new ArrayList<String>();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

            for (String strSize : strSizes) {
                int pos = strSize.indexOf('x');
                if (pos != -1) {
                    int w = Integer.parseInt(strSize.substring(0, pos));
                    int h = Integer.parseInt(strSize.substring(pos + 1));

                    for (Camera.Size size : sizes) {
                        if (size.width == w && size.height == h)
                            filterSizes.add(strSize);
                    }
                }
            }
        }
        return filterSizes;
    }


}
