package com.zenvitec.buzzad.benefit.presentation.feed.fab

/**
 * Turns an opt-in feature on and shows it; supplied by the pop module when it is integrated.
 */
interface OptInAndShowCommand
