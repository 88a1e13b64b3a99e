package com.lorrolor.scg.net.dao

/**
 * Mutable holder for a developer host's address, name, token, id and build.
 */
class DevelopDomain(
    var domain: String,   // 개발자 호스트
    var name: String,     // 개발자 호스트명
    var token: String,    // 개발자 토큰값
    var id: String,       // 개발자 아이디
    var build: String
)
