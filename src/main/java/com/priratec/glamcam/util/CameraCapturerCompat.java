/*
 * Tracks which camera, front or back, the local video should use, and lets switchCamera flip it
 * only when the device reports a camera facing the other way. hasCamera asks the system camera
 * service for each camera's lens facing on every call.
 */
package com.priratec.glamcam.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import tvi.webrtc.VideoCapturer;

/**
 * The camera that feeds the local video track: the front or back camera, switchable. A device
 * with one camera keeps it.
 */
public class CameraCapturerCompat implements VideoCapturer {

    public enum Source {
        FRONT_CAMERA, BACK_CAMERA
    }

    private final CameraManager mCameraManager;
    private Source mSource;

    public CameraCapturerCompat(Context context, Source source) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The starting source is taken as given, without checking that such a camera exists.
        mSource = source;
    }

    public Source getCameraSource() {
        return mSource;
    }

    public void switchCamera() {
        Source next = mSource == Source.FRONT_CAMERA ? Source.BACK_CAMERA : Source.FRONT_CAMERA;
        // On a one-camera device, or when the camera list cannot be read, the source stays
        // unchanged.
        if (hasCamera(next)) {
            mSource = next;
        }
    }

    private boolean hasCamera(Source source) {
        int facing = source == Source.FRONT_CAMERA ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            // Scans the camera ids in order and returns true at the first one whose lens faces the
            // wanted way.
            for (String id : mCameraManager.getCameraIdList()) {
                Integer lens = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) {
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            // An access failure counts as no such camera.
            e.printStackTrace();
        }
        return false;
    }
}
