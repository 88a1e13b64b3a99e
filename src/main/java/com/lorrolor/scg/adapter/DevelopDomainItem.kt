/*
 * Immutable description of one development domain entry, with a readable toString.
 */
package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class DevelopDomainItem(
    val domain: String,
    val name: String,
    val token: String,
    val id: String,
    val build: String
) {
    /**
     * The text lists domain, name, token and id; build is left out.
     */
    override fun toString(): String {
        return "DevelopDomainItem{" +
            "domain='" + domain + '\'' +
            ", name='" + name + '\'' +
            ", token='" + token + '\'' +
            ", id='" + id + '\'' +
        '}'
    }
}
