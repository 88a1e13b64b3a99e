/*
 * Builds a full HTML page as a string. The page loads a remote script and calls its sspScriptAppFn
 * with the unit number, width, height, page URL, app version, a fixed telecom value and the
 * advertising ID.
 */
package com.lorrera.sdk;

import android.content.Context;

public class SciptSource {
    /**
     * values[0] is the unit number, values[1] the width and values[2] the height. Missing entries
     * fall back to "", "320" and "50", so {"123"} yields sspNo "123", width 320 and height 50.
     */
    public static String getMobMixerScript(Context context, String directSspID, String[] values) {
        StringBuilder tmpStr = new StringBuilder("<!DOCTYPE html>" +
                "<head>" +
                "<meta charset=\"UTF-8\">" +
                "<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\">" +
                "<title>Direct SDK Script</title>" +
                "</head>" +
                "<body style='margin:0px;padding:0px;'>" +
                "<script src=\"https://mixer.mobon.net/js/sspScript.min.js\" type=\"text/javascript\"></script>\n" +
                "<script type=\"text/javascript\">\n" +
                "    (function(){\n" +
                "        document.write(\"<div id='sspScript_div'></div>\");\n" +
                "        const sspId = \"" + directSspID + "\";\n");
        // A null or empty array gives all three defaults.
        if (values == null || values.length == 0) {
            tmpStr.append("        const sspNo = \"\";\n" +
                    "        const sspWidth = \"320\";\n" +
                    "        const sspHeight = \"50\";\n");
        } else {
            tmpStr.append("        const sspNo = \"").append((values.length > 0 ? values[0] : "")).append("\";\n")
                    .append("        const sspWidth = \"").append((values.length > 1 ? values[1] : "320")).append("\";\n")
                    .append("        const sspHeight = \"").append((values.length > 2 ? values[2] : "50")).append("\";\n");
        }

        // The app version and advertising ID are read from CommonUtils each time a page is built.
        tmpStr.append("        const sspHref = window.location.href;\n" +
                "        const sspVer = \"").append(CommonUtils.getAppVersion(context)).append("\";\n" +
                "        const sspTelecom = \"SKT\";\n" +
                "        const sspGaid = \"").append(CommonUtils.getAdid(context)).append("\";\n" +
                "        sspScriptAppFn(sspNo,sspWidth,sspHeight,sspHref,sspVer,sspTelecom,sspGaid);\n" +
                "    })();\n" +
                "</script>" +
                "</body>" +
                "</html>");
        return tmpStr.toString();
    }
}
