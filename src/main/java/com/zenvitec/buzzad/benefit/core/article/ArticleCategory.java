/*
 * Lists the article categories a request can filter by, each tied to a lowercase string.
 */
package com.zenvitec.buzzad.benefit.core.article;

import com.google.gson.annotations.SerializedName;

public enum ArticleCategory {
    /**
     * SerializedName makes Gson read and write the lowercase string instead of the constant name,
     * so JSON holding "sports" maps to Sports.
     */
    @SerializedName("animal")
    Animal("animal"),
    @SerializedName("business")
    Business("business"),
    @SerializedName("entertainment")
    Entertainment("entertainment"),
    @SerializedName("fashion")
    Fashion("fashion"),
    @SerializedName("food")
    Food("food"),
    @SerializedName("fun")
    Fun("fun"),
    @SerializedName("game")
    Game("game"),
    @SerializedName("health")
    Health("health"),
    @SerializedName("lifestyle")
    Lifestyle("lifestyle"),
    @SerializedName("news")
    News("news"),
    @SerializedName("relationship")
    Relationship("relationship"),
    @SerializedName("sports")
    Sports("sports"),
    @SerializedName("technology")
    Technology("technology");

    private final String paramName;

    ArticleCategory(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Returns the lowercase parameter, so concatenating or formatting a category yields, for
     * example, "technology" rather than "Technology"; name() still gives the constant name.
     */
    @Override
    public String toString() {
        return paramName;
    }
}
