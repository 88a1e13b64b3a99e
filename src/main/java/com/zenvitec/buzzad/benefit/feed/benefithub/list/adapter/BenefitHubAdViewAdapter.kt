package com.zenvitec.buzzad.benefit.feed.benefithub.list.adapter

/**
 * Custom ad item view for the benefit hub. FeedConfig builds it by name through its no-argument
 * constructor.
 */
interface BenefitHubAdViewAdapter
