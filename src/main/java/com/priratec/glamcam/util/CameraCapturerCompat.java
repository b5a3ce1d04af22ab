package com.priratec.glamcam.util;

public class CameraCapturerCompat {
}
