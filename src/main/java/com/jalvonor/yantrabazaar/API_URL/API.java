package com.jalvonor.yantrabazaar.API_URL;

/**
 * Base address that endpoint file names are appended to.
 */
public class API {

    public static String API_URL = "https://shop.example/api/";

}
