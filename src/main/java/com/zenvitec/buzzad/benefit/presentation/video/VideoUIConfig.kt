package com.zenvitec.buzzad.benefit.presentation.video

/**
 * Display settings handed to a video component; the components read none of them yet.
 */
class VideoUIConfig
