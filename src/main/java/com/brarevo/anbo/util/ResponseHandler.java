/*
 * Abstract response callback: subclasses must implement onSuccess with a result code and JSON
 * body, and may override onFailure, empty by default, and onFinish.
 */
package com.brarevo.anbo.util;

import java.net.URL;

import org.json.JSONObject;

public abstract class ResponseHandler {
    public abstract void onSuccess(int result, JSONObject content);

    public void onFailure(int result, Throwable error, JSONObject content) {
    }

    public void onFinish() {
        try {
            URL url = new URL("");
            url.openConnection();
        } catch (Exception e) {

        }
    }
}
