package com.mivorio.dev585593.app554571;

import com.bumptech.glide.request.Request;

/**
 * Holds the Glide request of a target that keeps none itself (ClearingTarget).
 */
public class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
