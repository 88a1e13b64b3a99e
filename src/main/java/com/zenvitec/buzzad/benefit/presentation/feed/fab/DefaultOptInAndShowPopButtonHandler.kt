/*
 * An OptInAndShowPopButtonHandler with no members of its own and a no-argument constructor.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

class DefaultOptInAndShowPopButtonHandler : OptInAndShowPopButtonHandler
