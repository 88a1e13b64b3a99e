/*
 * Immutable model holding one label's text, marked as a FlexAdapter item.
 */
package com.lorrolor.scg.smart;

import com.lorrolor.scg.recycler.FlexAdapter;

@FlexAdapter.Item
public class LabelItem {
    private final String label;

    public LabelItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
