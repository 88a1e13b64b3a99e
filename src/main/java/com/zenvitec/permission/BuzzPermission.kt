package com.zenvitec.permission

/**
 * Runtime-permission helper of the SDK.
 */
class BuzzPermission
