/*
 * Turns a deep link into an Intent for CsTalkActivity. The Uri form collects the query parameters
 * into a map and passes the host and path to the map form. The map form picks a score list from
 * the map and builds the Intent only when the host or the path names cstalk. A failure also shows
 * an error alert unless the link came from a push.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.CsTalkActivity;
import com.lorrolor.scg.data.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class LinkHelper {
    private final Activity ACTIVITY;

    public LinkHelper(Activity activity) {

        ACTIVITY = activity;
    }

    /**
     * Static and reset on each call. A link that matches nothing returns null.
     */
    private static Intent LINK_INTENT;

    public static Intent linkGo(Context context, Uri uri) {
        return linkGo(context, uri, true, false);
    }

    /**
     * Unregistered parameters are allowed so every query key is kept, and a repeated key keeps its
     * last value. Values here are Strings, so this path never yields a score list.
     */
    public static Intent linkGo(Context context, Uri uri, boolean isChatBot, boolean isPushEvent) {

        Map<String, Object> linkParam = new HashMap<>();

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);

        sanitizer.parseUrl(String.valueOf(uri));

        for (UrlQuerySanitizer.ParameterValuePair para : sanitizer.getParameterList()) {
            linkParam.put(para.mParameter, para.mValue);
        }

        return linkGo(context, uri.getHost(), uri.getPath(), linkParam, isPushEvent);
    }

    public static Intent linkGo(Context context, String host, String path, Map<String, Object> obj, Boolean isPushEvent) {

        ArrayList scoreList = null;
        // Values under keys other than cstalk must be a String or null, because they are cast
        // before the try block and any other type throws to the caller. The caller's own map loses
        // its cstalk entry.
        if (null != obj) {
            Set set = obj.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Values are cast to String for the "null" check, and a matching value that is not
                // an ArrayList gives null. The last matching key decides scoreList.
                if ("cstalk".equals(key) || StringUtils.equals("null", (String) obj.get(key))) {
                    scoreList = obj.get(key) instanceof ArrayList ? (ArrayList) obj.get(key) : null;
                }
            }
            obj.remove("cstalk");
        }

        try {
            LINK_INTENT = null;

            // A null path throws here, and so does a null host when the path is not /cstalk; both
            // go to the catch below. An Activity context is finished as soon as the Intent is
            // built.
            if (path.equals("/cstalk") || host.equals("cstalk")) {
                LINK_INTENT = CsTalkActivity.createIntent(context, UserData.getUserId(context), scoreList);

                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

        } catch (Exception e) {
            LINK_INTENT = null;

            // The alert needs an Activity context, and any failure while showing it is ignored.
            if (!isPushEvent) {
                try {
                    AlertHelper.showMessage((Activity) context, context.getString(R.string.common_error_1), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            dialog.cancel();
                        }
                    }));
                } catch (Exception ne) {
                }
            }
        }

        return LINK_INTENT;
    }
}
