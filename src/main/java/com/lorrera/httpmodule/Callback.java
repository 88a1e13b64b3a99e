package com.lorrera.httpmodule;

import java.io.IOException;

/**
 * Result of an enqueued Call. Both methods run on the HTTP worker thread, not the main thread.
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, MobonResponse response);
}
