/*
 * Contract for reading the stored user profile, checking for a session, and requesting one.
 */
package com.zenvitec.buzzad.benefit.core.auth;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import io.reactivex.Single;

public interface BuzzAdSessionRepository {
    UserProfile getUserProfile();

    boolean hasSession();

    Single<String> requestSession(UserProfile userProfile);
}
