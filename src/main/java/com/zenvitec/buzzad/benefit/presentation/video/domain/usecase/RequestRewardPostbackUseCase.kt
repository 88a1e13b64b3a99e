package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher

/**
 * Posts the reward of a watched video-SDK ad. Playback belongs to the video SDK, which this app
 * does not bundle, so nothing reports a finished video yet.
 */
internal class RequestRewardPostbackUseCase(videoEventDispatcher: VideoEventDispatcher)
