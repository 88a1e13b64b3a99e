/*
 * Builds a token string from a timestamp by XOR-folding fixed constants into one value and XORing
 * that with the timestamp. Only ts affects the result, so equal timestamps give equal tokens.
 */
package com.lorrolor.scg.cstalk.common;

import android.content.Context;

public class Token {


    public String getToken(Context context, long ts) {


        long x;
        long y;
        long z;

        x = 0x30a4fa02L;
        y = ts;
        z = 0x64e213d1L;

        // These three steps always produce the same constant, so only y varies between calls.
        x = x ^ 0x6d3fc134L;
        x = x ^ z;
        x = x ^ 0x2e6433d6L;

        // The XOR result is rendered as a signed decimal string, so it may begin with a minus
        // sign.
        return String.valueOf(x ^ y);
    }
}
