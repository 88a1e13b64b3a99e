/*
 * Receives SMS Retriever broadcasts and pulls a verification number from the message. On a
 * successful retrieval it takes the first run of digits enclosed in square brackets and
 * rebroadcasts it within this app under setSMSAuthNumber. Timeouts and any other status send
 * nothing.
 */
package com.lorrolor.scg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 본인 인증 문자 읽어오는 리시버
 * */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            try {
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    // A missing status makes requireNonNull throw, and a null message fails at the
                    // matcher. Both raise NullPointerException, which the catch below swallows, so
                    // the broadcast is dropped silently.
                    Status status = (Status) Objects.requireNonNull(extras.get(SmsRetriever.EXTRA_STATUS));
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                            // Only digits inside brackets match. For a message "code [482910]
                            // expires", group 1 is "482910"; a message with no bracketed digits
                            // sends nothing.
                            Pattern pattern = Pattern.compile("\\[(\\d+)\\]");
                            Matcher matcher = pattern.matcher(message);
                            if (matcher.find()) {
                                String smsAuthNumber = matcher.group(1);
                                Intent smsIntent = new Intent("setSMSAuthNumber");
                                smsIntent.putExtra("smsAuthNumber", smsAuthNumber);
                                // The package restriction keeps the extracted code inside this
                                // app's receivers.
                                smsIntent.setPackage(context.getPackageName());
                                context.sendBroadcast(smsIntent);
                            }
                            break;
                        case CommonStatusCodes.TIMEOUT:
                            break;
                    }
                }
            } catch (NullPointerException e) {
                // 예외 무시
            }
        }
    }
}
