package com.priratec.glamcam.network;

/**
 * Base of ApiManager: holds the host of the HTTP web service, chosen by
 * BaseApplication.applyDebugMode before the first request.
 */
public class Api {
    /**
     * Mutable so applyDebugMode can replace it before the first request.
     */
    public static String API_HOST = "https://api.example:8081/";
}
