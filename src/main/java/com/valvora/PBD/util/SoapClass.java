package com.valvora.PBD.util;

import android.content.Context;

import com.valvora.PBD.R;
import com.valvora.PBD.net.LektzService;

/**
 * Client of the web service's store calls (publisher cards, app details, section pages). Each
 * method posts its arguments to {@code <service_base_url><MethodName>} and returns the response
 * text, or "" when the call fails.
 */
public class SoapClass {

    private final Context context = PBDApplication.getAppContext();

    private String call(String method, String... nameValues) {
        return LektzService.post(context.getString(R.string.service_base_url) + method, nameValues);
    }

    public String viewcarddata(String publisherId) {
        return call("viewcarddata", "publisherId", publisherId);
    }

    public String viewappdata(String publisherId) {
        return call("viewappdata", "publisherId", publisherId);
    }

    public String fetchforpagination(int page, String type) {
        return call("fetchforpagination", "publisherId", context.getString(R.string.publisher_id),
                "page", String.valueOf(page), "type", type);
    }
}
