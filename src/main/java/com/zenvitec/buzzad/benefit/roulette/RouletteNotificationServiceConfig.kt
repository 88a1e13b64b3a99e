package com.zenvitec.buzzad.benefit.roulette

/**
 * Roulette notification 사용 설정을 위한 클래스
 */
public class RouletteNotificationServiceConfig private constructor(
    public val channelName: String?,
    public val largeIconResourceId: Int?,
    public val smallIconResourceId: Int?,
    public val text: String?,
    public val title: String?
) {
    /**
     * [RouletteNotificationServiceConfig]을 생성하기 위한 빌더 클래스
     */
    public class Builder {
        /**
         * The setters are private, so values can only be set through the builder methods below.
         * Those methods return this, so calls can be chained.
         */
        public var channelName: String? = null
            private set
        public var largeIconResourceId: Int? = null
            private set
        public var smallIconResourceId: Int? = null
            private set
        public var text: String? = null
            private set
        public var title: String? = null
            private set

        /**
         * builder에 설정된 값들을 토대로 [RouletteNotificationServiceConfig] 객체를 생성한다
         */
        public fun build(): RouletteNotificationServiceConfig {
            // Any field that was never set stays null in the built config.
            return RouletteNotificationServiceConfig(this)
        }

        /**
         * 푸시를 받기 위한 채널 이름을 설정한다.
         */
        public fun channelName(channelName: String): Builder {
            this.channelName = channelName
            return this
        }

        /**
         * 푸시의 큰 아이콘을 설정한다.
         */
        public fun largeIconResourceId(largeIconResourceId: Int): Builder {
            this.largeIconResourceId = largeIconResourceId
            return this
        }

        /**
         * 푸시의 작은 아이콘을 설정한다.
         */
        public fun smallIconResourceId(largeIconResourceId: Int): Builder {
            // Even though the parameter is named largeIconResourceId, this sets the small icon.
            this.smallIconResourceId = largeIconResourceId
            return this
        }

        /**
         * 임의의 텍스트 설정 가능. 푸시 본문 내용 자유롭게 수정 가능.
         */
        public fun text(text: String): Builder {
            this.text = text
            return this
        }

        /**
         * 임의의 텍스트 설정 가능. 푸시 타이틀 내용 자유롭게 수정 가능.
         */
        public fun title(title: String): Builder {
            this.title = title
            return this
        }
    }

    /**
     * Copies the builder's current values. Builder calls made after build() do not change this
     * config.
     */
    private constructor(builder: Builder) : this(
        channelName = builder.channelName,
        largeIconResourceId = builder.largeIconResourceId,
        smallIconResourceId = builder.smallIconResourceId,
        text = builder.text,
        title = builder.title
    )
}
