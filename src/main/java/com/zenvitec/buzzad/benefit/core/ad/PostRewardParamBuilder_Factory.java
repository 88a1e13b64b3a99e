/*
 * Gives Dagger a Factory for PostRewardParamBuilder. create() returns one shared factory held
 * lazily by InstanceHolder, while get() and newInstance() return a new builder on each call, so no
 * parameter map is shared between builders.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import dagger.internal.Factory;

public final class PostRewardParamBuilder_Factory implements Factory<PostRewardParamBuilder> {
    @Override
    public PostRewardParamBuilder get() {
        return newInstance();
    }

    public static PostRewardParamBuilder_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PostRewardParamBuilder newInstance() {
        return new PostRewardParamBuilder();
    }

    private static final class InstanceHolder {
        private static final PostRewardParamBuilder_Factory INSTANCE = new PostRewardParamBuilder_Factory();
    }
}
